package app.layout;

import app.cards.ActionButton;
import app.cards.CardImageSet;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.PlayingCard;
import cards.TextButton;
import app.game.CardStrategy;
import app.game.Round;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import java.util.ArrayList;

/**
 * All layout state is static and shared; each slot or button keeps separate portrait and landscape
 * rects, and a pass for one orientation only writes that orientation's rect.
 */
public abstract class TableLayout
{
	public static Bitmap background;
    
	public static int backgroundColour = Color.parseColor("#202020");
	public static int colorGray = Color.parseColor("#606060");
	public static int colorMedium = Color.parseColor("#404040");
	
	public static float gap = 0.0F;
	public static float cardHeight;
	public static float labelPadding;
	private static float lineSpacing;
	
	public static int landscapeWidth;
	public static int portraitWidth; 
	
	public static float margin;
	public static float bottomMargin;
	public static float bottomInset;
	
	public static CardImageSet handArea;

	public static CardSlot tableSlot;
	public static CardSlot discardSlot;
	public static CardSlot altMargins;
	public static CardSlot fieldRects;

	public static ArrayList<PlayingCard> cardList;	
	public static Round controller;	
	public static Paint textPaint;
	public static Activity activity;
	public static Bitmap overlayBitmap;
	
	public static String opponentName;
	public static String partnerName;
	public static String currentName;
	private static CardRects cardRects;
	
	public static ArrayList cardGroups;

	public static ArrayList<TextButton> buttonList;
	
	public static ArrayList bottomList;
	
	public static ArrayList<ActionButton> backButtons;
	public static ArrayList<CardSlot> buttons;
	public static ArrayList optionButtons;
	public static ArrayList bidList2;
	
	public static ArrayList bidRows;
	public static String bidLabel;	
	
	/**
	 * Places buttons 0 and 1 side by side, each the size of card slot 0, ending at three fifths of
	 * the table width. Both must be set before arrangeSideColumns or arrangeBottomRow reads button
	 * 1's rect.
	 */
	private static void arrangeTopRow(ScreenOrientation sl)
	{
		activity.getResources();	
		CardSlot cs = cardRects.getSlot(0);
		RectF testCopy2 = sl == ScreenOrientation.portrait ? cs.portraitRect : cs.landscapeRect; 
		CardSlot cs2 = tableSlot;
		RectF rect2 = sl == ScreenOrientation.portrait ? cs2.portraitRect : cs2.landscapeRect; 

		
		float biddingRowBottom = margin*2 + 2*gap + 5*gap;
		float startX = rect2.left + (rect2.width()*3)/5;				
		float startY = rect2.top + biddingRowBottom;		
		// Centres the row in the space below the bidding row: with a top of 100 and a bottom of
		// 500, the centre line is 300.
		startY = startY + (rect2.bottom-startY)/2;
		RectF firstRect = new RectF(startX - gap - testCopy2.width()*2,startY-testCopy2.height()/2,startX - gap - testCopy2.width(),startY + testCopy2.height()/2);
		RectF secondRect = new RectF(startX - testCopy2.width(),startY-testCopy2.height()/2,startX,startY + testCopy2.height()/2);
		
		if(sl == ScreenOrientation.portrait)
		{
			CardSlot b = buttons.get(0);
			b.portraitRect = firstRect;
			b = buttons.get(1);
			b.portraitRect = secondRect;
			
			fieldRects.portraitRect.set(testCopy2.left,firstRect.top,testCopy2.left + testCopy2.width(),firstRect.top + testCopy2.height());
		}
		else
		{
			// In landscape both buttons move left by a quarter of the space between the table's
			// left edge and the first button.
			float slotWidth = (firstRect.left-rect2.left)/4;
			firstRect.left -= slotWidth;
			firstRect.right -= slotWidth;
			secondRect.left -= slotWidth;
			secondRect.right -= slotWidth;
			
			CardSlot b = buttons.get(0);
			b.landscapeRect = firstRect;
			b = buttons.get(1);
			b.landscapeRect = secondRect;
			fieldRects.landscapeRect.set(testCopy2.left,firstRect.top,testCopy2.left + testCopy2.width(),firstRect.top + testCopy2.height());
		}
	}
	
	private static void notifyOrientation(ScreenOrientation sl)
	{		
		for(CardStrategy str : controller.players2)
		{
			str.applyOrientation(sl);
		}
	}

	private static void arrangeBottomRow(ScreenOrientation sl)
	{
		CardSlot cs2 = tableSlot;
		RectF rect2 = sl == ScreenOrientation.landscape ? cs2.landscapeRect : cs2.portraitRect;
		
		// Button height is the card height plus the bottom inset and margin.
		float totalHeight = cardHeight + bottomInset + bottomMargin;			
		float totalWidth = rect2.height() - totalHeight*2 - 2*gap - 2*margin - 10*gap;		
		
		float tableTop = rect2.top + 2*gap + 2*margin + 5*gap;
		ActionButton buttonL = backButtons.get(0);
		float cellWidth = buttonL.paint.measureText(buttonL.label) + 2*labelPadding;
						
		float x1 = rect2.right - 5*gap - cellWidth;			
		RectF hnew = sl == ScreenOrientation.landscape ? buttonL.landscapeRect : buttonL.portraitRect;
		hnew.set(x1,tableTop,x1+cellWidth,tableTop + totalHeight);

		tableTop += totalHeight;
		tableTop = tableTop + totalWidth;
		
		ActionButton buttonW = backButtons.get(1);
		float cellWidth2 = buttonW.paint.measureText(buttonW.label) + 2*labelPadding;
		// The second button is centred under the first, whose width may differ.
		x1 = x1 + cellWidth/2 - cellWidth2/2;
		RectF hnew2 = sl == ScreenOrientation.landscape ? buttonW.landscapeRect : buttonW.portraitRect;		
		hnew2.set(x1,tableTop,x1+cellWidth2,tableTop + totalHeight);
				
		String text =  cacheTranslation("check_puvodni_tlacitka","n");
		// Only with the value "n", which is also the fallback passed here, is the whole
		// back-button list laid out again as a column right of button 1.
		if(text.equals("n"))
		{
			/* New layout */
			CardSlot buttonC = buttons.get(1);
			RectF hnew3 = sl == ScreenOrientation.landscape ? buttonC.landscapeRect : buttonC.portraitRect;
			tableTop = rect2.top + 2*gap + 2*margin;		
			float rightFrameLimit = rect2.right;
			float leftFrameLimit = hnew3.right + 5*gap;
			rightFrameLimit = rightFrameLimit - 5*gap;	
			float buttonRowBottom = rect2.bottom;
			RectF nntarget = new RectF(leftFrameLimit,tableTop,rightFrameLimit,buttonRowBottom);
			layoutColumn(backButtons,nntarget,sl,true);
		}
	}
	
	/**
	 * True if a card of suit index s2 and rank v is listed for player r (0, 1 or 2) anywhere in
	 * slot data s; r below 0 or above 2 never matches.
	 */
	public static boolean hasMatchingSlot(String s,int r,CardRank v, int s2)
	{		
		/* Checks whether a card of the given suit and rank is listed for player r in the slot data */
		String slotData = s;
		if(r <= -1)
		{
			return false;
		}
			
		// A leading "f" marks a header that ends at the first "|"; only the text after it is
		// parsed.
		if(s.startsWith("f"))
		{
			int sep = s.indexOf("|");
			String rest = s.substring(sep+1);
			slotData = rest;
		}
		
		String replText = "";
		// The prefix is remembered because it changes how many fields sit before the player
		// section: "#1#" adds one, "#A#" adds three.
		if(slotData.startsWith("#1#"))
		{
			slotData = slotData.substring(3);
			replText = "#1#";
		}
		else if(slotData.startsWith("#A#"))
		{
			slotData = slotData.substring(3);
			replText = "#A#";
		}
		int sep1 = slotData.indexOf("_");
		String doors = slotData.substring(0,sep1);
				
		// The first field is skipped two characters at a time, so its length must be even.
		while(doors.length() > 0)
		{
			doors = doors.substring(2);
		}
		
		Suit st = Suit.values()[s2];
		slotData = slotData.substring(sep1 + 1);
		
		int sep2 = slotData.indexOf("_");
		doors = slotData.substring(0,sep2);
		
		// The next three "_"-terminated fields hold two-digit indices into cardList for players 0,
		// 1 and 2; "0312" lists cards 3 and 12.
		boolean hasMatchingSlot = false;
		
		while(doors.length() > 0)
		{
			int t = Integer.parseInt(doors.substring(0,2));
			doors = doors.substring(2);
			PlayingCard ca2 = cardList.get(t);	
			if(r >= 0 && r == 0 && st == ca2.color && ca2.value == v)
			{
				hasMatchingSlot = true;
			}
		}
		
		slotData = slotData.substring(sep2 + 1);
		sep2 = slotData.indexOf("_");
		doors = slotData.substring(0,sep2);
		while(doors.length() > 0)
		{
			int t = Integer.parseInt(doors.substring(0,2));
			doors = doors.substring(2);
			PlayingCard ca2 = cardList.get(t);	
			if(r >= 0 && r == 1 && st == ca2.color && ca2.value == v)
			{
				hasMatchingSlot = true;
			}
		}
		
		slotData = slotData.substring(sep2 + 1);
		sep2 = slotData.indexOf("_");
		doors = slotData.substring(0,sep2);
		while(doors.length() > 0)
		{
			int t = Integer.parseInt(doors.substring(0,2));
			doors = doors.substring(2);
			PlayingCard ca2 = cardList.get(t);	
			if(r >= 0 && r == 2 && st == ca2.color && ca2.value == v)
			{
				hasMatchingSlot = true;
			}
		}
		
		if(replText.equals("#1#") || replText.equals("#A#"))
		{
			slotData = slotData.substring(sep2 + 1);
			sep2 = slotData.indexOf("_");			
		}
		
		if(replText.equals("#A#"))
		{
			slotData = slotData.substring(sep2 + 1);
			sep2 = slotData.indexOf("_");
			slotData = slotData.substring(sep2 + 1);
			sep2 = slotData.indexOf("_");
		}
				
		// Each player entry ends with "_" and needs at least 11 characters: three 3-character card
		// fields ("xxx" means none), then a digit and one more character that are read but not
		// used.
		String playerSection = slotData.substring(sep2 + 1);
		
		// Stops once one character or fewer remains after the last "_".
		while(playerSection.length() > 1)
		{
			int iTemp = playerSection.indexOf("_");
			String playerData = playerSection.substring(0,iTemp);
			
			String strXXX = playerData.substring(0,3);
			String strYYY = playerData.substring(3,6);
			String strZZZ = playerData.substring(6,9);
			Integer.parseInt(playerData.substring(9,10));
			playerData.substring(10,11);

			if(!strXXX.equals("xxx"))
			{
				String strX = strXXX.substring(0,2);
				strXXX.substring(2,3);				
				int iXOp = Integer.parseInt(strX);
				
				PlayingCard ca2 = cardList.get(iXOp);
				
				if(r >= 0 && r == 0 && st == ca2.color && ca2.value == v)
				{
					hasMatchingSlot = true;
				}
			}
			if(!strYYY.equals("xxx"))
			{
				String strY = strYYY.substring(0,2);
				strYYY.substring(2,3);				
				int iYOp = Integer.parseInt(strY);
				
				PlayingCard ca2 = cardList.get(iYOp);
				
				if(r >= 0 && r == 1 && st == ca2.color && ca2.value == v)
				{
					hasMatchingSlot = true;
				}
			}
			if(!strZZZ.equals("xxx"))
			{
				String strW = strZZZ.substring(0,2);
				strZZZ.substring(2,3);				
				int iWOp = Integer.parseInt(strW);
				
				PlayingCard ca2 = cardList.get(iWOp);
				
				if(r >= 0 && r == 2 && st == ca2.color && ca2.value == v)
				{
					hasMatchingSlot = true;
				}
			}
			
			playerSection = playerSection.substring(iTemp + 1);
		}
		
		return hasMatchingSlot;
	}	
	
	/**
	 * All buttons get the same size: the widest label plus mOffset gaps on each side, and a text
	 * height of textHeight gaps.
	 */
	public static void layoutButtons(ArrayList<TextButton> buttons6,ScreenOrientation s)
	{
		String textHeightS = cacheTranslation("but_uvodni_text_vyska","5");		
		int textHeight = Integer.parseInt(textHeightS);
		String mOffsetS = cacheTranslation("but_uvodni_okraj","3");		
		int mOffset = Integer.parseInt(mOffsetS);		
		
		RectF rect = altMargins.portraitRect;			
		if(s == ScreenOrientation.landscape)
		{
			rect = altMargins.landscapeRect;
		}
		
		/* Each button */
		textPaint.setTextSize(gap*textHeight);
		
		float maxTextWidth = 0;
		for(TextButton ap6 : buttons6)
		{
			float width = textPaint.measureText(ap6.text);
			if(width > maxTextWidth)
				maxTextWidth = width;			
		}
		float textWidthX = maxTextWidth + (mOffset*2)*gap;
		float textHeightX = gap*textHeight + (mOffset*2)*gap;
		
		/* Add columns while the smallest spacing between buttons keeps growing */
		int columnC = 1;
		// The very low start value guarantees the first count is accepted.
		float cSpacing = -1000000;
		int chosenColumns = 0;
		float spacingFound = 0;
		while(chosenColumns == 0)
		{	
			// For example, 7 buttons in 3 columns give ceil(7/3) = 3 rows.
			int rowsN = (int) Math.round(Math.ceil((float)buttons6.size() / (float)columnC));
			if(rowsN > 1)
				spacingFound = (rect.height() - rowsN*textHeightX)/((float)rowsN-1);
			if(columnC > 1)
			{
				float colSpacing = (rect.width() - columnC*textWidthX)/((float)columnC-1);
				if(spacingFound == 0 || colSpacing < spacingFound)
					spacingFound = colSpacing;
			}
				
			if(spacingFound > cSpacing)
			{
				columnC = columnC+1;
				cSpacing = spacingFound;				
			}
			else
			{
				columnC = columnC-1;
				chosenColumns = 1;
			}		
			
			if(columnC > buttons6.size())			
			{				
				columnC = columnC-1;				
				chosenColumns = 1;				
			}			
		}
		if(columnC == 0)
			columnC = 1;
		
		int rowsN = (int) Math.round(Math.ceil((float)buttons6.size() / (float)columnC));
		float chosenRowSpacing = 0;
		if(rowsN > 1)
			chosenRowSpacing = (rect.height() - rowsN*textHeightX)/((float)rowsN-1);
		
		float cSpacing2 = 0;
		if(columnC > 1)
			cSpacing2 = (rect.width() - columnC*textWidthX)/((float)columnC-1);
		
		float startX = rect.left;
		float startY = rect.top;
		// A single column is centred horizontally.
		if(columnC == 1)
		{
			startX = rect.left + rect.width()/2 - textWidthX/2;
		}
		
		int rowCount = 1;
		// Buttons fill each column top to bottom before moving to the next one.
		for(TextButton ap6 : buttons6)
		{
			RectF hnew = s == ScreenOrientation.landscape ? ap6.landscapeRect : ap6.portraitRect; 
			hnew.set(startX,startY,startX + textWidthX,startY + textHeightX);
			ap6.setPortraitTextSize(gap*textHeight);
			ap6.setLandscapeTextSize(gap*textHeight);			
						
			startY += textHeightX;
			startY += chosenRowSpacing;
			rowCount = rowCount + 1;
			if(rowCount > rowsN)
			{				
				rowCount = 1;
				startX = startX + textWidthX;
				startX = startX + cSpacing2;				
				startY = rect.top;
			}
		}		
	}
	
	public static String colorText(String s,String s1)
	{
		// Values starting with "-" are red and exactly "0.00" is blue; either overrides s1, and
		// "-0.00" stays red.
		String sR = "<font color='" + s1 + "'>" + s + "</font>";
		/** Color red */
		if(s.startsWith("-"))
		{
			sR = "<font color='#ff0000'>" + s + "</font>";
		}
		/** Color blue */
		if(s.equals("0.00"))
		{
			sR = "<font color='#0000ff'>" + s + "</font>";
		}
		
		return sR;
	}
	
	/**
	 * The discard slot spans from button 1's right edge plus 3 gaps to the table's right edge
	 * minus one gap, so button 1 must already be placed.
	 */
	private static void arrangeSideColumns(ScreenOrientation sl)
	{
		CardSlot cs2 = buttons.get(1);
		float bMarginTop = sl == ScreenOrientation.portrait ? cs2.portraitRect.right : cs2.landscapeRect.right;
		
		float biddingRowMargin = bMarginTop + 3*gap;
		cs2 = tableSlot;
		float trumpRowMargin = sl == ScreenOrientation.portrait ? cs2.portraitRect.right : cs2.landscapeRect.right;
		trumpRowMargin = trumpRowMargin - gap;
		float biddingRowTop = sl == ScreenOrientation.portrait ? cs2.portraitRect.top : cs2.landscapeRect.top;
		biddingRowTop = biddingRowTop + (margin*2 + 2*gap);
		float biddingRowBottom = sl == ScreenOrientation.portrait ? cs2.portraitRect.bottom : cs2.landscapeRect.bottom; 
		
		if(sl == ScreenOrientation.portrait)
			discardSlot.portraitRect.set(biddingRowMargin,biddingRowTop,trumpRowMargin,biddingRowBottom);
		else
			discardSlot.landscapeRect.set(biddingRowMargin,biddingRowTop,trumpRowMargin,biddingRowBottom);
			
		RectF rect = sl == ScreenOrientation.portrait ? discardSlot.portraitRect : discardSlot.landscapeRect;		
		// Both lists are laid out in the same rect.
		layoutRow(optionButtons,rect,sl,null);
		layoutRow(bidList2,rect,sl,"ŠPATNÁ");		
	}
	
	public static void layoutAll()
	{
		// A zero width means that orientation is not yet measured, so it is skipped.
		if(TableLayout.landscapeWidth > 0)
			layoutButtons(TableLayout.buttonList,ScreenOrientation.landscape);	
		if(TableLayout.portraitWidth > 0)
			layoutButtons(TableLayout.buttonList,ScreenOrientation.portrait);
	}
}
