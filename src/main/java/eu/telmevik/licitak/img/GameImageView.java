/*
 * The view paints the whole card table on each redraw and hands every touch to the activity.
 * onDraw picks portrait or landscape from the view's size, has TableLayout compute the layout for
 * that size, then draws labels, revealed hand cards, talon, the deck being cut, the current trick,
 * texts, buttons and the score table, in that order, so later items paint over earlier ones. All
 * data comes from TableLayout's static fields and the Round in TableLayout.controller. The
 * orientation field is set only in onDraw and read by every helper and by onTouchEvent, so a touch
 * is mapped with the orientation of the last draw. visibleButtons also lays out some buttons while
 * it collects them.
 */
package eu.telmevik.licitak.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import app.bids.ContractPanel;
import app.bids.VolenyController;
import app.cards.ActionButton;
import app.cards.Button2;
import app.cards.CardImageSet;
import app.cards.CardImages;
import app.cards.CardSlot;
import app.cards.Label;
import app.cards.LabelRect;
import app.cards.Message;
import app.cards.PlayingCard;
import app.game.BidCard;
import app.game.CardStrategy;
import app.game.Round;
import app.game.Trick;
import app.layout.RoundStage;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;
import eu.telmevik.licitak.GameActivity;

/******************************************************************************
 * game table: the players' hands, talon, trick, buttons and labels, as TableLayout lays them out
 */

public class GameImageView extends AppCompatImageView {
    /**
     * Kept to reach the GameActivity; when the context is not one, game is null and the trick, cut
     * deck and buttons are not drawn.
     */
    private Context context;
    private Paint paint;
    /**
     * Portrait until the first draw; getOrientation reports the value from the last onDraw.
     */
    private ScreenOrientation orientation = ScreenOrientation.portrait;

    public GameImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Recomputed on every draw; a square view counts as portrait, since only height < width
        // gives landscape.
        orientation = ScreenOrientation.portrait;
        if (getHeight() < getWidth()) {
            orientation = ScreenOrientation.landscape;
        }
        // The background is painted before the null check, so a view with no round still shows the
        // table colour.
        paint.setColor(TableLayout.backgroundColour);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        Round round = TableLayout.controller;
        // Without a round or with a zero size only the background is drawn, and setupLayout never
        // sees zero dimensions.
        if (round == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // Every rectangle rectOf returns comes from this layout, so it must run before any card or
        // button is drawn.
        TableLayout.setupLayout(orientation, getWidth(), getHeight());
        TableLayout.layoutOptionButtons(orientation);
        GameActivity game = context instanceof GameActivity ? (GameActivity) context : null;

        drawLabels(canvas, round);
        // the players' hands
        for (CardStrategy player : round.players2) {
            for (Object item : player.cards) {
                PlayingCard card = (PlayingCard) item;
                // cards discarded to the talon stay in the hand, unshown; they are drawn in the talon
                if (!card.revealed) continue;
                // A card is face up when its owner has mode 2 and it is not locked, or in the
                // finale; a mode 0 card mid-round is drawn as a back. The mode also serves as the
                // bitmap area.
                boolean face = (player.mode == 2 && !card.locked) || round.phase == RoundStage.finale;
                drawCard(canvas, card, rectOf(card.region), player.mode, face);
            }
        }
        // the talon
        for (int i = 0; i < round.talonCards.size() && i < TableLayout.buttons.size(); i++) {
            PlayingCard card = round.talonCards.get(i);
            boolean face = round.phase == RoundStage.finale || (game != null && game.isTalonOpen());
            drawCard(canvas, card, rectOf(TableLayout.buttons.get(i)), 2, face);
        }
        // the deck the person cuts: a tap on it cuts (GameActivity.touchDown)
        if (game != null && game.isPersonCutting()) {
            // The first card slot stands for the deck and is always drawn face down at bidSlot.
            drawCard(canvas, round.cardSlots.get(0), rectOf(TableLayout.bidSlot), 2, false);
        }
        // the trick on the table: player 0 left, player 1 right, me at the bottom; only one of
        // this deal's tricks (reset2 clears them, lastCall stays)
        Trick trick = round.lastCall;
        // lastCall is drawn only while it is still one of this deal's tricks; seats 0..2 map to
        // options entries 0..2.
        if (trick != null && round.tricks.contains(trick) && game != null && game.isTrickShown()) {
            for (int seat = 0; seat < 3; seat++) {
                BidCard bc = trick.cardFor(seat);
                if (bc != null) {
                    drawCard(canvas, bc.card, rectOf((CardSlot) TableLayout.options.get(seat)), 2, true);
                }
            }
        }
        drawTexts(canvas, round);
        drawButtons(canvas, round, game);
        if (game != null && game.isScoreTableShown()) {
            TableLayout.infoPanel.drawTable(canvas, TableLayout.database.currentGameId(), TableLayout.database.bednaMode);
        }
        super.onDraw(canvas);
    }

    /**
     * Returns the slot's own rect field, so changing it (as fitButton does) changes the slot's
     * layout.
     */
    private RectF rectOf(CardSlot slot) {
        return orientation == ScreenOrientation.landscape ? slot.landscapeRect : slot.portraitRect;
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, RectF dest) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dest, paint);
        }
    }

    /**
     * A card in the template's frame; face down as a back. area 0..2 picks the bitmap size (the player's area).
     */
    private void drawCard(Canvas canvas, PlayingCard card, RectF rect, int area, boolean face) {
        // Slots not yet laid out have empty rects and are skipped.
        if (rect.width() <= 0 || rect.height() <= 0) return;
        CardImageSet frame = orientation == ScreenOrientation.landscape ? TableLayout.landscapeBitmaps : TableLayout.handArea;
        drawBitmap(canvas, pick(frame, area), rect);
        // The inset is 2% of the height: a 100 px tall card gets a 2 px margin on each side,
        // leaving a 96 px inner area.
        float m = rect.height() * 0.02f;
        RectF inner = new RectF(rect.left + m, rect.top + m, rect.right - m, rect.bottom - m);
        if (face) {
            CardImageSet faces = orientation == ScreenOrientation.landscape ? card.backImages : card.frontImages;
            drawBitmap(canvas, pick(faces, area), inner);
        } else {
            // Talon, trick and deck cards (area 2) use the centerButton back; hand cards use
            // bottomPanel.
            CardImages back = area == 2 ? TableLayout.centerButton : TableLayout.bottomPanel;
            drawBitmap(canvas, orientation == ScreenOrientation.landscape ? back.landscapeBitmap : back.portraitBitmap, inner);
        }
        // Translucent yellow (alpha 80 of 255) over the face; a face-down card never shows its
        // highlight.
        if (card.highlighted && face) {
            paint.setColor(Color.argb(80, 255, 255, 0));
            canvas.drawRect(inner, paint);
        }
    }

    /**
     * Any area other than 0 or 1, including negative values, gets the tertiary bitmap.
     */
    private Bitmap pick(CardImageSet set, int area) {
        if (area == 0) return set.mainBitmap;
        if (area == 1) return set.secondaryBitmap;
        return set.tertiaryBitmap;
    }

    private void drawLabels(Canvas canvas, Round round) {
        paint.setTextSize(TableLayout.margin);
        // Label i shows players2.get(i), so players2 needs at least as many entries as labels
        // drawn, up to three.
        for (int i = 0; i < 3 && i < TableLayout.labels.size(); i++) {
            Label label = (Label) TableLayout.labels.get(i);
            LabelRect r = orientation == ScreenOrientation.landscape ? label.landscapeBounds : label.portraitBounds;
            CardStrategy player = round.players2.get(i);
            String value = player.label == null ? "" : player.label;
            paint.setColor(Color.WHITE);
            // The alignment is reset to LEFT after each label, so the next label and drawTexts
            // start left-aligned.
            if (r.rightAligned) {
                paint.setTextAlign(Paint.Align.RIGHT);
            }
            canvas.drawText(label.text, r.x, r.y, paint);
            paint.setColor(Color.parseColor("#eabc12"));
            canvas.drawText(value, r.valueX, r.valueY, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawTexts(Canvas canvas, Round round) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(TableLayout.margin);
        for (Message msg : round.announcements) {
            canvas.drawText(msg.text, msg.x, msg.y, paint);
        }
        RectF table = rectOf(TableLayout.tableSlot);
        // A copy, so appending the status line leaves round.discardPile unchanged.
        ArrayList<String> lines = new ArrayList<String>(round.discardPile);
        if (TableLayout.statusText != null && !TableLayout.statusText.isEmpty()) {
            lines.add(TableLayout.statusText);
        }
        // the last line ends above the top of the "já" label (drawn at text size margin)
        Label me = (Label) TableLayout.labels.get(2);
        // ascent is negative, so this is the top of the label text; it is read before the text
        // size drops to 0.8 margin.
        float labelTop = (orientation == ScreenOrientation.landscape ? me.landscapeBounds : me.portraitBounds).y + paint.ascent();
        paint.setTextSize(TableLayout.margin * 0.8f);
        // Baseline of the last line, the higher of two limits. E.g. table.bottom 500, gap 10,
        // labelTop 480, descent 4 gives min(490, 466) = 466; earlier lines then go up by margin
        // each.
        float y = Math.min(table.bottom - TableLayout.gap, labelTop - paint.descent() - TableLayout.gap);
        for (int i = lines.size() - 1; i >= 0; i--) {
            canvas.drawText(lines.get(i), table.left + TableLayout.gap * 2, y, paint);
            y -= TableLayout.margin;
        }
        ContractPanel panel = TableLayout.bidPainter;
        if (panel.bidding) {
            panel.drawContract(canvas, orientation);
            panel.drawMessage(canvas, orientation);
            panel.drawSelectedSuits(canvas, orientation);
        }
    }

    private void drawButtons(Canvas canvas, Round round, GameActivity game) {
        for (ActionButton button : visibleButtons(round, game)) {
            button.draw(orientation, canvas);
        }
    }

    /**
     * The buttons in force now: by the round's phase and what the screen waits for.
     */
    public ArrayList<ActionButton> visibleButtons(Round round, GameActivity game) {
        // List order is drawing order, so a later button paints over an earlier one where they
        // overlap.
        ArrayList<ActionButton> list = new ArrayList<ActionButton>();
        // Without a GameActivity no button is shown or touchable through this list.
        if (game == null) return list;
        for (Object item : TableLayout.bottomList) {
            Button2 b = (Button2) item;
            // Only Button2 entries with a hint and a visible button count; fitButton gives a
            // button without bounds its slot's rectangle.
            if (!b.hint.isEmpty() && b.button != null && b.button.isVisible()) {
                fitButton(b);
                list.add(b.button);
            }
        }
        if (game.isWaitingFlek()) {
            // The main buttons are laid out before their visibility is checked, on every call.
            TableLayout.layoutMainButtons(orientation);
            for (Object item : TableLayout.backCards) {
                Button2 b = (Button2) item;
                if (b.visible && b.button.isVisible()) list.add(b.button);
            }
        }
        ContractPanel panel = TableLayout.bidPainter;
        if (panel.bidding) {
            // The six navigation and suit buttons are always added while bidding; OK only when
            // visible.
            list.add(panel.prevButton);
            list.add(panel.nextButton);
            list.add(panel.redButton);
            list.add(panel.bellsButton);
            list.add(panel.greenButton);
            list.add(panel.acornsButton);
            if (panel.okButton.isVisible()) list.add(panel.okButton);
        }
        if (game.isVolenyFirstChoice()) {
            layoutRow(TableLayout.optionButtons);
            for (Object item : TableLayout.optionButtons) {
                ActionButton b = (ActionButton) item;
                if (b.isVisible()) list.add(b);
            }
        }
        if (game.isVolenyColourChoice()) {
            layoutRow(TableLayout.colourButtons);
            for (Object item : TableLayout.colourButtons) {
                ActionButton b = (ActionButton) item;
                if (b.isVisible()) list.add(b);
            }
        }
        if (game.isVolenyChoice()) {
            for (Object item : VolenyController.volby) {
                ActionButton b = (ActionButton) item;
                if (b.isVisible()) list.add(b);
            }
            // The confirm option is added whether or not it is visible.
            list.add(VolenyController.confirmOption);
        }
        // The end-of-round buttons appear only in the finale.
        if (round.phase == RoundStage.finale) {
            for (Object item : TableLayout.bidList2) {
                ActionButton b = (ActionButton) item;
                if (b.isVisible()) list.add(b);
            }
        }
        return list;
    }

    /**
     * Where layoutOptionButtons laid out only the item (the original buttons), the button takes
     * its rectangle.
     */
    private void fitButton(Button2 b) {
        RectF own = rectOf(b.button);
        // A width of zero or less means the button was never laid out; only the current
        // orientation's rect and text size are set.
        if (own.width() <= 0) {
            own.set(rectOf(b));
            if (orientation == ScreenOrientation.landscape) b.button.setLandscapeTextSize(TableLayout.cardHeight);
            else b.button.setPortraitTextSize(TableLayout.cardHeight);
        }
    }

    /**
     * Lays the Volený first-choice buttons (DURCH, BETL, BARVA), and ŠPATNÁ/DOBRÁ in their place, in a row above my hand.
     */
    private void layoutRow(ArrayList buttons) {
        RectF table = rectOf(TableLayout.tableSlot);
        float size = TableLayout.margin;
        // Buttons are spaced evenly with a gap at each end: a 400 px table and 3 buttons give step
        // 100 and centres at left + 100, 200 and 300.
        float step = table.width() / (buttons.size() + 1);
        float x = table.left + step;
        for (Object item : buttons) {
            ActionButton b = (ActionButton) item;
            if (orientation == ScreenOrientation.landscape) b.setLandscapeTextSize(size);
            else b.setPortraitTextSize(size);
            // Each row sits five text heights above the table's bottom; bounds are reset on every
            // call, so a changed layout is picked up.
            b.setCenteredBounds(orientation, x, table.bottom - size * 5, size / 2);
            x += step;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the activity with the orientation of the last draw; any other context
        // ignores them.
        if (context instanceof GameActivity) {
            ((GameActivity) context).onTableTouch(event.getAction(), event.getX(), event.getY(), orientation);
        }
        // Every touch event triggers a redraw, and returning true consumes it whether or not an
        // activity handled it.
        invalidate();
        return true;
    }
}
