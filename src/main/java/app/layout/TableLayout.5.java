package app.layout;

import app.adapters.ItemInfo;
import app.adapters.LabelValue;
import app.adapters.RoundInfo;
import app.bids.VolenyController;
import app.cards.CardBase;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.CardTable;
import app.cards.Label;
import app.cards.LabelRect;
import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.db.ScoreDisplay;
import app.game.Round;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Holds layout state in static fields shared by every caller. The layout methods read and
 * overwrite these fields in place, so activity, labels, the slots and the size fields must be set
 * before any of them runs.
 */
public abstract class TableLayout {
   public static CardImages leftButton;
   public static CardImages centerButton;
   public static VolenyController painter;
   public static ArrayList playerNames;
   public static CardImages rightButton;
   public static Bitmap background;
   public static ArrayList cardList;
   private static CardRects areaOne;
   private static CardRects areaTwo;
   private static CardRects areaThree;
   public static CardSlot slotMain;
   public static Round controller;
   public static float margin;
   public static int columnCount;
   public static Activity activity;
   public static float baseUnit;
   public static Bitmap backgroundBitmap;
   public static CardSlot slotTop;
   public static int portraitWidth;
   public static ArrayList options;
   public static int portraitHeight;
   public static Bitmap overlayBitmap;
   public static int landscapeWidth;
   public static ArrayList labels;
   public static ArrayList columns;
   public static CardTable table;
   public static Bitmap iconBitmap;
   public static File cacheFile;
   public static float areaBottom;
   public static ArrayList cardSlots;
   private static float landscapeAreaBottom;
   private static float rowNormalBottom;
   public static ArrayList buttons;
   private static float headerHeight;
   public static Bitmap buttonDisabledTopLeft;
   public static ArrayList bottomRow;
   private static float cardHeight;
   public static ArrayList cardPairs;
   private static float cardWidth;
   public static CardSlot altMargins;
   public static CardSlot slotMiddle;
   public static ArrayList fieldRects;
   public static CardSlot slotLeft;
   public static ArrayList bidRows;
   public static CardSlot slotRight;
   public static ArrayList buttonList;
   public static String currentName;
   public static ArrayList middleRow;
   public static ArrayList topRow;
   public static float spacing = 0.0F;
   private static Map settings = null;
   public static String currentNote = "";

   private static void layoutPortrait() {
      float doubleMargin = margin * 2.0F;
      float gap = spacing;
      float top = doubleMargin + gap * 2.0F;
      float left = baseUnit;
      // portraitHeight / 3 and portraitWidth / 2 are integer divisions. For example, a height of
      // 1000 gives 333 before subtracting top.
      float areaHeight = portraitHeight / 3 - top;
      float areaWidth = portraitWidth / 2 - left - gap * 2.0F;
      float bottom = areaHeight + top;
      RectF leftArea = new RectF(left, top, left + areaWidth, bottom);
      CardRects firstArea = areaOne;
      Orientation portrait = Orientation.portrait;
      layoutArea(leftArea, firstArea, portrait);
      // The second area mirrors the first against the right margin.
      float rightLeft = portraitWidth - baseUnit - areaWidth;
      layoutArea(new RectF(rightLeft, top, areaWidth + rightLeft, bottom), areaTwo, portrait);
      float thirdHeight = portraitHeight / 3;
      float lowerTop = rowNormalBottom + thirdHeight + margin + spacing * 2.0F;
      float width = portraitWidth;
      float lowerLeft = baseUnit;
      // The right edge works out to width - baseUnit, giving the third area equal side margins.
      layoutArea(new RectF(lowerLeft, lowerTop, width - 2.0F * lowerLeft + lowerLeft, portraitHeight - baseUnit), areaThree, portrait);
      layoutHand(portrait);
      // The main slot spans the full width between rowNormalBottom and areaBottom, less one margin
      // and one spacing.
      slotMain.portraitRect.set(0.0F, rowNormalBottom, portraitWidth, areaBottom - margin - spacing);
      layoutButtons(portrait);
      layoutTalon(portrait);
      layoutTricks(portrait);
      layoutScores(portrait);
      layoutBids(portrait);
      layoutMenu(portrait);
      painter.layout(portrait);
   }

   // Returns the stored value for the key; a missing key is stored with the default first.
   public static String cacheTranslation(String key, String defaultValue) {
      // With no settings loaded, the default is returned and nothing is stored. Each newly stored
      // key triggers saveSettings.
      Map map = settings;
      if (map != null) {
         if (!map.containsKey(key)) {
            settings.put(key, defaultValue);
            saveSettings();
            return defaultValue;
         }
         return (String) settings.get(key);
      }
      return defaultValue;
   }

   private static void layoutLandscapeSlots() {
      Label bottomLabel = (Label) labels.get(2);
      int width = landscapeWidth;
      float halfWidth = width / 2;
      float gap = spacing;
      // Two slots and four spacings fill half the width. For example, width 1280 and spacing 10
      // give (640 - 40) / 2 = 300.
      float slotWidth = (halfWidth - 4.0F * gap) / 2.0F;
      float top = baseUnit;
      // Reads label 2's landscape bounds, so layoutLandscapeLabels must have run first for the
      // result to be current.
      float bottom = bottomLabel.landscapeBounds.y - margin - gap * 2.0F;
      float available = bottom - top;
      // The middle slot is at most 32 spacings high, centred in the free height.
      if (gap * 32.0F < available) {
         float center = top + available / 2.0F;
         top = center - gap * 32.0F / 2.0F;
         bottom = gap * 32.0F / 2.0F + center;
      }
      RectF middleRect = slotMiddle.landscapeRect;
      float middleCenter = width / 2;
      float halfSlot = slotWidth / 2.0F;
      middleRect.set(middleCenter - halfSlot, top, width / 2 + halfSlot, bottom);
      RectF leftRect = slotLeft.landscapeRect;
      // Only the horizontal extent of the side slots is set here; their top and bottom stay 0. The
      // left slot ends one spacing left of centre and the right slot starts one spacing right of
      // it.
      int leftWidth = landscapeWidth;
      float leftEdge = leftWidth / 2 - slotWidth;
      float leftGap = spacing;
      leftRect.set(leftEdge - leftGap, 0.0F, leftWidth / 2 - leftGap, 0.0F);
      RectF rightRect = slotRight.landscapeRect;
      int rightWidth = landscapeWidth;
      float rightCenter = rightWidth / 2;
      float rightGap = spacing;
      rightRect.set(rightCenter + rightGap, 0.0F, rightWidth / 2 + rightGap + slotWidth, 0.0F);
   }

   // Formats tenths as a decimal with a comma, e.g. 15 -> "1,5".
   public static String formatTenths(int tenths) {
      String text = "" + tenths / 10.0F;
      if (!text.contains(".") && !text.contains(",")) {
         return text + ",0";
      }
      return text.replace(".", ",");
   }

   private static void layoutPortraitSlots() {
      Label bottomLabel = (Label) labels.get(2);
      int width = portraitWidth;
      float left = baseUnit;
      float gap = spacing;
      // Two slots, two spacings and the side margins fill the width. For example, width 720,
      // baseUnit 20 and spacing 10 give (720 - 40 - 20) / 2 = 330.
      float slotWidth = (width - left * 2.0F - gap * 2.0F) / 2.0F;
      float labelMargin = margin;
      float top = left + labelMargin * 2.0F + gap * 2.0F;
      // Depends on label 2's portrait bounds, so layoutPortraitLabels must run first.
      float bottom = bottomLabel.portraitBounds.y - labelMargin - gap * 2.0F;
      float available = bottom - top;
      // The middle slot is at most 32 spacings high, centred in the free height.
      if (gap * 32.0F < available) {
         float center = top + available / 2.0F;
         top = center - gap * 32.0F / 2.0F;
         bottom = center + gap * 32.0F / 2.0F;
      }
      RectF middleRect = slotMiddle.portraitRect;
      float middleCenter = width / 2;
      float halfSlot = slotWidth / 2.0F;
      middleRect.set(middleCenter - halfSlot, top, width / 2 + halfSlot, bottom);
      RectF leftRect = slotLeft.portraitRect;
      // The left slot sits at the left margin and the right slot flush with the right margin.
      // Their vertical extent stays 0.
      float leftEdge = baseUnit;
      leftRect.set(leftEdge, 0.0F, leftEdge + slotWidth, 0.0F);
      RectF rightRect = slotRight.portraitRect;
      int rightWidth = portraitWidth;
      float rightMargin = baseUnit;
      rightRect.set(rightWidth - rightMargin - slotWidth, 0.0F, rightWidth - rightMargin, 0.0F);
   }

   public static boolean isNetworkAvailable() {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
            .getActiveNetworkInfo();
      // No active network gives null and counts as unavailable. A connection still being set up
      // counts as available.
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
   }

   private static void updateAnimation() {
      Round round = controller;
      // A null controller or any other phase leaves the rows untouched.
      if (round != null) {
         if (round.phase == RoundStage.kopaniAnimaceStart) {
            splitRowBounds();
            return;
         }
         if (controller.phase == RoundStage.kopaniAnimacePosun) {
            alignRowBounds();
         }
      }
   }

   public static boolean hasTranslation(String key) {
      // Returns false while no settings are loaded.
      Map map = settings;
      return map != null && map.containsKey(key);
   }

   private static void layoutLandscapeLabels() {
      Paint paint = new Paint();
      paint.setTextSize(margin);
      // labels must hold at least three entries. Index 0 is placed at the top left, 1 at the top
      // right (right-aligned) and 2 along the bottom.
      Label firstLabel = (Label) labels.get(0);
      LabelRect firstBounds = firstLabel.landscapeBounds;
      float left = baseUnit;
      float labelMargin = margin;
      float textEnd = paint.measureText(firstLabel.text) + left;
      float valueStart = spacing + textEnd;
      float valueY = margin;
      firstBounds.set(left, labelMargin, valueStart, valueY, baseUnit, valueY * 2.0F);
      Label secondLabel = (Label) labels.get(1);
      float textStart = landscapeWidth - baseUnit - paint.measureText(secondLabel.text);
      LabelRect secondBounds = secondLabel.landscapeBounds;
      float secondMargin = margin;
      // "forhont" serves as a sample text for the width of the value.
      float secondValueStart = textStart - spacing - paint.measureText("forhont");
      float secondValueY = margin;
      secondBounds.set(textStart, secondMargin, secondValueStart, secondValueY, landscapeWidth - baseUnit, secondValueY * 2.0F);
      secondLabel.landscapeBounds.rightAligned = true;
      Label thirdLabel = (Label) labels.get(2);
      float thirdTextEnd = baseUnit + paint.measureText(thirdLabel.text);
      float gap = spacing;
      float thirdValueStart = thirdTextEnd + gap;
      // The bottom label takes its y from landscapeAreaBottom, two spacings above it.
      float thirdY = landscapeAreaBottom - gap * 2.0F;
      thirdLabel.landscapeBounds.set(baseUnit, thirdY, thirdValueStart, thirdY, paint.measureText("forhont") + thirdValueStart + spacing, thirdY);
   }

   // Returns true if a player other than the excluded one holds more than three cards of the given color.
   public static boolean checkCardSequence(String record, int excludedPlayer, int colorIndex) {
      // A negative colorIndex always returns false. The record must hold at least four
      // "_"-terminated groups, or substring throws.
      if (colorIndex > -1) {
         if (record.startsWith("f")) {
            record = record.substring(record.indexOf("|") + 1);
         }
         if (record.startsWith("#1#")) {
            record = record.substring(3);
         }
         int separator = record.indexOf("_");
         // The first group is passed over without being counted.
         for (String skipped = record.substring(0, separator); skipped.length() > 0; skipped = skipped.substring(2)) {}
         CardColor color = CardColor.values()[colorIndex];
         String rest = record.substring(separator + 1);
         int firstSeparator = rest.indexOf("_");
         String firstHand = rest.substring(0, firstSeparator);
         int firstCount = 0;
         for (; firstHand.length() > 0; firstHand = firstHand.substring(2)) {
            // Each card is a two-digit index into cardList. For example, "07" reads
            // cardList.get(7).
            int cardIndex = Integer.parseInt(firstHand.substring(0, 2));
            CardBase card = (PlayingCard) cardList.get(cardIndex);
            // The hand of excludedPlayer is walked but never counted. More than three matching
            // cards, e.g. four, sets the result.
            if (excludedPlayer != 0 && color == card.color) {
               firstCount++;
            }
         }
         boolean found = firstCount > 3;
         String secondRest = rest.substring(firstSeparator + 1);
         int secondSeparator = secondRest.indexOf("_");
         String secondHand = secondRest.substring(0, secondSeparator);
         int secondCount = 0;
         for (; secondHand.length() > 0; secondHand = secondHand.substring(2)) {
            int cardIndex = Integer.parseInt(secondHand.substring(0, 2));
            CardBase card = (PlayingCard) cardList.get(cardIndex);
            if (excludedPlayer != 1 && color == card.color) {
               secondCount++;
            }
         }
         if (secondCount > 3) {
            found = true;
         }
         String thirdRest = secondRest.substring(secondSeparator + 1);
         String thirdHand = thirdRest.substring(0, thirdRest.indexOf("_"));
         int thirdCount = 0;
         for (; thirdHand.length() > 0; thirdHand = thirdHand.substring(2)) {
            int cardIndex = Integer.parseInt(thirdHand.substring(0, 2));
            CardBase card = (PlayingCard) cardList.get(cardIndex);
            if (excludedPlayer != 2 && color == card.color) {
               thirdCount++;
            }
         }
         if (thirdCount > 3) {
            return true;
         }
         return found;
      }
      return false;
   }

   private static void layoutPortraitLabels() {
      Paint paint = new Paint();
      paint.setTextSize(margin);
      Label firstLabel = (Label) labels.get(0);
      LabelRect firstBounds = firstLabel.portraitBounds;
      float left = baseUnit;
      float labelMargin = margin;
      float textEnd = paint.measureText(firstLabel.text) + left;
      float valueStart = spacing + textEnd;
      float valueY = margin;
      firstBounds.set(left, labelMargin, valueStart, valueY, baseUnit, valueY * 2.0F);
      Label secondLabel = (Label) labels.get(1);
      float textStart = portraitWidth - baseUnit - paint.measureText(secondLabel.text);
      LabelRect secondBounds = secondLabel.portraitBounds;
      float secondMargin = margin;
      // "forhont" serves as a sample text for the width of the value.
      float secondValueStart = textStart - spacing - paint.measureText("forhont");
      float secondValueY = margin;
      secondBounds.set(textStart, secondMargin, secondValueStart, secondValueY, portraitWidth - baseUnit, secondValueY * 2.0F);
      secondLabel.portraitBounds.rightAligned = true;
      Label thirdLabel = (Label) labels.get(2);
      float thirdTextEnd = baseUnit + paint.measureText(thirdLabel.text);
      float gap = spacing;
      float thirdValueStart = thirdTextEnd + gap;
      // The bottom label takes its y from areaBottom, two spacings above it.
      float thirdY = areaBottom - gap * 2.0F;
      thirdLabel.portraitBounds.set(baseUnit, thirdY, thirdValueStart, thirdY, paint.measureText("forhont") + thirdValueStart + spacing, thirdY);
   }

   public static void buildCardGroups(ContractScorer scorer, ArrayList groups, boolean revealAll) {
      String record = scorer.record;
      int playerIndex = scorer.playerIndex;
      int talonPlayer = scorer.talonPlayer;
      ArrayList talonCards = new ArrayList<>();
      // A record starting with "f" carries a header up to the first "|", which is dropped. "#1#"
      // or "#A#" may follow. Then come "_"-terminated groups of 2-character card codes: header
      // cards, then the first, second and third hands.
      if (record.startsWith("f")) {
         record = record.substring(record.indexOf("|") + 1);
      }
      String prefix;
      if (record.startsWith("#1#")) {
         record = record.substring(3);
         prefix = "#1#";
      } else if (record.startsWith("#A#")) {
         record = record.substring(3);
         prefix = "#A#";
      } else {
         prefix = "";
      }
      int separator = record.indexOf("_");
      RoundInfo header = new RoundInfo();
      header.isHeader = true;
      RoundInfo firstHand = new RoundInfo();
      RoundInfo secondHand = new RoundInfo();
      RoundInfo thirdHand = new RoundInfo();
      RoundInfo firstStart = new RoundInfo();
      RoundInfo secondStart = new RoundInfo();
      RoundInfo thirdStart = new RoundInfo();
      firstHand.title = (String) playerNames.get(0);
      secondHand.title = (String) playerNames.get(1);
      thirdHand.title = (String) playerNames.get(2);
      firstStart.title = (String) playerNames.get(0);
      secondStart.title = (String) playerNames.get(1);
      thirdStart.title = (String) playerNames.get(2);
      // The start groups copy the dealt hands and receive no trick cards. selected marks
      // scorer.playerIndex, and indices outside 0-2 mark none.
      if (playerIndex == 0) {
         firstStart.selected = true;
      } else if (playerIndex == 1) {
         secondStart.selected = true;
      } else if (playerIndex == 2) {
         thirdStart.selected = true;
      }
      for (String part = record.substring(0, separator); part.length() > 0; part = part.substring(2)) {
         String card = part.substring(0, 2);
         header.cards.add(card);
      }
      String rest = record.substring(separator + 1);
      int firstSeparator = rest.indexOf("_");
      for (String part = rest.substring(0, firstSeparator); part.length() > 0; part = part.substring(2)) {
         String card = part.substring(0, 2);
         firstHand.cards.add(card);
         firstStart.cards.add(card);
      }
      String secondRest = rest.substring(firstSeparator + 1);
      int secondSeparator = secondRest.indexOf("_");
      for (String part = secondRest.substring(0, secondSeparator); part.length() > 0; part = part.substring(2)) {
         String card = part.substring(0, 2);
         secondHand.cards.add(card);
         secondStart.cards.add(card);
      }
      String tail = secondRest.substring(secondSeparator + 1);
      int tailSeparator = tail.indexOf("_");
      for (String part = tail.substring(0, tailSeparator); part.length() > 0; part = part.substring(2)) {
         String card = part.substring(0, 2);
         thirdHand.cards.add(card);
         thirdStart.cards.add(card);
      }
      // Both prefixes carry a further group of extra cards after the third hand.
      if (prefix.equals("#1#") || prefix.equals("#A#")) {
         tail = tail.substring(tailSeparator + 1);
         tailSeparator = tail.indexOf("_");
         for (String part = tail.substring(0, tailSeparator); part.length() > 0; part = part.substring(2)) {
            String card = part.substring(0, 2);
            header.extraCards.add(card);
         }
      }
      RoundInfo talonHand;
      // Only "#A#" records carry a note and an exchange group after the extra cards. An exchange
      // position p counts from 1 over 2-character codes. Positions 1-7 and 18-22 are taken as the
      // talon player's hand.
      if (prefix.equals("#A#")) {
         tailSeparator++;
         String afterTalon = tail.substring(tailSeparator);
         int noteEnd = afterTalon.indexOf("_");
         currentNote = header.note = afterTalon.substring(0, noteEnd);
         tail = afterTalon.substring(noteEnd + 1);
         tailSeparator = tail.indexOf("_");
         String exchange = tail.substring(0, tailSeparator);
         RoundInfo nextHand;
         RoundInfo previousHand;
         // Any talonPlayer other than 1 or 2 maps to the first hand. nextHand is the seat after
         // the talon player and previousHand the seat before, wrapping from the third seat back to
         // the first.
         if (talonPlayer == 1) {
            nextHand = thirdHand;
            previousHand = firstHand;
            talonHand = secondHand;
         } else if (talonPlayer == 2) {
            talonHand = thirdHand;
            nextHand = firstHand;
            previousHand = secondHand;
         } else {
            previousHand = thirdHand;
            talonHand = firstHand;
            nextHand = secondHand;
         }
         // The talon player's dealt cards are kept in talonCards before the hand is refilled from
         // the exchange. This saved set later decides which cards count as extra.
         ArrayList handCards = talonHand.cards;
         int size = handCards.size();
         int index = 0;
         while (index < size) {
            Object item = handCards.get(index);
            index++;
            talonCards.add((String) item);
         }
         talonHand.cards.clear();
         int position = 0;
         for (String part = exchange; part.length() > 0; part = part.substring(2)) {
            position++;
            if (position < 8 || position > 17 && position < 23) {
               String card = part.substring(0, 2);
               talonHand.cards.add(card);
            }
         }
         // revealAll redistributes every exchange position. 1-7 and 18-20 go to the talon hand,
         // 21-22 to the header, 8-12 and 23-27 to the next seat, and 13-17 and 28 onward to the
         // previous seat.
         if (revealAll) {
            talonHand.cards.clear();
            header.cards.clear();
            nextHand.cards.clear();
            previousHand.cards.clear();
            int slot = 0;
            for (; exchange.length() > 0; exchange = exchange.substring(2)) {
               slot++;
               String card = exchange.substring(0, 2);
               if (slot >= 8 && (slot <= 17 || slot >= 21)) {
                  if (slot != 21 && slot != 22) {
                     if (slot > 7 && slot < 13 || slot > 22 && slot < 28) {
                        nextHand.cards.add(card);
                     } else if (slot > 12 && slot < 18 || slot > 27) {
                        previousHand.cards.add(card);
                     }
                  } else {
                     header.cards.add(card);
                  }
               } else {
                  talonHand.cards.add(card);
               }
            }
         }
      } else {
         talonHand = null;
      }
      RoundInfo talonGroup;
      if (prefix.equals("#A#")) {
         talonGroup = new RoundInfo();
         // talonHand is never null here, since both are set only for "#A#" records.
         talonGroup.title = talonHand.title + " po talonu";
         int size = talonCards.size();
         int index = 0;
         while (index < size) {
            Object item = talonCards.get(index);
            index++;
            String card = (String) item;
            talonGroup.cards.add(card);
         }
      } else {
         talonGroup = null;
      }
      ScoreDisplay display = new ScoreDisplay();
      display.record = scorer.record;
      display.firstScore = scorer.firstScore;
      display.secondScore = scorer.secondScore;
      display.thirdScore = scorer.thirdScore;
      display.firstBonus = scorer.firstBonus;
      display.secondBonus = scorer.secondBonus;
      display.thirdBonus = scorer.thirdBonus;
      display.firstResult = scorer.firstResult;
      display.secondResult = scorer.secondResult;
      display.thirdResult = scorer.thirdResult;
      display.gameMode = scorer.gameMode;
      display.playerIndex = scorer.playerIndex;
      display.buildTexts();
      groups.add(header);
      groups.add(firstHand);
      // When a player took the talon, that player's remark goes on the talon group title instead
      // of the hand title.
      if (prefix.equals("#A#") && talonPlayer == 0) {
         groups.add(talonGroup);
         if (!display.firstRemark.isEmpty()) {
            talonGroup.title = talonGroup.title + " (" + display.firstRemark + ")";
         }
      } else if (!display.firstRemark.isEmpty()) {
         firstHand.title = firstHand.title + " (" + display.firstRemark + ")";
      }
      groups.add(secondHand);
      if (prefix.equals("#A#") && talonPlayer == 1) {
         groups.add(talonGroup);
         if (!display.secondRemark.isEmpty()) {
            talonGroup.title = talonGroup.title + " (" + display.secondRemark + ")";
         }
      } else if (!display.secondRemark.isEmpty()) {
         secondHand.title = secondHand.title + " (" + display.secondRemark + ")";
      }
      groups.add(thirdHand);
      if (prefix.equals("#A#") && talonPlayer == 2) {
         groups.add(talonGroup);
         if (!display.thirdRemark.isEmpty()) {
            talonGroup.title = talonGroup.title + " (" + display.thirdRemark + ")";
         }
      } else if (!display.thirdRemark.isEmpty()) {
         thirdHand.title = thirdHand.title + " (" + display.thirdRemark + ")";
      }
      // Each trick: three 3-character cards, the leading position and the player index.
      String tricks = tail.substring(tailSeparator + 1);
      int trickNumber = 0;
      int trickEnd;
      // A trailing single character ends the loop. Every trick before it must end with "_", or
      // indexOf returns -1 and substring throws.
      for (; tricks.length() > 1; tricks = tricks.substring(trickEnd + 1)) {
         trickEnd = tricks.indexOf("_");
         String trickCode = tricks.substring(0, trickEnd);
         String firstCard = trickCode.substring(0, 3);
         String secondCard = trickCode.substring(3, 6);
         String thirdCard = trickCode.substring(6, 9);
         // leader and winner are single digits. winner indexes playerNames directly. A leader
         // outside 0-2 leaves trickCards empty.
         int leader = Integer.parseInt(trickCode.substring(9, 10));
         int winner = Integer.parseInt(trickCode.substring(10, 11));
         RoundInfo trick = new RoundInfo();
         trick.player = (String) playerNames.get(winner);
         // The three cards are stored by seat and re-ordered to start from the leader. For
         // example, leader 1 gives seats 1, 2, 0.
         if (leader == 0) {
            trick.trickCards.add(new ItemInfo(firstCard, 0));
            trick.trickCards.add(new ItemInfo(secondCard, 1));
            trick.trickCards.add(new ItemInfo(thirdCard, 2));
         } else if (leader == 1) {
            trick.trickCards.add(new ItemInfo(secondCard, 1));
            trick.trickCards.add(new ItemInfo(thirdCard, 2));
            trick.trickCards.add(new ItemInfo(firstCard, 0));
         } else if (leader == 2) {
            trick.trickCards.add(new ItemInfo(thirdCard, 2));
            trick.trickCards.add(new ItemInfo(firstCard, 0));
            trick.trickCards.add(new ItemInfo(secondCard, 1));
         }
         trick.playerSelected = playerIndex == winner;
         // Trick numbers start at 1 for the first parsed trick.
         trickNumber = trick.trickNumber = trickNumber + 1;
         groups.add(trick);
         String firstId = firstCard.substring(0, 2);
         String secondId = secondCard.substring(0, 2);
         String thirdId = thirdCard.substring(0, 2);
         // In a talon round, a played card is added back to a hand only when that hand is not the
         // talon hand and revealAll is off. The talon player's card goes into talonCards and the
         // talon group instead.
         if (talonHand != null) {
            if (!revealAll) {
               if (talonHand != firstHand) {
                  firstHand.cards.add(firstId);
               }
               if (talonHand != secondHand) {
                  secondHand.cards.add(secondId);
               }
               if (talonHand != thirdHand) {
                  thirdHand.cards.add(thirdId);
               }
            }
            if (talonPlayer == 0) {
               talonCards.add(firstId);
               talonGroup.cards.add(firstId);
            } else if (talonPlayer == 1) {
               talonCards.add(secondId);
               talonGroup.cards.add(secondId);
            } else if (talonPlayer == 2) {
               talonCards.add(thirdId);
               talonGroup.cards.add(thirdId);
            }
         } else {
            firstHand.cards.add(firstId);
            secondHand.cards.add(secondId);
            thirdHand.cards.add(thirdId);
         }
      }
      // The header's extra cards are rebuilt as the talon hand's cards missing from talonCards.
      // talonCards holds the dealt hand plus every card the talon player played.
      if (talonHand != null) {
         header.extraCards.clear();
         ArrayList handCards = talonHand.cards;
         int size = handCards.size();
         int index = 0;
         while (index < size) {
            Object item = handCards.get(index);
            index++;
            String card = (String) item;
            if (!talonCards.contains(card)) {
               header.extraCards.add(card);
            }
         }
         String codes = scorer.labelCodes;
         int codesStart = codes.indexOf("_");
         if (codesStart > -1) {
            codesStart++;
            // After the first "_", labelCodes is read in 5-character chunks. A trailing chunk
            // shorter than 5 characters is ignored.
            for (String part = codes.substring(codesStart); part.length() > 4; part = part.substring(5)) {
               LabelValue label = parseCard(part.substring(0, 5));
               header.labels.add(label);
            }
         }
      }
      // The size counts everything in groups, including entries present before the call. With no
      // talon group and an empty list, the three start hands are added only for 1 to 9 tricks.
      if (groups.size() > 4 && groups.size() < 14) {
         Collections.sort(firstStart.cards);
         Collections.sort(secondStart.cards);
         Collections.sort(thirdStart.cards);
         groups.add(firstStart);
         groups.add(secondStart);
         groups.add(thirdStart);
      }
      // In a talon round the talon hand itself stays unsorted, in exchange order. The talon group
      // is sorted.
      if (talonHand != null) {
         talonHand.note = header.note;
         if (talonHand != firstHand) {
            Collections.sort(firstHand.cards);
         }
         if (talonHand != secondHand) {
            Collections.sort(secondHand.cards);
         }
         if (talonHand != thirdHand) {
            Collections.sort(thirdHand.cards);
         }
         Collections.sort(talonGroup.cards);
      } else {
         Collections.sort(firstHand.cards);
         Collections.sort(secondHand.cards);
         Collections.sort(thirdHand.cards);
      }
      RoundInfo footer = new RoundInfo();
      footer.isFooter = true;
      groups.add(footer);
   }
}
