/*
 * Draws the main menu screen and maps taps to local broadcasts on "eu.telmevik.licitak.main" with
 * an "akce" extra. onDraw works out orientation from the canvas shape, recomputes TableLayout for
 * the size, and draws the logo, title, three game-menu bars, an optional four-bar "bedna" button
 * and one of two menus chosen by the "main_menu" translation. It stores menuBounds, boxBounds,
 * orientation and oldMenuDrawn, and onTouchEvent reads them, so taps are tested against the last
 * frame drawn. Menu buttons win over the bedna button, which wins over the game menu.
 */
package eu.telmevik.licitak.img;

import app.cards.ActionButton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import app.bids.BoardState;

import app.cards.FrameRenderer;

import app.layout.PlayMode;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/******************************************************************************
 * hlavni menu view
 */

public class MainImageView extends AppCompatImageView {
    private Context context;
    private Paint paint;
    public static boolean highlightOn;
    public static boolean bottomButtonActive;
    private RectF menuBounds;
    private RectF boxBounds;
    private ScreenOrientation orientation;
    private boolean oldMenuDrawn = false;

    public MainImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        paint = new Paint();
        paint.setAntiAlias(true);
        menuBounds = new RectF();
        boxBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ScreenOrientation currentOrientation;
        
        paint.setColor(Color.BLACK);
        currentOrientation = ScreenOrientation.portrait;
        // Wider than tall is landscape; a square canvas counts as portrait.
        if (canvas.getHeight() < canvas.getWidth()) {
            currentOrientation = ScreenOrientation.landscape;
        }
        orientation = currentOrientation;
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Layout is recomputed for the current size and orientation on every draw, before any
        // TableLayout values below are read.
        TableLayout.setupLayout(orientation, getWidth(), getHeight());
        Rect src = new Rect(0, 0, TableLayout.logoBitmap.getWidth(), TableLayout.logoBitmap.getHeight());
        // The logo is a square of 6 gaps, and the title and version text start at 7 gaps so they
        // sit to its right.
        Rect dest = new Rect(0, 0, Math.round(TableLayout.gap * 6), Math.round(TableLayout.gap * 6));
        canvas.drawBitmap(TableLayout.logoBitmap, src, dest, paint);
        Paint titlePaint = new Paint();
        titlePaint.setColor(Color.parseColor("#eabc12"));
        titlePaint.setTextSize(TableLayout.gap * 2);
        String title = TableLayout.gameMode == PlayMode.voleny ? "Volený mariáš" : "Licitovaný mariáš";
        canvas.drawText(title, TableLayout.gap * 7f, TableLayout.gap * 2f, titlePaint);
        // The version line is skipped when appVersion is empty.
        if (!TableLayout.appVersion.isEmpty()) {
            String verText = "verze: " + TableLayout.appVersion;
            canvas.drawText(verText, TableLayout.gap * 7f, TableLayout.gap * 4.3f, titlePaint);
        }
        // herni menu - 3 tlacitka, vpravo nahore
        boolean bednaMode = TableLayout.database != null && TableLayout.database.bednaMode;
        paint.setColor(Color.parseColor("#4e4217"));
        // highlightOn only changes the colour of the three menu bars.
        if (highlightOn) {
            paint.setColor(Color.parseColor("#ffc900"));
        }
        float right = canvas.getWidth();
        float dx = TableLayout.gap * 7f;
        float top = TableLayout.gap / 2f;
        float dy = TableLayout.gap * 1.2f;
        float gap = TableLayout.gap / 2f;
        // With a gap of 40 the bars are 280 wide and 48 high with 20 between them, giving a total
        // height of 184; menuBounds covers the spaces too, so a tap between bars still opens the
        // menu.
        float totalHeight = 3 * dy + 2 * gap;
        menuBounds.set(right - dx, top, right, top + totalHeight);
        int i = 0;
        while (i < 3) {
            canvas.drawRect(right - dx, top, right, top + dy, paint);
            top = top + dy + gap;
            i++;
        }
        // Reset on every draw so that, when the bedna button is not drawn, its empty rectangle
        // cannot match a tap.
        boxBounds.set(0, 0, 0, 0); // default, pokud se nekresli

        // tlacitko bedna
        if (bednaMode) {
            paint.setColor(Color.parseColor("#4e4217"));
            if (MainImageView.bottomButtonActive) {
                paint.setColor(Color.parseColor("#ffc900"));
            }
            top = TableLayout.gap / 2f;
            dx = TableLayout.gap * 2f;
            // The box is placed left of the game menu with 3 gaps between: width 1280 and gap 40
            // give bars 80 wide with 20 between, left 500 and right 880.
            float boxLeft = canvas.getWidth() - 7 * TableLayout.gap - TableLayout.gap * 3f - 4 * dx - 3 * gap;
            float boxRight = boxLeft + 4 * dx + 3 * gap;
            float boxBottom = top + 3 * dy + 2 * gap;
            boxBounds.set(boxLeft, top, boxRight, boxBottom);
            int k = 0;
            while (k < 4) {
                canvas.drawRect(boxLeft, top, boxLeft + dx, boxBottom, paint);
                boxLeft += dx + gap;
                k++;
            }
        }
        // newMenu is false only when the new menu is selected but has no items
        boolean newMenu = true;
        ArrayList list = null;
        // With "new", frames come from historyList in portrait and savedList in landscape; an
        // empty list clears newMenu so the classic buttons are drawn instead.
        if (TableLayout.cacheTranslation("main_menu", "devil").equals("new")) {
            list = BoardState.historyList;
            if (orientation == ScreenOrientation.landscape) {
                list = BoardState.savedList;
            }
            if (list.size() <= 0) {
                newMenu = false;
            }
            else {
                for (Object item : list) {
                    FrameRenderer frame = (FrameRenderer) item;
                    frame.drawFrame(frame.bounds, canvas);
                }
            }
        }

        oldMenuDrawn = false;
        if ((TableLayout.cacheTranslation("main_menu", "devil").equals("old")) ||
                (newMenu == false)) {
            list = TableLayout.buttonList;
            for (Object item : list) {
                ActionButton button = (ActionButton) item;
                button.draw(orientation, canvas);
            }
            oldMenuDrawn = true;
        }

        // The default value "devil" draws the classic buttons only in landscape; in portrait
        // neither menu is drawn, oldMenuDrawn stays false, and taps go to frame hit-testing.
        if (orientation == ScreenOrientation.landscape) {
            if (TableLayout.cacheTranslation("main_menu", "devil").equals("devil")) {
                list = TableLayout.buttonList;
                for (Object item : list) {
                    ActionButton button = (ActionButton) item;
                    button.draw(orientation, canvas);
                }
                oldMenuDrawn = true;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intent intent;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            boolean pressed = false;
            float x = event.getX();
            float y = event.getY();

            ArrayList list;

            // Hit-testing follows what was last drawn. Every button containing the point is
            // pressed and sends its hint, so overlapping buttons would all fire.
            if (oldMenuDrawn) {
                list = TableLayout.buttonList;
                for (Object item : list) {
                    ActionButton button = (ActionButton) item;
                    if (button.contains(x, y, orientation)) {
                        button.press();
                        intent = new Intent("eu.telmevik.licitak.main");
                        intent.putExtra("akce", button.hint);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        pressed = true;
                    }
                }
            }
            else {
                list = BoardState.historyList;
                if (orientation == ScreenOrientation.landscape) {
                    list = BoardState.savedList;
                }
                if (list.size() > 0) {
                    for (Object obj : list) {
                        FrameRenderer frame = (FrameRenderer) obj;
                        // A hit frame is marked highlighted and sends "newmenu" with its imageName
                        // as "kod".
                        if (frame.bounds.contains(x, y)) {
                            frame.highlighted = true;
                            intent = new Intent("eu.telmevik.licitak.main");
                            intent.putExtra("akce", "newmenu");
                            intent.putExtra("kod", frame.imageName);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            pressed = true;
                        }
                    }
                }
            }
            // The bedna button and the game menu are checked only when no menu item was hit, and
            // the bedna button is checked first.
            if (!pressed) {
                // pokud je to bedna tak tlacitko bedna
                boolean bedna = false;
                if (TableLayout.database != null) {
                    if (TableLayout.database.bednaMode) {
                        if (boxBounds.contains(x, y)) {
                            intent = new Intent("eu.telmevik.licitak.main");
                            intent.putExtra("akce", "bedna");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            bedna = true;
                        }
                    }
                }

                // herni menu v pravo nahore
                if (bedna == false) {
                    if (menuBounds.contains(x, y)) {
                        intent = new Intent("eu.telmevik.licitak.main");
                        intent.putExtra("akce", "setmenu");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }

        }
        // Redraws after every event, not only presses, so press and highlight states show at once.
        invalidate();
        return true;
    }

}
