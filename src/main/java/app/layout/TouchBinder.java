/*
 * Forwards raw touches on a layout to a CardFanViewModel, passing the x and y of press, move and
 * release to one view-model method each. The listener consumes those three actions and declines
 * all others.
 */
package app.layout;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import card.CardFanViewModel;

public abstract class TouchBinder {
    public static void attachTouchHandler(ConstraintLayout layout, final CardFanViewModel viewModel) {
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 1 is ACTION_UP, 2 is ACTION_MOVE and 0 is ACTION_DOWN; other actions,
                // such as cancel, return false and stay unhandled.
                if (motionEvent.getAction() == 1) {
                    viewModel.launchSelectedCard(motionEvent.getX(), motionEvent.getY());
                    return true;
                } else if (motionEvent.getAction() == 2) {
                    viewModel.onTouchMove(motionEvent.getX(), motionEvent.getY());
                    return true;
                } else if (motionEvent.getAction() != 0) {
                    return false;
                } else {
                    viewModel.onTouchDown(motionEvent.getX(), motionEvent.getY());
                    return true;
                }
            }
        });
    }
}
