package app.layout;

import app.bids.ContractPanel;
import app.bids.ScoreTableRenderer;
import app.bids.VolenyController;
import app.cards.Button2;
import app.cards.CardImageSet;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.ImageRegion;
import app.cards.PlayingCard;
import app.db.GameDatabase;
import app.game.Round;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;
import xiix.eu.licitak.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Shared layout state, card images and settings.
 */
public abstract class Game {

    /**
     * Every field is static and shared by all callers. The layout methods read slots, sizes and
     * buttons in place, so those must be assigned before any of these methods runs.
     */
    public static ContractPanel bidPainter;
    public static CardImages trumpImages;
    public static ScoreTableRenderer scoreTable;
    public static CardImages talonImages;
    public static VolenyController volenyController;
    public static CardImages handImages;
    public static ArrayList entries;
    public static ArrayList items;
    public static CardImages trickImages;
    public static ArrayList elements;
    public static CardImages pileImages;
    public static Paint textPaint;
    public static Bitmap backgroundImage;
    public static Bitmap tableImage;
    public static Bitmap frameImage;
    public static Orientation currentOrientation;
    public static Bitmap shadowImage;
    public static File configDir;
    public static Bitmap highlightImage;
    public static GameDatabase database;
    public static Bitmap markerImage;
    public static Bitmap arrowImage;
    public static Paint linePaint;
    public static ArrayList cardList;
    public static Bitmap badgeImage;
    public static Paint fillPaint;
    private static CardRects areaOne;
    public static Bitmap ribbonImage;
    public static boolean loaded;
    private static CardRects areaTwo;
    public static Bitmap bannerImage;
    private static CardRects areaThree;
    public static Bitmap borderImage;
    public static CardSlot mainSlot;
    public static Bitmap cursorImage;
    public static String appVersion;
    public static CardSlot headerSlot;
    public static Bitmap dotImage;
    public static boolean sortedValue;
    public static Round controller;
    public static Bitmap glowImage;
    public static boolean trumpSetValue;
    public static float topBarHeight;
    public static Bitmap haloImage;
    public static boolean debugEnabledValue;
    public static float screenDensity;
    public static Bitmap iconImage;
    public static Bitmap logoImage;
    public static float touchX;
    public static float textSize;
    public static Bitmap panelImage;
    public static float touchY;
    public static Bitmap tileImage;
    public static int versionCode;
    public static int selectedIndex;
    public static Bitmap overlayImage;
    public static File cacheDir;
    public static Activity activity;
    public static float fontScale;
    public static Bitmap starImage;
    public static String languageCode;
    public static CardSlot footerSlot;
    public static int portraitWidth;
    public static Bitmap ringImage;
    public static String deckName;
    public static ArrayList records;
    public static int portraitHeight;
    public static Bitmap squareImage;
    public static ArrayList rows;
    public static int landscapeWidth;
    public static Bitmap circleImage;
    public static ArrayList allButtons;
    public static int landscapeHeight;
    public static Bitmap triangleImage;
    public static ArrayList buttons;
    public static ArrayList options;
    public static Bitmap crossImage;
    public static ArrayList bidRows;
    public static ArrayList cardSlots;
    public static Bitmap checkImage;
    public static ArrayList cardPairs;
    public static Button2 selectedButton;
    public static float buttonTextHeight;
    public static Bitmap plusImage;
    public static ArrayList columns;
    public static ArrayList groups;
    public static float buttonSidePadding;
    public static Bitmap minusImage;
    public static File cacheFile;
    public static ArrayList layers;
    public static float buttonTopPadding;
    public static Bitmap lockImage;
    public static File dataDir;
    public static ArrayList pages;
    public static float buttonBottomPadding;
    public static Bitmap keyImage;
    public static ArrayList sections;
    public static float lineSpacing;
    public static Bitmap flagImage;
    public static ArrayList blocks;
    private static float offsetLeft;
    public static Bitmap crownImage;
    public static ArrayList tiles;
    private static float offsetTop;
    public static Bitmap coinImage;
    public static ArrayList cells;
    private static float offsetRight;
    public static Bitmap chipImage;
    public static ArrayList markers;
    private static float offsetBottom;
    public static Bitmap tokenImage;
    public static ArrayList labels;
    private static float offsetCenter;
    public static Bitmap sealImage;
    public static CardSlot sideSlot;
    public static CardSlot bidSlot;
    public static Bitmap stampImage;
    public static ArrayList icons;
    public static CardSlot frameRowMid;
    public static Bitmap tagImage;
    public static ArrayList panels;
    public static CardSlot frameRowRight;
    public static Bitmap pinImage;
    public static ArrayList frames;
    public static Bitmap noteImage;
    public static String currentName;
    public static Bitmap bellImage;
    public static String opponentName;
    public static Bitmap clockImage;
    public static String partnerName;
    public static Bitmap gearImage;
    public static ArrayList regions;
    public static CardImageSet cardBackImages;
    public static Bitmap menuImage;
    public static ArrayList lines;
    public static CardImageSet placeholderImages;
    public static Bitmap infoImage;

    // Game state
    public static Player gameMode = Player.licitovany;
    public static boolean dealDone = false;
    public static boolean autoPlay = false;
    public static boolean alwaysPlay = false;
    public static boolean showTrumps = true;
    public static boolean animationsEnabled = true;
    public static boolean debugMode = false;

    public static float cardRatio = 0.6F;
    public static float margin = 0.0F;
    public static int roundCounter = 0;
    public static int gameCounter = 0;

    // Colors
    public static int darkGrayColor = Color.parseColor("#404040");
    public static int darkerGrayColor = Color.parseColor("#202020");
    public static int mediumGrayColor = Color.parseColor("#606060");
    public static int shadowGrayColor = Color.parseColor("#404040");
    public static PlayingCard selectedCard = null;
    public static int charcoalColor = Color.parseColor("#444444");
    public static int lightGrayColor = Color.parseColor("#888888");
    public static int grayColor = Color.parseColor("#808080");
    public static int blackColor = Color.parseColor("#000000");
    public static int greenColor = Color.parseColor("#38761d");
    public static int orangeColor = Color.parseColor("#FF9900");

    public static boolean menuOpen = false;
    public static String labelTextValue = "";
    private static Map settings = null;
    public static boolean dialogShown = false;
    public static boolean restoring = false;
    public static boolean tutorialShown = false;
    public static String statusText = "";
    public static boolean exitRequested = false;

    private static void layoutLandscapeBottomLabels() {
        // Two rows of labels split around the horizontal center of the landscape area
        float contentBottom = mainSlot.landscapeRect.bottom;
        float lh = buttonTextHeight + buttonTopPadding + buttonBottomPadding;
        float vSpace = topBarHeight;
        float hSpace = margin;
        // Dividing by 3 leaves equal gaps above, between and below the two rows. With
        // contentBottom 400, row height 40, topBarHeight 50 and margin 10, rowGap is
        // (400-80-50-10)/3 ≈ 86.7, and row 1 starts at about 146.7. If the space is shorter than
        // the rows, rowGap goes negative and the rows overlap.
        float rowGap = (contentBottom - lh * 2 - vSpace - hSpace) / 3;
        float row1Top = vSpace + rowGap + hSpace;
        // landscapeWidth is an int, so the halving truncates: a width of 801 centers at 400.
        float centerX = landscapeWidth / 2;

        // Row 1: label 0 left of center, labels 1 and 2 right of it
        float row1Bottom = row1Top + lh;
        // allButtons must hold at least seven Button2 entries, because indexes 0–6 are read
        // without a size check. This method writes landscapeBounds, while the portrait layout
        // writes bounds.
        Button2 lbl0 = (Button2) allButtons.get(0);
        float labelScale0 = lbl0.paint.measureText(lbl0.label) + buttonSidePadding * 2;
        // Label 0's right edge and label 1's left edge both sit 4 margins from centerX, leaving an
        // 8-margin gap across the center.
        lbl0.landscapeBounds.set(centerX - hSpace * 4 - labelScale0, row1Top, centerX - hSpace * 4, row1Bottom);
        Button2 lbl1 = (Button2) allButtons.get(1);
        float labelScale1 = lbl1.paint.measureText(lbl1.label) + buttonSidePadding * 2;
        lbl1.landscapeBounds.set(hSpace * 4 + centerX, row1Top, hSpace * 4 + centerX + labelScale1, row1Bottom);
        Button2 lbl2 = (Button2) allButtons.get(2);
        float labelScale2 = lbl2.paint.measureText(lbl2.label) + buttonSidePadding * 2;
        float left2 = hSpace * 4 + centerX + labelScale1 + hSpace * 4;
        lbl2.landscapeBounds.set(left2, row1Top, labelScale2 + left2, row1Bottom);

        // Row 2: labels 3 and 4 left of center, labels 5 and 6 right of it
        float row2Top = row1Bottom + rowGap;
        float row2Bottom = lh + row2Top;
        // Label 4 is placed before label 3 because label 3's right edge is 4 margins left of label
        // 4's left edge.
        Button2 lbl4 = (Button2) allButtons.get(4);
        float labelScale4 = lbl4.paint.measureText(lbl4.label) + buttonSidePadding * 2;
        float left4 = centerX - hSpace * 4 - labelScale4;
        lbl4.landscapeBounds.set(left4, row2Top, labelScale4 + left4, row2Bottom);
        Button2 lbl3 = (Button2) allButtons.get(3);
        float labelScale3 = lbl3.paint.measureText(lbl3.label) + buttonSidePadding * 2;
        lbl3.landscapeBounds.set(left4 - hSpace * 4 - labelScale3, row2Top, left4 - hSpace * 4, row2Bottom);
        Button2 lbl5 = (Button2) allButtons.get(5);
        float labelScale5 = lbl5.paint.measureText(lbl5.label) + buttonSidePadding * 2;
        // left6 depends only on label 5's width, so label 6 always starts 4 margins to the right
        // of label 5.
        float left6 = hSpace * 4 + centerX + labelScale5 + hSpace * 4;
        lbl5.landscapeBounds.set(hSpace * 4 + centerX, row2Top, centerX + hSpace * 4 + labelScale5, row2Bottom);
        Button2 lbl6 = (Button2) allButtons.get(6);
        float labelScale6 = lbl6.paint.measureText(lbl6.label) + buttonSidePadding * 2;
        lbl6.landscapeBounds.set(left6, row2Top, labelScale6 + left6, row2Bottom);
    }

    public static void alignRowBounds() {
        // An orientation whose width is not positive is skipped entirely and its rects are left as
        // they were.
        if( portraitWidth > 0) {
            RectF refA = bidSlot.portraitRect;
            // offset lies currentPlayer/32 of the slot height below its top. frameRowMid gets that
            // much height at the bottom and frameRowRight the rest above it. With top 100, height
            // 320 and currentPlayer 8, offset is 180, so frameRowRight spans 100–340 and
            // frameRowMid spans 340–420. A value of 0 leaves frameRowMid with zero height.
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            frameRowMid.portraitRect.top = refA.bottom - (offset - refA.top);
            frameRowMid.portraitRect.bottom = refA.bottom;
            frameRowRight.portraitRect.top = refA.top;
            frameRowRight.portraitRect.bottom = refA.bottom - (offset - refA.top);
        }
        if( landscapeWidth > 0) {
            RectF refA = bidSlot.landscapeRect;
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            frameRowMid.landscapeRect.top = refA.bottom - (offset - refA.top);
            frameRowMid.landscapeRect.bottom = refA.bottom;
            frameRowRight.landscapeRect.top = refA.top;
            frameRowRight.landscapeRect.bottom = refA.bottom - (offset - refA.top);
        }
    }

    private static void layoutBottomLabels() {
        // Lay out action labels for portrait: one centered row, then three rows of pairs
        float contentBottom = mainSlot.portraitRect.bottom;
        float lh = buttonTextHeight + buttonTopPadding + buttonBottomPadding;
        float vSpace = topBarHeight;
        float hSpace = margin;
        // There are five gaps for four rows: one above the first row, three between rows and one
        // below the last. With contentBottom 800, row height 40, topBarHeight 60 and margin 10,
        // rowGap is (800-160-70)/5 = 114 and the first row's top is 184.
        float rowGap = (contentBottom - 4 * lh - vSpace - hSpace) / 5;
        // Despite its name, centerY holds the top of the current row. It advances by the row
        // height plus rowGap after each row.
        float centerY = vSpace + rowGap + hSpace;
        float halfX = portraitWidth / 2;
        // Integer division truncates both positions. A width of 1082 gives halfX 541, quarterX 270
        // and threeQuarterX 811, and each label is centered on one of these.
        float quarterX = portraitWidth / 4;

        // Row 0: centered
        Button2 lbl0 = (Button2) allButtons.get(0);
        float labelScale0 = lbl0.paint.measureText(lbl0.label) + buttonSidePadding * 2;
        float rowBottom = centerY + lh;
        lbl0.bounds.set(halfX - (labelScale0 / 2), centerY, (labelScale0 / 2) + halfX, rowBottom);
        centerY = rowBottom + rowGap;

        // Row 1: pair at one and three quarters of the width
        Button2 lbl1 = (Button2) allButtons.get(1);
        float labelScale1 = lbl1.paint.measureText(lbl1.label) + buttonSidePadding * 2;
        rowBottom = centerY + lh;
        lbl1.bounds.set(quarterX - (labelScale1 / 2), centerY, (labelScale1 / 2) + quarterX, rowBottom);
        Button2 lbl2 = (Button2) allButtons.get(2);
        float labelScale2 = lbl2.paint.measureText(lbl2.label) + buttonSidePadding * 2;
        float threeQuarterX = halfX + quarterX;
        lbl2.bounds.set(threeQuarterX - (labelScale2 / 2), centerY, (labelScale2 / 2) + threeQuarterX, rowBottom);
        centerY = rowBottom + rowGap;

        // Row 2: pair
        Button2 lbl3 = (Button2) allButtons.get(3);
        float labelScale3 = lbl3.paint.measureText(lbl3.label) + buttonSidePadding * 2;
        rowBottom = centerY + lh;
        lbl3.bounds.set(quarterX - (labelScale3 / 2), centerY, (labelScale3 / 2) + quarterX, rowBottom);
        Button2 lbl4 = (Button2) allButtons.get(4);
        float labelScale4 = lbl4.paint.measureText(lbl4.label) + buttonSidePadding * 2;
        lbl4.bounds.set(threeQuarterX - (labelScale4 / 2), centerY, (labelScale4 / 2) + threeQuarterX, rowBottom);
        centerY = rowBottom + rowGap;

        // Row 3: pair
        Button2 lbl5 = (Button2) allButtons.get(5);
        float labelScale5 = lbl5.paint.measureText(lbl5.label) + buttonSidePadding * 2;
        rowBottom = lh + centerY;
        lbl5.bounds.set(quarterX - (labelScale5 / 2), centerY, quarterX + (labelScale5 / 2), rowBottom);
        Button2 lbl6 = (Button2) allButtons.get(6);
        float labelScale6 = lbl6.paint.measureText(lbl6.label) + buttonSidePadding * 2;
        lbl6.bounds.set(threeQuarterX - (labelScale6 / 2), centerY, threeQuarterX + (labelScale6 / 2), rowBottom);
    }

    public static void splitRowBounds() {
        if( portraitWidth > 0) {
            RectF refA = bidSlot.portraitRect;
            // This mirrors alignRowBounds with the same offset. Here frameRowMid takes the upper
            // part from top to offset and frameRowRight the rest down to bottom. With top 100,
            // height 320 and currentPlayer 8, that is 100–180 and 180–420.
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            frameRowMid.portraitRect.top = refA.top;
            frameRowMid.portraitRect.bottom = offset;
            frameRowRight.portraitRect.top = offset;
            frameRowRight.portraitRect.bottom = refA.bottom;
        }
        if( landscapeWidth > 0) {
            RectF refA = bidSlot.landscapeRect;
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            frameRowMid.landscapeRect.top = refA.top;
            frameRowMid.landscapeRect.bottom = offset;
            frameRowRight.landscapeRect.top = offset;
            frameRowRight.landscapeRect.bottom = refA.bottom;
        }
    }

    public static void loadCardImageIds() {
        // Resolve each card's drawable from the selected deck prefix
        String deckPrefix = MariasApplication.appComponent.getCardDeckPrefix();
        for (Object elem : cardList) {
            PlayingCard card = (PlayingCard) elem;
            // The drawable name is the prefix, color name and value name joined by underscores,
            // for example a_kule_eso. getIdentifier returns 0 when no drawable has that name.
            card.points = activity.getResources().getIdentifier(deckPrefix +
                    "_" + card.color.name() + "_" + card.value.name(), "drawable", activity.getPackageName());
        }
        // The resource ids must be set before decoding, because decodeCardBitmaps reads
        // card.points.
        if(portraitWidth > 0) decodeCardBitmaps(Orientation.portrait);
        if(landscapeWidth > 0) decodeCardBitmaps(Orientation.landscape);
    }

    public static void updateRowLayouts() {
        // Lay out rows in each orientation in use.
        if (portraitWidth > 0) layoutLandscapeLabels();
        if (landscapeWidth > 0) layoutPortraitLabels();
    }

    public static void decodeCardBitmaps(Orientation orientation) {
        // Scale each card's image to the three slot sizes
        Resources r = activity.getResources();
        RectF mainArea = areaOne.slotAt(0).portraitRect;
        if (orientation == Orientation.landscape) mainArea = areaOne.slotAt(0).landscapeRect;
        RectF secArea = areaTwo.slotAt(0).portraitRect;
        if (orientation == Orientation.landscape) secArea = areaTwo.slotAt(0).landscapeRect;
        RectF tertArea = areaThree.slotAt(0).portraitRect;
        if (orientation == Orientation.landscape) tertArea = areaThree.slotAt(0).landscapeRect;
        for (Object elem : cardList) {
            PlayingCard card = (PlayingCard) elem;
            CardImageSet imageSet = card.frontImages;
            // Portrait results go into frontImages and landscape results into backImages, so each
            // orientation keeps its own scaled set.
            if (orientation == Orientation.landscape) imageSet = card.backImages;
            // The source image is decoded once per card and reused for all three sizes.
            Bitmap card_eso = BitmapFactory.decodeResource(r, card.points);
            // Each card is scaled to the slot at index 0 of its area, less 2% of the slot height
            // on every side. A 100x150 slot is inset by 3, giving a 94x144 bitmap. If an inset
            // size rounds to 0 or below, createScaledBitmap throws IllegalArgumentException.
            imageSet.mainBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(mainArea.width() - mainArea.height() * 0.02f * 2), Math.round(mainArea.height() - mainArea.height() * 0.02f * 2), true);
            // When the main and secondary slot sizes are exactly equal, the secondary entry shares
            // the main Bitmap object rather than getting its own copy. Anything done to one is
            // therefore seen through the other.
            if (mainArea.width() == secArea.width() && mainArea.height() == secArea.height()) {
                imageSet.secondaryBitmap = imageSet.mainBitmap;
            } else {
                imageSet.secondaryBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(secArea.width() - secArea.height() * 0.02f * 2), Math.round(secArea.height() - secArea.height() * 0.02f * 2), true);
            }
            imageSet.tertiaryBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(tertArea.width() - tertArea.height() * 0.02f * 2), Math.round(tertArea.height() - tertArea.height() * 0.02f * 2), true);
        }
    }

    public static void layoutBidPanels() {
        float left = 0f;
        // The panel starts below the top bar plus two margins and spans the full width down to the
        // main slot's bottom. It is laid out once for each orientation whose width is positive.
        float top = topBarHeight + margin * 2;
        if (portraitWidth > 0) {
            bidPainter.layout(left, top, portraitWidth * 1f, mainSlot.portraitRect.bottom, Orientation.portrait);
        }
        if (landscapeWidth > 0) {
            bidPainter.layout(left, top, landscapeWidth * 1f, mainSlot.landscapeRect.bottom, Orientation.landscape);
        }
    }

    public static void loadCardViewBitmaps() {
        // Load the ace image of each region's suit from the selected deck
        String deckPrefix = MariasApplication.appComponent.getCardDeckPrefix();
        Resources r = activity.getResources();
        Bitmap card_eso = null;
        for (Object elem : cardSlots) {
            ImageRegion info = (ImageRegion) elem;
            if (info.color == ActionType.kule) {
                // Any prefix other than "a" or "b" falls back to the c deck.
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_kule_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_kule_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_kule_eso);
                }
            } else if (info.color == ActionType.cerveny) {
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_cerveny_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_cerveny_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_cerveny_eso);
                }
            } else if (info.color == ActionType.zaludy) {
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_zaludy_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_zaludy_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_zaludy_eso);
                }
            } else if (info.color == ActionType.zeleny) {
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_zeleny_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_zeleny_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_zeleny_eso);
                }
            }
            // Rescale only the bitmaps that already exist
            if( info.bitmap != null) {
                // This uses the same 2% inset per side as decodeCardBitmaps. bitmap is sized from
                // bounds, and altBitmap from altBounds.
                float mL = info.bounds.height() * 0.02f;
                info.bitmap = Bitmap.createScaledBitmap(card_eso, Math.round(info.bounds.width() - mL * 2), Math.round(info.bounds.height() - mL * 2), true);
            }
            if( info.altBitmap != null) {
                float mL = info.altBounds.height() * 0.02f;
                info.altBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(info.altBounds.width() - mL * 2), Math.round(info.altBounds.height() - mL * 2), true);
            }
        }
    }

    public static void layoutAllOrientations() {
        // Arrange the side columns for each orientation in use.
        if( landscapeWidth > 0) {
            arrangeSideColumns(Orientation.landscape);
        }
        if( portraitWidth > 0) {
            arrangeSideColumns(Orientation.portrait);
        }
    }

    public static void loadSettings() {
        // Read lic.ini from the config directory once; a missing file leaves the map empty
        if (settings == null) {
            settings = new HashMap();
            Properties pp = new Properties();
            try {
                pp.load(new FileInputStream(configDir + "/lic.ini"));
            } catch (IOException ignored) {
            }
            Enumeration<?> p = pp.propertyNames();
            while (p.hasMoreElements()) {
                String key = (String) p.nextElement();
                // Keys are kept as read from the file, and every value is stored as a String.
                settings.put(key, pp.get(key).toString());
            }
        }
    }

}
