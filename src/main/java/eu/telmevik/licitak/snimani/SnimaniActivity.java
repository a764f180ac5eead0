/*
 * Shows the card rows for one pending game and rebuilds them whenever the stored settings JSON
 * changes. Companion.launch puts the game in a static field before it starts the activity.
 * onCreate reads that field, parses the game's labelD0 JSON for the starting cards and the kick
 * count, and builds the card set through Dealer. onResume compares the settings JSON held by
 * MariasApplication.appComponent with the last one applied. On the first resume, or when the JSON
 * differs, it applies the JSON to the card images and to Dealer, then fills a fresh adapter and
 * the view model's counts. openSettings opens SnimaniSetActivity, which writes that same JSON, so
 * coming back after a change triggers a rebuild.
 */
package eu.telmevik.licitak.snimani;

import app.cards.GameSettingsBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ActivitySnimaniBinding;
import app.cards.CardImages2;
import app.cards2.CardRowAdapter;
import app.cards2.SnimaniPresenter;
import app.cards2.SnimaniViewModel;
import app.db.ContractScorer;
import app.di.ViewModelActivity;
import app.layout.PlayMode;
import app.layout.TableLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import card.game.CardSet;
import card.game.Dealer;
import card.game.PlayersList;

import eu.telmevik.licitak.MariasApplication;

import java.util.List;

import org.json.JSONObject;

import xiix.eu.licitak.R;

public final class SnimaniActivity extends ViewModelActivity<ActivitySnimaniBinding, SnimaniViewModel> implements SnimaniPresenter {
    /**
     * Static, so it is shared by every instance; a later launch overwrites it before the new
     * activity's onCreate reads it.
     */
    private static ContractScorer pendingGame;
    /**
     * Stays null when there is no pending game; onResume then finishes the activity instead of
     * building the list.
     */
    private CardSet cardSet;
    /**
     * Read from the "kopnuti" key in onCreate and passed to each new CardRowAdapter.
     */
    private int kickCount;
    /**
     * Settings JSON last applied to the list; onResume compares the stored JSON against it to
     * decide whether to rebuild.
     */
    private String savedState;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Uses the right-slide transition, the reverse of the left-slide one used when launching.
     */
    private final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setPendingGame(ContractScorer game) {
            SnimaniActivity.pendingGame = game;
        }

        /**
         * The game must be stored before startActivity, because onCreate reads pendingGame rather
         * than any Intent extra.
         */
        public final void launch(Activity fromActivity, ContractScorer hraStav) {
            Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
            Intrinsics.checkNotNullParameter(hraStav, "hraStav");
            setPendingGame(hraStav);
            fromActivity.startActivity(new Intent(fromActivity, SnimaniActivity.class));
            fromActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The cached "check_fullscreen" value defaults to "y", so window flag 1024 is added
            // unless that setting says otherwise.
            if (Intrinsics.areEqual(TableLayout.cacheTranslation("check_fullscreen", "y"), "y")) {
                getWindow().addFlags(1024);
            } else {
                getWindow().clearFlags(1024);
            }

            getViewModel().getVolenyFlag().setValue(TableLayout.gameMode == PlayMode.voleny);

            ContractScorer hraStav = pendingGame;
            if (hraStav != null) {
                boolean z = false;
                // finish() does not end onCreate, so the back callback below is still registered;
                // cardSet stays null and onResume finishes again.
                if (hraStav.labelD0 == null) {
                    finish();
                } else {
                    JSONObject jSONObject = new JSONObject(hraStav.labelD0);
                    String string = jSONObject.getString("cards_start");
                    // getString and getInt throw JSONException when a key is missing; the catch
                    // below rethrows it unchecked.
                    this.kickCount = jSONObject.getInt("kopnuti");
                    if (TableLayout.gameMode == PlayMode.voleny) {
                        z = true;
                    }
                    Intrinsics.checkNotNull(string);
                    // The second argument is 1 in voleny mode and 0 otherwise.
                    this.cardSet = Dealer.INSTANCE.createDeal(string, z ? 1 : 0);
                }
            }

            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    SnimaniActivity.access$finishWithAnimation(SnimaniActivity.this);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.cardSet == null) {
            finish();
            return;
        }

        // The list is rebuilt only when the stored settings have changed.
        String loadState = MariasApplication.appComponent.getJsonScan();
        // With nothing stored yet, default settings are built, remembered and stored, so the list
        // is always built in this case.
        if (loadState == null) {
            String json = GameSettingsBuilder.INSTANCE.toJson();
            this.savedState = json;
            MariasApplication.appComponent.setJsonScan(json);
        } else {
            String str = this.savedState;
            // On the first resume after onCreate, the stored JSON is adopted; on later resumes an
            // equal string returns early and keeps the current adapter.
            if (str == null) {
                this.savedState = loadState;
            } else if (loadState.equals(str)) {
                return;
            } else {
                this.savedState = loadState;
            }
        }

        CardImages2 cardImages2 = CardImages2.INSTANCE;
        String str2 = this.savedState;
        Intrinsics.checkNotNull(str2);
        // Card images take the new settings before the rows are built from them.
        cardImages2.apply(str2);

        boolean z = true;
        CardRowAdapter cardRowAdapter = new CardRowAdapter(this, this.kickCount, TableLayout.gameMode == PlayMode.voleny);
        getBinding().recyclerView.setAdapter(cardRowAdapter);

        CardSet it = this.cardSet;
        String str3 = this.savedState;
        if (it != null && str3 != null) {
            // The last argument is true only in voleny mode. A null result leaves the new adapter
            // without items and the counts unchanged.
            List<PlayersList> scratch = Dealer.INSTANCE.applyJsonState(it, str3, false, TableLayout.gameMode != PlayMode.voleny ? false : z);
            if (scratch != null) {
                try {
                    // The talon value shows 12 when the settings' "talon" flag is true and 10
                    // otherwise; if parsing fails, the previous value stays.
                    int i = 10;
                    if (new JSONObject(str3).getBoolean("talon")) {
                        i = 12;
                    }
                    getViewModel().getTalonValue().setValue(String.valueOf(i));
                } catch (Exception unused) {
                }
                // Counts the rows by their eliminate flag, so 3 eliminated and 5 kept rows publish
                // "3" and "5".
                int i2 = 0;
                int i3 = 0;
                for (PlayersList playersList : scratch) {
                    if (playersList.getEliminate()) {
                        i2++;
                    } else {
                        i3++;
                    }
                }
                getViewModel().getEliminatedCount().setValue(String.valueOf(i2));
                getViewModel().getRemainingCount().setValue(String.valueOf(i3));
                cardRowAdapter.setItems(scratch);
            }
        }
    }

    @Override
    public ActivitySnimaniBinding inflateBinding(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        ActivitySnimaniBinding inflate = ActivitySnimaniBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public SnimaniViewModel createViewModel() {
        return new ViewModelProvider(this).get(SnimaniViewModel.class);
    }

    /**
     * Callback from the presenter interface; onResume rebuilds the list on return if the settings
     * screen changed the stored JSON.
     */
    @Override
    public void openSettings() {
        SnimaniSetActivity.Companion.launch(this);
    }

    /**
     * Lets the anonymous back callback reach the private finishWithAnimation.
     */
    public static final /* synthetic */ void access$finishWithAnimation(SnimaniActivity snimaniActivity) {
        snimaniActivity.finishWithAnimation();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
