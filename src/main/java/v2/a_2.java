/*
 * Touch listener for a dialog's window. Touches inside the content area pass through untouched,
 * and touches outside it become a copied event sent to the dialog's onTouchEvent. The content
 * bounds are offset by the inset left and top captured at construction.
 */
package v2;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class a_2 implements View.OnTouchListener {
    private final Dialog i;
    private final int j;
    private final int k;
    private final int l;

    public a_2(Dialog dialog, Rect insets) {
        this.i = dialog;
        this.j = insets.left;
        this.k = insets.top;
        this.l = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View content = view.findViewById(android.R.id.content);
        int left = this.j + content.getLeft();
        int right = left + content.getWidth();
        int top = this.k + content.getTop();
        // The rectangle's width and height come from the content view alone, so insets shift it
        // without shrinking it.
        if (new RectF((float) left, (float) top, (float) right, (float) (top + content.getHeight())).contains(event.getX(), event.getY())) {
            return false;
        }
        // obtain copies the event, so the action and location changes below leave the original
        // untouched.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        // Action 1 (ACTION_UP) becomes 4 (ACTION_OUTSIDE).
        if (event.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        // Below API 28 the copy is instead turned into ACTION_DOWN, placed at a negative point one
        // pixel beyond the window touch slop.
        if (Build.VERSION.SDK_INT < 28) {
            outsideEvent.setAction(0);
            int touchSlop = this.l;
            outsideEvent.setLocation((float) (-touchSlop - 1), (float) (-touchSlop - 1));
        }
        view.performClick();
        return this.i.onTouchEvent(outsideEvent);
    }
}
