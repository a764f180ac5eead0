/*
 * Draws one row of round details from the public RoundInfo in state over a grey background. Only
 * the first matching case is drawn: marked, locked or highlighted rows, then rows with cards, then
 * a points summary. Each card is found by parsing a string or integer index into
 * TableLayout.cardList. It is drawn as an underlay bitmap with its face offset by a small shadow.
 * In landscape the card's backImages set replaces frontImages, and TableLayout.landscapeBitmaps
 * replaces handArea as the underlay. Positions come from TableLayout.gap and margin, with cardX
 * advancing rightwards as items are drawn.
 */
package eu.telmevik.licitak.img;

import app.cards.CardImageSet;
import app.cards.PlayingCard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import app.adapters.ItemInfo;
import app.adapters.RoundInfo;
import app.adapters.LabelValue;

public class RowDetailImageView extends AppCompatImageView
{
	private Context context;
	private Paint backgroundPaint;
	private Paint textPaint;
	/**
	 * Assigned by the caller. While it is null, onDraw paints only the background.
	 */
	public RoundInfo state;
	
	public RowDetailImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		// Read once at construction, so a later change to TableLayout.margin does not resize the
		// text.
		textPaint.setTextSize(TableLayout.margin);

		state = null;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		backgroundPaint.setColor(Color.parseColor("#cccccc"));
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		float cardX = TableLayout.gap;
		// Headers are drawn half a gap above cardY, and cards hang from cardY.
		float cardY = TableLayout.margin + cardX;

		if(state != null)
		{
			CardImageSet cardBackSet = TableLayout.handArea;
			if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardBackSet = TableLayout.landscapeBitmaps;
			// Example: a 100 px tall underlay gives a 2 px offset for the face.
			float shadow = cardBackSet.mainBitmap.getHeight() * 0.02f;
			// Half the underlay width, in integer division. It is used to centre the "hlas" label
			// over a card.
			float cardSpace = cardBackSet.mainBitmap.getWidth()/2;

			// marked wins over locked, and locked wins over highlighted. An active row darkens the
			// background in both of the first two cases.
			if(state.marked)
			{
				if(state.active)
				{
					backgroundPaint.setColor(Color.parseColor("#aaaaaa"));
					canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
				}

				// The second line of text goes into the lower half of the row.
				int top = getHeight()/2;
				String text0 = "Chci si znovu zahrát tuto hru.";
				textPaint.setColor(Color.BLUE);
				canvas.drawText(text0, cardX, TableLayout.margin + TableLayout.gap, textPaint);
				String text1 = "Peníze se nezapočítají do skóre.";
				canvas.drawText(text1, cardX, top + TableLayout.margin + TableLayout.gap, textPaint);
				// textPaint is shared by every branch and every draw, so the colour goes back to
				// black.
				textPaint.setColor(Color.BLACK);
			}
			else if(state.locked)
			{
				if(state.active)
				{
					backgroundPaint.setColor(Color.parseColor("#aaaaaa"));
					canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
				}
				int top = getHeight()/2;
				textPaint.setColor(Color.RED);
				String text0 = "Odebrat z truhly! (SMAZAT)";
				canvas.drawText(text0, cardX, top + TableLayout.margin/2.0f, textPaint);
				textPaint.setColor(Color.BLACK);
			}
			else if(state.highlighted)
			{
				// Stays true unless the bonuses path runs. When true, state.cards are drawn after
				// the header chosen below.
				boolean talon = true;
				// An empty note shows the tricks, if there are any, followed by the cards under a
				// second header.
				if(state.note.isEmpty())
				{
					if(state.tricks.size() > 0)
					{
						canvas.drawText("talon po rozdání", cardX, cardY - TableLayout.gap/2.0f, textPaint);
						for(String card0: state.tricks)
						{
							int cardIndex = Integer.parseInt(card0);
							PlayingCard card = TableLayout.cardList.get(cardIndex);
							CardImageSet cardImages = card.frontImages;
							if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardImages = card.backImages;
							canvas.drawBitmap(cardBackSet.mainBitmap, cardX, cardY, backgroundPaint);
							canvas.drawBitmap(cardImages.mainBitmap, cardX + shadow, cardY + shadow, backgroundPaint);
							cardX += cardImages.mainBitmap.getWidth() + TableLayout.gap/2.0f;
						}
						// cardX is reset from the header's text width plus six gaps, not from
						// where the last trick ended.
						cardX = textPaint.measureText("talon po rozdání") + TableLayout.gap*6;
					}

					canvas.drawText("talon po odhození", cardX, cardY - TableLayout.gap/2.0f, textPaint);
				}
				else
				{
					canvas.drawText("zvolená", cardX, cardY - TableLayout.gap/2.0f, textPaint);
					// The note holds a card index as text. A non-numeric note makes parseInt throw
					// NumberFormatException.
					int cardIndex = Integer.parseInt(state.note);
					PlayingCard card = TableLayout.cardList.get(cardIndex);
					CardImageSet cardImages = card.frontImages;
					if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardImages = card.backImages;
					canvas.drawBitmap(cardBackSet.mainBitmap, cardX, cardY, backgroundPaint);
					canvas.drawBitmap(cardImages.mainBitmap, cardX + shadow, cardY + shadow, backgroundPaint);
					// This sets cardX from the label's width, not from the drawn card's width.
					cardX = textPaint.measureText("zvolená") + TableLayout.gap*6;
					if(state.bonuses.size() > 0)
					{
						talon = false;
						float talonX = cardX;
						String talonName = "talon:";
						for(LabelValue labelValue: state.bonuses)
						{
							// The comparison is against the initial text, so a comma is added only
							// from the second entry on.
							if(!talonName.equals("talon:")) talonName += ",";
							// order 0 and 1 pick the first and second player names. Any other
							// value keeps the default name.
							String playerName = TableLayout.cacheTranslation("edit_hracja_name", "já");
							if(labelValue.order == 0) playerName = TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš");
							else if(labelValue.order == 1) playerName = TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš");
							talonName += " " + playerName;
							// Each bonus draws a pair of cards: the index in label, then the index
							// in value.
							int cardNumber = Integer.parseInt(labelValue.label);
							PlayingCard card0 = TableLayout.cardList.get(cardNumber);
							CardImageSet frontImages0 = card0.frontImages;
							if(TableLayout.currentOrientation == ScreenOrientation.landscape) frontImages0 = card0.backImages;
							canvas.drawBitmap(cardBackSet.mainBitmap, talonX, cardY, backgroundPaint);
							canvas.drawBitmap(frontImages0.mainBitmap, talonX + shadow, cardY + shadow, backgroundPaint);
							talonX += frontImages0.mainBitmap.getWidth() + TableLayout.gap/2.0f;
							int cardNumber1 = Integer.parseInt(labelValue.value);
							PlayingCard card1 = TableLayout.cardList.get(cardNumber1);
							CardImageSet frontImages1 = card1.frontImages;
							if(TableLayout.currentOrientation == ScreenOrientation.landscape) frontImages1 = card1.backImages;
							canvas.drawBitmap(cardBackSet.mainBitmap, talonX, cardY, backgroundPaint);
							canvas.drawBitmap(frontImages1.mainBitmap, talonX + shadow, cardY + shadow, backgroundPaint);
							// Three extra gaps separate one pair from the next.
							talonX += frontImages1.mainBitmap.getWidth() + TableLayout.gap/2.0f + TableLayout.gap*3;
						}
						// Drawn after the loop because the names are collected while the pairs are
						// drawn.
						canvas.drawText(talonName, cardX, cardY - TableLayout.gap/2.0f, textPaint);
					}
					else
					{
						canvas.drawText("talon forhont", cardX, cardY - TableLayout.gap/2.0f, textPaint);
						float forhontX = cardX;
						// Tricks start at the header's position. cardX then moves past the header
						// so state.cards follow under the second header.
						for(String card0: state.tricks)
						{
							int cardIndex0 = Integer.parseInt(card0);
							PlayingCard card2 = TableLayout.cardList.get(cardIndex0);
							CardImageSet cardImages2 = card2.frontImages;
							if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardImages2 = card2.backImages;
							canvas.drawBitmap(cardBackSet.mainBitmap, forhontX, cardY, backgroundPaint);
							canvas.drawBitmap(cardImages2.mainBitmap, forhontX + shadow, cardY + shadow, backgroundPaint);
							forhontX += cardImages2.mainBitmap.getWidth() + TableLayout.gap/2.0f;
						}
						// Unlike the assignment above, this adds to cardX.
						cardX += textPaint.measureText("talon forhont") + TableLayout.gap*6;
						canvas.drawText("talon konec", cardX, cardY - TableLayout.gap/2.0f, textPaint);
					}
				}
				if(talon)
				{
					for(String card2: state.cards)
					{
						int cardIndex0 = Integer.parseInt(card2);
						PlayingCard card = TableLayout.cardList.get(cardIndex0);
						CardImageSet cardImages2 = card.frontImages;
						if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardImages2 = card.backImages;
						canvas.drawBitmap(cardBackSet.mainBitmap, cardX, cardY, backgroundPaint);
						canvas.drawBitmap(cardImages2.mainBitmap, cardX + shadow, cardY + shadow, backgroundPaint);
						cardX += cardImages2.mainBitmap.getWidth() + TableLayout.gap/2.0f;
					}
				}
			}
			else if(state.cards.size() > 0)
			{
				// draw the title, colouring the parts wrapped in <font ...='#color'>...</font>
				float cardX2 = cardX;
				String title = state.title;
				// Example: "A <font color='#f00'>B</font> C" draws "A " in black and "B" in #f00,
				// then leaves " C" for the next pass. The colour must sit between single quotes
				// and the coloured text must end at a '<', or the substring calls fail.
				while(title.indexOf("<font") > -1)
				{
					int fromIndex = title.indexOf("<font");
					String line0 = title.substring(0, fromIndex);
					String line1 = title.substring(fromIndex);
					canvas.drawText(line0, cardX2, cardY - TableLayout.gap/2.0f, textPaint);
					cardX2 += textPaint.measureText(line0);
					fromIndex = line1.indexOf(">")+1;
					String line2 = line1.substring(0, fromIndex);
					line1 = line1.substring(fromIndex);
					String color = line2.substring(line2.indexOf("'")+1);
					color = color.substring(0, color.indexOf("'"));
					textPaint.setColor(Color.parseColor(color));
					String line3 = line1.substring(0, line1.indexOf("<"));
					canvas.drawText(line3, cardX2, cardY - TableLayout.gap/2.0f, textPaint);
					cardX2 += textPaint.measureText(line3);
					textPaint.setColor(Color.parseColor("#000000"));
					// Skips past the closing tag's '>' and continues with the rest of the title.
					title = line1.substring(line1.indexOf(">")+1);
				}
				if(!title.isEmpty())
					canvas.drawText(title, cardX2, cardY - TableLayout.gap/2.0f, textPaint);
				int i = 0;
				for(String card0: state.cards)
				{
					int cardIndex = Integer.parseInt(card0);
					PlayingCard card = TableLayout.cardList.get(cardIndex);
					CardImageSet cardImages = card.frontImages;
					if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardImages = card.backImages;
					canvas.drawBitmap(cardBackSet.mainBitmap, cardX, cardY, backgroundPaint);
					canvas.drawBitmap(cardImages.mainBitmap, cardX + shadow, cardY + shadow, backgroundPaint);
					cardX += cardImages.mainBitmap.getWidth() + TableLayout.gap/2.0f;
					i++;
					// With a non-empty note, an extra gap follows the seventh card, splitting the
					// row into seven cards and the rest.
					if(!state.note.isEmpty() && i == 7) cardX += TableLayout.gap;
				}
			}
			else
			{
				float top;
				canvas.drawText("" + state.count, cardX, cardY - TableLayout.gap/2.0f, textPaint);
				// Vertical middle of the underlay, used as the baseline for names beside the
				// cards.
				top = cardBackSet.mainBitmap.getHeight()/2 + cardY;
				// Measured so the label is centred: cardX + cardSpace - width/2.
				float cardX0 = textPaint.measureText("hlas");
				for(ItemInfo itemInfo: state.points)
				{
					canvas.drawText(itemInfo.name, cardX, top, textPaint);
					cardX += textPaint.measureText(itemInfo.name) + TableLayout.gap/2.0f;

					PlayingCard card = TableLayout.cardList.get(itemInfo.number);
					CardImageSet cardImages = card.frontImages;
					if(TableLayout.currentOrientation == ScreenOrientation.landscape) cardImages = card.backImages;

					canvas.drawBitmap(cardBackSet.mainBitmap, cardX, cardY, backgroundPaint);
					canvas.drawBitmap(cardImages.mainBitmap, cardX + shadow, cardY + shadow, backgroundPaint);

					if(itemInfo.flag)
					{
						canvas.drawText("hlas", cardX + cardSpace - cardX0/2, cardY - TableLayout.gap/2.0f, textPaint);
					}
					// Two gaps separate one point item from the next.
					cardX += cardImages.mainBitmap.getWidth() + TableLayout.gap * 2;
				}
				cardX += TableLayout.gap;
				// The final text sits after the last item at the same mid-card baseline.
				canvas.drawText("bere " + state.subtitle, cardX, top, textPaint);
			}
		}

		super.onDraw(canvas);
	}
}
