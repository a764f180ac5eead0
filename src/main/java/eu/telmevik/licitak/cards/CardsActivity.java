/*
 * Shows every card image of the current deck type in a RecyclerView. On create, populateCards
 * picks a background colour from the deck type, sizes the cards from the system screen width,
 * looks up each drawable by a name built from deck type, suit and rank, and hands the list to a
 * new CardAdapter. The companion's launch opens the screen with a left slide, and the back
 * callback closes it through finishWithTransition with the matching right slide.
 */
package eu.telmevik.licitak.cards;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ActivityCardsBinding;
import cards.CardAdapter;
import cards.CardItem;
import cards.CardsViewModel;
import androidx.core.content.ContextCompat;
import app.di.ViewModelActivity;
import app.layout.CardRank;

import eu.telmevik.licitak.MariasApplication;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import xiix.eu.licitak.R;

public final class CardsActivity extends ViewModelActivity<ActivityCardsBinding, CardsViewModel> {

    /**
     * Static holder for launch, so callers can start this screen without an instance; the null
     * argument only selects the public constructor.
     */
    public static final CardsCompanion companion = new CardsCompanion(null);

    @Override // ViewModelActivity
    public ActivityCardsBinding inflateBinding(LayoutInflater layoutInflater) {
        // Both Intrinsics checks throw if the inflater or the inflated binding is null, so the
        // base class never receives a null binding.
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        ActivityCardsBinding inflate = ActivityCardsBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override // ViewModelActivity
    public CardsViewModel createViewModel() {
        // ViewModelProvider keyed on this activity returns the same CardsViewModel across
        // configuration changes instead of creating a new one.
        return (CardsViewModel) new ViewModelProvider(this).get(CardsViewModel.class);
    }

    public static final class CardsCompanion {
        private CardsCompanion() {
        }

        public CardsCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "fromActivity");
            activity.startActivity(new Intent(activity, (Class<?>) CardsActivity.class));
            activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }
    }

    public static final void handleBack(CardsActivity activity) {
        activity.finishWithTransition();
    }

    private void finishWithTransition() {
        // overridePendingTransition follows finish so the right-slide pair replaces the default
        // exit animation.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override // ViewModelActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back callback is tied to this activity's lifecycle, so the dispatcher drops it when
        // the activity is destroyed.
        populateCards();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override // OnBackPressedCallback
            public void handleOnBackPressed() {
                CardsActivity.handleBack(CardsActivity.this);
            }
        });
    }

    /** Builds the card list for every suit and rank of the current variant and hands it to the adapter. */
    public final void populateCards() {
        String bg;
        // Any other deck type falls through to the last colour; getDeckType is read again for each
        // comparison.
        if (Intrinsics.areEqual(MariasApplication.appComponent.getDeckType(), "b")) {
            bg = "#f3f3f5";
        } else if (Intrinsics.areEqual(MariasApplication.appComponent.getDeckType(), "c")) {
            bg = "#eeeeee";
        } else if (Intrinsics.areEqual(MariasApplication.appComponent.getDeckType(), "f")) {
            bg = "#dbb993";
        } else if (Intrinsics.areEqual(MariasApplication.appComponent.getDeckType(), "g")) {
            bg = "#f9f1dd";
        } else {
            bg = "#f0f1f3";
        }

        Resources resources = Resources.getSystem();
        // Sizes come from the system display width, not from this window: on a 1080 px wide screen
        // the width is 67.5 and the height 43.2.
        float width = resources.getDisplayMetrics().widthPixels / 16.0f;
        float height = resources.getDisplayMetrics().widthPixels / 25.0f;

        ArrayList<CardItem> cards = new ArrayList<>();
        int color = Color.parseColor(bg);
        // Suits are added in four loops in the fixed order zeleny, kule, cerveny, zaludy, each
        // over CardRank in declaration order, so the list follows that order; a name with no
        // drawable makes getIdentifier return 0 and that card is left out.
        for (CardRank cardRank : CardRank.values()) {
            Drawable drawable = drawableOrNull(getResources().getIdentifier(MariasApplication.appComponent.getDeckType() + "_zeleny_" + cardRank, "drawable", getPackageName()));
            if (drawable != null) cards.add(new CardItem(drawable, color, width, height));
        }
        for (CardRank cardRank2 : CardRank.values()) {
            Drawable drawable2 = drawableOrNull(getResources().getIdentifier(MariasApplication.appComponent.getDeckType() + "_kule_" + cardRank2, "drawable", getPackageName()));
            if (drawable2 != null) cards.add(new CardItem(drawable2, color, width, height));
        }
        for (CardRank cardRank3 : CardRank.values()) {
            Drawable drawable3 = drawableOrNull(getResources().getIdentifier(MariasApplication.appComponent.getDeckType() + "_cerveny_" + cardRank3, "drawable", getPackageName()));
            if (drawable3 != null) cards.add(new CardItem(drawable3, color, width, height));
        }
        for (CardRank cardRank4 : CardRank.values()) {
            Drawable drawable4 = drawableOrNull(getResources().getIdentifier(MariasApplication.appComponent.getDeckType() + "_zaludy_" + cardRank4, "drawable", getPackageName()));
            if (drawable4 != null) cards.add(new CardItem(drawable4, color, width, height));
        }

        // The adapter is attached before its items are set, and each call creates a new adapter
        // that replaces any previous one.
        CardAdapter cardAdapter = new CardAdapter();
        ((ActivityCardsBinding) getBinding()).recyclerViewCards.setAdapter(cardAdapter);
        cardAdapter.setItems(cards);
    }

    /** A missing drawable (id 0) gives null, so the card is skipped instead of throwing. */
    private Drawable drawableOrNull(int id) {
        return id == 0 ? null : ContextCompat.getDrawable(this, id);
    }
}
