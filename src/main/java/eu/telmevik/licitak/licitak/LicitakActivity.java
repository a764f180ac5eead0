/*
 * Waits for the first layout pass, then gives the root size to the view model so it can lay out
 * cards, and shows the resulting bitmap in the ImageTest view.
 */
package eu.telmevik.licitak.licitak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProviders;

import app.binding.ActivityLicitakBinding;
import card.CardFanViewModel;

import xiix.eu.licitak.R;

import app.di.BindingActivity;

public class LicitakActivity extends BindingActivity<ActivityLicitakBinding, CardFanViewModel> {
    /**
     * Kept across activity instances, so after the first call createViewModel returns the same
     * model even when the activity is recreated.
     */
    private static CardFanViewModel viewModel2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBinding().getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the setup run only once, after the root view
                // has real width and height values.
                getBinding().getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getViewModel().setupCards(getBinding().rootLayout, getBinding().getRoot().getWidth(), getBinding().getRoot().getHeight());

                ImageTest test = findViewById(R.id.img_test);
                // The bitmap field is set directly, so invalidate is needed to redraw the view
                // with it.
                test.bitmap = getViewModel().getCards();
                test.invalidate();
            }
        });
    }

    @Override
    public ActivityLicitakBinding inflateBinding(LayoutInflater inflater) {
        return ActivityLicitakBinding.inflate(inflater);
    }

    @Override
    public CardFanViewModel createViewModel() {
        if (viewModel2 == null)
            viewModel2 = ViewModelProviders.of(this).get(CardFanViewModel.class);

        return viewModel2;
    }
}
