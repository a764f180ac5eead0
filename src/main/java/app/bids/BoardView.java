/*
 * Lets the user edit a card deal on a portrait screen. Three ten-card hands and a two-card talon
 * are laid out as rows of tappable slots, each hand row ends in a frame that selects the whole
 * hand, and cycle buttons, toggle buttons and a START button sit below. layout() must run before
 * drawBoard(), because it sizes every rectangle and loads the scaled bitmaps that drawing uses,
 * and it does this only while contentHeight is zero. Taps go to handleTouch and selectPlayerAt,
 * which share dragSource, dragCard and dragOrigin to pick a card or a hand and then swap it with
 * the next one tapped; normalizeSlots then repairs duplicates. pressButtonAt returns the tapped
 * button's hint, and onConfigChanged acts on those same hint strings, while serializeSlots and the
 * restore methods move the deal into and out of strings.
 */
package app.bids;

import app.cards.ActionButton;
import app.cards.CardSlot;
import app.cards.PlayingCard;
import app.cards.SelectionState;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import eu.telmevik.licitak.MariasApplication;

import java.util.ArrayList;

import app.layout.PlayMode;
import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class BoardView {

	private Paint paint;
	private Activity activity;
	/**
	 * Running vertical position used only by layout(), which sets it from the top at the start of
	 * each pass and advances it row by row.
	 */
	private float cursorY;
	private float cardWidth;
	private float cardHeight;
	/**
	 * One scaled face per card index 0–31, filled by layout() and looked up by a slot's
	 * selectedIndex in drawSlots.
	 */
	private Bitmap[] faceBitmaps = new Bitmap[32];
	/**
	 * Card background drawn under each face. pinkTemplate marks a selected slot and is also drawn
	 * for the player frames; limeTemplate marks pending slots.
	 */
	private Bitmap template;
    private Bitmap pinkTemplate;
    private Bitmap limeTemplate;

    /**
     * Three ten-slot hands whose selectedIndex values hold card indices; with the two talon slots
     * they give exactly 32 slots, one per card of the 32-card face table.
     */
    private SelectionState[] slotsPlayer1 = new SelectionState[10];
	private SelectionState[] slotsPlayer2 = new SelectionState[10];
	private SelectionState[] slotsOpponent = new SelectionState[10];
	/**
	 * Not drawn or tappable here; filled by restoreBid or restoreAll and read by assignFreeCards
	 * and restoreHand.
	 */
	private SelectionState[] bidSlots = new SelectionState[2];
	private SelectionState[] talonSlots = new SelectionState[2];
	/**
	 * Tap targets to the right of each hand row; in selectPlayerAt, index 0, 1 and 2 select
	 * slotsPlayer1, slotsPlayer2 and slotsOpponent.
	 */
	private CardSlot[] playerFrames = new CardSlot[3];
	/**
	 * 0, 1 or 2 as cycled by onConfigChanged; it picks the forhont name in drawBoard and the hand
	 * rotation in serializeSlots.
	 */
	public int activePlayer;
	public boolean revealAll;
	public boolean playAlways;
	/**
	 * -1 means unset and is drawn as "?"; onConfigChanged steps it through 1, 2 and 3 and back to
	 * -1.
	 */
	public int risk0Value;
	public int risk1Value;
	/**
	 * Index 0 cycles the forhont, 1 and 2 the risks, 3 and 4 flip the two settings, and 5 is
	 * START; layout() places them in that order.
	 */
	ActionButton[] buttons = new ActionButton[6];
	private float gap;
	private float margin;
	private float sectionGap;
	private float labelOffset;
	private float rowGap;
    /**
     * Hand selected as a whole through its frame, or null; while it is set, tapping a card in
     * another hand swaps all ten cards.
     */
    private SelectionState[] dragSource;
	/**
	 * Slot picked by the previous card tap, or null when no card is selected.
	 */
	private SelectionState dragCard;
	/**
	 * Group array that dragCard came from. handleTouch compares it by reference to choose between
	 * reselecting and swapping, and markDirty skips that group.
	 */
	private SelectionState[] dragOrigin;
	/**
	 * Laid-out height rounded to pixels; zero means layout() has not run, and any nonzero value
	 * makes later layout() calls do nothing.
	 */
	public int contentHeight = 0;

	public BoardView(Activity activity) {
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		this.activity = activity;
		
		int i;
		for (i = 0; i < 10; i++) {
			slotsPlayer1[i] = new SelectionState();
			slotsPlayer2[i] = new SelectionState();
			slotsOpponent[i] = new SelectionState();
		}
		
		for (i = 0; i < 2; i++) {
			bidSlots[i] = new SelectionState();
			talonSlots[i] = new SelectionState();
		}
		
        for(i=0;i<3;i++) {
            playerFrames[i] = new CardSlot();
        }
		
		buttons[0] = new ActionButton(" > ", "config_forhont");
		buttons[1] = new ActionButton(" > ", "config_risk0");
		buttons[2] = new ActionButton(" > ", "config_risk1");
		buttons[3] = new ActionButton(" > ", "config_viditelne_karty");
		buttons[4] = new ActionButton(" > ", "config_vzdy_hrat");
		buttons[5] = new ActionButton("START", "config_start");
		
		dragSource = null;
		dragCard = null;
		dragOrigin = null;
		// All spacing derives from one gap; with gap 10 this gives labelOffset 5, rowGap 17 and
		// sectionGap 80.
		margin = TableLayout.gap;
		gap = margin;
		labelOffset = gap / 2.0F;
		rowGap = 1.7F * gap;
		sectionGap = 8.0F * gap;
	}

	/**
	 * Places the slots left to right on the current cursorY row, starting at margin and stepping
	 * by cardWidth + gap; with margin and gap 10 and cardWidth 87, the third slot starts at 10 + 2
	 * × 97 = 204. It rewrites each slot's existing portraitRect and leaves cursorY unchanged.
	 */
	private void layoutSlots(SelectionState[] slots) {
		
		float area = margin;
		
		for (int i = 0; i < slots.length; i++) {

            RectF bounds = slots[i].region.portraitRect;
            bounds.set(area, cursorY, area + cardWidth, cursorY + cardHeight);
			area = area + cardWidth + gap;
		}
	}

	/**
	 * Runs clearFlags on every hand slot and talon slot but not on bidSlots; handleTouch and
	 * selectPlayerAt call it before they set new dragging or pending flags.
	 */
	private void reloadSlots() {
		
		int i;
		for (i = 0; i < 10; i++) {
			slotsPlayer1[i].clearFlags();
			slotsPlayer2[i].clearFlags();
			slotsOpponent[i].clearFlags();
		}

		for (i = 0; i < 2; i++) {
			talonSlots[i].clearFlags();
		}
	}

	/**
	 * Draws each slot's background and then its face. The background is pink when dragging is set,
	 * lime when pending is set and plain otherwise; the label goes labelOffset above the first
	 * slot and is skipped for an empty array.
	 */
	private void drawSlots(SelectionState[] slots, Canvas canvas, String label) {
        RectF bounds;
		RectF firstCardBounds = null;
		
		for (int i = 0; i < slots.length; i++) {
			
			SelectionState slot = slots[i];

            bounds = slot.region.portraitRect;
            if (firstCardBounds == null) {
                firstCardBounds = bounds;
            }
			Bitmap template = this.template;
            if (slot.dragging)
                template = pinkTemplate;
            else if (slot.pending)
                template = limeTemplate;
			
			canvas.drawBitmap(template, bounds.left, bounds.top, paint);
			// This inset of 2% of the card height matches the margin that layout() removed when it
			// scaled the faces, so each face sits centred on its background.
			float textOffset = 0.02F * bounds.height();
			
			canvas.drawBitmap(faceBitmaps[slot.selectedIndex], bounds.left + textOffset, bounds.top + textOffset, paint);
		}
		
		if (firstCardBounds != null) {
			canvas.drawText(label, firstCardBounds.left, firstCardBounds.top - labelOffset, TableLayout.fillPaint);
		}
	}

	/**
	 * Returns the first slot whose rectangle contains the point, so with overlapping rectangles
	 * the earlier slot wins; returns null on a miss.
	 */
	private SelectionState findSlotAt(SelectionState[] slots, float x, float y) {
		
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].region.portraitRect.contains(x, y)) {
				return slots[i];
			}
		}
		
		return null;
	}

	/**
	 * Null entries are skipped; passing -1 matches any slot that still holds -1.
	 */
	private boolean containsCard(int cardIndex, SelectionState[] slots) {
		
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].selectedIndex == cardIndex) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Renders a card index as exactly two digits: 7 gives "07" and 12 gives "12". Anything outside
	 * 0–31 gives an empty string, which shortens the serialized deal.
	 */
	private String formatCard(int index) {
		
		if (index < 0 || index > 31) {
			return "";
		} else if (index > 9) {
			return String.valueOf(index);
		}

        return "0" + String.valueOf(index);
	}

	/**
	 * Sets pending on every hand and talon slot except those in the group that dragOrigin points
	 * to, so the other groups are highlighted as swap targets. When dragOrigin is null, all four
	 * groups are marked.
	 */
	private void markDirty() {
		
		if (slotsPlayer1 != dragOrigin) {
			for (int i = 0; i < 10; i++) {
				slotsPlayer1[i].pending = true;
			}
		}
		
		if (slotsPlayer2 != dragOrigin) {
			for (int i = 0; i < 10; i++) {
				slotsPlayer2[i].pending = true;
			}
		}
		
		if (slotsOpponent != dragOrigin) {
			for (int i = 0; i < 10; i++) {
				slotsOpponent[i].pending = true;
			}
		}
		
		if (talonSlots != dragOrigin) {
			for (int i = 0; i < 2; i++) {
				talonSlots[i].pending = true;
			}
		}
	}
	
	/**
	 * Presses the first button whose portrait rectangle contains the point and returns its hint; a
	 * miss returns an empty string and presses nothing.
	 */
	public String pressButtonAt(float x, float y) {
		
		for (int i = 0; i < buttons.length; i++) {
			
			if (buttons[i].portraitRect.contains(x, y)) {
				buttons[i].press();
				return buttons[i].hint;
			}
		}
		
		return "";
	}

    /**
     * Does its work only while contentHeight is zero, so it sizes and loads bitmaps once. Every
     * rectangle and bitmap that drawBoard reads is created here.
     */
    public void layout() {
        if (contentHeight == 0) {

            cursorY = margin + TableLayout.margin + labelOffset;
            float cardCountSpan = 11.0F;
            // v1 is the width budget and v2 the height budget; when portraitWidth is not positive,
            // the other TableLayout fields are used instead.
            float v1 = TableLayout.portraitWidth > 0 ? (float) TableLayout.portraitWidth : (float) TableLayout.bidLevel;
            float v2 = TableLayout.portraitWidth > 0 ? TableLayout.cursorY : (float) TableLayout.landscapeWidth;

            // Eleven cards fit across, ten hand slots plus the frame, with ten gaps and a margin
            // on each side. With v1 1080 and margin and gap 10, the width is (1080 − 20 − 100) /
            // 11 ≈ 87.3.
            cardWidth = (v1 - margin * 2.0F - gap * 10.0F) / cardCountSpan;
            cardHeight = cardWidth / TableLayout.cardRatio;

            // shrink the cards when four rows do not fit the available height
            float requiredHeight = (TableLayout.margin + labelOffset + cardHeight + rowGap) * 4.0F + margin;
            RectF cb;
            if (requiredHeight > v2) {
                // Solves requiredHeight = v2 for the card height, so four rows of label, card and
                // rowGap plus one margin exactly fill v2; the width then follows from the same
                // ratio.
                cardHeight = (v2 - margin - (TableLayout.margin + labelOffset + rowGap) * 4.0F) / 4.0F;
                cardWidth = cardHeight * TableLayout.cardRatio;
            }

            // Each hand row is followed by a step of rowGap + TableLayout.margin + labelOffset +
            // cardHeight, which leaves room for the next row's label above its cards.
            layoutSlots(slotsPlayer1);
            cb = slotsPlayer1[9].region.portraitRect;
            // The frame copies the size of the row's last slot and sits one gap to its right, so
            // it fills the eleventh card position.
            playerFrames[0].portraitRect.set(cb.right + gap, cb.top, cb.right + gap + cb.width(), cb.top + cb.height());
            cursorY = cursorY + rowGap + TableLayout.margin + labelOffset + cardHeight;
            layoutSlots(slotsPlayer2);
            cb = slotsPlayer2[9].region.portraitRect;
            playerFrames[1].portraitRect.set(cb.right + gap, cb.top, cb.right + gap + cb.width(), cb.top + cb.height());
            cursorY = cursorY + rowGap + TableLayout.margin + labelOffset + cardHeight;
            layoutSlots(slotsOpponent);
            cb = slotsOpponent[9].region.portraitRect;
            playerFrames[2].portraitRect.set(cb.right + gap, cb.top, cb.right + gap + cb.width(), cb.top + cb.height());
            cursorY = cursorY + rowGap + TableLayout.margin + labelOffset + cardHeight;
            layoutSlots(talonSlots);
            // After this step cursorY is the talon's bottom edge, which is the same reference
            // drawBoard uses for its first text line.
            cursorY += cardHeight;
            TableLayout.textPaint.setTextSize((TableLayout.margin));
            cursorY += sectionGap + TableLayout.margin;
            // Each button starts two gaps after the width of the label text that drawBoard draws
            // to its left, measured with textPaint at TableLayout.margin size.
            float hraciToggleX = margin + TableLayout.textPaint.measureText("Forhont") + TableLayout.gap * 2.0F;
            buttons[0].setPortraitTextSize(TableLayout.margin);
            // Button rows advance by sectionGap + TableLayout.margin, the same step drawBoard adds
            // between its text baselines, so the two must change together.
            buttons[0].setLeftAlignedBounds(ScreenOrientation.portrait, hraciToggleX, cursorY - TableLayout.margin / 2.0F, 2.0F * TableLayout.gap);
            cursorY += sectionGap + TableLayout.margin;
            // Mirrors drawBoard, which draws the first player name 5 gaps after "Risk"; the button
            // follows that name.
            float risk0AnchorX = margin + TableLayout.textPaint.measureText("Risk") + 5.0F * TableLayout.gap + TableLayout.textPaint
                    .measureText(TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš")) + 2.0F * TableLayout.gap;
            buttons[1].setPortraitTextSize(TableLayout.margin);
            buttons[1].setLeftAlignedBounds(ScreenOrientation.portrait, risk0AnchorX, cursorY - TableLayout.margin / 2.0F, 2.0F * TableLayout.gap);
            // Anchors the second risk button from the right edge of the third frame, leaving room
            // for a one-digit value and two gaps, and reuses the width of the first risk button.
            float risk1AnchorX = playerFrames[2].portraitRect.right - TableLayout.textPaint.measureText("2") - 2.0F * TableLayout.gap - buttons[1].portraitRect.width();
            buttons[2].setPortraitTextSize(TableLayout.margin);
            buttons[2].setLeftAlignedBounds(ScreenOrientation.portrait, risk1AnchorX, cursorY - TableLayout.margin / 2.0F, 2.0F * TableLayout.gap);
            cursorY += sectionGap + TableLayout.margin;
            float revealCardsX = margin + TableLayout.textPaint.measureText("Všechny karty odkryté") + 2.0F * TableLayout.gap;
            buttons[3].setPortraitTextSize(TableLayout.margin);
            buttons[3].setLeftAlignedBounds(ScreenOrientation.portrait, revealCardsX, cursorY - TableLayout.margin / 2.0F, 2.0F * TableLayout.gap);
            cursorY += sectionGap + TableLayout.margin;
            float playAlwaysX = margin + TableLayout.textPaint.measureText("Vždy hrát") + 2.0F * TableLayout.gap;
            buttons[4].setPortraitTextSize(TableLayout.margin);
            buttons[4].setLeftAlignedBounds(ScreenOrientation.portrait, playAlwaysX, cursorY - TableLayout.margin / 2.0F, 2.0F * TableLayout.gap);
            cursorY += sectionGap / 2.0F;
            // The START text size is the stored setting times gap, for example 6 × 10 = 60; a
            // value that is not an integer makes parseInt throw.
            float startButtonHeight = (float) Integer
                    .parseInt(TableLayout.cacheTranslation("but_hra_text", "6")) * TableLayout.gap;
            TableLayout.textPaint.setTextSize(startButtonHeight);
            buttons[5].setPortraitTextSize(startButtonHeight);
            // Right-aligned to the third frame's right edge and placed at the vertical middle of
            // the talon row.
            buttons[5].setRightAlignedBounds(ScreenOrientation.portrait, playerFrames[2].portraitRect.right, talonSlots[0].region.portraitRect.top + talonSlots[0].region.portraitRect.height() / 2.0F, TableLayout.glowHeight);
            this.contentHeight = Math.round(this.cursorY);
            Resources resources = this.activity.getResources();
            // Faces are scaled to the card size minus the inset on both sides; with cardHeight 120
            // the inset is 2.4, so the face is 115.2 high, rounded to 115.
            float cardTextOffset = this.cardHeight * 0.02F;

            int i;
            for (i = 0; i < 32; ++i) {
                Bitmap cardBitmap = BitmapFactory.decodeResource(resources, TableLayout.cardList.get(i).points);
                this.faceBitmaps[i] = Bitmap.createScaledBitmap(cardBitmap, Math.round(this.cardWidth - cardTextOffset * 2.0F), Math.round(this.cardHeight - cardTextOffset * 2.0F), true);
            }

            Bitmap templateBitmap = BitmapFactory.decodeResource(resources, R.drawable.template);
            // The deck type "f" or "g" selects a matching background; any other value keeps the
            // default template.
            if (MariasApplication.appComponent.getDeckType().equals("f")) {
                templateBitmap = BitmapFactory.decodeResource(resources, R.drawable.template_f);
            } else if (MariasApplication.appComponent.getDeckType().equals("g")) {
                templateBitmap = BitmapFactory.decodeResource(resources, R.drawable.template_g);
            }

            this.template = Bitmap.createScaledBitmap(templateBitmap, Math.round(this.cardWidth), Math.round(this.cardHeight), true);
            this.pinkTemplate = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.template_pink), Math.round(this.cardWidth), Math.round(this.cardHeight), true);
            this.limeTemplate = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.template_lime), Math.round(this.cardWidth), Math.round(this.cardHeight), true);
        }
    }
	
	/**
	 * Hands in the slots are reset through SelectionState.reset, any card or hand selection is
	 * dropped, the forhont becomes 0 and both risks become -1. The two toggles are reloaded from
	 * settings, where "y" means on.
	 */
	public void reset() {
		
		int i;
		for (i = 0; i < 10; i++) {
			slotsPlayer1[i].reset();
			slotsPlayer2[i].reset();
			slotsOpponent[i].reset();
		}

		for (i = 0; i < 2; i++) {
			bidSlots[i].reset();
			talonSlots[i].reset();
		}

		dragSource = null;
		dragCard = null;
		dragOrigin = null;

		activePlayer = 0;
		risk0Value = -1;
		risk1Value = -1;
		revealAll = TableLayout.cacheTranslation("check_opakovana_odkryte", "n").equals("y");
		playAlways = TableLayout.cacheTranslation("check_hrat_vzdy", "n").equals("y");
	}

	/**
	 * Needs layout() to have run first, because the templates and faces it draws are created
	 * there. Buttons are drawn in portrait whatever orientation is passed in.
	 */
	public void drawBoard(Canvas canvas, ScreenOrientation orientation) {
		
		String name0 = TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš");
		String name1 = TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš");
		String playerName = TableLayout.cacheTranslation("edit_hracja_name", "já");
		TableLayout.fillPaint.setColor(Color.WHITE);
		
		drawSlots(slotsPlayer1, canvas, name0);
		drawSlots(slotsPlayer2, canvas, name1);
		drawSlots(slotsOpponent, canvas, playerName);
		// The talon row label depends on the game mode.
		String talonLabel = TableLayout.gameMode == PlayMode.voleny ? "forhont (11. a 12. karta)" : "talon";
		drawSlots(talonSlots, canvas, talonLabel);
		CardSlot[] cardSlots = playerFrames;
		
		// The player frames reuse the pink background with no face on top.
		for (CardSlot c : cardSlots) {
			canvas.drawBitmap(pinkTemplate, c.portraitRect.left, c.portraitRect.top, paint);
		}
		
		RectF talonBounds = talonSlots[0].region.portraitRect;
		// This baseline equals layout()'s cursorY at the forhont button row, and each later row
		// adds the same sectionGap + TableLayout.margin step.
		float labelY = talonBounds.bottom + sectionGap + TableLayout.margin;
		float leftX = talonBounds.left;
		canvas.drawText("Forhont", leftX, labelY, TableLayout.fillPaint);
		String forhontName = TableLayout.cacheTranslation("edit_hracja_name", "já");
		
		// Forhont 0 and 1 show the two edited names; any other value, such as 2, keeps the
		// "edit_hracja_name" value.
		if (activePlayer == 0) {
			forhontName = name0;
		} else if (activePlayer == 1) {
			forhontName = name1;
		}
		
		canvas.drawText(forhontName, buttons[0].portraitRect.right + 2.0F * TableLayout.gap, labelY, TableLayout.fillPaint);
		labelY += sectionGap + TableLayout.margin;
		// The unset risk value -1 is shown as "?".
		String risk0Text = "" + risk0Value;
		String risk0Label = risk0Text.equals("-1") ? "?" : risk0Text;

        canvas.drawText("Risk", leftX, labelY, TableLayout.fillPaint);
		canvas.drawText(name0, leftX + TableLayout.fillPaint.measureText("Risk") + 5.0F * TableLayout.gap, labelY, TableLayout.fillPaint);
		canvas.drawText(risk0Label, buttons[1].portraitRect.right + 2.0F * TableLayout.gap, labelY, TableLayout.fillPaint);
		String risk1Text = "" + risk1Value;

        String risk1Label = risk1Text.equals("-1") ? "?" : risk1Text;
        canvas.drawText(risk1Label, buttons[2].portraitRect.right + 2.0F * TableLayout.gap, labelY, TableLayout.fillPaint);
		// The second player's name is right-aligned so that it ends two gaps before the second
		// risk button.
		canvas.drawText(name1, buttons[2].portraitRect.left - 2.0F * TableLayout.gap - TableLayout.fillPaint.measureText(name1), labelY, TableLayout.fillPaint);
		leftX = talonSlots[0].region.portraitRect.left;
		labelY += sectionGap + TableLayout.margin;
        String revealButtonText = revealAll ? "ANO" : "NE";
		canvas.drawText("Všechny karty odkryté", leftX, labelY, TableLayout.fillPaint);
		canvas.drawText(revealButtonText, buttons[3].portraitRect.right + 2.0F * TableLayout.gap, labelY, TableLayout.fillPaint);
		labelY += sectionGap + TableLayout.margin;
		String playButtonText = playAlways ? "ANO" : "NE";
		canvas.drawText("Vždy hrát", leftX, labelY, TableLayout.fillPaint);
		canvas.drawText(playButtonText, buttons[4].portraitRect.right +  2.0F * TableLayout.gap, labelY, TableLayout.fillPaint);
		
		ActionButton[] actionButtons = buttons;
		
		for (ActionButton buttons : actionButtons) {
			buttons.draw(ScreenOrientation.portrait, canvas);
		}
	}

	// Encodes the deal as two-digit card indices, starting with the forhont's hand.
	public String serializeSlots() {
		
		// Rotates the hands so that activePlayer's hand comes first: 0 gives player1, player2,
		// opponent; 1 gives player2, opponent, player1; 2 gives opponent, player1, player2.
		String result = "";
		SelectionState[] players = slotsPlayer1;
		SelectionState[] opponent = slotsPlayer2;
		SelectionState[] dealer = slotsOpponent;
		
		if (activePlayer == 1) {
			players = slotsPlayer2;
			opponent = slotsOpponent;
			dealer = slotsPlayer1;
		} else if (activePlayer == 2) {
			players = slotsOpponent;
			opponent = slotsPlayer1;
			dealer = slotsPlayer2;
		}
		
		int i;
		// Five cards from each hand, then the talon, then the last five of each hand make
		// 5+5+5+2+5+5+5 = 32 cards, or 64 characters when every index is in 0–31.
		if (TableLayout.gameMode == PlayMode.licitovany) {
			
			for (i = 0; i < 5; i++) {
				result = result + formatCard(players[i].selectedIndex);
			}

			for (i = 0; i < 5; i++) {
				result = result + formatCard(opponent[i].selectedIndex);
			}

			for (i = 0; i < 5; i++) {
				result = result + formatCard(dealer[i].selectedIndex);
			}

			result = result + formatCard(talonSlots[0].selectedIndex);
			result = result + formatCard(talonSlots[1].selectedIndex);

			for (i = 5; i < 10; i++) {
				result = result + formatCard(players[i].selectedIndex);
			}

			for (i = 5; i < 10; i++) {
				result = result + formatCard(opponent[i].selectedIndex);
			}

			for (i = 5; i < 10; i++) {
				result = result + formatCard(dealer[i].selectedIndex);
			}
		} else {
			
			// In the other mode the first hand gives seven cards, the others five each, then the
			// first hand's last three, the talon, and the remaining five of each: again 32 cards.
			for (i = 0; i < 7; i++) {
				result = result + formatCard(players[i].selectedIndex);
			}

			for (i = 0; i < 5; i++) {
				result = result + formatCard(opponent[i].selectedIndex);
			}

			for (i = 0; i < 5; i++) {
				result = result + formatCard(dealer[i].selectedIndex);
			}

			for (i = 7; i < 10; i++) {
				result = result + formatCard(players[i].selectedIndex);
			}

			result = result + formatCard(talonSlots[0].selectedIndex);
			result = result + formatCard(talonSlots[1].selectedIndex);

			for (i = 5; i < 10; i++) {
				result = result + formatCard(opponent[i].selectedIndex);
			}

			for (i = 5; i < 10; i++) {
				result = result + formatCard(dealer[i].selectedIndex);
			}
		}
		
		return result;
	}

	/**
	 * Returns true when the point hits a hand or talon slot, after updating the selection and
	 * running normalizeSlots; on a miss it returns false and changes nothing.
	 */
	public boolean handleTouch(float x, float y) {

		SelectionState touched = this.findSlotAt(this.slotsPlayer1, x, y);
		SelectionState[] latestDragOrigin;

		// The groups are searched in the order player1, player2, opponent, talon, and
		// latestDragOrigin records which group was hit.
		if (touched != null) {
			latestDragOrigin = this.slotsPlayer1;
		} else {

			touched = this.findSlotAt(this.slotsPlayer2, x, y);
			if (touched != null) {
				latestDragOrigin = this.slotsPlayer2;
			} else {

				touched = this.findSlotAt(this.slotsOpponent, x, y);
				if (touched != null) {
					latestDragOrigin = this.slotsOpponent;
				} else {

					touched = this.findSlotAt(this.talonSlots, x, y);
					if (touched != null) {
						latestDragOrigin = this.talonSlots;
					} else {
						latestDragOrigin = null;
					}
				}
			}
		}

		if (touched != null) {
			this.reloadSlots();

			if (this.dragSource == null) {

				// The first card tap selects the slot, remembers its group and highlights every
				// other group as a target.
				if(this.dragCard == null) {
					this.dragCard = touched;
					touched.dragging = true;
					this.dragOrigin = latestDragOrigin;
					this.markDirty();
				} else {
					// A tap on the selected card again clears the selection, and a tap on another
					// card in the same group moves the selection to it.
					if (latestDragOrigin == this.dragOrigin) {
						if (this.dragCard == touched) {
							this.dragCard = null;
							this.dragOrigin = null;
						} else {
							this.dragCard = touched;
							touched.dragging = true;
							this.markDirty();
						}
					} else {
						// swap the two cards between different hands
						int oldState = this.dragCard.selectedIndex;
						// The talon counts as a group here, so this also swaps a hand card with a
						// talon card.
						this.dragCard.selectedIndex = touched.selectedIndex;
						touched.selectedIndex = oldState;
						this.dragCard = null;
						this.dragOrigin = null;
					}
				}
			} else {

				// With a whole hand selected, a tap inside that hand or on the talon switches to
				// selecting that single card instead of swapping hands.
				if (this.dragSource == latestDragOrigin || latestDragOrigin == this.talonSlots) {
					this.dragCard = touched;
					touched.dragging = true;
					this.dragSource = null;
					this.markDirty();
				} else {

					// swap whole hands
					int[] oldState = new int[10];
					// The condition above excludes the talon, so latestDragOrigin is a ten-slot
					// hand here and both loops stay in range.
					for (int i = 0; i < 10; i++) {
						oldState[i] = dragSource[i].selectedIndex;
					}

					for (int i = 0; i < 10; i++) {
						this.dragSource[i].selectedIndex = latestDragOrigin[i].selectedIndex;
						latestDragOrigin[i].selectedIndex = oldState[i];
					}

					this.dragSource = null;
				}
			}

			// Every handled tap ends with a duplicate repair, so a swap cannot leave two slots
			// holding the same card.
			this.normalizeSlots();
			return true;
		} else {
			return false;
		}
	}

	// Marks duplicate cards with -1 and fills them with cards missing from the deal.
	public void normalizeSlots() {
		
		// Expects every selectedIndex to be in 0–31 on entry, since it indexes seenCards directly.
		// Scanning player1, player2, opponent and then talon, it keeps the first holder of each
		// card and sets later duplicates to -1.
		boolean[] seenCards = new boolean[32];

		int i;
		for (i = 0; i < 32; i++) {
			seenCards[i] = false;
		}

		for (i = 0; i < 10; i++) {

			SelectionState cardState = slotsPlayer1[i];

			if (!seenCards[cardState.selectedIndex]) {
				seenCards[cardState.selectedIndex] = true;
			} else {
				cardState.selectedIndex = -1;
			}
		}

		for (i = 0; i < 10; i++) {

			SelectionState cardState = slotsPlayer2[i];

			if (!seenCards[cardState.selectedIndex]) {
				seenCards[cardState.selectedIndex] = true;
			} else {
				cardState.selectedIndex = -1;
			}
		}

		for (i = 0; i < 10; i++) {

			SelectionState cardState = slotsOpponent[i];

			if (!seenCards[cardState.selectedIndex]) {
				seenCards[cardState.selectedIndex] = true;
			} else {
				cardState.selectedIndex = -1;
			}
		}

		for (i = 0; i < 2; i++) {

			SelectionState cardState = talonSlots[i];

			if (!seenCards[cardState.selectedIndex]) {
				seenCards[cardState.selectedIndex] = true;
			} else {
				cardState.selectedIndex = -1;
			}
		}

		// There are 32 slots for 32 cards, so n duplicates leave n slots at -1 and n cards unseen,
		// and this pass fills every gap. Each missing card goes to the first -1 slot in the same
		// group order; for example, if card 17 is missing and player2[3] was a duplicate,
		// player2[3] becomes 17.
		for (i = 0; i < 32; i++) {
			if (!seenCards[i]) {

				Log.i("somsac", "naprava");

				for (int j = 0; j < 10; j++) {
					if (!seenCards[i] && slotsPlayer1[j].selectedIndex == -1) {
						slotsPlayer1[j].selectedIndex = i;
						seenCards[i] = true;
					}
				}

				for (int j = 0; j < 10; j++) {
					if (!seenCards[i] && slotsPlayer2[j].selectedIndex == -1) {
						slotsPlayer2[j].selectedIndex = i;
						seenCards[i] = true;
					}
				}

				for (int j = 0; j < 10; j++) {
					if (!seenCards[i] && slotsOpponent[j].selectedIndex == -1) {
						slotsOpponent[j].selectedIndex = i;
						seenCards[i] = true;
					}
				}

				for (int j = 0; j < 2; j++) {
					if (!seenCards[i] && talonSlots[j].selectedIndex == -1) {
						talonSlots[j].selectedIndex = i;
						seenCards[i] = true;
					}
				}
			}
		}
	}

	/**
	 * Collects the bid cards that are not in the talon, then replaces hand cards that equal a
	 * talon card with them, scanning player1, player2 and then opponent until the list runs out.
	 * With bids {3, 8} and talon {8, 20}, only 3 is collected, and the first hand slot holding 8
	 * or 20 becomes 3.
	 */
	public void assignFreeCards() {
		
		ArrayList<Integer> extras = new ArrayList<>();

		int i;
		int j;
		int k;
		for (i = 0; i < 2; i++) {
			int cardIndex = bidSlots[i].selectedIndex;
			boolean match = false;

			for (j = 0; j < 2; j++) {
				if (talonSlots[j].selectedIndex == cardIndex) {
					match = true;
				}
			}

			if (!match) {
				extras.add(cardIndex);
			}
		}

		if (extras.size() > 0) {

			for (i = 0; i < 10; i++) {
				k = slotsPlayer1[i].selectedIndex;

				for (j = 0; j < 2; j++) {
					if (talonSlots[j].selectedIndex == k && extras.size() > 0) {
						slotsPlayer1[i].selectedIndex = extras.get(0);
						extras.remove(0);
					}
				}
			}

			for (i = 0; i < 10; i++) {
				k = slotsPlayer2[i].selectedIndex;

				for (j = 0; j < 2; j++) {
					if (talonSlots[j].selectedIndex == k && extras.size() > 0) {
						slotsPlayer2[i].selectedIndex = extras.get(0);
						extras.remove(0);
					}
				}
			}

			for (i = 0; i < 10; i++) {
				k = slotsOpponent[i].selectedIndex;

				for (j = 0; j < 2; j++) {
					if (talonSlots[j].selectedIndex == k && extras.size() > 0) {
						slotsOpponent[i].selectedIndex = extras.get(0);
						extras.remove(0);
					}
				}
			}
		}
	}

	/**
	 * Handles taps on the three frames and returns whether one was hit. Hitting a frame clears any
	 * card selection; hitting the already selected frame clears the hand selection too.
	 */
	public boolean selectPlayerAt(float x, float y) {
		
		int i;
		SelectionState[] playerSlots = null;
		SelectionState[] secondPassSlots = null;
		SelectionState[] thirdPassSlots = null;
		SelectionState[] currentSelection = this.dragSource;
		boolean playerFound = false;
		
		// The frames map to player1, player2 and opponent; the two arrays that were not chosen are
		// marked pending as swap targets, and the talon is never marked.
		if (playerFrames[0].portraitRect.contains(x, y)) {
			
			playerSlots = slotsPlayer1;
			secondPassSlots = slotsPlayer2;
			thirdPassSlots = slotsOpponent;
			playerFound = true;
			dragSource = slotsPlayer1;
		} else if (playerFrames[1].portraitRect.contains(x, y)) {
			
			playerSlots = slotsPlayer2;
			secondPassSlots = slotsPlayer1;
			thirdPassSlots = slotsOpponent;
			playerFound = true;
			dragSource = slotsPlayer2;
		} else if (playerFrames[2].portraitRect.contains(x, y)) {
			
			playerSlots = slotsOpponent;
			secondPassSlots = slotsPlayer2;
			thirdPassSlots = slotsPlayer1;
			playerFound = true;
			dragSource = slotsOpponent;
		}
		
		if (playerFound) {
			
			reloadSlots();
			dragCard = null;
			dragOrigin = null;
			
			// currentSelection holds dragSource from before this tap, so equality means the same
			// frame was tapped twice.
			if (currentSelection == dragSource) {
				dragSource = null;
				return playerFound;
			} else {
					
				for (i = 0; i < 10; i++) {
					playerSlots[i].dragging = true;
					secondPassSlots[i].pending = true;
					thirdPassSlots[i].pending = true;
				}
			}
		}
		
		return playerFound;
	}

	public void setActivePlayer(int id) {
		activePlayer = id;
	}

	/**
	 * Picks the hand by id (1 gives player2, 2 gives opponent, anything else player1) and writes
	 * the parsed cards in order, keeping at most ten. When id2 equals id, talon cards are skipped,
	 * and remaining places are filled with set bid cards that are not already anywhere in that
	 * hand, including in slots not yet rewritten.
	 */
	public void restoreHand(ArrayList<String> hand, int id, int id2) {
		
		SelectionState[] slots = slotsPlayer1;
		if (id == 1) {
			slots = slotsPlayer2;
		} else if (id == 2) {
			slots = slotsOpponent;
		}
		
		int size = hand.size();
		int filled = 0;

		for (int index = 0; index < size; ++index) {
			String cardString = hand.get(index);
			int card = Integer.parseInt(cardString);
			if (id2 != id || !this.containsCard(card, this.talonSlots)) {
				if (filled < 10) {
					slots[filled].selectedIndex = card;
				}

				// filled still counts entries past ten, which are not written; this keeps the
				// later check from adding bid cards to a full hand.
				++filled;
			}
		}
		if (id2 == id && filled < 10) {

			SelectionState[] bids = bidSlots;
			int length = bids.length;

			for (int index = 0; index < length; ++index) {
				SelectionState bid = bids[index];
				if (bid.selectedIndex > -1 && !this.containsCard(bid.selectedIndex, slots)) {
					if (filled < 10) {
						slots[filled].selectedIndex = bid.selectedIndex;
					}

					++filled;
				}
			}
		}
	}

	/**
	 * Uses the same hand choice by min and writes the first ten parsed values. Extra values are
	 * ignored, and with fewer than ten the rest of the hand keeps its old cards; a non-integer
	 * string makes parseInt throw.
	 */
	public void restoreSlots(ArrayList<String> slots, int min) {
		
		SelectionState[] slotArray = slotsPlayer1;
		if (min == 1) {
			slotArray = slotsPlayer2;
		} else if (min == 2) {
			slotArray = slotsOpponent;
		}
		
		String value;
		int i;
		int len = slots.size();
		int j = 0;

		for (i = 0; i < len; i++) {
			value = slots.get(i);
			int card = Integer.parseInt(value);
			
			if (j < 10) {
				slotArray[j].selectedIndex = card;
			}
			
			j++;
		}
	}

	public void setRisk0Value(int score) {
		risk0Value = score;
	}

	public void setRisk1Value(int score) {
		risk1Value = score;
	}

	/**
	 * Only an exact pair is applied; any other size leaves the bid slots unchanged.
	 */
	public void restoreBid(ArrayList<String> bids) {
		
		if (bids.size() == 2) {
			bidSlots[0].selectedIndex = Integer.parseInt(bids.get(0));
			bidSlots[1].selectedIndex = Integer.parseInt(bids.get(1));
		}
	}

	/**
	 * Only an exact pair is applied; any other size leaves the talon unchanged.
	 */
	public void restoreTalon(ArrayList<String> talons) {
		
		if (talons.size() == 2) {
			talonSlots[0].selectedIndex = Integer.parseInt(talons.get(0));
			talonSlots[1].selectedIndex = Integer.parseInt(talons.get(1));
		}
	}
	
	/**
	 * Writes the list's first two entries into both the bid slots and the talon slots, so the list
	 * needs at least two entries.
	 */
	public void restoreAll(ArrayList<String> list) {
		
		bidSlots[0].selectedIndex = Integer.parseInt(list.get(0));
		bidSlots[1].selectedIndex = Integer.parseInt(list.get(1));
		talonSlots[0].selectedIndex = Integer.parseInt(list.get(0));
		talonSlots[1].selectedIndex = Integer.parseInt(list.get(1));
	}

	/**
	 * Acts on the hints returned by pressButtonAt. START's hint and any unknown hint change
	 * nothing here.
	 */
	public void onConfigChanged(String hint) {
		
		if (hint.equals("config_forhont")) {
			
			// The forhont cycles 0 → 1 → 2 → 0.
			activePlayer++;
			
			if (activePlayer > 2) {
				activePlayer = 0;
			}
			
		} else if (hint.equals("config_risk0")) {
			
			// Zero is skipped: -1 becomes 0 and then 1, 1 becomes 2, 2 becomes 3, and 3 becomes 4
			// and then -1.
			risk0Value++;
			
			if (risk0Value == 0) {
				risk0Value = 1;
			} else if (risk0Value > 3) {
				risk0Value = -1;
			}
			
		} else if (hint.equals("config_risk1")) {
			
			risk1Value++;
			
			if (risk1Value == 0) {
				risk1Value = 1;
			} else if (risk1Value > 3) {
				risk1Value = -1;
			}

		} else if (hint.equals("config_viditelne_karty")) {

			// The new state is mirrored into TableLayout.repeatedOpen and stored as "y" or "n"
			// under the same key that reset() reads.
			revealAll = !revealAll;
			TableLayout.repeatedOpen = false;
			String flag = "n";
			
			if (revealAll) {
				flag = "y";
				TableLayout.repeatedOpen = true;
			}
			
			TableLayout.putSetting("check_opakovana_odkryte", flag);
			
		} else if (hint.equals("config_vzdy_hrat")) {

            // The new state is mirrored into TableLayout.alwaysPlay and stored as "y" or "n" under
            // the key that reset() reads.
            playAlways = !playAlways;
			TableLayout.alwaysPlay = false;
			String flag = "n";
			
			if (playAlways) {
				flag = "y";
				TableLayout.alwaysPlay = true;
			}
			
			TableLayout.putSetting("check_hrat_vzdy", flag);
		}
	}

	/**
	 * Calls release on all six buttons, the counterpart of the press in pressButtonAt.
	 */
	public void updateButtons() {
		
		for (ActionButton buttons : buttons)
			buttons.release();
	}
}
