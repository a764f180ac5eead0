/*
 * Custom image view that hands drawing and touch handling to the shared static BoardView
 * `controller` and reports results as local broadcasts on "eu.telmevik.licitak.confighra" with an
 * "akce" extra. onDraw lets the controller paint the board for the current orientation before the
 * image itself is drawn. On a press, a player selection or a touch the controller handles produces
 * "refresh"; otherwise the controller's button hit-test supplies the action name. `controller`
 * must be assigned before the view is drawn or touched.
 */
package eu.telmevik.licitak.img;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.bids.BoardView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.layout.TableLayout;

public class ConfigHraImageView extends AppCompatImageView {

    private Context context;
    public static BoardView controller;

    public ConfigHraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        controller.drawBoard(canvas, TableLayout.currentOrientation);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            String actionToBroadcast = "";

            // Player selection is always tried first; handleTouch runs only when no player was
            // hit, because of the short-circuit `||`.
            boolean playerSelected = controller.selectPlayerAt(x, y);
            if (playerSelected || controller.handleTouch(x, y)) {
                actionToBroadcast = "refresh";
            }

            if (!actionToBroadcast.isEmpty()) {
                Intent intent = new Intent("eu.telmevik.licitak.confighra");
                intent.putExtra("akce", actionToBroadcast);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                // Buttons are tried only when neither check above claimed the touch; an empty
                // result means no button was hit and nothing is sent.
                String buttonAction = controller.pressButtonAt(x, y);
                if (!buttonAction.isEmpty()) {
                    Intent intent = new Intent("eu.telmevik.licitak.confighra");
                    intent.putExtra("akce", buttonAction);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
        return true; // Always consume the event
    }
}
