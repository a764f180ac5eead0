/*
 * Holds the card table's shared static state (settings, bitmaps, paints, slot rectangles and
 * button lists) and computes where every card, label and button sits on portrait and landscape
 * screens. init must run first: it loads the lic.ini settings into a map, builds the button and
 * slot lists, decodes the images and creates one PlayingCard per suit and rank. setupLayout does
 * its work only the first time for each orientation: it records that screen size and runs a fixed
 * chain in which later steps read rects and edge values that earlier steps wrote, such as the
 * three twelve-slot card areas and tableSlot between them. Other methods format scores and times,
 * rewrite button captions for each game prompt, and read record strings whose underscore-separated
 * fields list cards by their index in cardList. cacheTranslation is the settings read path: a
 * missing key is stored with its default and the whole map is written back to the file.
 */
package app.layout;

import app.adapters.ItemInfo;
import app.adapters.LabelValue;
import app.adapters.RoundInfo;
import app.bids.BoardState;
import app.bids.BoardView;
import app.bids.ContractPanel;
import app.bids.ScoreTableRenderer;
import app.bids.VolenyController;
import app.bidding.BidScorer;
import app.cards.ActionButton;
import app.cards.Button2;
import app.cards.CardBase;
import app.cards.CardImageSet;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.ClipboardItem;
import app.cards.ColumnSlot;
import app.cards.ImageRegion;
import app.cards.Label;
import app.cards.LabelRect;
import app.cards.Message;
import app.cards.NamedImage;
import app.cards.PlayingCard;
import app.cards.RankedCard;
import app.db.ContractScorer;
import app.db.GameDatabase;
import app.db.ScoreDisplay;
import app.game.Bid;
import app.game.CardStrategy;
import app.game.Contract;
import app.game.Round;
import app.settings.SoundSettings;
import app.history.HistoryCache;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.img.ConfigHraImageView;
import eu.telmevik.licitak.rank.RankData;
import eu.telmevik.licitak.rank.RankItem;

import xiix.eu.licitak.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class TableLayout {

    public static CardImages cardImages;
    public static CardImages otherCardImages;

    public static String currentName = "";
    /**
     * Set by init to the activity's files directory. lic.ini and the db, work and dbprenos
     * subdirectories live under it, and loadSettings and saveSettings build their path from it, so
     * it must be set before either runs.
     */
    public static File configDir;
    /**
     * Text and spacing unit for labels. setupLayout sets it once, from whichever orientation is
     * laid out first: 2.5% of the screen height in portrait or of the width in landscape.
     * scaleTextSizes then caps it. init resets it to 0 so that the next setupLayout derives it
     * again.
     */
    public static float margin;
    /**
     * Base length for the whole layout. init derives gap (half of it), baseUnit and bottomOffset
     * from it, so it must hold its final value before init runs. Several layout methods read it
     * directly, and some declare a local named spacing that hides this field.
     */
    public static float spacing = 0.0F;
    /**
     * Set by init to a fifth of spacing; layoutOptionButtons adds it after each announcement line.
     */
    public static float bottomOffset;
    public static boolean dealDone = false;
    public static boolean inProgress = false;
    public static boolean alwaysPlay = false;
    public static boolean showTrumps = true;
    public static boolean animationsEnabled = true;
    public static boolean debugMode = false;

    /**
     * Card width divided by card height. A slot 60 wide gets a card 60 / 0.6 = 100 high, and a
     * slot capped at 100 high gets a card 60 wide.
     */
    public static float cardRatio = 0.6F;
    // edges of the card areas, stored by layoutCards
    public static float areaBottom;
    /**
     * Top edge of areaThree's cards in landscape. layoutAllRegions ends tableSlot above it and
     * layoutLandscapeLabels puts the third label just above it; areaBottom is the portrait
     * counterpart.
     */
    private static float landscapeAreaBottom;
    /**
     * Bottom of areaOne's cards in portrait. layoutPortrait starts tableSlot there and places
     * areaThree's frame a third of the screen height below it, so areaOne must be laid out before
     * either reads it.
     */
    private  static float rowNormalBottom;
    private static float areaOneBottomLandscape;
    /**
     * In landscape these hold the right edge of areaOne and the left edge of areaTwo.
     * layoutAllRegions uses them as the left and right sides of tableSlot.
     */
    private static float areaOneRightLandscape;
    private static float areaTwoLeftLandscape;
    /**
     * addCardPicture takes the smaller of this and hoverIndex, divided by 5, as the requested icon
     * size, so both need positive sizes before init builds the icons.
     */
    public static int selectedIndex = 0;
    public static int hoverIndex = 0;

    /**
     * Three card areas of twelve slots each; layoutCards fills each slot's portrait or landscape
     * rect. getLayoutRect maps area 1 to areaTwo, area 2 to areaThree and any other number to
     * areaOne.
     */
    private static CardRects areaOne;
    private static CardRects areaTwo;
    private static CardRects areaThree;
    /**
     * Screen width recorded by the first landscape setupLayout. Zero means landscape has not been
     * laid out, and every method that lays out both orientations skips landscape then. bidLevel
     * holds the matching height.
     */
    public static int landscapeWidth;

    /**
     * arrangeSideColumns sets this to the strip right of the second arrangeTopRow card inside
     * tableSlot, and lays both optionButtons and colourButtons into it.
     */
    public static CardSlot discardSlot;
    public static CardSlot playSlot;
    public static CardSlot extraSlot;

    /**
     * init replaces this from the druh_mariase setting; any value other than licitovany gives
     * voleny.
     */
    public static PlayMode gameMode = PlayMode.licitovany;

    /**
     * createMenuItem uses colorDark as each item's highlight colour and backgroundColour as its
     * base colour.
     */
    public static int colorDark = Color.parseColor("#404040");
    public static int backgroundColour = Color.parseColor("#202020");

    /**
     * The current round, null until assigned. setupLayout, updateAnimation and layoutOptionButtons
     * check for null. updateBidButtons, finishRound, alignRowBounds and splitRowBounds dereference
     * it directly, so it must be set before they are called.
     */
    public static Round controller;

    /**
     * Set by init; every resource, package name and system service lookup in this class goes
     * through it.
     */
    public static Activity activity;

    public static Bitmap overlayBitmap = null;
    public static Bitmap backgroundBitmap = null;

    public static Bitmap iconBitmap = null;
    public static Bitmap cardBackLight = null;
    public static Bitmap cardFrontBitmap = null;
    public static Bitmap cardSelectedBitmap = null;
    public static Bitmap cardMarkedBitmap = null;
    public static Bitmap cardDisabledBitmap = null;
    /**
     * These button bitmaps are decoded by init, each from its own drawable; until init runs they
     * are null.
     */
    public static Bitmap buttonPressedTopLeft = null;
    public static Bitmap buttonPressedTopRight = null;
    public static Bitmap buttonTopLeft = null;
    public static Bitmap buttonTopRight = null;
    public static Bitmap buttonPressedBottomLeft = null;
    public static Bitmap buttonBottomLeft = null;
    public static Bitmap buttonTop = null;
    public static Bitmap buttonLeft = null;
    public static Bitmap buttonRight = null;
    public static Bitmap buttonBottom = null;
    public static Bitmap buttonBottomRight = null;
    public static Bitmap buttonCenter = null;
    public static Bitmap buttonPressedBottomRight;
    public static Bitmap buttonPressedTop;
    public static Bitmap buttonPressedLeft;
    public static Bitmap buttonPressedBottom;
    public static Bitmap buttonPressedRight;
    public static Bitmap buttonDisabledTopLeft;
    public static Bitmap buttonDisabledTopRight;
    public static Bitmap buttonDisabledBottomLeft;
    public static Bitmap buttonDisabledBottomRight;
    public static Bitmap buttonDisabledTop;
    public static Bitmap buttonDisabledLeft;
    public static Bitmap buttonDisabledBottom;
    public static Bitmap buttonDisabledRight;
    public static Bitmap buttonEmphasisTopLeft;
    public static Bitmap buttonEmphasisTopRight;
    public static Bitmap buttonEmphasisBottomLeft;
    public static Bitmap buttonEmphasisBottomRight;
    public static Bitmap buttonEmphasisTop;
    public static Bitmap buttonEmphasisLeft;
    public static Bitmap buttonEmphasisBottom;
    public static Bitmap buttonEmphasisRight;
    public static Bitmap buttonSelectedTopLeft;
    public static Bitmap buttonSelectedTopRight;
    public static Bitmap buttonSelectedBottomLeft;
    public static Bitmap buttonSelectedBottomRight;
    public static Bitmap buttonSelectedTop;
    public static Bitmap buttonSelectedLeft;
    public static Bitmap buttonSelectedBottom;
    public static Bitmap buttonSelectedRight;

    /**
     * One PlayingCard per suit and rank, built by init in enum order. Each card's rank field
     * equals its index here, and record strings address cards by that two-digit index.
     */
    public static ArrayList<PlayingCard> cardList = null;

    // collections
    public static ArrayList frameList = null;
    /**
     * Three rows of four slots built by initSlotLists. rescaleCards places topRow beside the first
     * column, middleRow beside the second and bottomRow beside the third.
     */
    public static ArrayList<CardSlot> middleRow = null, bottomRow = null, topRow = null;
    /**
     * Main-menu ActionButtons; the grid form of layoutButtons arranges them inside altMargins.
     */
    public static ArrayList<ActionButton> buttonList = null;
    /**
     * bottomList holds the two Button2 entries of the current two-way prompt, and each show method
     * rewrites their captions and hints. optionButtons holds the three ActionButtons that
     * arrangeSideColumns lays out.
     */
    public static ArrayList bottomList = null, optionButtons = null;
    /**
     * Two separate lists of the same four suit and rank pairs, so that rescaleCards can keep
     * bitmaps of two sizes: cardPairs at the first column's card size and bidRows at the third
     * column's.
     */
    public static ArrayList<RankedCard> cardPairs = null, bidRows = null;
    /**
     * backCards holds the four flek Button2 entries in fixed order (main bid, partner bid, both,
     * pass). options holds three slots for layoutTripleButtons, bidButtons the named icons,
     * bidList2 the three result choices, colourButtons two ActionButtons whose captions change,
     * and allButtons the seven bid Button2 entries.
     */
    public static ArrayList backCards = null, options = null, bidButtons = null,
            bidList2 = null, colourButtons = null,
            allButtons = null;
    /**
     * Three columns that rescaleCards positions and fills with scaled template and back bitmaps;
     * layoutTextRow reads their rects.
     */
    public static ArrayList<ColumnSlot> columns = null;
    /**
     * Two Button2 entries, ZPĚT and HRA, that arrangeBottomRow places at the right side of
     * tableSlot.
     */
    public static ArrayList<Button2> backButtons = null;
    /**
     * Two card-sized slots. arrangeTopRow replaces their rect objects instead of setting them in
     * place, so any reference kept to an older rect no longer follows the layout.
     */
    public static ArrayList<CardSlot> buttons;
    /**
     * Four ImageRegion entries in suit order cerveny, kule, zeleny, zaludy. layoutCards places
     * them left to right in that order and fits the matching ace image to each.
     */
    public static ArrayList cardSlots;
    /**
     * Three player labels: label 0 at the top left, label 1 at the top right, and label 2 above
     * areaThree.
     */
    public static ArrayList labels;
    /**
     * Five-character codes filled by splitCodes and joined again by concatenateStrings.
     */
    public static ArrayList codeChunks;
    public static ArrayList topMenu;
    public static ArrayList bottomMenu;
    public static ArrayList    menuItemsGame;
    public static ArrayList sceneState;
    public static ArrayList setData;
    public static ArrayList textRows;
    public static ArrayList cardGroups;
    /**
     * Setting values keyed by name. The map stays null until loadSettings runs. Until then
     * cacheTranslation only returns defaults, and saveSettings needs it non-null.
     */
    private static Map settings = null;
    public static String cachedSettings;
    public static File cacheFile;
    public static File restoreDir;
    public static File dataDirectory;
    public static File cacheDir;
    public static File dataDir;

    /**
     * Three names read from settings by init. playerShortNames keeps the first three characters of
     * each, and buildCardGroups uses the full names as group titles.
     */
    public static ArrayList playerNames;
    public static ArrayList playerShortNames;
    /**
     * setupLayout and layoutBidPanels call this painter's layout with the region from the top band
     * down to tableSlot's bottom.
     */
    public static ContractPanel bidPainter;
    public static ScoreTableRenderer infoPanel;
    public static VolenyController painter;
    /**
     * Instance obtained in init; buildQueryString reads sums and game counts from it.
     */
    public static GameDatabase database;
    public static String opponentName = "";
    public static String partnerName = "";
    public static String appVersion;
    public static String bidLabel;
    /**
     * Set by buildCardGroups from the note field of a #A# record.
     */
    public static String currentNote = "";
    public static String detailText;
    public static String extraText;
    /**
     * The central table region between the card areas. Most layout steps that run after the areas
     * read it, so it must be set before them.
     */
    public static CardSlot tableSlot;
    /**
     * Region for the main-menu grid. setupLayout sets it with insets of a tenth of one screen
     * dimension, and 13% at the top.
     */
    public static CardSlot altMargins;
    public static CardSlot fieldRects;
    /**
     * bidSlot is the middle column set by the slot layouts. resultSlot and topBidList get only
     * their horizontal edges there, with zero height; alignRowBounds or splitRowBounds later
     * divides bidSlot's height between them.
     */
    public static CardSlot bidSlot;
    public static CardSlot resultSlot;
    public static CardSlot topBidList;
    public static CardSlot bottomSlot;
    public static CardSlot cardSlot;
    /**
     * The ZPĚT item that layoutCards places below the ace row in portrait and to its right in
     * landscape.
     */
    public static Button2 buttonBackground;
    /**
     * Portrait screen height recorded by the first portrait setupLayout, together with
     * portraitWidth.
     */
    public static int cursorY;
    /**
     * Zero means portrait has not been laid out; every method that lays out both orientations
     * skips portrait then.
     */
    public static int portraitWidth;
    /**
     * Landscape screen height, recorded together with landscapeWidth.
     */
    public static int bidLevel;
    public static int columnCount;
    /**
     * Scaled copies of the template and back images. scaleTemplates and layoutCards write their
     * portraitBitmap or landscapeBitmap.
     */
    public static CardImages mainMenu;
    public static CardImages bottomPanel;
    public static CardImages centerButton;
    public static CardImages leftButton;
    public static CardImages rightButton;
    /**
     * Template bitmaps scaled to the slot size of each area: handArea for portrait,
     * landscapeBitmaps for landscape.
     */
    public static CardImageSet handArea;
    public static CardImageSet landscapeBitmaps;
    public static Bitmap bitmapBuffer;
    public static Bitmap background;
    /**
     * Shared paint for measuring captions. Many layout methods set its text size and leave it
     * changed, so its size is only meaningful right after it is set.
     */
    public static Paint textPaint;
    /**
     * fillPaint's text size is margin, set by scaleTextSizes; layoutOptionButtons measures
     * announcements with it. shadowPaint gets three quarters of that size.
     */
    public static Paint fillPaint;
    public static Paint shadowPaint;
    /**
     * Half of spacing, set by init; most offsets in the layout are multiples of it. Several
     * methods declare a local gap equal to spacing, which is twice this value.
     */
    public static float gap = 0;
    /**
     * scaleTextSizes sets labelPadding and bottomMargin to a third of cardHeight and bottomInset
     * to a quarter of that. The sum cardHeight + bottomInset + bottomMargin is the label row
     * height used throughout the layout.
     */
    public static float labelPadding;
    public static float cardHeight;
    public static float bottomMargin;
    public static float bottomInset;
    /**
     * Equal to spacing after init; the inset of the card areas from the screen edges.
     */
    public static float baseUnit;
    public static float glowWidth;
    public static float glowHeight;
    public static float buttonHeight;
    private static float minimalMargin;
    public static Bitmap tableBitmap;
    public static Bitmap frameBitmap;
    public static Bitmap shadowBitmap;
    public static Bitmap highlightBitmap;
    public static Bitmap markerBitmap;
    public static Bitmap arrowBitmap;
    public static Bitmap badgeBitmap;
    public static Bitmap logoBitmap;
    public static Bitmap suitKuleBitmap;
    public static Bitmap suitZaludyBitmap;
    public static Bitmap suitCervenyBitmap;
    public static Bitmap suitZelenyBitmap;
    public static Bitmap devilHeadBitmap;
    public static Bitmap buttonBitmap;
    public static Bitmap buttonBitmap_vtr;
    public static Bitmap overlayBitmap_vtr;
    /**
     * The last orientation passed to setupLayout.
     */
    public static ScreenOrientation currentOrientation;
    public static boolean isLoading;
    public static boolean repeatedOpen = false;
    public static boolean active = true;
    public static boolean paused = false;
    public static float scaleFactor = 0.6F;
    public static boolean animating = false;
    public static boolean debugEnabled = false;
    public static int colorGray = Color.parseColor("#606060");
    public static int colorMedium = Color.parseColor("#404040");
    public static boolean altRankOrder = false;
    public static boolean dirty = false;
    public static int zoomLevel = 0;
    public static boolean rotating = false;
    public static boolean fullscreen = false;
    public static int scrollOffset = 0;
    public static int touchCount = 0;
    public static SoundSettings soundSettings = new SoundSettings();

    public static CardImages trumpImages;
    public static CardImages talonImages;
    public static CardImages handImages;
    public static ArrayList entries;
    public static ArrayList items;
    public static CardImages trickImages;
    public static ArrayList elements;
    public static CardImages pileImages;
    public static Bitmap backgroundImage;
    public static Bitmap tableImage;
    public static Bitmap frameImage;
    public static Bitmap shadowImage;
    public static Bitmap highlightImage;
    public static Bitmap markerImage;
    public static Bitmap arrowImage;
    public static Paint linePaint;
    public static Bitmap badgeImage;
    public static Bitmap ribbonImage;
    public static boolean loaded;
    public static Bitmap bannerImage;
    public static Bitmap borderImage;
    public static Bitmap cursorImage;
    public static CardSlot headerSlot;
    public static Bitmap dotImage;
    public static boolean sortedValue;
    public static Bitmap glowImage;
    public static boolean trumpSetValue;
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
    public static Bitmap overlayImage;
    public static float fontScale;
    public static Bitmap starImage;
    public static String languageCode;
    public static CardSlot footerSlot;
    public static Bitmap ringImage;
    public static String deckName;
    public static ArrayList records;
    public static Bitmap squareImage;
    public static ArrayList rows;
    public static Bitmap circleImage;
    public static Bitmap triangleImage;
    public static Bitmap crossImage;
    public static Bitmap checkImage;
    public static Button2 selectedButton;
    public static Bitmap plusImage;
    public static ArrayList groups;
    public static Bitmap minusImage;
    public static ArrayList layers;
    public static Bitmap lockImage;
    public static ArrayList pages;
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
    private static float offsetCenter;
    public static Bitmap sealImage;
    public static CardSlot sideSlot;
    public static Bitmap stampImage;
    public static ArrayList icons;
    public static Bitmap tagImage;
    public static ArrayList panels;
    public static Bitmap pinImage;
    public static ArrayList frames;
    public static Bitmap noteImage;
    public static Bitmap bellImage;
    public static Bitmap clockImage;
    public static Bitmap gearImage;
    public static ArrayList regions;
    public static CardImageSet cardBackImages;
    public static Bitmap menuImage;
    public static ArrayList lines;
    public static CardImageSet placeholderImages;
    public static Bitmap infoImage;

    // Game state
    public static boolean autoPlay = false;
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
    public static boolean dialogShown = false;
    public static boolean restoring = false;
    public static boolean tutorialShown = false;
    public static String statusText = "";
    public static boolean exitRequested = false;

    /**
     * Sizes twelve card slots to fit frame and writes them into range's portrait or landscape
     * rects. It compares one row of twelve with two rows of six and keeps whichever gives taller
     * cards. areaThree is bottom-aligned and stretched across the width, and areaTwo is
     * right-aligned. As a side effect it stores area edges in static fields that later layout
     * steps read.
     */
    private static void layoutCards(RectF frame, CardRects range, ScreenOrientation orientation) {
        // 1) Try to size by the 12-wide row
        float cardW = (frame.width() - spacing * 11f) / 12f;
        // Example: a 600 x 200 frame with spacing 6 gives cardW = (600 - 66) / 12 = 44.5 and cardH
        // = 74.2, which fits the height.
        float cardH = cardW / cardRatio;

        // clamp to frame height if too tall
        if (cardH > frame.height()) {
            // Clamping keeps the ratio: with a frame 100 high, cardH becomes 100 and cardW 60.
            cardH = frame.height();
            cardW = cardRatio * cardH;
        }

        // 2) Compute the card size for two rows of six
        float handCardH = (frame.height() - spacing) / 2f;
        float gap = spacing;
        float handCardW = (frame.width() - gap * 5f) / 6f;
        float widthLimitedH = handCardW / cardRatio;
        if (widthLimitedH > handCardH) {
            handCardW = handCardH * cardRatio;
        } else {
            handCardH = widthLimitedH;
        }

        float x = frame.left;
        // Ties go to the single row: two rows are used only when they give strictly taller cards.
        if (!(cardH >= handCardH)) {
            // 3a) two rows of six cards
            float y = frame.top;
            if (range == areaThree) {
                // areaThree sits on the bottom of its frame. The top of its first row is stored,
                // and it later bounds tableSlot and places the third label.
                y = frame.bottom - 2f * handCardH - gap;
                if (orientation == ScreenOrientation.portrait) {
                    areaBottom = y;
                } else {
                    landscapeAreaBottom = y;
                }
                // For areaThree the gap grows so the six cards span the full width; the second row
                // uses the same gap.
                gap = (frame.width() - handCardW * 6f) / 5f;
            } else if (range == areaTwo) {
                // areaTwo is right-aligned. In landscape its left edge is stored and becomes
                // tableSlot's right edge.
                x = frame.right - handCardW * 6f - gap * 5f;
                if (orientation == ScreenOrientation.landscape) {
                    areaTwoLeftLandscape = x;
                }
            } else if (range == areaOne && orientation == ScreenOrientation.landscape) {
                areaOneRightLandscape = handCardW * 6f + x + spacing * 5f;
            }

            // first six cards
            for (int i = 0; i < 6; i++) {
                // One slot object holds both orientations. Only the rect of the current
                // orientation is written, so the other orientation's layout survives.
                CardSlot cardRect = range.getSlot(i);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == ScreenOrientation.landscape) rectF = cardRect.landscapeRect;

                float right = x + handCardW;
                rectF.set(x, y, right, y + handCardH);
                x = right + gap;
            }
            // second six one row lower
            float secondY = y + handCardH + spacing;
            float secondX = frame.left;
            if (range == areaTwo) {
                secondX = frame.right - 6f * handCardW - spacing * 5f;
            }
            for (int i = 6; i < 12; i++) {
                CardSlot cardRect = range.getSlot(i);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == ScreenOrientation.landscape) rectF = cardRect.landscapeRect;

                float right = secondX + handCardW;
                rectF.set(secondX, secondY, right, secondY + handCardH);
                secondX = right + gap;
            }
            // The bottom of areaOne's lower row, which layoutPortrait reads in portrait.
            if (range == areaOne) {
                if (orientation == ScreenOrientation.portrait) {
                    rowNormalBottom = secondY + handCardH;
                } else {
                    areaOneBottomLandscape = secondY + handCardH;
                }
            }
        } else {
            // 3b) one row of twelve cards
            float y = frame.top;
            if (range == areaThree) {
                y = frame.bottom - cardH;
                if (orientation == ScreenOrientation.portrait) {
                    areaBottom = y;
                } else {
                    landscapeAreaBottom = y;
                }
                gap = (frame.width() - 12f * cardW) / 11f; // avoid spilling over the right edge
            } else if (range == areaTwo) {
                x = frame.right - 12f * cardW - 11f * gap;
                if (orientation == ScreenOrientation.landscape) {
                    areaTwoLeftLandscape = x;
                }
            } else if (range == areaOne && orientation == ScreenOrientation.landscape) {
                areaOneRightLandscape = 12f * cardW + x + spacing * 11f;
            }
            for (int j = 0; j < 12; j++) {
                CardSlot cardRect = range.getSlot(j);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == ScreenOrientation.landscape) rectF = cardRect.landscapeRect;

                float right = x + cardW;
                rectF.set(x, y, right, y + cardH);
                x = right + gap;
            }
            if (range == areaOne) {
                if (orientation == ScreenOrientation.portrait) {
                    rowNormalBottom = y + cardH;
                } else {
                    areaOneBottomLandscape = y + cardH;
                }
            }
        }

        // 4) Overlapping cards for the rows other than areaThree
        if (range != areaThree) {
            // For areaOne and areaTwo this step overwrites every rect set above with one
            // overlapping row at the frame's top, at the two-row card size; only the edge values
            // stored above remain from that placement. Example: frame width 300 and handCardW 60
            // give a stride of 240 / 9 = 26.7. Cards 0 to 9 step by it, and cards 10 and 11 stay
            // at card 9's position, whose right edge is the frame's right edge.
            float startX = frame.left;
            float stride = (frame.width() - handCardW) / 9f;
            for (int k = 0; k < 12; k++) {
                CardSlot cardRect = range.getSlot(k);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == ScreenOrientation.landscape) rectF = cardRect.landscapeRect;

                float top = frame.top;
                rectF.set(startX, top, startX + handCardW, top + handCardH);
                if (k < 9) startX += stride;
            }
        }
    }

    /**
     * Callers pass calendar fields, which are not negative: 7 gives "07" and 12 stays "12".
     */
    private static String twoDigits(int n) {
        String result = "" + n;
        if (n < 10) result = "0" + n;
        return result;
    }

    /**
     * Writes every entry of settings to lic.ini in configDir, replacing the file, so settings must
     * not be null. Properties.store escapes non-ASCII characters, which loadSettings decodes
     * again, so accented names round-trip. An IOException is dropped and the change then lives
     * only in memory. A null key or value makes Properties.put throw NullPointerException before
     * the try is reached.
     */
    static void saveSettings() {
        Properties p = new Properties();
        for (Map.Entry entry : (Set<Map.Entry>) settings.entrySet()) {
            p.put(entry.getKey(), entry.getValue());
        }
        try (FileOutputStream out = new FileOutputStream(configDir + "/lic.ini")) {
            p.store(out, null);
        } catch (IOException e) {
            // ignore errors saving settings
        }
    }

    /**
     * Formats a score kept in tenths with a comma as decimal separator. The sign is "+" only for
     * positive scores when signed is true, and "-" for any negative score. When the zaklad_hra
     * setting parses below 10, two decimals follow: 1205 gives "120,50", -1234 gives "-123,40" and
     * 0 gives "0,00". From 10 up only the whole part remains, so 1205 gives "120". A non-numeric
     * setting throws NumberFormatException.
     */
    public static String formatScore(int score, boolean signed) {
        String result = "";
        if (score > 0 && signed) result = "+";
        else if (score < 0) result = "-";

        float realScore = Math.abs(score);
        float score10 = realScore / 10f;
        int reduced = (int) Math.floor(score10);
        result = result + reduced;
        int fin = Integer.parseInt(cacheTranslation("zaklad_hra", "1"));
        if (fin < 10) {
            // Whole tenths give 10 to 90 here. Only a zero fraction has one digit, and it becomes
            // "00".
            String fraction = "" + Math.round((score10 - reduced) * 100);
            if (fraction.length() == 1) fraction += "0";
            result += "," + fraction;
        }
        return result;
    }

    /**
     * Stores the value and rewrites lic.ini at once, so each call costs one file write.
     * loadSettings must have run first.
     */
    public static void putSetting(String key, String value) {
        settings.put(key, value);
        saveSettings();
    }

    /**
     * Same format as formatScore for a value already in whole units: 3.25 gives "3,25". A
     * single-digit fraction gets a leading zero here, so 3.05 gives "3,05".
     */
    public static String formatScoreFloat(float score, boolean signed) {
        String result = "";
        if (score > 0 && signed) result = "+";
        else if (score < 0) result = "-";

        if (score < 0) score *= -1f;
        int reduced = (int) Math.floor(score);
        result = result + reduced;
        int fin = Integer.parseInt(cacheTranslation("zaklad_hra", "1"));
        if (fin < 10) {
            String fraction = "" + Math.round((score - reduced) * 100);
            if (fraction.length() == 1) fraction = "0" + fraction;
            result += "," + fraction;
        }
        return result;
    }

    /**
     * Formats seconds as m:ss, or as h:mm:ss when withHours is true: 3725 gives "1:02:05". Minutes
     * and seconds are clamped to 0 to 59, so without hours 3725 gives "59:59" and any negative
     * input gives "0:00". The Math.floor calls receive int quotients that are already truncated.
     */
    public static String formatTime(int secElapsed, boolean withHours) {
        int hrs = (int) Math.floor(secElapsed / 3600);
        if (withHours) secElapsed = secElapsed - (hrs * 3600);
        int min = (int) Math.floor(secElapsed / 60);
        if (min < 0) min = 0;
        if (min > 59) min = 59;
        int sec = secElapsed - (min * 60);
        if (sec < 0) sec = 0;
        if (sec > 59) sec = 59;
        String secStr = "" + sec;
        if (sec < 10) secStr = "0" + secStr;
        String result = min + ":" + secStr;
        if (withHours) {
            if (min < 10) result = "0" + result;
            result = hrs + ":" + result;
        }
        return result;
    }

    /**
     * Blanks every bottomList button, then resets, refreshes and releases it together with its
     * ActionButton. Each show method calls this before writing its two captions.
     */
    private static void resetMenuItems() {
        ArrayList items = bottomList;
        int size = items.size();
        for (int index = 0; index < size; index++) {
            Button2 rect = (Button2) items.get(index);
            rect.text = "";
            rect.reset();
            rect.refresh();
            ActionButton paramButton = rect.button;
            paramButton.release();
        }
    }

    /**
     * Shows the flek choices for the active player. Pass is always shown. The main-bid and
     * partner-bid choices each need that bid to be open and, for any player other than the one at
     * index 2 of players2, not flipped. The combined choice needs both. controller must be set and
     * backCards must hold four entries.
     */
    public static void updateBidButtons() {
        Button2 bid1 = ((Button2) backCards.get(0));
        Button2 bid2 = ((Button2) backCards.get(1));
        Button2 both = ((Button2) backCards.get(2));
        Button2 pass = ((Button2) backCards.get(3));
        bid1.visible = false;
        bid2.visible = false;
        both.visible = false;
        pass.visible = true;
        bid1.button.hide();
        bid2.button.hide();
        both.button.hide();
        pass.button.show();

        // personal is true when the active player is the one at index 2 of players2.
        CardStrategy active = controller.getActivePlayer();
        CardStrategy rizikuje = controller.players2.get(2);
        boolean personal = active == rizikuje;
        Contract bidInstance = controller.scoring;
        Bid bid = bidInstance.bid;
        Bid partner = bidInstance.partner;
        if (!personal) {
            // 2x7 flek
            if (active.contract == GameType.dvesedmy
                    || active.contract == GameType.dvesedmylepsi) {
                // When another player has bid dvesedmy or dvesedmylepsi and player 2 holds more
                // than three cards of that player's second suit, the contract is marked doubled.
                // With check_2x7_flek set to n the main bid is also closed, which hides its button
                // below.
                if (rizikuje.getSuitStats(active.secondSuit).cardCount > 3) {
                    controller.scoring.doubled = true;
                    if (cacheTranslation("check_2x7_flek", "y").equals("n")) {
                        bid.closed = true;
                    }
                }
            }
        }

        // The condition reduces to personal || !bid.flipped.
        if (!bid.closed && (
                (!bid.flipped
                        && !personal) || personal)) {
            // Each multiplier names the next level: no flek yet gives FLEK, flek gives RE, re
            // gives TUTTI and tutti gives BOTY; any other type falls back to FLEK. Example: a bid
            // of type re shows "TUTTI " followed by its name.
            String prefix = "FLEK";
            if (bid.type == Multiplier.flek) {
                prefix = "RE";
            } else if (bid.type == Multiplier.re) {
                prefix = "TUTTI";
            } else if (bid.type == Multiplier.tutti) {
                prefix = "BOTY";
            }
            // The caption goes to both the Button2 and its ActionButton, which keep separate text
            // fields.
            bid1.text = prefix + " " + bid.name;
            bid1.visible = true;
            bid1.button.show();
            bid1.button.setText(prefix + " " + bid.name);
        }
        // With no partner bid the second button stays hidden, and so does the combined one.
        if (partner != null && !partner.closed && (
                (!partner.flipped
                        && !personal) || personal)) {
            String prefix = "FLEK";
            if (partner.type == Multiplier.flek) {
                prefix = "RE";
            } else if (partner.type == Multiplier.re) {
                prefix = "TUTTI";
            } else if (partner.type == Multiplier.tutti) {
                prefix = "BOTY";
            }
            bid2.text = prefix + " " + partner.name;
            bid2.visible = true;
            bid2.button.show();
            bid2.button.setText(prefix + " " + partner.name);
        }
        // flek on both only when both single fleks are offered
        if (bid1.visible && bid2.visible) {
            both.visible = true;
            both.button.show();
        }
    }

    /**
     * Copies src + fileName to dst + fileName, so both directory strings must end with a
     * separator. dst is created, with its parents, when missing. Failures are logged, not thrown,
     * and a failed copy can leave a partial target file.
     */
    public static void copyFile(String src, String fileName, String dst) {
        try {
            File fileStruct = new File(dst);
            if (!fileStruct.exists()) {
                fileStruct.mkdirs();
            }

            try (InputStream in = new FileInputStream(src + fileName);
                 OutputStream out = new FileOutputStream(dst + fileName)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }

        } catch (FileNotFoundException fnfe1) {
            Log.i("fileutil", "not found error: " + fnfe1.getMessage());
        } catch (Exception e) {
            Log.i("fileutil", "error: " + e.getMessage());
        }
    }

    /**
     * The two-way prompt methods share one pattern: blank both bottomList buttons, then write the
     * left caption (index 0) and the right caption, each with a hint naming the chosen action.
     * Here ANO is on the left.
     */
    public static void showYesNoButtons() {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        b.text = "ANO";
        b.hint = "hlasim_ano";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "NE";
        b.hint = "hlasim_ne";
        b.refresh();
    }

    /**
     * This appends, so optionButtons must already exist; a second call would add duplicates.
     */
    private static void initVolenyFirst() {
        optionButtons.add(new ActionButton("DURCH", "voleny_first_durch"));
        optionButtons.add(new ActionButton("BETL", "voleny_first_betl"));
        optionButtons.add(new ActionButton("BARVA", "voleny_first_barva"));
    }

    /**
     * Example: a display name "2x7" becomes "2X7" after upper-casing and "2x7" again after the
     * replace, so every X shows as a lower-case x.
     */
    public static void showGameButtons(GameType level) {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        b.text = level.getDisplayName().toUpperCase().replace("X", "x");
        b.hint = "hra_hra";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "PAS";
        b.hint = "hra_pas";
        b.refresh();
    }

    /**
     * Three marker slots, one per player; positionButton places slot i next to card area i.
     */
    private static void initSlotList() {
        frameList = new ArrayList();
        frameList.add(new CardSlot());
        frameList.add(new CardSlot());
        frameList.add(new CardSlot());
    }

    /**
     * Same as showGameButtons, but with the MÁM prefix and mam_ hints.
     */
    public static void showMamButtons(String name) {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        b.text = "MÁM " + name.toUpperCase().replace("X", "x");
        b.hint = "mam_mam";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "PAS";
        b.hint = "mam_pas";
        b.refresh();
    }

    /**
     * Appends the three result choices, HRÁT DÁL first when left is true and last otherwise, with
     * the |||| choice always in the middle. Callers clear bidList2 first.
     */
    private static void fillResultChoices(boolean left) {
        if (left) {
            bidList2.add(new ActionButton("HRÁT DÁL", "hrat_dal"));
            bidList2.add(new ActionButton("||||", "result_srovnat"));
            bidList2.add(new ActionButton("ŠTYCHY", "result_stychy"));
            return;
        }
        bidList2.add(new ActionButton("ŠTYCHY", "result_stychy"));
        bidList2.add(new ActionButton("||||", "result_srovnat"));
        bidList2.add(new ActionButton("HRÁT DÁL", "hrat_dal"));
    }

    public static void showTalonButtons() {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        b.text = "VEZMU SI TALON";
        b.hint = "talon_talon";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "PAS";
        b.hint = "talon_pas";
        b.refresh();
    }

    /**
     * Rebuilds bidList2 from new ActionButton objects. Rects set by an earlier layoutTextRow are
     * lost until it runs again, as layoutAll2 does.
     */
    private static void refillHratDal() {
        bidList2.clear();
        if (cacheTranslation("check_hrat_dal_vlevo", "y").equals("y"))
            fillResultChoices(true);
        else fillResultChoices(false);
    }

    public static void showDiscardButtons() {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        b.text = "ZAHODÍM HRU";
        b.hint = "talon_zahodim";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "BUDU HRÁT";
        b.hint = "talon_hrat";
        b.refresh();
    }

    /**
     * The order matters: updateBidButtons and layoutMainButtons read index 0 as the main bid, 1 as
     * the partner bid, 2 as both and 3 as pass.
     */
    private static void initFlekButtons() {
        backCards = new ArrayList();
        backCards.add(createMenuItem("FLEK HRA", "flek_hra"));
        backCards.add(createMenuItem("FLEK PLUS", "flek_plus"));
        backCards.add(createMenuItem("NA OBOJÍ", "flek_oboji"));
        backCards.add(createMenuItem("PAS", "flek_pas"));
    }

    /**
     * Unlike showYesNoButtons, NE takes the left slot here.
     */
    public static void showDiscardYesNo() {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        b.text = "NE";
        b.hint = "talon_zahodim_ne";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "ANO";
        b.hint = "talon_zahodim_ano";
        b.refresh();
    }

    /**
     * Two blank items; the show methods fill in captions and hints later.
     */
    private static void initGameButtons() {
        bottomList = new ArrayList();
        bottomList.add(createMenuItem("", "game_1"));
        bottomList.add(createMenuItem("", "game_2"));
    }

    /**
     * Moves the round to the finale phase. When check_hra_konec_rozhazet is y (the default), the
     * player at index 2 of players2 also applies rozhazet and updates its layouts.
     */
    public static void finishRound() {
        controller.phase = RoundStage.finale;
        if (cacheTranslation("check_hra_konec_rozhazet", "y").equals("y")) {
            CardStrategy rizikuje = controller.players2.get(2);
            rizikuje.applyAction("rozhazet", false);
            rizikuje.updateLayouts();
        }
    }

    private static void initOptionSlots() {
        options = new ArrayList();
        options.add(new CardSlot());
        options.add(new CardSlot());
        options.add(new CardSlot());
    }

    public static void refreshPlayerNames() {
        // Labels are filled in labels order: first player, second player, then the local player.
        setPlayerNames(cacheTranslation("edit_hrac1_name", "Fanouš"),
                cacheTranslation("edit_hrac2_name", "Jarouš"), cacheTranslation("edit_hracja_name", "já")
        );
        // Label bounds depend on the text widths, so they are recomputed here. During init both
        // widths are still 0, so this lays out nothing.
        updateRowLayouts();
    }

    /**
     * Both lists hold the same four suit and rank pairs as separate objects, because rescaleCards
     * keeps bitmaps of two sizes on them.
     */
    private static void initCardPairs() {
        cardPairs = new ArrayList();
        cardPairs.add(new RankedCard(Suit.cerveny, CardRank.filek));
        cardPairs.add(new RankedCard(Suit.kule, CardRank.filek));
        cardPairs.add(new RankedCard(Suit.zeleny, CardRank.filek));
        cardPairs.add(new RankedCard(Suit.zaludy, CardRank.filek));
        bidRows = new ArrayList();
        bidRows.add(new RankedCard(Suit.cerveny, CardRank.filek));
        bidRows.add(new RankedCard(Suit.kule, CardRank.filek));
        bidRows.add(new RankedCard(Suit.zeleny, CardRank.filek));
        bidRows.add(new RankedCard(Suit.zaludy, CardRank.filek));
    }

    /**
     * labels must hold three entries; init adds them before its first call.
     */
    private static void setPlayerNames(String first, String second, String me) {
        ((Label) labels.get(0)).text = first;
        ((Label) labels.get(1)).text = second;
        ((Label) labels.get(2)).text = me;
    }

    /**
     * Four main-menu buttons that the grid form of layoutButtons arranges.
     */
    private static void initMainMenu() {
        buttonList = new ArrayList();
        buttonList.add(new ActionButton("HRA", "main_hra"));
        buttonList.add(new ActionButton("HISTORIE", "main_historie"));
        buttonList.add(new ActionButton("NASTAVENÍ", "main_nastaveni"));
        buttonList.add(new ActionButton("INFO", "main_info"));
    }

    /**
     * The colourButtons setters change the text and hint of both entries in place. This method and
     * setOkChoice also hide them; setColorChoice and setSpatnaDobraChoices show them.
     */
    public static void setColorChoicesDurchBetl() {
        ActionButton ps = (ActionButton) colourButtons.get(0);
        ps.text = "DURCH";
        ps.hint = "voleny_barva_durch";
        ps.hide();
        ps = (ActionButton) colourButtons.get(1);
        ps.text = "BETL";
        ps.hint = "voleny_barva_betl";
        ps.hide();
    }

    /**
     * Builds a Button2 with white text, a filled background and a paired ActionButton that starts
     * with the same text and hint. After this the two texts are separate fields, so a later
     * caption change must update both.
     */
    private static Button2 createMenuItem(String text, String hint) {
        Button2 menuItem = new Button2();
        menuItem.text = text;
        menuItem.hint = hint;
        menuItem.paint.setColor(Color.WHITE);
        menuItem.fillPaint.setStyle(Paint.Style.FILL);
        menuItem.highlightColor = colorDark;
        menuItem.baseColor = backgroundColour;
        menuItem.button = new ActionButton(text, hint);
        return menuItem;
    }

    /**
     * The first entry is always DURCH; the second takes the given caption and hint.
     */
    public static void setColorChoice(String text, String hint) {
        ActionButton ps = (ActionButton) colourButtons.get(0);
        ps.text = "DURCH";
        ps.hint = "voleny_barva_durch";
        ps.show();
        ps = (ActionButton) colourButtons.get(1);
        ps.text = text;
        ps.hint = hint;
        ps.show();
    }

    // icons
    private static void addCardPicture(String hint, String text,
                                       int picResource, Resources res) {
        // Adds one named icon to bidButtons. The requested size is the smaller of hoverIndex and
        // selectedIndex divided by 5 in integer arithmetic, e.g. 1080 gives 216, so Math.round
        // changes nothing. decodeSampledBitmap then returns the image subsampled by a power of
        // two, but never below that size.
        int lowest = hoverIndex < selectedIndex ? hoverIndex : selectedIndex;
        int dimensions = Math.round(lowest / 5);
        NamedImage alertImage = new NamedImage();
        alertImage.key = hint;
        alertImage.label = text;
        alertImage.image = decodeSampledBitmap(res,
                picResource, dimensions, dimensions);
        bidButtons.add(alertImage);
    }

    public static void setOkChoice() {
        ActionButton ps = (ActionButton) colourButtons.get(0);
        ps.text = "DURCH";
        ps.hint = "voleny_barva_durch";
        ps.hide();
        ps = (ActionButton) colourButtons.get(1);
        ps.text = "OK";
        ps.hint = "voleny_barva_durch_ok";
        ps.hide();
    }

    /**
     * Three rows of four slots, whose rects rescaleCards sets.
     */
    private static void initSlotLists() {
        topRow = new ArrayList();
        topRow.add(new CardSlot());
        topRow.add(new CardSlot());
        topRow.add(new CardSlot());
        topRow.add(new CardSlot());
        middleRow = new ArrayList();
        middleRow.add(new CardSlot());
        middleRow.add(new CardSlot());
        middleRow.add(new CardSlot());
        middleRow.add(new CardSlot());
        bottomRow = new ArrayList();
        bottomRow.add(new CardSlot());
        bottomRow.add(new CardSlot());
        bottomRow.add(new CardSlot());
        bottomRow.add(new CardSlot());
    }

    public static void setSpatnaDobraChoices() {
        ActionButton ps = (ActionButton) colourButtons.get(0);
        ps.text = "ŠPATNÁ";
        ps.hint = "voleny_barva_spatna";
        ps.show();
        ps = (ActionButton) colourButtons.get(1);
        ps.text = "DOBRÁ";
        ps.hint = "voleny_barva_dobra";
        ps.show();
    }

    /**
     * Three columns, positioned and filled by rescaleCards.
     */
    private static void initMarkers() {
        columns = new ArrayList();
        columns.add(new ColumnSlot());
        columns.add(new ColumnSlot());
        columns.add(new ColumnSlot());
    }

    /**
     * Derives every text size from margin and cardHeight. It needs the button lists and paints
     * built beforehand. With cardHeight 42, bottomMargin and labelPadding are 14 and bottomInset is
     * 3.5.
     */
    private static void scaleTextSizes() {
        // the margin is capped at four gaps; the card height then follows it
        if((margin / gap) > 4f) {
            // Example: gap 5 and margin 30 give 30 / 5 = 6, so margin becomes 20 and cardHeight
            // 28. With gap 0 and a positive margin the quotient is infinite, which passes the test
            // and sets both to 0. With both at 0 it is NaN, which fails the test.
            margin = gap * 4f;
            cardHeight = margin * 1.4f;
        }
        bottomMargin = cardHeight / 3f;
        labelPadding = bottomMargin;
        bottomInset = bottomMargin / 4f;
        for (Object o : bottomList) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
        for (Object o : allButtons) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
        buttonBackground.paint.setTextSize(cardHeight);

        fillPaint.setTextSize(margin);
        shadowPaint.setTextSize(margin * 3f / 4f);
        for (Object o : backButtons) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
        for (Object o : backCards) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
    }

    /**
     * Two slots that arrangeTopRow sizes like a card of areaThree.
     */
    private static void initSlots() {
        buttons = new ArrayList();
        buttons.add( new CardSlot());
        buttons.add( new CardSlot());
    }

    /**
     * Replaces codeChunks with the five-character chunks that follow the first underscore; a
     * leftover shorter than five is dropped. Example: "x_ABCDEFGHIJKL" gives ABCDE and FGHIJ.
     * Without an underscore codeChunks is left untouched, not cleared.
     */
    public static void splitCodes(String s) {
        int nPos = s.indexOf( "_");
        if(nPos > -1) {
            codeChunks.clear();
            s = s.substring(nPos + 1);
            // the part after the underscore is a sequence of five-character codes
            while (s.length() > 4) {
                String code = s.substring(0, 5);
                codeChunks.add(code);
                s = s.substring(5);
            }
        }
    }

    /**
     * Scales the deck template, its touch variant and the card back to slot 0 of each area for one
     * orientation, then scales every card face the same way. It needs the area rects from
     * layoutCards and each card's resource id in points.
     */
    private static void scaleTemplates(ScreenOrientation fase) {
        Bitmap b;

        Resources r = TableLayout.activity.getResources();
        // Deck type f or g selects its own template; any other type keeps the default one.
        b = BitmapFactory.decodeResource(r, R.drawable.template);
        if(MariasApplication.appComponent.getDeckType().equals("f")) {
            b = BitmapFactory.decodeResource( r, R.drawable.template_f);
        }
        else if(MariasApplication.appComponent.getDeckType().equals( "g")) {
            b = BitmapFactory.decodeResource( r, R.drawable.template_g);
        }
        Bitmap buttonPressed = BitmapFactory.decodeResource(r, R.drawable.template_touch);
        Bitmap bb1 = BitmapFactory.decodeResource(r, R.drawable.rub);
        if(MariasApplication.appComponent.getBackName().equals( "g")) {
            bb1 = BitmapFactory.decodeResource( r, R.drawable.rub_g);
        }
        // area2 is areaOne's slot 0, area1 is areaTwo's and area3 is areaThree's. layoutCards
        // gives all twelve slots of an area one size, so slot 0 stands for all of them.
        RectF area2 = areaOne.getSlot(0).portraitRect;
        if(fase == ScreenOrientation.landscape) {
            area2 = areaOne.getSlot(0).landscapeRect;
        }
        RectF area1 = areaTwo.getSlot(0).portraitRect;
        if(fase == ScreenOrientation.landscape) {
            area1 = areaTwo.getSlot(0).landscapeRect;
        }
        RectF area3 = areaThree.getSlot(0).portraitRect;
        if(fase == ScreenOrientation.landscape) area3 = areaThree.getSlot(0).landscapeRect;

        if(fase == ScreenOrientation.portrait) {
            handArea.mainBitmap = Bitmap.createScaledBitmap(b, Math.round(area2.width()), Math.round(area2.height()), true);
            // When the areaOne and areaTwo slots match exactly, both fields share one bitmap
            // object.
            if((area2.width() == area1.width()) && (area2.height() == area1.height())) {
                handArea.secondaryBitmap = handArea.mainBitmap;
            }
            else {
                handArea.secondaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area1.width()), Math.round(area1.height()), true);
            }
            handArea.tertiaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area3.width()), Math.round(area3.height()), true);

            mainMenu.portraitBitmap = Bitmap.createScaledBitmap(buttonPressed, Math.round(area3.width()), Math.round(area3.height()), true);

            // This local margin hides the static field: it is 2% of areaOne's slot height. Unless
            // the back name is g, the back is inset by it on each side at areaOne's size, and by
            // twice it at areaThree's size for centerButton. Example: a 60 x 100 slot gives margin
            // 2 and a 56 x 96 back.
            float margin = (float) area2.height() * 0.02f;
            if(MariasApplication.appComponent.getBackName().equals( "g")) {
                bottomPanel.portraitBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area2.width()), Math.round(area2.height()), true);
                centerButton.portraitBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area3.width()), Math.round(area3.height()), true);
            }
            else {
                bottomPanel.portraitBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area2.width() - (margin * 2f)), Math.round(area2.height() - (margin * 2f)), true);
                centerButton.portraitBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area3.width() - (margin * 4f)), Math.round(area3.height() - (margin * 4f)), true);
            }
        }
        else {
            landscapeBitmaps.mainBitmap = Bitmap.createScaledBitmap(b, Math.round(area2.width()), Math.round(area2.height()), true);
            if((area2.width() == area1.width()) && (area2.height() == area1.height())) {
                landscapeBitmaps.secondaryBitmap = landscapeBitmaps.mainBitmap;
            }
            else {
                landscapeBitmaps.secondaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area1.width()), Math.round(area1.height()), true);
            }
            landscapeBitmaps.tertiaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area3.width()), Math.round(area3.height()), true);

            mainMenu.landscapeBitmap = Bitmap.createScaledBitmap(buttonPressed, Math.round(area3.width()), Math.round(area3.height()), true);

            float margin = (float) area2.height() * 0.02f;
            if(MariasApplication.appComponent.getBackName().equals( "g")) {
                bottomPanel.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area2.width()), Math.round(area2.height()), true);
                centerButton.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area3.width()), Math.round(area3.height()), true);
            }
            else {
                bottomPanel.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area2.width() - (margin * 2f)), Math.round(area2.height() - (margin * 2f)), true);
                centerButton.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area3.width() - (margin * 4f)), Math.round(area3.height() - (margin * 4f)), true);
            }
        }

        // Cards keep portrait images in frontImages and landscape images in backImages. Each inset
        // is 2% of the target slot's own height per side.
        for (Object o : cardList) {
            PlayingCard pc = (PlayingCard) o;
            CardImageSet cis = pc.frontImages;
            if(fase == ScreenOrientation.landscape) cis = pc.backImages;
            b = BitmapFactory.decodeResource(r, pc.points);

            float margin = (float) area2.height() * 0.02f;
            cis.mainBitmap = Bitmap.createScaledBitmap(b, Math.round(area2.width() - (margin * 2f)), Math.round(area2.height() - (margin * 2f)), true);
            if((area2.width() == area1.width()) && (area2.height() == area1.height())) {
                cis.secondaryBitmap = cis.mainBitmap;
            }
            else {
                margin = (float) area1.height() * 0.02f;
                cis.secondaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area1.width() - (margin * 2f)), Math.round(area1.height() - (margin * 2f)), true);
            }
            margin = (float) area3.height() * 0.02f;
            cis.tertiaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area3.width() - (margin * 2f)), Math.round(area3.height() - (margin * 2f)), true);
        }
    }

    /**
     * Lays out everything for one orientation, but only the first time. Once portraitWidth or
     * landscapeWidth is non-zero, later calls for that orientation only record currentOrientation.
     * margin and cardHeight are derived once, from whichever orientation comes first, and then
     * shared by both.
     */
    public static void setupLayout(ScreenOrientation newOrientation, int newScreenW, int newScreenH) {
        currentOrientation = newOrientation;
        if(newOrientation == ScreenOrientation.portrait) {
            if(portraitWidth == 0) {
                portraitWidth = newScreenW; cursorY = newScreenH;
                if(margin == 0f) {
                    // Example: a 1080 x 1920 portrait screen gives margin 48 and cardHeight 67.2.
                    // With spacing 10, gap is 5 and scaleTextSizes caps them to 20 and 28.
                    float margin = (float) cursorY * 0.025f;
                    TableLayout.margin = margin;
                    cardHeight = (float) newScreenH * 0.035f;
                    scaleTextSizes();
                }
                // The insets use integer arithmetic on the height: 1080 x 1920 gives left 192, top
                // 249, right 888 and bottom 1728.
                altMargins.portraitRect.set( newScreenH / 10, newScreenH * 13 / 100, newScreenW - (newScreenH / 10), newScreenH - (newScreenH / 10));
                layoutButtons(buttonList, newOrientation);
                // The order matters. layoutPortrait sets the areas and tableSlot, the labels need
                // areaBottom, the slots read label 2's bounds, updateAnimation splits bidSlot, and
                // the remaining calls read tableSlot.
                layoutPortrait();
                layoutPortraitLabels();
                layoutPortraitSlots();
                updateAnimation();
                layoutBottomLabels();
                // bidPainter's region starts below the top band (margin plus two gaps) and ends at
                // tableSlot's bottom.
                bidPainter.layout(0f, margin + (gap * 2f), (float) newScreenW * 1f, tableSlot.portraitRect.bottom,newOrientation);
                arrangeBottomRow(ScreenOrientation.portrait);
                layoutSideButtons(ScreenOrientation.portrait);
                layoutCards(ScreenOrientation.portrait);
                // Players are told about the orientation only after every rect exists.
                if(controller != null) notifyOrientation(newOrientation);
            }
        }
        else if(newOrientation == ScreenOrientation.landscape) {
            if(landscapeWidth == 0) {
                landscapeWidth = newScreenW; bidLevel = newScreenH;
                if(margin == 0f) {
                    float margin = (float) newScreenW * 0.025f;
                    TableLayout.margin = margin;
                    TableLayout.cardHeight = (float) newScreenW * 0.035f;
                    scaleTextSizes();
                }
                // In landscape every inset is taken from the width, with the top computed as a
                // float: 1920 x 1080 gives 192, 249.6, 1728 and 888.
                altMargins.landscapeRect.set( newScreenW / 10, (float) newScreenW * 13f / 100f, newScreenW - (newScreenW / 10), newScreenH - (newScreenW / 10));
                layoutButtons(buttonList, newOrientation);
                // Same order as portrait, with layoutAllRegions in place of layoutPortrait.
                layoutAllRegions();
                layoutLandscapeLabels();
                layoutLandscapeSlots();
                updateAnimation();
                layoutLandscapeBottomLabels();
                bidPainter.layout(0f, margin + (gap * 2f), (float) newScreenW * 1f, tableSlot.landscapeRect.bottom,newOrientation);
                arrangeBottomRow(ScreenOrientation.landscape);
                layoutSideButtons(ScreenOrientation.landscape);
                layoutCards(ScreenOrientation.landscape);
                if(controller != null) {
                    notifyOrientation(newOrientation);
                }
            }
        }
    }

    /**
     * A missing key is skipped silently. The list receives the same NamedImage object that
     * bidButtons holds, so topMenu and bottomMenu share their entries.
     */
    private static void addButton(String caption, ArrayList array) {
        NamedImage ai = findNamedItem(caption);
        if(ai != null) {
            array.add( ai);
        }
    }

    private static void initTalonButtons() {
        backButtons = new ArrayList();
        backButtons.add( createMenuItem("ZPĚT", "talon_zpet"));
        backButtons.add( createMenuItem("HRA", "talon_hra"));
    }

    /**
     * Splits a five-character code into a digit, a two-character label and a two-character value.
     * Example: "31234" gives order 3, label "12" and value "34". Shorter input throws
     * StringIndexOutOfBoundsException, and a non-digit first character throws
     * NumberFormatException.
     */
    public static LabelValue parseCard(String r) {
        LabelValue labelValue = new LabelValue();
        String sn = r.substring(0, 1);
        String sFnc = r.substring(1, 3);
        String sFcl = r.substring(3, 5);
        labelValue.order = Integer.parseInt(sn);
        labelValue.label = sFnc;
        labelValue.value = sFcl;
        return labelValue;
    }

    /**
     * Restores the caption of the third option button to BARVA.
     */
    public static void setColourLabel() {
        ActionButton ab = (ActionButton) optionButtons.get(2);
        ab.text = "BARVA";
    }

    /**
     * The order matters: both bottom-label layouts read indexes 0 to 6 by position.
     */
    private static void initBidButtons() {
        allButtons = new ArrayList();
        allButtons.add( createMenuItem("SEDMA", "volba_sedma"));
        allButtons.add( createMenuItem("STO", "volba_sto"));
        allButtons.add( createMenuItem("STO + 7", "volba_sto_7"));
        allButtons.add( createMenuItem("BETL", "volba_betl"));
        allButtons.add( createMenuItem("DURCH", "volba_durch"));
        allButtons.add( createMenuItem("2x7", "volba_2x7"));
        allButtons.add( createMenuItem("2x7 + STO", "volba_2x7_sto"));
    }

    /**
     * Extracts every entry of zip into targetDirectory and returns true once all are written. On
     * any exception it logs and returns false, keeping the entries already written. Parent folders
     * of a file entry are not created here, so each directory entry must come before the files
     * inside it.
     */
    public static boolean unzipFile(File zip, File targetDirectory) {
        try (FileInputStream fis = new FileInputStream( zip);
             ZipInputStream zis = new ZipInputStream( new BufferedInputStream(fis))) {
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // entries that would land outside the target directory abort the unzip
                if(ze.isDirectory()) {
                    File fmd = new File(targetDirectory, filename);
                    if (!fmd.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath())) {
                        return false;
                    }
                    fmd.mkdirs();
                    continue;
                }

                File file = new File(targetDirectory, filename);
                if (!file.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath())) {
                    return false;
                }
                try (FileOutputStream fout = new FileOutputStream( file)) {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
                zis.closeEntry();
            }
        }
        catch (Exception e) {
            Log.i( "licitak", "error unzip: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Stacks the ActionButton rects of a Button2 list down the middle of body. Each button is as
     * wide as its caption plus padding, and all share one text size.
     */
    private static void layoutColumn(ArrayList list, RectF body, ScreenOrientation fase, boolean midSpace) {
        try {
            // The start size is the but_hra_text setting times gap. A non-numeric setting throws
            // here and lands in the catch below.
            String hraText = cacheTranslation("but_hra_text", "6");
            float maxText = Integer.parseInt(hraText) * gap;
            float horzFi = 2f;
            float totalHeight = fase == ScreenOrientation.landscape ? landscapeWidth : cursorY;
            float padding = totalHeight / 50f;
            float floor = gap * 10f;
            int rowCount = list.size();
            // The height taken by padding alone: two paddings inside each row, one between rows,
            // plus one above and one below when midSpace is set. Example: body height 400, two
            // rows, padding 20, midSpace: 80 + 60 = 140, which leaves 130 per row for text.
            float cellHeight = ((padding * horzFi) * (float)rowCount) + (padding * (midSpace ? (float)(rowCount + 1) : (float)(rowCount - 1)));
            float desiredTextH = ((body.height() - cellHeight)) / (float)rowCount;
            if(desiredTextH < floor) {
                floor = desiredTextH;
            }
            maxText = maxText < floor ? maxText : floor;
            textPaint.setTextSize( maxText);
            String longText = "x";
            float textWidth;
            for (Object o : list) {
                Button2 rx = ((Button2) o);
                // Keeps the widest caption measured at the current text size.
                textWidth = textPaint.measureText(rx.text);
                if (textWidth > textPaint.measureText(longText)) {
                    longText = rx.text;
                }
            }
            // shrink the text until the widest caption fits
            textWidth = textPaint.measureText(longText);
            // Shrinks the text by half a pixel at a time until the widest caption plus padding
            // fits the width.
            while((textWidth + (padding * horzFi)) > body.width()) {
                maxText -= 0.5f;
                textPaint.setTextSize( maxText);
                textWidth = textPaint.measureText(longText);
            }

            float rowHeight = (padding * horzFi) + maxText;
            float outerHeight = rowHeight * (float)rowCount;
            // With midSpace the spare height forms gaps above, between and below the rows;
            // otherwise the first row touches the top and the last touches the bottom.
            float breathe = (body.height() - outerHeight) / (float)(midSpace ? (rowCount + 1) : (rowCount - 1));
            float yPos = body.top; if(midSpace) yPos += breathe;
            for (Object o : list) {
                Button2 button = ((Button2) o);
                textWidth = textPaint.measureText(button.text);
                float paddedWidth = textWidth + (padding * horzFi);
                // Each button is centred horizontally in body.
                float xPos = body.left + (body.width() / 2f) - (paddedWidth / 2f);
                if (fase == ScreenOrientation.portrait) {
                    button.button.portraitRect.set( xPos, yPos, xPos + paddedWidth, yPos + rowHeight);
                    button.button.setPortraitTextSize( maxText);
                }
                else {
                    button.button.landscapeRect.set( xPos, yPos, xPos + paddedWidth, yPos + rowHeight);
                    button.button.setLandscapeTextSize( maxText);
                }
                yPos += rowHeight + breathe;
            }

        } catch (Exception ex) {
            // a failed layout leaves the buttons as they were
        }

    }

    private static void initColourOptions() {
        colourButtons.add(new ActionButton("ŠPATNÁ", "voleny_barva_spatna"));
        colourButtons.add(new ActionButton("DOBRÁ", "voleny_barva_dobra"));
    }

    /**
     * playerNames must already hold three entries; set replaces them and throws
     * IndexOutOfBoundsException otherwise.
     */
    public static void loadPlayerNames() {
        playerNames.set( 0, cacheTranslation("edit_hrac1_name", "Fanouš"));
        playerNames.set( 1, cacheTranslation("edit_hrac2_name", "Jarouš"));
        playerNames.set( 2, cacheTranslation("edit_hracja_name", "já"));
    }

    /**
     * Works like layoutColumn, but on ActionButtons: the text shrinks by a fifth of a gap per
     * step, and an optional caption sets the width reference. arrangeSideColumns passes ŠPATNÁ for
     * colourButtons.
     */
    private static void layoutRow(ArrayList z, RectF rectF3, ScreenOrientation fase, String longText) {
        String hraText = cacheTranslation("but_hra_text", "6");
        float maxText = Integer.parseInt(hraText) * gap;
        float totalWidth = fase == ScreenOrientation.landscape ? landscapeWidth : cursorY;
        float padding = totalWidth / 50f;
        float floor = gap * 10f;
        int rowCount = z.size();
        float horzFi = 2f;
        float cellWidth = ((padding * horzFi) * (float)rowCount) + (padding * (float)(rowCount - 1));
        // Despite its name this is a height share: rectF3's height left after padding, divided per
        // row.
        float desiredTextW = (rectF3.height() - cellWidth) / (float)rowCount;
        if(desiredTextW < floor) {
            floor = desiredTextW;
        }
        maxText = maxText < floor ? maxText : floor;
        // Without a given caption the widest one is chosen, measured at whatever size textPaint
        // had before.
        if(longText == null) {
            longText = "x";
            for (Object o : z) {
                ActionButton button = (ActionButton) o;
                float textWidth = textPaint.measureText(button.text);
                if (textWidth > textPaint.measureText(longText)) {
                    longText = button.text;
                }
            }
        }
        textPaint.setTextSize( maxText);
        float cellWidth2 = textPaint.measureText(longText);
        while((cellWidth2 + (padding * horzFi)) > rectF3.width()) {
            maxText -= (gap * 0.2f);
            textPaint.setTextSize( maxText);
            cellWidth2 = textPaint.measureText(longText);
        }
        float rowHeight = (padding * horzFi) + maxText;
        float outerHeight = rowHeight * (float)rowCount;
        float breathe = (rectF3.height() - outerHeight) / (float)(rowCount - 1);
        float paddedWidth = cellWidth2 + (horzFi * padding);
        float xPos = rectF3.left + (rectF3.width() / horzFi) - (paddedWidth / horzFi);
        float yPos = rectF3.top;
        // gaps wider than a row are capped and the column is centred instead
        if(breathe > rowHeight) {
            // Example: height 600 and three rows of 60 would give breathe 210. The column
            // therefore starts (600 - 180 - 120) / 2 = 150 down, and the rows sit at 150, 270 and
            // 390 with 60 between them.
            yPos += (rectF3.height() - (z.size() * rowHeight) - ((z.size()-1) * rowHeight)) / horzFi;
            breathe = rowHeight;
        }
        for (Object o : z) {
            ActionButton button = (ActionButton) o;
            if(fase == ScreenOrientation.portrait) {
                button.portraitRect.set( xPos, yPos, xPos + paddedWidth, yPos + rowHeight);
                button.setPortraitTextSize( maxText);
            }
            else {
                button.landscapeRect.set( xPos, yPos, xPos + paddedWidth, yPos + rowHeight);
                button.setLandscapeTextSize( maxText);
            }
            yPos += rowHeight + breathe;
        }

    }

    /**
     * Decodes in two passes. The first reads only the image size; the second decodes at the
     * power-of-two subsample picked by calculateInSampleSize.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize( options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Marks each rank entry selected when its name occurs in the zebricky_show setting. With
     * zebricky_alias at first (the default) every entry is visible; otherwise only entries whose
     * name occurs in that setting are. Matching is plain substring containment, with no separator
     * needed.
     */
    private static void applyRankVisibility() {
        String rankStr = cacheTranslation("zebricky_show", "");
        String aliasStr = cacheTranslation("zebricky_alias", "first");
        for (Object o : RankData.entries) {
            RankItem ri = (RankItem) o;
            ri.selected = rankStr.contains(ri.name);
            if(aliasStr.equals("first")) {
                ri.visible = true;
            }
            else {
                ri.visible = aliasStr.contains(ri.name);
            }
        }
    }

    // Fits the buttons into one centred row: first narrows the gaps, then shrinks the text.
    public static void layoutButtons(ArrayList buttons, RectF bounds, ScreenOrientation orientation) {
        // Every size and step here is a multiple of spacing, so the loops below only make progress
        // when spacing is positive. The start size is but_hra_text times spacing, not gap.
        float fontSize = Integer.parseInt(cacheTranslation("but_hra_text", "6")) * spacing;
        // hGap, a fortieth of the width, is the narrowest gap allowed between buttons; vGap is the
        // gap actually used and starts at ten spacings. Each button is its text plus hPadding on
        // both sides. Example: width 800 gives hGap 20 and hPadding 32.
        float hGap = bounds.width() / 40.0f;
        float vGap = spacing * 10.0f;
        float hPadding = bounds.width() / 50.0f * 2.0f;

        float maxWidth = bounds.width();
        textPaint.setTextSize(fontSize);

        float totalWidth = 0.0f;
        for (Object obj : buttons) {
            ActionButton btn = (ActionButton) obj;
            totalWidth += (hPadding * 2.0f) + textPaint.measureText(btn.text);
        }
        // First the gaps narrow in half-spacing steps down to hGap; only after that does the text
        // shrink.
        while (totalWidth + (buttons.size() - 1) * vGap > maxWidth && vGap > hGap) {
            vGap -= spacing * 0.5f;
            if (vGap < hGap) {
                vGap = hGap;
            }
        }
        while (totalWidth + (buttons.size() - 1) * vGap > maxWidth) {
            fontSize -= spacing * 0.2f;
            textPaint.setTextSize(fontSize);
            totalWidth = 0.0f;
            for (Object obj : buttons) {
                ActionButton btn = (ActionButton) obj;
                totalWidth += (hPadding * 2.0f) + textPaint.measureText(btn.text);
            }
        }
        float vertPadding = hPadding;
        float btnH;
        btnH = fontSize + (vertPadding);
        // The height check only lowers fontSize; textPaint takes the final value on the line
        // below.
        while (btnH > bounds.height()) {
            fontSize -= spacing * 0.2f;
            btnH = fontSize + (vertPadding);
        }
        textPaint.setTextSize(fontSize);

        // Widths are measured again at the final size, and the row is centred both ways in bounds.
        float startX = 0.0f;
        for (Object obj : buttons) {
            ActionButton btn = (ActionButton) obj;
            startX += (hPadding * 2.0f) + textPaint.measureText(btn.text);
        }
        float wBounds = startX + (buttons.size() - 1) * vGap;
        float startX2 = bounds.left + (bounds.width() / 2.0f) - (wBounds / 2.0f);
        float startY = bounds.top + (bounds.height() / 2.0f) - (btnH / 2.0f);
        for (Object obj : buttons) {
            ActionButton btn = (ActionButton) obj;
            float w = (hPadding * 2.0f) + textPaint.measureText(btn.text);
            RectF btnBounds = orientation == ScreenOrientation.portrait ? btn.portraitRect : btn.landscapeRect;
            btnBounds.set(startX2, startY, startX2 + w, startY + btnH);
            if (orientation == ScreenOrientation.portrait) {
                btn.setPortraitTextSize(fontSize);
            } else {
                btn.setLandscapeTextSize(fontSize);
            }
            startX2 += w + vGap;
        }
    }

    /**
     * Shows single-digit tenths with two decimals: 5 gives "0,50" and 0 gives "0,00", while 10 is
     * written as "1,00".
     */
    public static String formatScore(int score) {
        String result;
        String result2 = "0," + score + "0";
        result = (score == 10 ? "1,00" : result2);
        return result;
    }

    // Places the square marker of the given player next to that player's card area.
    private static void positionButton(int i, CardRects r, ScreenOrientation o) {
        CardSlot tm = (CardSlot) frameList.get(i);
        RectF m = tm.portraitRect;
        if (o == ScreenOrientation.landscape) m = tm.landscapeRect;
        RectF b = r.getRect(11, o);
        RectF s = r.getRect(9, o);
        // The marker's side is half of slot 11's height, or a third for player 2. The inset is a
        // tenth of the slot width across and a fifteenth of its height down. Example: a 54 x 90
        // slot gives side 45 (30 for player 2) and insets 5.4 and 6.
        float cardLeft = b.height() / 2; if (i == 2) cardLeft = b.height() / 3;
        float mergeLeft = b.width() / 10.0f;
        float vOffset11 = b.height() / 15.0f;
        // Player 2's marker sits inside the lower right corner of slot 11. Player 1's hangs margin
        // below slot 9 at its right side. Player 0's hangs margin below slot 11, starting just
        // right of slot 0's left edge.
        if (i == 2) m.set(b.right - cardLeft - mergeLeft, b.bottom - cardLeft - vOffset11, b.right - mergeLeft, b.bottom - vOffset11);
        else if (i == 1) m.set(s.right - cardLeft - mergeLeft, s.bottom + margin, s.right - mergeLeft, s.bottom + margin + cardLeft);
        else { float left = r.getRect(0, o).left; float top = b.bottom + margin;
            m.set(left + mergeLeft, top, left + cardLeft + mergeLeft, top + cardLeft);
        }
    }

    /**
     * Builds all shared state for the activity: directories, settings, name lists, button and slot
     * lists, bitmaps and the card list. It resets the screen sizes and margin to 0, so the next
     * setupLayout for each orientation lays everything out anew. It must run before any layout or
     * settings method.
     */
    @SuppressWarnings("unchecked")
    public static void init(Activity activity) {
        String userName;
        cachedSettings = "";
        detailText = "";
        extraText = "";
        TableLayout.activity = activity;
        configDir = activity.getFilesDir();
        // A single-level mkdir is enough because the files directory returned by the activity
        // already exists.
        File dir = new File(configDir + "/db");
        if (!dir.exists()) dir.mkdir();
        cacheFile = new File(configDir + "/work");
        if (!cacheFile.exists()) cacheFile.mkdir();
        restoreDir = new File(configDir + "/dbprenos");
        if (!restoreDir.exists()) restoreDir.mkdir();
        // The settings must be loaded before the first cacheTranslation call below.
        loadSettings();

        // Outside fullscreen the status bar takes part of the screen height.
        int fullscreenOff = 0;
        // This local hides the static fullscreen field, which stays unchanged.
        boolean fullscreen = cacheTranslation("check_fullscreen", "y").equals("y");
        if (!fullscreen) {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) fullscreenOff = activity.getResources().getDimensionPixelSize(resId);
        }
        // This subtracts from the current value. hoverIndex must hold the full height before
        // init, or it ends up negative. Calling init a second time subtracts again.
        hoverIndex -= fullscreenOff;

        String appPackage = activity.getPackageName();
        PackageManager pm = activity.getPackageManager();
        appVersion = "";
        // A failed lookup leaves appVersion empty.
        try { appVersion = pm.getPackageInfo(appPackage, 0).versionName; } catch (Exception e) { }

        // Any stored mode other than licitovany selects voleny.
        String mode = cacheTranslation("druh_mariase", "licitovany");
        if (mode.equals("licitovany")) gameMode = PlayMode.licitovany;
        else gameMode = PlayMode.voleny;

        tableSlot = new CardSlot();

        playerNames = new ArrayList<>();
        userName = cacheTranslation("edit_hrac1_name", "Fanou\u0161");
        playerNames.add(userName);
        userName = cacheTranslation("edit_hrac2_name", "Jarou\u0161");
        playerNames.add(userName);
        userName = cacheTranslation("edit_hracja_name", "j\u00e1");
        playerNames.add(userName);
        playerShortNames = new ArrayList<>();
        for (Object o : playerNames) {
            String shortNames = (String) o;
            // Names of three characters or fewer are kept whole; a six-letter name keeps its first
            // three letters.
            if (shortNames.length() <= 3) playerShortNames.add(shortNames);
            else playerShortNames.add(shortNames.substring(0, 3));
        }

        codeChunks = new ArrayList<>();
        labels = new ArrayList<>();
        cardList = new ArrayList<>();

        areaOne = new CardRects();
        areaTwo = new CardRects();
        areaThree = new CardRects();
        fillPaint = new Paint();
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);

        altMargins = new CardSlot();
        // Zero widths make the next setupLayout of each orientation run its full layout. They also
        // make the updateRowLayouts call made later in this init lay out nothing.
        portraitWidth = 0;
        cursorY = 0;
        landscapeWidth = 0;
        bidLevel = 0;

        discardSlot = new CardSlot();
        // margin 0 lets setupLayout derive it again from the screen size.
        margin = 0;
        // gap, baseUnit and bottomOffset are fixed from spacing here and do not follow later
        // changes to spacing.
        gap = spacing / 2.0f;
        baseUnit = spacing;
        bottomOffset = spacing * 0.2f;
        buttonHeight = 0;

        // The order matters. Each init helper appends to a list created just before it,
        // refreshPlayerNames needs the three labels, and scaleTextSizes later reads bottomList,
        // allButtons, backButtons, backCards and buttonBackground.
        initTalonButtons();
        initGameButtons();
        initBidButtons();
        // buttonBackground is created apart from the lists; scaleTextSizes and layoutCards use it.
        buttonBackground = createMenuItem("ZP\u011aT", "barva_zpet");
        initMainMenu();
        initFlekButtons();
        colourButtons = new ArrayList<>();
        initColourOptions();
        optionButtons = new ArrayList<>();
        initVolenyFirst();
        bidList2 = new ArrayList<>();
        refillHratDal();
        initOptionSlots();
        initSlotList();
        for (int i = 0; i < 3; i++) { labels.add(new Label()); }
        refreshPlayerNames();
        initMarkers();
        initSlots();
        fieldRects = new CardSlot();
        initSlotLists();
        initCardPairs();
        bidPainter = new ContractPanel();
        glowWidth = spacing * 5.0f;
        glowHeight = spacing * 2.0f;
        infoPanel = new ScoreTableRenderer();
        painter = new VolenyController();

        cardSlots = new ArrayList<>();
        // The suit order here fixes the left-to-right order of the ace row in layoutCards.
        ImageRegion btn = new ImageRegion(Suit.cerveny);
        cardSlots.add(btn);
        btn = new ImageRegion(Suit.kule);
        cardSlots.add(btn);
        btn = new ImageRegion(Suit.zeleny);
        cardSlots.add(btn);
        btn = new ImageRegion(Suit.zaludy);
        cardSlots.add(btn);

        leftButton = new CardImages();
        rightButton = new CardImages();
        mainMenu = new CardImages();
        bottomPanel = new CardImages();
        centerButton = new CardImages();

        bidSlot = new CardSlot();
        resultSlot = new CardSlot();
        topBidList = new CardSlot();


        handArea = new CardImageSet();
        landscapeBitmaps = new CardImageSet();
        Resources resources = TableLayout.activity.getResources();
        suitKuleBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_kul_cb);
        suitCervenyBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_cer_cb);
        suitZaludyBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_zal_cb);
        suitZelenyBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_zel_cb);

        logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.sysel_hlava_square);

        devilHeadBitmap = BitmapFactory.decodeResource(resources, R.drawable.cert_hlava);
        buttonTopLeft = BitmapFactory.decodeResource(resources, R.drawable.but_tl);
        buttonTopRight = BitmapFactory.decodeResource(resources, R.drawable.but_tr);
        buttonBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.but_bl);
        buttonBottomRight = BitmapFactory.decodeResource(resources, R.drawable.but_br);
        buttonTop = BitmapFactory.decodeResource(resources, R.drawable.but_t);
        buttonLeft = BitmapFactory.decodeResource(resources, R.drawable.but_l);
        buttonBottom = BitmapFactory.decodeResource(resources, R.drawable.but_b);
        buttonRight = BitmapFactory.decodeResource(resources, R.drawable.but_r);
        buttonPressedTopLeft = BitmapFactory.decodeResource(resources, R.drawable.butp_tl);
        buttonPressedTopRight = BitmapFactory.decodeResource(resources, R.drawable.butp_tr);
        buttonPressedBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.butp_bl);
        buttonPressedBottomRight = BitmapFactory.decodeResource(resources, R.drawable.butp_br);
        buttonPressedTop = BitmapFactory.decodeResource(resources, R.drawable.butp_t);
        buttonPressedLeft = BitmapFactory.decodeResource(resources, R.drawable.butp_l);
        buttonPressedBottom = BitmapFactory.decodeResource(resources, R.drawable.butp_b);
        buttonPressedRight = BitmapFactory.decodeResource(resources, R.drawable.butp_r);

        buttonDisabledTopLeft = BitmapFactory.decodeResource(resources, R.drawable.butd_tl);
        buttonDisabledTopRight = BitmapFactory.decodeResource(resources, R.drawable.butd_tr);
        buttonDisabledBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.butd_bl);
        buttonDisabledBottomRight = BitmapFactory.decodeResource(resources, R.drawable.butd_br);
        buttonDisabledTop = BitmapFactory.decodeResource(resources, R.drawable.butd_t);
        buttonDisabledLeft = BitmapFactory.decodeResource(resources, R.drawable.butd_l);
        buttonDisabledBottom = BitmapFactory.decodeResource(resources, R.drawable.butd_b);
        buttonDisabledRight = BitmapFactory.decodeResource(resources, R.drawable.butd_r);

        buttonEmphasisTopLeft = BitmapFactory.decodeResource(resources, R.drawable.bute_tl);
        buttonEmphasisTopRight = BitmapFactory.decodeResource(resources, R.drawable.bute_tr);
        buttonEmphasisBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.bute_bl);
        buttonEmphasisBottomRight = BitmapFactory.decodeResource(resources, R.drawable.bute_br);
        buttonEmphasisTop = BitmapFactory.decodeResource(resources, R.drawable.bute_t);
        buttonEmphasisLeft = BitmapFactory.decodeResource(resources, R.drawable.bute_l);
        buttonEmphasisBottom = BitmapFactory.decodeResource(resources, R.drawable.bute_b);
        buttonEmphasisRight = BitmapFactory.decodeResource(resources, R.drawable.bute_r);

        buttonSelectedTopLeft = BitmapFactory.decodeResource(resources, R.drawable.buts_tl);
        buttonSelectedTopRight = BitmapFactory.decodeResource(resources, R.drawable.buts_tr);
        buttonSelectedBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.buts_bl);
        buttonSelectedBottomRight = BitmapFactory.decodeResource(resources, R.drawable.buts_br);
        buttonSelectedTop = BitmapFactory.decodeResource(resources, R.drawable.buts_t);
        buttonSelectedLeft = BitmapFactory.decodeResource(resources, R.drawable.buts_l);
        buttonSelectedBottom = BitmapFactory.decodeResource(resources, R.drawable.buts_b);
        buttonSelectedRight = BitmapFactory.decodeResource(resources, R.drawable.buts_r);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#f3f3f3"));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setAntiAlias(true);

        // One card for every suit and value, with its drawable taken from the chosen deck.
        int i = 0;
        for (Suit bt : Suit.values()) {
            for (CardRank r : CardRank.values()) {
                PlayingCard card = new PlayingCard(bt, r);
                String resName = MariasApplication.appComponent.getDeckType() + "_" + bt + "_" + r;
                // getIdentifier returns 0 when no drawable has that name. The card then keeps
                // points 0.
                card.points = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
                // rank counts up across all cards, so it equals the card's index in cardList;
                // record parsing looks cards up by that index.
                card.rank = i++;
                cardList.add(card);
            }
        }

        animating = false;

        database = GameDatabase.getInstance(activity);
        database.updateInGame();
        isLoading = false;
        // These flags are read once here, so later changes to the settings do not reach them.
        repeatedOpen = cacheTranslation("check_opakovana_odkryte", "n").equals("y");
        alwaysPlay = cacheTranslation("check_hrat_vzdy", "n").equals("y");
        ConfigHraImageView.controller = new BoardView(activity);
        BidScorer.initBids();
        // bidButtons must exist before addCardPicture, and every icon must be added before
        // addButton looks it up by key. topMenu also gets the none icon; bottomMenu does not.
        bidButtons = new ArrayList<>();
        BoardState.initLists();
        menuItemsGame = new ArrayList<>();
        topMenu = new ArrayList<>();
        bottomMenu = new ArrayList<>();

        addCardPicture("hra", "HRA", R.drawable.tlacitko_hra, resources);
        addCardPicture("historie", "HISTORIE", R.drawable.tlacitko_historie, resources);
        addCardPicture("nastaveni", "NASTAVEN\u00cd", R.drawable.tlacitko_nastaveni, resources);
        addCardPicture("info", "INFO", R.drawable.tlacitko_info, resources);
        addCardPicture("none", "NIC", R.drawable.empty, resources);
        addCardPicture("tlacitka", "NASTAVEN\u00cd TLA\u010c\u00cdTEK", R.drawable.tlacitko_tlacitka, resources);
        addCardPicture("test_michani", "TEST M\u00cdCH\u00c1N\u00cd/SN\u00cdM\u00c1N\u00cd KARET", R.drawable.tlacitko_test_michani, resources);
        addCardPicture("verze_info", "INFORMACE K VERZI", R.drawable.tlacitko_verze_info, resources);
        addCardPicture("login", "P\u0158IHL\u00c1\u0160EN\u00cd", R.drawable.tlacitko_login, resources);
        addCardPicture("zebricky", "\u017dEB\u0158\u00cd\u010cKY", R.drawable.tlacitko_zebricky, resources);
        addCardPicture("prenos_dat", "P\u0158ENOS DAT", R.drawable.tlacitko_prenos_dat, resources);
        addButton("hra", topMenu);
        addButton("historie", topMenu);
        addButton("nastaveni", topMenu);
        addButton("info", topMenu);
        addButton("tlacitka", topMenu);
        addButton("test_michani", topMenu);
        addButton("verze_info", topMenu);
        addButton("login", topMenu);
        addButton("zebricky", topMenu);
        addButton("prenos_dat", topMenu);
        addButton("none", topMenu);

        addButton("hra", bottomMenu);
        addButton("historie", bottomMenu);
        addButton("nastaveni", bottomMenu);
        addButton("info", bottomMenu);
        addButton("tlacitka", bottomMenu);
        addButton("test_michani", bottomMenu);
        addButton("verze_info", bottomMenu);
        addButton("login", bottomMenu);
        addButton("zebricky", bottomMenu);
        addButton("prenos_dat", bottomMenu);

        // applyRankVisibility needs the entries loaded first.
        RankData.loadEntries();
        applyRankVisibility();
        RankData.selected = new ArrayList<>();
        RankData.updateSelection();
        HistoryCache.init();

        addReleases();
        database.createTables();
    }

    /**
     * Marker i belongs to area i: marker 0 to areaOne, 1 to areaTwo and 2 to areaThree.
     */
    private static void positionAllButtons(ScreenOrientation o) {
        positionButton(0, areaOne, o); positionButton(1, areaTwo, o); positionButton(2, areaThree, o);
    }

    /**
     * Picks a random whole number between the risk<key>_od and risk<key>_do settings. Equal bounds
     * return max, and a span of 1 draws from nextInt(2). Reversed bounds end at min: with min 5
     * and max 3, t is 5 or 6, the first clamp makes it 3 and the second makes it 5 again. A new
     * Random is created for each call.
     */
    public static int pickRandomRisk(String riskKey) {
        int min = Integer.parseInt(cacheTranslation("risk" + riskKey + "_od", "2"));
        int max = Integer.parseInt(cacheTranslation("risk" + riskKey + "_do", "3"));
        int span = max - min;
        if (span == 0) return max;
        Random rng = new Random();
        // The offset from min runs over the whole span, so every value from min to max can come.
        int pick = span < 0 ? 0 : rng.nextInt(span + 1);
        if (span < 2) pick = rng.nextInt(2);

        int t = min + pick;
        if (t > max) {
            t = max;
        }
        if (t < min) {
            t = min;
        }
        return t;
    }

    /**
     * Builds the current local time as year, month, day, an underscore, then hour, minute and
     * second, each part after the year padded to two digits. Calendar field 2 is the zero-based
     * MONTH, hence the +1; fields 1, 5, 11, 12 and 13 are YEAR, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE
     * and SECOND.
     */
    public static String timestampString() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        int hour = instance.get(11);
        int minute = instance.get(12);
        int second = instance.get(13);

        String str = "";
        str = str + year;
        str = str + twoDigits(month);
        str = str + twoDigits(day);
        str = str + "_";
        str = str + twoDigits(hour);
        str = str + twoDigits(minute);
        str = str + twoDigits(second);
        return str;
    }
    /**
     * Places the announcement messages and the two bottomList buttons in one column at the centre
     * of tableSlot for the given orientation. It does nothing while controller is null.
     */
    public static void layoutOptionButtons(ScreenOrientation orientation) {
        if (controller != null) {
            RectF target = tableSlot.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                target = tableSlot.portraitRect;
            }
            // pad is the label row height, used as each button's height.
            float pad = cardHeight + bottomInset + bottomMargin;
            int count = controller.announcements.size();
            float gaps = margin * count + (bottomOffset * (count - 1));
            // This local spacing hides the static field. It is a quarter of the height left after
            // two button rows and the message lines. Example: height 600, pad 40, one message,
            // margin 20 and bottomOffset 2 give (600 - 80 - 20) / 4 = 125. The message lands 145
            // below the top, and the buttons span 270 to 310 and 435 to 475.
            float spacing = ((target.height() - pad - pad) - gaps) / 4.0f;
            float center = target.left + (target.width() / 2.0f);
            float y = target.top + spacing;
            if (controller.announcements.size() > 0) {
                for (Object item : controller.announcements) {
                    Message msg = (Message) item;
                    y += margin;
                    msg.y = y;
                    // Each message is centred horizontally by its width in fillPaint.
                    msg.x = center - (fillPaint.measureText(msg.text) / 2.0f);
                    y += bottomOffset;
                }
            }
            // y steps back over the last offset, then adds one spacing before the first button.
            y = (y - bottomOffset) + spacing;
            ArrayList arrayList = bottomList;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Button2 button2 = (Button2) it.next();
                RectF rectF = button2.landscapeRect;
                if (orientation == ScreenOrientation.portrait) {
                    rectF = button2.portraitRect;
                }
                // labelWidth is half the button width: caption plus padding on both sides, halved.
                float labelWidth = (button2.paint.measureText(button2.text) + (labelPadding * 2.0f)) / 2.0f;
                rectF.set(center - labelWidth, y, center + labelWidth, y + pad);
                y += spacing + pad;
            }

            // In the newer layout (check_puvodni_tlacitka n), when the gaps would exceed gap, the
            // messages move up to the top of tableSlot and layoutColumn spreads the buttons'
            // ActionButton rects over the rest. The Button2 rects set above stay as they are.
            if (cacheTranslation("check_puvodni_tlacitka", "n").equals("n") && spacing > gap) {
                float y_calc = (target.top + gap);

                if (controller.announcements.size() > 0) {
                    for (Object item : controller.announcements) {
                        Message msg = (Message) item;
                        y_calc += margin;
                        msg.y = y_calc;
                        y_calc += bottomOffset;
                    }
                }

                y = (y_calc - bottomOffset) + gap;
                // The reflow region spans the table width less two gaps on each side.
                RectF rect_tlac = new RectF(target.left + gap * 2, y, target.right - gap * 2, target.bottom);

                layoutColumn(bottomList, rect_tlac, orientation, true);

            }
        }
    }
    /**
     * Doubles the sample size while halving once more would keep both sides at or above the
     * request. Example: 1000 x 800 requested at 200 x 200: 500 and 400 pass at 1, 250 and 200 pass
     * at 2, 125 fails at 4. So 4 is returned and the image decodes at 250 x 200. Images already
     * within the request keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }



    /**
     * Linear search of cardList for the first card with this suit and value, or null when none
     * matches. rescaleCards reads points from the result, so every pair it asks for must exist in
     * cardList.
     */
    public static PlayingCard findPairEntry(Suit type, CardRank variant) {
        Iterator it = cardList.iterator();

        PlayingCard entry;
        do {
            if (!it.hasNext()) {
                return null;
            }
            entry = (PlayingCard) it.next();
        } while (entry.color != type || entry.value != variant);

        return entry;
    }

    /**
     * Returns the first NamedImage in bidButtons whose key equals s, or null.
     */
    private static NamedImage findNamedItem(String s) {
        Iterator it = bidButtons.iterator();

        NamedImage item;
        do {
            if (!it.hasNext()) {
                return null;
            }
            item = (NamedImage) it.next();
        } while (!item.key.equals(s));

        return item;
    }

    /**
     * Returns the stored rect itself, not a copy, so writing to it moves that slot. cardsMode is
     * the slot index; layoutCards fills 0 to 11.
     */
    public static RectF getLayoutRect(int cardsMode, ScreenOrientation orientation, int area) {
        CardRects rect = area == 1 ? TableLayout.areaTwo : (area == 2 ? TableLayout.areaThree : TableLayout.areaOne);
        CardSlot slot = rect.getSlot(cardsMode);
        return orientation == ScreenOrientation.portrait ? slot.portraitRect : slot.landscapeRect;
    }


    /**
     * Arranges the ActionButtons of the four flek items in a two-by-two grid inside tableSlot:
     * main bid and both in the left column, partner bid and pass in the right. The text shrinks
     * until the two column captions fit side by side, and each row is capped at a fifth of the
     * height.
     */
    public static void layoutMainButtons(ScreenOrientation orientation) {
        RectF rectF = tableSlot.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            rectF = tableSlot.landscapeRect;
        }
        Button2 a = (Button2) backCards.get(0);
        Button2 b = (Button2) backCards.get(1);
        Button2 c = (Button2) backCards.get(2);
        Button2 d = (Button2) backCards.get(3);
        // The start size is but_hra_text times gap.
        float s1 = Integer.parseInt(cacheTranslation("but_hra_text", "6")) * gap;
        TableLayout.textPaint.setTextSize(s1);
        String s2 = a.button.text;
        if (TableLayout.textPaint.measureText(c.button.text) > TableLayout.textPaint.measureText(s2)) {
            s2 = c.button.text;
        }
        String s3 = b.button.text;
        if (TableLayout.textPaint.measureText(d.button.text) > TableLayout.textPaint.measureText(s3)) {
            s3 = d.button.text;
        }

        float s = gap * 2.0f;
        // The usable width is the table width less eight gaps.
        s = rectF.width() - (2.0f * s) - (2.0f * s);

        float f = cursorY;
        if (orientation == ScreenOrientation.landscape) {
            f = landscapeWidth;
        }
        float s5 = (f / 50.0f);
        float s4 = s5;
        // s5, a fiftieth of cursorY in portrait or of landscapeWidth in landscape, is the padding
        // on each side of a caption. The text shrinks in half-pixel steps.
        while (TableLayout.textPaint.measureText((s2 + s3)) + (4.0f * s5) > s) {
            s1 -= 0.5f;
            TableLayout.textPaint.setTextSize(s1);
        }

        float t = s1 + (2.0f * s5);
        float vs = rectF.height() / 5.0f;

        if (t > vs) {
            s1 = vs - (2.0f * s5);
            TableLayout.textPaint.setTextSize(s1);
            t = s1 + (2.0f * s5);
        }

        float lefl = TableLayout.textPaint.measureText(s2) + (2.0f * s5);
        float tw = TableLayout.textPaint.measureText(s3) + (2.0f * s5);

        // The spare width is split evenly. The boundary xres sits half the spare width right of
        // the left caption, and each button is centred in its half. Example: width 600 at left 0
        // with captions 200 and 150 wide gives xres 325 and centres 162.5 and 462.5.
        float mez = rectF.width() - lefl - tw;

        float xres = (rectF.left + lefl + (mez / 2.0f));
        float lefxl = rectF.left + ((xres - rectF.left) / 2.0f);
        float rightxl = xres + ((rectF.right - xres) / 2.0f);

        // The top row starts a fifth of the height down; the bottom row ends a fifth of the height
        // above the bottom.
        float ytl = rectF.top + vs;
        float ybl = (rectF.bottom - vs) - t;

        Iterator it = backCards.iterator();
        while (it.hasNext()) {
            Button2 button2 = (Button2) it.next();
            if (orientation == ScreenOrientation.landscape) {
                button2.button.setLandscapeTextSize(s1);
            } else {
                button2.button.setPortraitTextSize(s1);
            }
        }
        // setCenteredBounds receives the column centre, the row top and the padding s4.
        a.button.setCenteredBounds(orientation, lefxl, ytl, s4);
        b.button.setCenteredBounds(orientation, rightxl, ytl, s4);
        c.button.setCenteredBounds(orientation, lefxl, ybl, s4);
        d.button.setCenteredBounds(orientation, rightxl, ybl, s4);
    }

    /**
     * Places the four flek Button2 rects in two rows across tableSlot, with columns at a quarter
     * and three quarters of the width. Buttons 0 and 1 get a fixed 20-pixel-wide rect centred on
     * their column; buttons 2 and 3 are as wide as their caption plus padding.
     */
    private static void layoutSideButtons(ScreenOrientation orientation) {
        RectF rectF = tableSlot.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            rectF = tableSlot.landscapeRect;
        }
        float row = cardHeight + bottomInset + bottomMargin;
        float gapA = gap * 2;
        float gapB = margin * 2 + gapA + (gap * 5);
        // vb is half the height left after the top band and two rows; the second row starts vb
        // below the first, and vb also remains under it. Example: height 400, gapB 60 and row 40
        // give vb 130, with rows 60 and 230 below the top.
        float vb = (rectF.height() - gapB - row - row) / 2.0f;
        float top = rectF.top + gapB;
        float x = rectF.left + (rectF.width() / 4.0f);
        float x2 = x + (rectF.width() / 2.0f);
        Button2 b = (Button2) backCards.get(0);
        RectF j7 = b.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            j7 = b.landscapeRect;
        }
        j7.set(x - 10.0f, top, x + 10.0f, top + row);
        Button2 b2 = (Button2) backCards.get(1);
        RectF j8 = b2.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            j8 = b2.landscapeRect;
        }
        j8.set(x2 - 10.0f, top, x2 + 10.0f, top + row);
        float top2 = top + row + vb;
        Button2 b3 = (Button2) backCards.get(2);
        // Buttons 2 and 3 are centred on their column by their measured caption width.
        float l3 = b3.paint.measureText(b3.text) + (2.0f * labelPadding);
        RectF j9 = b3.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            j9 = b3.landscapeRect;
        }
        j9.set(x - (l3 / 2.0f), top2, x + (l3 / 2.0f), top2 + row);

        Button2 b4 = (Button2) backCards.get(3);
        float l4 = b4.paint.measureText(b4.text) + (2.0f * labelPadding);
        RectF j10 = b4.portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            j10 = b4.landscapeRect;
        }
        j10.set(x2 - (l4 / 2.0f), top2, x2 + (l4 / 2.0f), top2 + row);
    }


    /**
     * Lays out bidList2 as one justified row: the first button starts at the left edge, the last
     * ends at the right edge, and the spare width is shared between them.
     */
    private static void layoutTextRow(ScreenOrientation orientation) {
        float s1 = Integer.parseInt(cacheTranslation("but_hra_text", "6")) * gap;

        RectF footerSource = ((ColumnSlot) columns.get(2)).portraitRect;
        if (orientation == ScreenOrientation.landscape) {
            footerSource = ((ColumnSlot) columns.get(2)).landscapeRect;
        }

        RectF sideRect = tableSlot.landscapeRect;
        if (orientation == ScreenOrientation.portrait) {
            sideRect = tableSlot.portraitRect;
        }


        RectF rowRect = null;

        if (orientation == ScreenOrientation.portrait) {
            float va = footerSource.top - sideRect.top;
            // Portrait: the row runs from margin below the point halfway between tableSlot's top
            // and the third column's top, down to that column's top.
            rowRect = new RectF(sideRect.left, sideRect.top + (va / 2.0f) + margin, sideRect.right, footerSource.top);
        } else {
            // Landscape: the row runs from the first column's lower left to the second column's
            // right edge, down to the third column's top.
            rowRect = new RectF(((ColumnSlot) columns.get(0)).landscapeRect.left, ((ColumnSlot) columns.get(0)).landscapeRect.bottom, ((ColumnSlot) columns.get(1)).landscapeRect.right, footerSource.top);
        }

        // The row is inset by gap on every side.
        rowRect.set(rowRect.left + gap, rowRect.top + gap, rowRect.right - gap, rowRect.bottom - gap);

        if (orientation == ScreenOrientation.landscape) {
            // If that row is shorter than a seventh of the landscape height (integer division), it
            // is replaced by one reaching down to tableSlot's bottom and ending at the second
            // column's left edge, without the gap inset.
            if (rowRect.height() < bidLevel / 7) {
                rowRect.set(((ColumnSlot) columns.get(0)).landscapeRect.left, ((ColumnSlot) columns.get(0)).landscapeRect.bottom, ((ColumnSlot) columns.get(1)).landscapeRect.left, sideRect.bottom);
            }
        }

        float s = cursorY;
        if (orientation == ScreenOrientation.landscape) {
            s = landscapeWidth;
        }
        float k = (s / 50.0f);
        // text size is capped at ten gap units
        float ss = (gap * 10.0f) > s1 ? s1 : (gap * 10.0f);

        textPaint.setTextSize(ss);
        float t = ss + (2.0f * k);

        float width = (float) 0;
        Iterator it = bidList2.iterator();
        while (it.hasNext()) {
            ActionButton button2 = (ActionButton) it.next();
            if (width > (float) 0) {
                width += k;
            }
            width += (2.0f * k) + textPaint.measureText(button2.text);
        }

        // Shrinks in half-pixel steps until the buttons, with padding k on each side and k between
        // them, fit the width and one button fits the height.
        while (width > rowRect.width() || t > rowRect.height()) {
            ss -= 0.5f;
            textPaint.setTextSize(ss);
            t = ss + (2.0f * k);

            width = (float) 0;
            Iterator it2 = bidList2.iterator();
            while (it2.hasNext()) {
                ActionButton button2 = (ActionButton) it2.next();
                if (width > (float) 0) {
                    width += k;
                }
                width += (2.0f * k) + textPaint.measureText(button2.text);
            }
        }

        float due = (rowRect.left);
        // tre centres the row vertically.
        float tre = ((rowRect.top + (rowRect.height() / 2.0f)) - (t / 2.0f));
        float sum = (float) 0;
        Iterator it3 = bidList2.iterator();
        while (it3.hasNext()) {
            ActionButton button2 = (ActionButton) it3.next();
            sum += textPaint.measureText(button2.text) + (2.0f * k);
        }

        // vel is the even gap between buttons. It is at least k because the loop above made the
        // row fit with gaps of k. Example: width 500, k 20 and captions 60, 40 and 80 give sum 300
        // and vel 100, so the buttons span 0 to 100, 200 to 280 and 380 to 500.
        float vel = ((rowRect.width() - sum) / (bidList2.size() - 1));

        Iterator it4 = bidList2.iterator();
        while (it4.hasNext()) {
            ActionButton button2 = (ActionButton) it4.next();
            float zac = (textPaint.measureText(button2.text) + due + (2.0f * k));

            if (orientation == ScreenOrientation.portrait) {
                button2.portraitRect.set(due, tre, zac, tre + t);
                button2.setPortraitTextSize(ss);
            } else {
                button2.landscapeRect.set(due, tre, zac, tre + t);
                button2.setLandscapeTextSize(ss);
            }

            due = zac + vel;
        }
    }

    // two slots side by side at the top, one centred at the bottom
    private static void layoutTripleButtons(ScreenOrientation orientation) {
        RectF area = tableSlot.landscapeRect;
        if (orientation == ScreenOrientation.portrait) {
            area = tableSlot.portraitRect;
        }
        float top = area.top + margin * 2.0f + gap * 2.0f;
        float availableWidth = area.width() - gap * 2.0f;
        float availableHeight = area.bottom - top - gap * 2.0f;
        // The slots take two thirds of the height below the top band and keep cardRatio. If three
        // widths plus four gaps do not fit, the width decides the size instead.
        float slotHeight = availableHeight * 2.0f / 3.0f;
        float slotWidth = slotHeight * cardRatio;
        float sidePadding = gap * 2.0f * 2.0f;
        if (slotWidth * 3.0f + sidePadding > availableWidth) {
            slotWidth = (availableWidth - sidePadding) / 3.0f;
            slotHeight = slotWidth / cardRatio;
        }
        // This local spacing hides the static field. It is the distance from each top slot to the
        // middle column, capped at two gaps. Example: a 600 x 500 area at the origin with margin
        // 10 and gap 5 gives slots of 184 x 306.7 and spacing 10. The top slots span 14 to 198 and
        // 402 to 586, and the bottom slot spans 208 to 392, ending 5 above the bottom.
        float spacing = (area.right - area.left - gap * 2.0f - slotWidth * 2.0f) / 2.0f;
        if (spacing > gap * 2.0f) {
            spacing = gap * 2.0f;
        }
        float center = area.left + area.width() / 2.0f;

        CardSlot first = (CardSlot) options.get(0);
        RectF firstRect = orientation == ScreenOrientation.portrait ? first.portraitRect : first.landscapeRect;
        float middleLeft = center - slotWidth / 2.0f;
        float firstRight = middleLeft - spacing;
        float slotTop = top + gap;
        float slotBottom = slotTop + slotHeight;
        firstRect.set(firstRight - slotWidth, slotTop, firstRight, slotBottom);

        CardSlot second = (CardSlot) options.get(1);
        RectF secondRect = orientation == ScreenOrientation.portrait ? second.portraitRect : second.landscapeRect;
        float middleRight = center + slotWidth / 2.0f;
        float secondLeft = spacing + middleRight;
        secondRect.set(secondLeft, slotTop, slotWidth + secondLeft, slotBottom);

        CardSlot third = (CardSlot) options.get(2);
        RectF thirdRect = orientation == ScreenOrientation.portrait ? third.portraitRect : third.landscapeRect;
        float bottom = area.bottom;
        thirdRect.set(middleLeft, bottom - gap - slotHeight, middleRight, bottom - gap);
    }

    /**
     * Landscape counterpart of layoutPortrait. areaOne takes the left quarter and areaTwo the
     * right quarter, both from below the top band to mid-height, and areaThree runs across the
     * bottom third.
     */
    private static void layoutAllRegions() {
        float xa = baseUnit;
        float ya = margin * 2 + gap * 2;
        // landscapeWidth / 4, bidLevel / 2 and bidLevel / 3 are integer divisions. Example: 1920 x
        // 1080 gives area widths of 480 - baseUnit, areaTwo starting at 1440, and areaThree from
        // 720 down to 1080 - baseUnit.
        float width = (landscapeWidth / 4 - baseUnit);
        float height = (bidLevel / 2 - ya);

        RectF rect = new RectF(xa, ya, width + xa, height + ya);
        layoutCards(rect, areaOne, ScreenOrientation.landscape);

        float xb = landscapeWidth - landscapeWidth / 4;
        rect = new RectF(xb, ya, width + xb, height + ya);
        layoutCards(rect, areaTwo, ScreenOrientation.landscape);

        float za = bidLevel / 3;
        height = za - baseUnit;
        xa = baseUnit;
        width = (landscapeWidth - 2.0f * baseUnit);
        ya = (bidLevel - bidLevel / 3);
        rect = new RectF(xa, ya, width + xa, height + ya);
        layoutCards(rect, areaThree, ScreenOrientation.landscape);

        // Later steps read what earlier ones wrote: scaleTemplates reads the area rects, tableSlot
        // the stored area edges, arrangeSideColumns the slot placed by arrangeTopRow, and
        // layoutTextRow the columns set by rescaleCards.
        scaleTemplates(ScreenOrientation.landscape);
        // tableSlot spans from areaOne's right edge to areaTwo's left edge, and from the screen
        // top to margin plus gap above areaThree.
        tableSlot.landscapeRect.set(areaOneRightLandscape, 0.0f, areaTwoLeftLandscape, landscapeAreaBottom - margin - gap);
        positionAllButtons(ScreenOrientation.landscape);

        layoutTripleButtons(ScreenOrientation.landscape);
        rescaleCards(ScreenOrientation.landscape);

        arrangeTopRow(ScreenOrientation.landscape);
        arrangeSideColumns(ScreenOrientation.landscape);
        layoutTextRow(ScreenOrientation.landscape);
        painter.layoutButtons(ScreenOrientation.landscape);
    }

    /**
     * Seven flags, each a letter followed by 1 when its setting is y and 0 otherwise. The defaults
     * give "l0e1f0p0c0r1a0".
     */
    public static String buildOptionCode() {
        String result = cacheTranslation("check_lozena_michat", "n").equals("y") ? "l1" : "l0";
        result = result + (cacheTranslation("check_snimani_not_lozena", "y").equals("y") ? "e1" : "e0");
        result = result + (cacheTranslation("check_sedma_auto_flek", "n").equals("y") ? "f1" : "f0");
        result = result + (cacheTranslation("check_voleny_ruka_michat_pocitac", "n").equals("y") ? "p1" : "p0");
        result = result + (cacheTranslation("check_voleny_ruka_michat_clovek", "n").equals("y") ? "c1" : "c0");
        result = result + (cacheTranslation("check_hra_konec_rozhazet", "y").equals("y") ? "r1" : "r0");
        return result + (cacheTranslation("check_snimani_auto", "n").equals("y") ? "a1" : "a0");
    }

    /**
     * Joins codeChunks in order. After splitCodes this gives the text after the underscore, minus
     * any short tail.
     */
    public static String concatenateStrings() {
        String result = "";
        Iterator it = codeChunks.iterator();
        while (it.hasNext()) {
            result = result + ((String) it.next());
        }
        return result;
    }

    /**
     * Builds key=value pairs joined by &. Each cacheTranslation call here also stores a missing
     * default, so this can rewrite lic.ini. The defaults give r0=23 and r1=23, and the deck letter
     * maps b to D, c to P and anything else to J.
     */
    public static String buildQueryString() {
        String queryString = "r0=" + cacheTranslation("risk0_od", "2") + cacheTranslation("risk0_do", "3");
        queryString = queryString + "&r1=" + cacheTranslation("risk1_od", "2") + cacheTranslation("risk1_do", "3");
        String queryString2 = queryString + "&dm=" + (gameMode == PlayMode.voleny ? "V" : "L");
        queryString2 = queryString2 + "&mm=" + (cacheTranslation("main_menu", "old").equals("new") ? "N" : "P");
        queryString2 = queryString2 + "&k=" + (MariasApplication.appComponent.getDeckType().equals("b") ? "D" : MariasApplication.appComponent.getDeckType().equals("c") ? "P" : "J");
        queryString2 = queryString2 + "&o=" + (cacheTranslation("radio_game_orientace", "senzor").equals("portrait") ? "P" : cacheTranslation("radio_game_orientace", "senzor").equals("landscape") ? "L" : "S");
        String queryString2b = queryString2 + "&b=" + cacheTranslation("edit_barva_pozadi", "000000");
        queryString2b = queryString2b + "&no=" + (cacheTranslation("check_not_screen_off", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&lm=" + (cacheTranslation("check_lozena_michat", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&ae=" + (cacheTranslation("check_snimani_not_lozena", "y").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&af=" + (cacheTranslation("check_sedma_auto_flek", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&ad=" + (cacheTranslation("check_po_hre_detail", "n").equals("y") ? "y" : "n");
        queryString2b = queryString2b + "&h0=" + cacheTranslation("edit_hrac1_name", "Fanouš");
        queryString2b = queryString2b + "&h1=" + cacheTranslation("edit_hrac2_name", "Jarouš");
        queryString2b = queryString2b + "&ml=" + database.getPenizeSum(2, "hra");
        queryString2b = queryString2b + "&mv=" + database.getPenizeSum(2, "voleny");
        queryString2b = queryString2b + "&bl=" + database.getBodyTotal(2, "hra");
        queryString2b = queryString2b + "&cl=" + database.countFinishedGames("hra");
        return queryString2b + "&cv=" + database.countFinishedGames("voleny");
    }

   /**
    * Portrait layout: areaOne and areaTwo side by side in the top third, areaThree at the bottom
    * and tableSlot between them, followed by the rows and buttons that depend on those rects.
    */
   private static void layoutPortrait() {
      float doubleMargin = margin * 2.0F;
      // This local gap is spacing, twice the static gap.
      float gap = spacing;
      float top = doubleMargin + gap * 2.0F;
      float left = baseUnit;
      // cursorY / 3 and portraitWidth / 2 are integer divisions. For example, a height of
      // 1000 gives 333 before subtracting top.
      float areaHeight = cursorY / 3 - top;
      float areaWidth = portraitWidth / 2 - left - gap * 2.0F;
      float bottom = areaHeight + top;
      RectF leftArea = new RectF(left, top, left + areaWidth, bottom);
      CardRects firstArea = areaOne;
      ScreenOrientation portrait = ScreenOrientation.portrait;
      layoutCards(leftArea, firstArea, portrait);
      // Example: portraitWidth 1080, baseUnit 10 and spacing 10 give areaWidth 540 - 10 - 20 =
      // 510, with areaTwo spanning 560 to 1070.
      float rightLeft = portraitWidth - baseUnit - areaWidth;
      layoutCards(new RectF(rightLeft, top, areaWidth + rightLeft, bottom), areaTwo, portrait);
      float thirdHeight = cursorY / 3;
      // areaThree's frame starts a third of the height below areaOne's bottom, so areaOne must be
      // laid out first.
      float lowerTop = rowNormalBottom + thirdHeight + margin + spacing * 2.0F;
      float width = portraitWidth;
      float lowerLeft = baseUnit;
      // The right edge works out to width - baseUnit.
      layoutCards(new RectF(lowerLeft, lowerTop, width - 2.0F * lowerLeft + lowerLeft, cursorY - baseUnit), areaThree, portrait);
      scaleTemplates(portrait);
      // tableSlot spans the full width, from areaOne's bottom to margin plus spacing above
      // areaThree.
      tableSlot.portraitRect.set(0.0F, rowNormalBottom, portraitWidth, areaBottom - margin - spacing);
      positionAllButtons(portrait);
      layoutTripleButtons(portrait);
      rescaleCards(portrait);
      arrangeTopRow(portrait);
      arrangeSideColumns(portrait);
      layoutTextRow(portrait);
      painter.layoutButtons(portrait);
   }

   // Returns the stored value for the key; a missing key is stored with the default first.
   public static String cacheTranslation(String key, String defaultValue) {
      Map map = settings;
      if (map != null) {
         if (!map.containsKey(key)) {
            // The first read of each key rewrites lic.ini with the default included. Before
            // loadSettings nothing is stored, and the default comes back every time.
            settings.put(key, defaultValue);
            saveSettings();
            return defaultValue;
         }
         return (String) settings.get(key);
      }
      return defaultValue;
   }

   /**
    * Landscape slots. bidSlot is centred and half as wide as half the width less four spacings.
    * resultSlot and topBidList get only their horizontal edges here, each slotWidth wide and a
    * spacing from the centre; their height stays zero until alignRowBounds or splitRowBounds sets
    * it.
    */
   private static void layoutLandscapeSlots() {
      Label bottomLabel = (Label) labels.get(2);
      int width = landscapeWidth;
      // width / 2 is integer division of the screen width.
      float halfWidth = width / 2;
      float gap = spacing;
      float slotWidth = (halfWidth - 4.0F * gap) / 2.0F;
      float top = baseUnit;
      // The bottom reads the third label's landscape bounds, so layoutLandscapeLabels must run
      // first.
      float bottom = bottomLabel.landscapeBounds.y - margin - gap * 2.0F;
      float available = bottom - top;
      // The middle slot is at most 32 spacings high, centred in the free height.
      if (gap * 32.0F < available) {
         float center = top + available / 2.0F;
         top = center - gap * 32.0F / 2.0F;
         bottom = gap * 32.0F / 2.0F + center;
      }
      RectF middleRect = bidSlot.landscapeRect;
      float middleCenter = width / 2;
      float halfSlot = slotWidth / 2.0F;
      middleRect.set(middleCenter - halfSlot, top, width / 2 + halfSlot, bottom);
      RectF leftRect = resultSlot.landscapeRect;
      int leftWidth = landscapeWidth;
      float leftEdge = leftWidth / 2 - slotWidth;
      float leftGap = spacing;
      // leftRect ends a spacing left of the screen centre and rightRect starts a spacing right of
      // it.
      leftRect.set(leftEdge - leftGap, 0.0F, leftWidth / 2 - leftGap, 0.0F);
      RectF rightRect = topBidList.landscapeRect;
      int rightWidth = landscapeWidth;
      float rightCenter = rightWidth / 2;
      float rightGap = spacing;
      rightRect.set(rightCenter + rightGap, 0.0F, rightWidth / 2 + rightGap + slotWidth, 0.0F);
   }

   // Formats tenths as a decimal with a comma, e.g. 15 -> "1,5".
   public static String formatTenths(int tenths) {
      // Float.toString decides the text: 20 gives "2,0" and -15 gives "-1,5". From 100,000,000
      // tenths up the scientific form appears, e.g. "1,0E7".
      String text = "" + tenths / 10.0F;
      if (!text.contains(".") && !text.contains(",")) {
         return text + ",0";
      }
      return text.replace(".", ",");
   }

   /**
    * Portrait slots. bidSlot is centred and half the width less insets wide. resultSlot sits at
    * the left edge and topBidList at the right edge, both with zero height until alignRowBounds or
    * splitRowBounds divides bidSlot's height.
    */
   private static void layoutPortraitSlots() {
      Label bottomLabel = (Label) labels.get(2);
      int width = portraitWidth;
      float left = baseUnit;
      float gap = spacing;
      float slotWidth = (width - left * 2.0F - gap * 2.0F) / 2.0F;
      float labelMargin = margin;
      // top starts below the label band. The bottom reads label 2's portrait bounds, which
      // layoutPortraitLabels sets first.
      float top = left + labelMargin * 2.0F + gap * 2.0F;
      float bottom = bottomLabel.portraitBounds.y - labelMargin - gap * 2.0F;
      float available = bottom - top;
      // The middle slot is at most 32 spacings high, centred in the free height.
      if (gap * 32.0F < available) {
         float center = top + available / 2.0F;
         top = center - gap * 32.0F / 2.0F;
         bottom = center + gap * 32.0F / 2.0F;
      }
      RectF middleRect = bidSlot.portraitRect;
      float middleCenter = width / 2;
      float halfSlot = slotWidth / 2.0F;
      middleRect.set(middleCenter - halfSlot, top, width / 2 + halfSlot, bottom);
      RectF leftRect = resultSlot.portraitRect;
      float leftEdge = baseUnit;
      leftRect.set(leftEdge, 0.0F, leftEdge + slotWidth, 0.0F);
      RectF rightRect = topBidList.portraitRect;
      int rightWidth = portraitWidth;
      float rightMargin = baseUnit;
      rightRect.set(rightWidth - rightMargin - slotWidth, 0.0F, rightWidth - rightMargin, 0.0F);
   }

   /**
    * connectivity is the connectivity service name. The result is true while the active network is
    * connected or connecting; no active network gives false.
    */
   public static boolean isNetworkAvailable() {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
            .getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
   }

   /**
    * Re-applies the bidSlot split for the current animation phase after a relayout: splitRowBounds
    * in kopaniAnimaceStart, alignRowBounds in kopaniAnimacePosun, and nothing in other phases.
    */
   private static void updateAnimation() {
      Round round = controller;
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

   /**
    * Unlike cacheTranslation, this never stores a default.
    */
   public static boolean hasTranslation(String key) {
      Map map = settings;
      return map != null && map.containsKey(key);
   }

   /**
    * Places the three player labels for landscape, measured with a fresh paint at text size
    * margin. Label 0 goes at the top left, label 1 right-aligned at the top right, and label 2 two
    * spacings above areaThree's top.
    */
   private static void layoutLandscapeLabels() {
      Paint paint = new Paint();
      paint.setTextSize(margin);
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
      float thirdY = landscapeAreaBottom - gap * 2.0F;
      thirdLabel.landscapeBounds.set(baseUnit, thirdY, thirdValueStart, thirdY, paint.measureText("forhont") + thirdValueStart + spacing, thirdY);
   }

   // Returns true if a player other than the excluded one holds more than three cards of the given color.
   public static boolean checkCardSequence(String record, int excludedPlayer, int colorIndex) {
      // A negative colorIndex returns false at once. Otherwise, after any f...| and #1# prefix,
      // the record must hold at least four underscore-terminated fields: a leading group, then
      // three hands of two-digit cardList indices.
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
         Suit color = Suit.values()[colorIndex];
         String rest = record.substring(separator + 1);
         int firstSeparator = rest.indexOf("_");
         String firstHand = rest.substring(0, firstSeparator);
         int firstCount = 0;
         for (; firstHand.length() > 0; firstHand = firstHand.substring(2)) {
            // Each two-digit code indexes cardList; a code past its end throws
            // IndexOutOfBoundsException.
            int cardIndex = Integer.parseInt(firstHand.substring(0, 2));
            CardBase card = cardList.get(cardIndex);
            // The excluded player's hand is walked but not counted, so its count stays 0.
            if (excludedPlayer != 0 && color == card.color) {
               firstCount++;
            }
         }
         // found becomes true when any counted hand has four or more cards of the colour.
         boolean found = firstCount > 3;
         String secondRest = rest.substring(firstSeparator + 1);
         int secondSeparator = secondRest.indexOf("_");
         String secondHand = secondRest.substring(0, secondSeparator);
         int secondCount = 0;
         for (; secondHand.length() > 0; secondHand = secondHand.substring(2)) {
            int cardIndex = Integer.parseInt(secondHand.substring(0, 2));
            CardBase card = cardList.get(cardIndex);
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
            CardBase card = cardList.get(cardIndex);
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

   /**
    * Portrait twin of layoutLandscapeLabels; label 2 sits two spacings above areaBottom.
    */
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
      float thirdY = areaBottom - gap * 2.0F;
      thirdLabel.portraitBounds.set(baseUnit, thirdY, thirdValueStart, thirdY, paint.measureText("forhont") + thirdValueStart + spacing, thirdY);
   }

   /**
    * Turns one record into display groups appended to groups: a header, the three hands, an extra
    * group for a #A# record, one group per trick, optionally the three starting hands, and a
    * footer. Hands are rebuilt from the dealt cards plus each player's trick cards. revealAll
    * changes how a #A# exchange field is spread over the hands.
    */
   public static void buildCardGroups(ContractScorer scorer, ArrayList groups, boolean revealAll) {
      String record = scorer.text;
      int playerIndex = scorer.bidB;
      int talonPlayer = scorer.bidB;
      ArrayList talonCards = new ArrayList<>();
      // An f prefix runs up to the first |, and both are dropped.
      if (record.startsWith("f")) {
         record = record.substring(record.indexOf("|") + 1);
      }
      String prefix;
      // #1# adds one card field after the hands; #A# adds that field, a note and an exchange
      // field.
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
      header.highlighted = true;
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
      // scorer.bidB, and indices outside 0-2 mark none.
      if (playerIndex == 0) {
         firstStart.selected = true;
      } else if (playerIndex == 1) {
         secondStart.selected = true;
      } else if (playerIndex == 2) {
         thirdStart.selected = true;
      }
      // Fields are runs of two-digit card codes, each ended by an underscore. The first field goes
      // to the header.
      for (String part = record.substring(0, separator); part.length() > 0; part = part.substring(2)) {
         String card = part.substring(0, 2);
         header.cards.add(card);
      }
      String rest = record.substring(separator + 1);
      int firstSeparator = rest.indexOf("_");
      // Each dealt hand fills both the hand group, which collects trick cards later, and the start
      // group, which keeps only the deal.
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
      if (prefix.equals("#1#") || prefix.equals("#A#")) {
         tail = tail.substring(tailSeparator + 1);
         tailSeparator = tail.indexOf("_");
         for (String part = tail.substring(0, tailSeparator); part.length() > 0; part = part.substring(2)) {
            String card = part.substring(0, 2);
            header.tricks.add(card);
         }
      }
      RoundInfo talonHand;
      // #A# only: the note goes to currentNote and header.note, and the exchange field decides the
      // cards of the seat that takes the talon.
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
         // talonPlayer picks that seat; next and previous follow in seat order. For 1 they are
         // seats 2 and 0, for 2 seats 0 and 1, and otherwise seats 1 and 2.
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
         // The holder's dealt cards are saved in talonCards before its hand is rebuilt.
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
         // Codes 1 to 7 and 18 to 22 of the exchange field become the holder's hand, twelve cards
         // in all.
         for (String part = exchange; part.length() > 0; part = part.substring(2)) {
            position++;
            if (position < 8 || position > 17 && position < 23) {
               String card = part.substring(0, 2);
               talonHand.cards.add(card);
            }
         }
         if (revealAll) {
            talonHand.cards.clear();
            header.cards.clear();
            nextHand.cards.clear();
            previousHand.cards.clear();
            int slot = 0;
            for (; exchange.length() > 0; exchange = exchange.substring(2)) {
               slot++;
               String card = exchange.substring(0, 2);
               // With revealAll the exchange field is spread over all hands: codes 1 to 7 and 18
               // to 20 go to the holder, 21 and 22 to the header, 8 to 12 and 23 to 27 to the next
               // hand, and 13 to 17 and 28 onward to the previous hand.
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
         // This group starts with the holder's dealt cards and later receives the holder's trick
         // cards too.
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
      // ScoreDisplay builds up to three text lines from the scorer. A non-empty line is appended
      // in brackets to the title of its seat's group, or to the extra group when that seat holds
      // the talon.
      ScoreDisplay display = new ScoreDisplay();
      display.voleText = scorer.text;
      display.rank1a = scorer.slotN;
      display.rank2a = scorer.slotO;
      display.rank3a = scorer.slotP;
      display.rank1b = scorer.slotQ;
      display.rank2b = scorer.slotR;
      display.rank3b = scorer.slotS;
      display.extraSuit0 = scorer.indexU;
      display.extraSuit1 = scorer.indexV;
      display.extraSuit2 = scorer.indexW;
      display.suit = scorer.slotK;
      display.seat = scorer.bidB;
      display.buildTexts();
      // Group order: the header, then each seat's hand, each followed by the extra group when that
      // seat holds the talon.
      groups.add(header);
      groups.add(firstHand);
      if (prefix.equals("#A#") && talonPlayer == 0) {
         groups.add(talonGroup);
         if (!display.lineOne.isEmpty()) {
            talonGroup.title = talonGroup.title + " (" + display.lineOne + ")";
         }
      } else if (!display.lineOne.isEmpty()) {
         firstHand.title = firstHand.title + " (" + display.lineOne + ")";
      }
      groups.add(secondHand);
      if (prefix.equals("#A#") && talonPlayer == 1) {
         groups.add(talonGroup);
         if (!display.lineTwo.isEmpty()) {
            talonGroup.title = talonGroup.title + " (" + display.lineTwo + ")";
         }
      } else if (!display.lineTwo.isEmpty()) {
         secondHand.title = secondHand.title + " (" + display.lineTwo + ")";
      }
      groups.add(thirdHand);
      if (prefix.equals("#A#") && talonPlayer == 2) {
         groups.add(talonGroup);
         if (!display.lineThree.isEmpty()) {
            talonGroup.title = talonGroup.title + " (" + display.lineThree + ")";
         }
      } else if (!display.lineThree.isEmpty()) {
         thirdHand.title = thirdHand.title + " (" + display.lineThree + ")";
      }
      // Each trick: three 3-character cards, the leading position and the player index.
      String tricks = tail.substring(tailSeparator + 1);
      int trickNumber = 0;
      int trickEnd;
      // The loop ends once at most one character is left. Example: "05a12b21c12" gives cards 05a,
      // 12b and 21c, leader 1 and winner 2. The trick then lists 12b, 21c and 05a and takes the
      // winner's name as its subtitle.
      for (; tricks.length() > 1; tricks = tricks.substring(trickEnd + 1)) {
         trickEnd = tricks.indexOf("_");
         String trickCode = tricks.substring(0, trickEnd);
         String firstCard = trickCode.substring(0, 3);
         String secondCard = trickCode.substring(3, 6);
         String thirdCard = trickCode.substring(6, 9);
         int leader = Integer.parseInt(trickCode.substring(9, 10));
         int winner = Integer.parseInt(trickCode.substring(10, 11));
         RoundInfo trick = new RoundInfo();
         trick.subtitle = (String) playerNames.get(winner);
         // The trick lists its cards starting from the leader's seat and wrapping round through 0,
         // 1 and 2; each ItemInfo keeps its seat number.
         if (leader == 0) {
            trick.points.add(new ItemInfo(firstCard, 0));
            trick.points.add(new ItemInfo(secondCard, 1));
            trick.points.add(new ItemInfo(thirdCard, 2));
         } else if (leader == 1) {
            trick.points.add(new ItemInfo(secondCard, 1));
            trick.points.add(new ItemInfo(thirdCard, 2));
            trick.points.add(new ItemInfo(firstCard, 0));
         } else if (leader == 2) {
            trick.points.add(new ItemInfo(thirdCard, 2));
            trick.points.add(new ItemInfo(firstCard, 0));
            trick.points.add(new ItemInfo(secondCard, 1));
         }
         // hidden marks tricks taken by scorer.bidB's seat, and count numbers the tricks from 1.
         trick.hidden = playerIndex == winner;
         trickNumber = trick.count = trickNumber + 1;
         groups.add(trick);
         String firstId = firstCard.substring(0, 2);
         String secondId = secondCard.substring(0, 2);
         String thirdId = thirdCard.substring(0, 2);
         // With a talon, the holder's trick cards go to talonCards and the extra group instead of
         // its hand. With revealAll, the other hands get no trick cards either.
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
      // header.tricks is rebuilt from the holder's final cards that were neither dealt to it nor
      // played by it.
      if (talonHand != null) {
         header.tricks.clear();
         ArrayList handCards = talonHand.cards;
         int size = handCards.size();
         int index = 0;
         while (index < size) {
            Object item = handCards.get(index);
            index++;
            String card = (String) item;
            if (!talonCards.contains(card)) {
               header.tricks.add(card);
            }
         }
         // Bonuses come from scorer.labelX and are parsed by parseCard.
         String codes = scorer.labelX;
         int codesStart = codes.indexOf("_");
         if (codesStart > -1) {
            codesStart++;
            // After the first "_", labelX is read in 5-character chunks. A trailing chunk
            // shorter than 5 characters is ignored.
            for (String part = codes.substring(codesStart); part.length() > 4; part = part.substring(5)) {
               LabelValue label = parseCard(part.substring(0, 5));
               header.bonuses.add(label);
            }
         }
      }
      // Start groups are added only when groups holds 5 to 13 entries: that is 1 to 9 tricks
      // without the extra group, and 0 to 8 with it.
      if (groups.size() > 4 && groups.size() < 14) {
         // Card codes have two digits, so string order equals numeric order.
         Collections.sort(firstStart.cards);
         Collections.sort(secondStart.cards);
         Collections.sort(thirdStart.cards);
         groups.add(firstStart);
         groups.add(secondStart);
         groups.add(thirdStart);
      }
      // The holder's hand keeps exchange order; the other hands and the extra group are sorted.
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
      // A marked empty group ends the list.
      RoundInfo footer = new RoundInfo();
      footer.marked = true;
      groups.add(footer);
   }

    /**
     * Lays out the three columns and their card rows for one orientation only, writing that
     * orientation's rects and bitmaps in place. It needs activity, tableSlot, the three areas
     * and at least three entries in columns to be set first.
     */
    private static void rescaleCards(ScreenOrientation orientation)
    {
        Resources res = activity.getResources();
        Bitmap template = BitmapFactory.decodeResource(res, R.drawable.template);
        if (MariasApplication.appComponent.getDeckType().equals("f")) {
            template = BitmapFactory.decodeResource(res, R.drawable.template_f);
        } else if (MariasApplication.appComponent.getDeckType().equals("g")) {
            template = BitmapFactory.decodeResource(res, R.drawable.template_g);
        }
        Bitmap rub = BitmapFactory.decodeResource(res, R.drawable.rub);
        if (MariasApplication.appComponent.getBackName().equals("g")) {
            rub = BitmapFactory.decodeResource(res, R.drawable.rub_g);
        }

        RectF r = tableSlot.landscapeRect;    // landscape
        if (orientation == ScreenOrientation.portrait) {
            r = tableSlot.portraitRect;
        }

        // first column
        RectF rMid1 = areaOne.getRect(4, orientation);
        // Example: areaOne's slot 4 at 100 high gives cards of 85 x 51 and an overlap of 20.4.
        float cardHeight = rMid1.height() * 0.85f;
        float cardWidth = cardRatio * cardHeight;
        float inc = 0.4f * cardWidth; // card increment for overlap

        RectF columnRect1 = columns.get(0).landscapeRect;
        // The first column sits half a gap below areaOne's slot 4 and is left-aligned with it.
        float top = rMid1.bottom + gap / 2;
        if (orientation == ScreenOrientation.portrait) {
            columnRect1 = columns.get(0).portraitRect;
            columnRect1.set(rMid1.left, top, rMid1.left + cardWidth, top + cardHeight);
        } else {
            columnRect1.set(rMid1.left, top, rMid1.left + cardWidth, top + cardHeight);
        }

        // topRow starts inc inside the column's right edge and continues rightward, with no
        // overlap between its own slots.
        float left = columnRect1.right - inc;
        for (CardSlot cs : topRow) {
            RectF slotRect = cs.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                slotRect = cs.portraitRect;
            }

            slotRect.set(left, top, left + cardWidth, top + cardHeight);
            left += cardWidth;
        }


        // This local margin hides the static field: 2% of the column height, used as the inset on
        // each side for the back (unless the back name is g) and for the card faces.
        float margin = 0.02f * columnRect1.height();
        if (orientation == ScreenOrientation.portrait) {
            // The template fills the column, while the back is full size for back name g and inset
            // otherwise, as in scaleTemplates.
            columns.get(0).templateImages.portraitBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            if (MariasApplication.appComponent.getBackName().equals("g")) {
                columns.get(0).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            } else {
                columns.get(0).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width() - 2f * margin), Math.round(columnRect1.height() - 2f * margin), true);
            }
        } else {
            columns.get(0).templateImages.landscapeBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            if (MariasApplication.appComponent.getBackName().equals("g")) {
                columns.get(0).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width()), Math.round(columnRect1.height()), true);
            } else {
                columns.get(0).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect1.width() - 2f * margin), Math.round(columnRect1.height() - 2f * margin), true);
            }
        }


        // cardPairs take the first column's card size less the inset.
        for (RankedCard rcr : cardPairs) {
            Bitmap bitmap = BitmapFactory.decodeResource(res,  findPairEntry(rcr.suit, rcr.rank).points);
            if (orientation == ScreenOrientation.portrait) {
                rcr.portraitBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            } else {
                rcr.landscapeBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            }
        }



        // second column
        RectF rMid2 = areaTwo.getRect(5, orientation);

        // The second column uses the first column's card size and top, right-aligned with
        // areaTwo's slot 5; middleRow grows leftward from inc inside its left edge.
        RectF columnRect2 = columns.get(1).landscapeRect;
        if (orientation == ScreenOrientation.portrait) {
            columnRect2 = columns.get(1).portraitRect;
            columnRect2.set(rMid2.right - cardWidth, top, rMid2.right, top + cardHeight);
        } else {
            columnRect2.set(rMid2.right - cardWidth, top, rMid2.right, top + cardHeight);
        }

        left = columnRect2.left + inc;
        for (CardSlot cs : middleRow) {
            RectF slotRect = cs.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                slotRect = cs.portraitRect;
            }

            slotRect.set(left - cardWidth, top, left, top + cardHeight);
            left = left - cardWidth;
        }


        // The margin is recomputed per column; it equals the first column's value because the
        // heights match.
        margin = 0.02f * columnRect2.height();
        if (orientation == ScreenOrientation.portrait) {
            columns.get(1).templateImages.portraitBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            if (MariasApplication.appComponent.getBackName().equals("g")) {
                columns.get(1).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            } else {
                columns.get(1).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width() - 2f * margin), Math.round(columnRect2.height() - 2f * margin), true);
            }
        } else {
            columns.get(1).templateImages.landscapeBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            if (MariasApplication.appComponent.getBackName().equals("g")) {
                columns.get(1).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width()), Math.round(columnRect2.height()), true);
            } else {
                columns.get(1).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect2.width() - 2f * margin), Math.round(columnRect2.height() - 2f * margin), true);
            }
        }


        // third column
        RectF rDown3 = areaThree.getRect(0, orientation);

        // Third-column cards are half the height of areaThree's slot 0. The column sits one gap
        // from the screen's right edge with its bottom on tableSlot's bottom, and bottomRow grows
        // leftward from it.
        cardHeight = rDown3.height() * 0.50f;
        cardWidth = cardRatio * cardHeight;
        inc = 0.4f * cardWidth; // card increment for overlap

        RectF columnRect3 = columns.get(2).landscapeRect;
        if (orientation == ScreenOrientation.portrait) {
            columnRect3 = columns.get(2).portraitRect;
            columnRect3.set(portraitWidth - gap - cardWidth, r.bottom - cardHeight, portraitWidth - gap, r.bottom);
        } else {
            columnRect3.set(landscapeWidth - gap - cardWidth, r.bottom - cardHeight, landscapeWidth - gap, r.bottom);
        }


        left = columnRect3.left + inc;
        for (CardSlot cs : bottomRow) {
            RectF slotRect = cs.landscapeRect;
            if (orientation == ScreenOrientation.portrait) {
                slotRect = cs.portraitRect;
            }

            slotRect.set(left - cardWidth, r.bottom - cardHeight, left, r.bottom);
            left = left - cardWidth;
        }


        margin = 0.02f * columnRect3.height();
        if (orientation == ScreenOrientation.portrait) {
            columns.get(2).templateImages.portraitBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            if (MariasApplication.appComponent.getBackName().equals("g")) {
                columns.get(2).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            } else {
                columns.get(2).rubImages.portraitBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width() - 2f * margin), Math.round(columnRect3.height() - 2f * margin), true);
            }
        } else {
            columns.get(2).templateImages.landscapeBitmap = Bitmap.createScaledBitmap(template, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            if (MariasApplication.appComponent.getBackName().equals("g")) {
                columns.get(2).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width()), Math.round(columnRect3.height()), true);
            } else {
                columns.get(2).rubImages.landscapeBitmap = Bitmap.createScaledBitmap(rub, Math.round(columnRect3.width() - 2f * margin), Math.round(columnRect3.height() - 2f * margin), true);
            }
        }


        // bidRows take the third column's smaller card size.
        for (RankedCard rcr : bidRows) {
            Bitmap bitmap = BitmapFactory.decodeResource(res,  findPairEntry(rcr.suit, rcr.rank).points);
            if (orientation == ScreenOrientation.portrait) {
                rcr.portraitBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            } else {
                rcr.landscapeBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(cardWidth - 2f * margin), Math.round(cardHeight - 2f * margin), true);
            }
        }
    }

    // Fills the release history list, newest version first
    private static void addReleases() {
        // Each entry carries a version, HTML text with <br> breaks and links, and a key; most
        // entries have an empty key.
        ClipboardItem menuItem = new ClipboardItem();
        menuItem.version = "2.97";
        menuItem.text = "Nová apka na hraní křížového mariáše <a href=\"https://play.google.com/store/apps/details?id=com.example.devilcards&hl=cs\">Čertovy obrázky</a>";
        menuItem.key= "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.81";
        menuItem.text = "Zdravím všechny mariášníky. Už to spolu táhneme přes 7 let a přišel čas to posunout někam dál.<br>Více na Startovači, projekt <a href=\"https://www.startovac.cz/projekty/example-projekt\">Čertovy obrázky</a>";
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.42";
        menuItem.text = "Na začátek roku tu mám příběh o jedné malé aplikaci a jedné velké aplikaci. Malou aplikaci jsem napsal já a jmenuje se PIDman, možná ji někdo z Vás zkoušel a díky velké aplikaci ji odnistaloval, proto zde píši tento příběh." +
                "<br>Velká aplikace se jmenuje Bitdefender - někteří z Vás ji určitě znají a asi i používají. Ale od začátku." +
                "<br>V červnu 2021 se u mé apky objevila recenze, že Bitdefender detekuje v aplikaci trojana a doporučuje ji odinstalovat. Vědomě jsem nic takového do aplikace nedával, tak jsem si myslel, jestli to tam nezatáhla nějaká knihovna, pátral jsem, googlil jsem... ale nic jsem nezjistil, tak jsem to nakonec pustil z hlavy. Vůbec mě nenapadla možnost, že by mohlo jít o falešnou detekci - přeci jen Bitdefender s milióny spokojených uživatelů musí mít pravdu." +
                "<br>V prosinci 2021 přibyla další recenze se stejným obsahem, že Bitdefender detekuje trojana - tentokrát trochu jiného. Opět jsem bezúspěšně pátral po příčině a nakonec jsem se odvážil napsat samotnému Bitdefenderu, zda by mi nenapsali podrobnější info, co je v mé aplikaci špatně." +
                "<br>Vyžádali si APK, pár dní to zkoumali a přišla odpověď, že moje aplikace je bezpečná a že ta detekce trojana byla odstraněna. Špatné recenze mi zůstaly a odrazení uživatelé se už asi nevrátí." +
                "<br>Moje aplikace je malá a psal jsem ji hlavně pro vlastní užití, takže mi to myslím moc neuškodilo. Jen si říkám, že někdy může mít takováto falešná detekce pro aplikaci a její prosazení fatální následky." +
                "<br>Mobilním antivirům jsem nikdy moc nedůvěřoval a po této zkušenosti se to asi moc nezlepší." +
                "<br>Schválně kolik z Vás by odinstalovalo Mariáš, kdyby jim antivir detekoval trojana... fakt přísahám, že tam žádnej trojan není... aspoň si to myslím... ale co když... <br>";
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.41";
        menuItem.text = "Verze 2.41<br>" +
                "V této verzi naleznete nové ručně malované karty od Jany Novákové.<br>" +
                "Každá karetní barva je výtvarně zasazena do jiného ročního období i regionu. Listy - jaro, kule - léto, srdce - podzim a žaludy - zima.<br>" +
                "Karty jsou plné lidových krojů (valašský, kyjovský, hanácký a kopaničářský).<br>" +
                "Zároveň přibyla možnost volby rubu karet a také dva nové symboly pro každou barvu.<br>" +
                "Vhodné také jako zajímavý a netradiční dárek - <a href=\"http://www.malovane-karty.example/\">MALOVANÉ KARTY</a>";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.40";
        menuItem.text = "Verze 2.40<br>" +
                "Před šesti lety jsem začal psát tuto aplikaci. Letí to.<br>" +
                "Už dlouhou dobu si aplikace drží stálý počet aktivních uživatelů, z čehož vyvozuji, že trh je nasycen a zároveň Vás hra stále baví (koho by taky nebavil mariáš... no znal jsem jednoho...).<br>" +
                "Semtam si to nainstaluje nějaký cizinec a zjistí, že neumí česky a zároveň nezná mariáš, tak to zase rychle odinstaluje, nicméně z dlouhodobého pohledu je v Google statistikách rovná čára.<br>" +
                "V této verzi jsou přidány nové karty, které vydal Národní památkový ústav.<br>" +
                "Motiv karet vychází z francouzských vtipů na tapetách v dětském pokoji na Frýdlantě (poslední třetina 19. století).<br>" +
                "Karty jsou poněkud netradiční, obzvláště zobrazení barev u nižších karet 7-10.<br>" +
                "Dále je v této verzi nově prohlížečka karet, kde si můžete zvolené karty detailně prohlédnout přes celou obrazovku, tak se kochejte :-)";
        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.22";
        menuItem.text = "Verze 2.22<br>" +
                "Tuto verzi jsem chtěl vydat 22.2. No nestihl jsem... ale jen o týden :-).<br>" +
                "Takže k věci, začnu od drobnějších úprav.<br>" +
                "1. U korunového mariáše se nezobrazují halíře.<br>" +
                "2. V módu na šířku (landscape) se nezobrazovaly prémiové body při volbě hry - teď už ano.<br>" +
                "3. Možnost zobrazení přes celou obrazovku - teď je zapnuto - můžete vypnout v nastavení.<br>" +
                "4. Nová úvodní obrazovka (pouze v módu na výšku - potrait). Pokud se hodně leknete, tak můžete v nastavení vrátit původní krásná šedá tlačítka.<br>" +
                "5. Možnost nastavení kontroly snímání. Lze nastavit jen při automatickém snímání i za člověka. Buď nastavíte v nastavení nebo lepší je to z detailu hry - volba Snímání - tady uvidíte všech 29 snímání, můžete nastavit pravidla pro eliminaci a rovnou vidíte výsledek, která snímání by byla vyřazena v případě této konkrétní hry. Dole pod seznamem snímání je podrobnější popis jak to funguje.<br>" +
                "Nakonec bych měl menší prosbičku vzheledem k tomu, že se Google stále drží toho nového algoritmu počítání hodnocení (starší hodnocení má menší prioritu). Pokud jste někdy dříve hodnotily tuto hru a stále se Vám líbí, tak prosím o obnovení hodnocení - stačí dát Upravit recenzi a Zveřejnit (ani nemusíte nic upravovat). Pokud jste nehodnotili a hra se Vám líbí, tak můžete samozřejmě také :-)";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "2.00";
        menuItem.text = "Verze 2.00<br>" +
                "Bývá zvykem, že změna prvního čísla (před tečkou) v názvu verze přináší nějaké zásadní změny či novinky.<br>" +
                "V této aplikaci tomu tak není, takže tato verze 2.00 pouze označuje, že je to již dvoustá verze aplikace. První verze 0.01 byla vydaná v létě 2016 a pak každá další verze měla o setinu vyšší číslo.<br>" +
                "Poslední dva roky je počet aktivních uživatelů nasycen, to znamená, že už neroste, ale ani neklesá, což mě těší :-)<br>" +
                "V současné době už nemám tolik času na vývoj, takže v podstatě jen vylepšuji algoritmus hry, ale mám spoustu plánů, tak možná někdy na ně dojde...<br>" +
                "Přeji všem, aby ve zdraví přežili současnou krizi a pokud se nudíte, zahrajte si Mariáš :-)";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.82";
        menuItem.text = "Po dlouhé době tu mám dvě zajímavosti nebo možná by se to dalo nazvat jako dobrá a špatná zpráva." +
                "<br>Tak nejprve ta špatná (i když nic hrozného to není)." +
                " Byl jsem upozorněn Googlem, že skokově poklesne hodnocení u této aplikace z 4.7 na 4.2. To je docela dost během jednoho dne, když to srovnám s více než třemi roky, kdy to klesalo z 5 na 4.7. Je to z důvodu změny výpočtu, kdy hodnocení starších verzí má menší váhu, než-li hodnocení novějších verzí - prý je to tak věrohodnější. Nikde jsem nenašel, jak to přesně váhuje, ale vzhledem k tomu, že tato aplikace má přes 180 verzí, tak myslím, že váha starších hodnocení bude opravdu malá. Vím, že hodně lidí tuto aplikaci používá dlouhodobě a pokud ji někdy v minulosti dobře ohodnotili, tak nemají důvod toto hodnocení aktualizovat po každé nové verzi. Nijak tímto Google nekritizuji, je možné, že pro většinu aplikací to bude opravdu věrohodnější - možná i pro tuto a jen já jsem poněkud mimo. Jestli to někdo vidíte podobně jako já a aplikace se Vám líbí, tak můžete aktualizovat hodnocení, ale nikoho samozřejmě nenutím :-)" +
                "<br>A teď ta druhá zpráva (asi dobrá). Po letech jsem začal chodit do hospody na liciťák. Hned po prvním sezení jsem vyrobil novou aplikaci na záznam her a vzhledem k tomu, že se osvědčila i v praxi, tak jsem to hodil na Google Play - třeba se bude někomu hodit. Co to umí :" +
                "<br>- neomezené množství stolů pro 3 nebo 4 hráče" +
                "<br>- rychlý zápis výsledku na konci hry (stačí zapsat hodnotu hry a označit vítězné hráče)" +
                "<br>- graf" +
                "<br>- možnost sdílet stoly mezi sebou (mail, whatsup, ..)" +
                "<br>- zápis počtu piv k jednotlivým hráčům" +
                "<br>- obrazovka stolu nezhasíná (je tmavá), po pěti hodinách hraní klesla baterie o 13% (Samsung S8)" +
                "<br><a href=\"https://play.google.com/store/apps/details?id=com.example.mariastable\">Mariáš u stolu</a>";

        menuItem.key = "";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.36";
        menuItem.text = "Jedním z častých dotazů je jak přenést historii her do nového telefonu." +
                "<br>Tato verze je odpovědí, respektive nové tlačítko PŘENOS DAT." +
                "<br>Data se nahrají na server tlačítkem ULOŽIT DATA a zpět do telefonu tlačítkem OBNOVIT DATA." +
                "<br>Uložit data je možné jednou za 24 hodin a po uložení je na obnovení hodina času." +
                "<br>Data je možné přenést do jiného zařízení, kde se musím přihlásit pod stejným mailem jako v původním zařízení. Je možné obnovit i v tom samém zařízení, např. po továrním nastavení." +
                "<br>Upozorňuji, že obnovením dat dojde k nenávratnému smazání dat v zařízení ve kterém obnovuji (budou nahrazena). Předpokládám, že tato funkce se bude používat po instalaci aplikace, takže by tam žádná data neměla být.";
        // This key and zebricky below equal the keys of icons that init registers with
        // addCardPicture.
        menuItem.key = "prenos_dat";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.34";
        menuItem.text = "Symbol z kulového esa je na novém tlačítku pro žebříčky. Stačí tapnout." +
                "<br>Nejprve je nutné nadefinovat, které žebříčky chci vidět. Provádí se na obrazovce 'ŽEBŘÍČKY - výběr' a dostanu se tam tapnutím na tlačítko nahoře uprostřed na základní obrazovce žebříčků." +
                "<br>Úvodní sada obsahuje 9 žebříčků (6 pro licitovaný a 3 pro volený mariáš). Po výběru se mi vybrané zobrazí na základní obrazovce žebříčků." +
                "<br>Platí jednoduché pravidlo - pokud chci vidět žebříček, tak musím sám odeslat data pro tento žebříček. U každého žebříčku je nutné splnit minimální počet her." +
                "<br>Před odesláním dat (tlačítko OBNOVIT) je možné u každého žebříčku nastavit, zda se má v tomto žebříčku zobrazit můj alias nebo jen 'x'." +
                "<br>Obnovit data je možné jednou za hodinu." +
                "<br>U každého žebříčku jsou dvě písmena. První písmeno (L, V) znamená licitovaný nebo volený a druhé písmeno (C, M) znamená celkový nebo měsíční." +
                "<br>Zatím jsou k dispozici celkové žebříčky, které jsou spíše pro zajímavost z důvodu vlivu různé doby používání aplikace, různého nastavení a také přechod na nové zařízení pro někoho znamenal začít odznovu." +
                "<br>Více vypovídající by měly být měsíční žebříčky, ale o těch zase příště..." +
                "<br>Protože jste v zasílání připomínek k hraní stále pilní jak včeličky a uběhla dlouhá doba od poslední verze, je v aplikaci celkem dost změn v herním algoritmu." +
                "<br>Změna algoritmu k lepšímu v jedné situaci může občas vést ke zhoršení jinde, proto budu rád, když nedobře zahranou hru zašlete k posouzení." +
                "<br>Jo a momentálně jsem v pěti žebříčcích na prvním místě :-) Myslím, že ne na dlouho...";
        menuItem.key = "zebricky";
        menuItemsGame.add(menuItem);


        menuItem = new ClipboardItem();
        menuItem.version = "1.31";
        menuItem.text = "Následuj červenou desítku..." +
                "<br>Od této verze je možné si vytvořit účet pomocí mailu a hesla. Bude využito k žebříčkům, přenosu databáze, ... a později možná i k online hře." +
                "<br>Díky tomu přibylo do aplikace povolení přístupu k internetu. Aplikace se nikdy nepřipojuje samovolně, nyní pouze při vytvoření účtu, přihlášení k účtu a při nastavení aliasu (přezdívky)." +
                "<br>Aby se nemusel uživatel stále přihlašovat, je heslo zašifrováno a uloženo pomocí Android Keystore. Tato funkce bude fungovat jen těm co mají Android 4.4 KitKat a vyšší (95% uživatelů)." +
                "<br>Doporučuji používat reálný mail z důvodu připojení k účtu při zapomenutí hesla. Po vytvoření účtu je tento svázaný s databází aplikace a nelze ho v aplikaci změnit za jiný. Při přenosu na jiné zařízení se přenese databáze i s účtem." +
                "<br>Doporučuji nastavit co nejdříve alias (přezdívku). Platí zde pravidlo: kdo dřív přijde ten dřív mele. Přezdívka není povinná a je možné ji kdykoliv změnit." +
                "<br>Takže následuj červenou desítku...";
        menuItem.key = "prihlaseni_button";
        menuItemsGame.add(menuItem);



        menuItem = new ClipboardItem();
        menuItem.version = "1.28";
        menuItem.text = "Zdravím příznivce mariášové hry." +
                "<br>Občas s novou verzí aplikace se může objevit sdělení týkající se nové verze nebo i něčeho jiného. Toto sdělení se zobrazí jen jednou a je možné se k němu vrátit tlačítkem VERZE INFO." +
                "<br>V této verzi aplikace je více změn. Už by nemělo docházet k tomu, že hned po ložené hře nastane další ložená hra (pokud je nastaveno zamíchání karet po ložené hře). Pro zmenšení výskytu ložených her je dále možné zatrhnout v nastavení volbu: AI se snaží snímat tak, aby se eliminovala následující ložená hra." +
                "<br>Dále je možné změnit ovládání aplikace z úvodní obrazovky. V nastavení přibyla volba Úvodní obrazovka (původní nebo nová). Novou úvodní obrazovku je nutné nejprve nastavit pomocí tlačítka NASTAVIT TLAČÍTKA." +
                "<br>Můžete si nastavit velikost tlačítek a mezery mezi nimi, podle toho potom bude k dispozici určitý počet tlačítek. Libovolnému tlačítku lze přiřadit libovolnou akci ze seznamu (akce budou přibývat). Během nastavování je k dispozici náhled jak to bude vypadat. Na obrázku je příklad možného nastavení úvodní obrazovky (vlevo původní).";

        menuItem.key = "menu_old_new";
        menuItemsGame.add(menuItem);

    }

	/**
	 * Places two cards the size of areaThree's slot 0 side by side, ending three fifths of the way
	 * across tableSlot and centred vertically in the space below the top band. fieldRects gets a
	 * card at the left edge of areaThree's slot 0, on the same row.
	 */
	private static void arrangeTopRow(ScreenOrientation sl)
	{
		activity.getResources();	
		CardSlot cs = areaThree.getSlot(0);
		RectF cardRect = sl == ScreenOrientation.portrait ? cs.portraitRect : cs.landscapeRect; 
		RectF tableRect = sl == ScreenOrientation.portrait ? tableSlot.portraitRect : tableSlot.landscapeRect; 

		
		float biddingRowBottom = margin*2 + 2*gap + 5*gap;
		float startX = tableRect.left + (tableRect.width()*3)/5;				
		float startY = tableRect.top + biddingRowBottom;		
		// startY is the midpoint between the bottom of the top band and the table's bottom.
		startY = startY + (tableRect.bottom-startY)/2;
		// Example: startX 600, cards 60 wide and gap 5 put the first card at 475 to 535 and the
		// second at 540 to 600.
		RectF firstRect = new RectF(startX - gap - cardRect.width()*2,startY-cardRect.height()/2,startX - gap - cardRect.width(),startY + cardRect.height()/2);
		RectF secondRect = new RectF(startX - cardRect.width(),startY-cardRect.height()/2,startX,startY + cardRect.height()/2);
		
		if(sl == ScreenOrientation.portrait)
		{
			// These assignments replace the slots' rect objects instead of setting them in place.
			CardSlot b = buttons.get(0);
			b.portraitRect = firstRect;
			b = buttons.get(1);
			b.portraitRect = secondRect;
			
			fieldRects.portraitRect.set(cardRect.left,firstRect.top,cardRect.left + cardRect.width(),firstRect.top + cardRect.height());
		}
		else
		{
			// In landscape both cards move left by a quarter of the distance from the table's left
			// edge to the first card.
			float slotWidth = (firstRect.left-tableRect.left)/4;
			firstRect.left -= slotWidth;
			firstRect.right -= slotWidth;
			secondRect.left -= slotWidth;
			secondRect.right -= slotWidth;
			
			CardSlot b = buttons.get(0);
			b.landscapeRect = firstRect;
			b = buttons.get(1);
			b.landscapeRect = secondRect;
			fieldRects.landscapeRect.set(cardRect.left,firstRect.top,cardRect.left + cardRect.width(),firstRect.top + cardRect.height());
		}
	}
	
	/**
	 * Passes the orientation to every player strategy; setupLayout calls this only when controller
	 * is set.
	 */
	private static void notifyOrientation(ScreenOrientation sl)
	{		
		for(CardStrategy str : controller.players2)
		{
			str.applyOrientation(sl);
		}
	}

	/**
	 * Places the two backButtons at tableSlot's right side. The first sits five gaps from the
	 * right edge just below the top band; the second is centred under it, with its bottom five
	 * gaps above the table's bottom.
	 */
	private static void arrangeBottomRow(ScreenOrientation sl)
	{
		RectF tableRect = sl == ScreenOrientation.landscape ? tableSlot.landscapeRect : tableSlot.portraitRect;
		
		float totalHeight = cardHeight + bottomInset + bottomMargin;			
		// Despite its name this is the vertical space between the two buttons. Example: table
		// height 600, row 40, gap 5 and margin 20 give 600 - 80 - 10 - 40 - 50 = 420, so the rows
		// span 75 to 115 and 535 to 575.
		float totalWidth = tableRect.height() - totalHeight*2 - 2*gap - 2*margin - 10*gap;		
		
		float tableTop = tableRect.top + 2*gap + 2*margin + 5*gap;
		Button2 buttonL = backButtons.get(0);
		float cellWidth = buttonL.paint.measureText(buttonL.text) + 2*labelPadding;
						
		float x1 = tableRect.right - 5*gap - cellWidth;			
		RectF hnew = sl == ScreenOrientation.landscape ? buttonL.landscapeRect : buttonL.portraitRect;
		hnew.set(x1,tableTop,x1+cellWidth,tableTop + totalHeight);

		tableTop += totalHeight;
		tableTop = tableTop + totalWidth;
		
		Button2 buttonW = backButtons.get(1);
		float cellWidth2 = buttonW.paint.measureText(buttonW.text) + 2*labelPadding;
		x1 = x1 + cellWidth/2 - cellWidth2/2;
		RectF hnew2 = sl == ScreenOrientation.landscape ? buttonW.landscapeRect : buttonW.portraitRect;		
		hnew2.set(x1,tableTop,x1+cellWidth2,tableTop + totalHeight);
				
		// In the newer layout, layoutColumn stacks the buttons' ActionButtons right of the second
		// arrangeTopRow card, which must already be placed.
		String text =  cacheTranslation("check_puvodni_tlacitka","n");
		if(text.equals("n"))
		{
			/* New layout */
			CardSlot buttonC = buttons.get(1);
			RectF hnew3 = sl == ScreenOrientation.landscape ? buttonC.landscapeRect : buttonC.portraitRect;
			tableTop = tableRect.top + 2*gap + 2*margin;		
			float rightFrameLimit = tableRect.right;
			float leftFrameLimit = hnew3.right + 5*gap;
			rightFrameLimit = rightFrameLimit - 5*gap;	
			float buttonRowBottom = tableRect.bottom;
			RectF nntarget = new RectF(leftFrameLimit,tableTop,rightFrameLimit,buttonRowBottom);
			layoutColumn(backButtons,nntarget,sl,true);
		}
	}
	
	public static boolean hasMatchingSlot(String s,int r,CardRank v, int s2)
	{		
		/* Checks whether a card of the given suit and rank is listed for player r in the slot data */
		String slotData = s;
		// A negative player index never matches. Indexes above 2 never match either, because each
		// check below also needs r to be 0, 1 or 2.
		if(r <= -1)
		{
			return false;
		}
			
		// Prefixes are stripped as in buildCardGroups, remembering which extra fields follow the
		// hands.
		if(s.startsWith("f"))
		{
			int sep = s.indexOf("|");
			String rest = s.substring(sep+1);
			slotData = rest;
		}
		
		String replText = "";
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
				
		// The leading group is consumed without being read.
		while(doors.length() > 0)
		{
			doors = doors.substring(2);
		}
		
		// s2 indexes Suit.values().
		Suit st = Suit.values()[s2];
		slotData = slotData.substring(sep1 + 1);
		
		int sep2 = slotData.indexOf("_");
		doors = slotData.substring(0,sep2);
		
		boolean hasMatchingSlot = false;
		
		// Only the hand of seat r can set the result, but all three hands are walked.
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
		
		// #1# skips one extra field; #A# skips that field, the note and the exchange field, so
		// only dealt hands and tricks are checked.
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
				
		// The trick section starts after the last skipped field and uses the same 11-character
		// entries as buildCardGroups.
		String playerSection = slotData.substring(sep2 + 1);
		
		while(playerSection.length() > 1)
		{
			int iTemp = playerSection.indexOf("_");
			String playerData = playerSection.substring(0,iTemp);
			
			// Each trick lists seats 0, 1 and 2 in that order, three characters each; an entry of
			// xxx is skipped.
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
	 * Arranges the main-menu buttons in a grid inside altMargins, filling each column top to
	 * bottom before moving right. All buttons get the size of the widest caption plus padding.
	 */
	public static void layoutButtons(ArrayList<ActionButton> buttons6,ScreenOrientation s)
	{
		// Text height and padding come from settings as multiples of gap.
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
		for(ActionButton ap6 : buttons6)
		{
			float width = textPaint.measureText(ap6.text);
			if(width > maxTextWidth)
				maxTextWidth = width;			
		}
		float textWidthX = maxTextWidth + (mOffset*2)*gap;
		float textHeightX = gap*textHeight + (mOffset*2)*gap;
		
		/* Add columns while the smallest spacing between buttons keeps growing */
		int columnC = 1;
		float cSpacing = -1000000;
		int chosenColumns = 0;
		float spacingFound = 0;
		// Example: four buttons of 300 x 100 in an 800 x 1200 rect. One column gives a row spacing
		// of 266.7. Two columns give rows 1000 apart but columns only 200 apart, and 200 is less
		// than 266.7, so one column is kept.
		while(chosenColumns == 0)
		{	
			// rowsN rounds up: seven buttons in three columns need three rows.
			int rowsN = (int) Math.round(Math.ceil((float)buttons6.size() / (float)columnC));
			if(rowsN > 1)
				spacingFound = (rect.height() - rowsN*textHeightX)/((float)rowsN-1);
			if(columnC > 1)
			{
				float colSpacing = (rect.width() - columnC*textWidthX)/((float)columnC-1);
				// The smaller of the row and column spacing counts, as it is the narrowest gap in
				// the grid.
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
			
			// The grid never has more columns than buttons.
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
		// A single column is centred; more columns start at the left edge with cSpacing2 between
		// them.
		if(columnC == 1)
		{
			startX = rect.left + rect.width()/2 - textWidthX/2;
		}
		
		int rowCount = 1;
		for(ActionButton ap6 : buttons6)
		{
			RectF hnew = s == ScreenOrientation.landscape ? ap6.landscapeRect : ap6.portraitRect; 
			hnew.set(startX,startY,startX + textWidthX,startY + textHeightX);
			// The text sizes of both orientations are set, whichever rect is written.
			ap6.setPortraitTextSize(gap*textHeight);
			ap6.setLandscapeTextSize(gap*textHeight);			
						
			startY += textHeightX;
			startY += chosenRowSpacing;
			rowCount = rowCount + 1;
			// After rowsN buttons the next column starts again at the top.
			if(rowCount > rowsN)
			{				
				rowCount = 1;
				startX = startX + textWidthX;
				startX = startX + cSpacing2;				
				startY = rect.top;
			}
		}		
	}
	
	/**
	 * Wraps s in a font tag of colour s1. A leading minus overrides that with red, and exactly
	 * 0.00 with blue.
	 */
	public static String colorText(String s,String s1)
	{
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
	 * Sets discardSlot from three gaps right of the second arrangeTopRow card to one gap inside
	 * tableSlot's right edge, and from below the top band to tableSlot's bottom. optionButtons and
	 * colourButtons are both laid into that same rect.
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
		layoutRow(optionButtons,rect,sl,null);
		layoutRow(colourButtons,rect,sl,"ŠPATNÁ");		
	}
	
	/**
	 * Re-runs the main-menu grid for each orientation already laid out.
	 */
	public static void layoutAll()
	{
		if(TableLayout.landscapeWidth > 0)
			layoutButtons(TableLayout.buttonList,ScreenOrientation.landscape);	
		if(TableLayout.portraitWidth > 0)
			layoutButtons(TableLayout.buttonList,ScreenOrientation.portrait);
	}

    /**
     * activity, tableSlot, leftButton, rightButton, buttonBackground and cardSlots must be set
     * first. Only the rects and bitmaps of the given orientation are filled.
     */
    private static void layoutCards(ScreenOrientation orientation) {
        float h = tableSlot.portraitRect.bottom;
        if (orientation == ScreenOrientation.landscape) {
            h = tableSlot.landscapeRect.bottom;
        }
        // The card row gets whatever height is left above the bottom of tableSlot after reserving
        // the label band (cardHeight + bottomInset + bottomMargin), 4 * gap beneath the row and a
        // top band of 6 * gap + 2 * margin.
        float rowHeight = h - (cardHeight + bottomInset + bottomMargin) - 4 * gap - (2 * gap + margin + 2 * gap + margin + 2 * gap);
        // y is the row's vertical centre. Example: tableSlot bottom 900, label band 60, gap 5 and
        // margin 20 give rowHeight = 900 - 60 - 20 - 70 = 750 and y = 375 + 70 = 445.
        float y = rowHeight / 2 + (2 * gap + margin + 2 * gap + margin + 2 * gap);
        // Four cards share the width less sixteen gaps: two at each outer edge and four between
        // neighbouring cards. Example: portraitWidth 1080 and gap 5 give (1080 - 80) / 4 = 250 and
        // fitHeight 416.7, so a row 300 high makes the cards 180 x 300.
        float cardW = ((float) portraitWidth - 2 * gap - 4 * 3 * gap - 2 * gap) / 4;
        if (orientation == ScreenOrientation.landscape) {
            cardW = ((float) landscapeWidth - 2 * gap - 4 * 3 * gap - 2 * gap) / 4;
        }
        // Fit the card into the row, keeping its aspect ratio
        float fitHeight = cardW / cardRatio;
        float cardH = rowHeight;
        if (fitHeight > rowHeight) {
            cardW = rowHeight * cardRatio;
        } else {
            cardH = fitHeight;
        }
        // h2, the screen centre, uses integer division.
        float h2 = portraitWidth / 2;
        if (orientation == ScreenOrientation.landscape) {
            h2 = landscapeWidth / 2;
        }
        // Inset of the ace image inside its slot
        float imageInset = 0.02f * cardH;

        Resources res = activity.getResources();
        Bitmap b = BitmapFactory.decodeResource(res, R.drawable.template);
        // The style is compared with equals, so getDeckType must not return null.
        String deckStyle = MariasApplication.appComponent.getDeckType();
        if (deckStyle.equals("f")) {
            b = BitmapFactory.decodeResource(res, R.drawable.template_f);
        } else {
            if (deckStyle.equals("g")) {
                b = BitmapFactory.decodeResource(res, R.drawable.template_g);
            }
        }
        if (orientation == ScreenOrientation.landscape) {
            leftButton.landscapeBitmap = Bitmap.createScaledBitmap(b, Math.round(cardW), Math.round(cardH), true);
        } else {
            leftButton.portraitBitmap = Bitmap.createScaledBitmap(b, Math.round(cardW), Math.round(cardH), true);
        }

        Bitmap bTouch = BitmapFactory.decodeResource(res, R.drawable.template_touch);
        if (orientation == ScreenOrientation.landscape) {
            rightButton.landscapeBitmap = Bitmap.createScaledBitmap(bTouch, Math.round(cardW), Math.round(cardH), true);
        } else {
            rightButton.portraitBitmap = Bitmap.createScaledBitmap(bTouch, Math.round(cardW), Math.round(cardH), true);
        }

        // Deck a or b selects its own ace images; any other type uses the c set.
        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_kule_eso);
        } else if (deckStyle.equals("b")) {
            b = BitmapFactory.decodeResource(res, R.drawable.b_kule_eso);
        } else {
            b = BitmapFactory.decodeResource(res, R.drawable.c_kule_eso);
        }
        ImageRegion cardSlot = ((ImageRegion) cardSlots.get(1));
        // Slot 1 ends two gaps left of the centre and slot 0 ends four gaps left of slot 1; slots
        // 2 and 3 mirror them to the right.
        float left = h2 - gap * 2 - cardW;
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(left, y - cardH / 2, h2 - gap * 2, y + cardH / 2);
            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(left, y - cardH / 2, h2 - gap * 2, y + cardH / 2);
            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_cerveny_eso);
        } else {
            if (deckStyle.equals("b")) {
                b = BitmapFactory.decodeResource(res, R.drawable.b_cerveny_eso);
            } else {
                b = BitmapFactory.decodeResource(res, R.drawable.c_cerveny_eso);
            }
        }
        cardSlot = ((ImageRegion) cardSlots.get(0));
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(left - gap * 4 - cardW, y - cardH / 2, left - gap * 4, y + cardH / 2);

            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(left - gap * 4 - cardW, y - cardH / 2, left - gap * 4, y + cardH / 2);

            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_zeleny_eso);
        } else {
            if (deckStyle.equals("b")) {
                b = BitmapFactory.decodeResource(res, R.drawable.b_zeleny_eso);
            } else {
                b = BitmapFactory.decodeResource(res, R.drawable.c_zeleny_eso);
            }
        }
        cardSlot = ((ImageRegion) cardSlots.get(2));
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(h2 + gap * 2, y - cardH / 2, h2 + gap * 2 + cardW, y + cardH / 2);
            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(h2 + gap * 2, y - cardH / 2, h2 + gap * 2 + cardW, y + cardH / 2);
            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        if (deckStyle.equals("a")) {
            b = BitmapFactory.decodeResource(res, R.drawable.a_zaludy_eso);
        } else {
            if (deckStyle.equals("b")) {
                b = BitmapFactory.decodeResource(res, R.drawable.b_zaludy_eso);
            } else {
                b = BitmapFactory.decodeResource(res, R.drawable.c_zaludy_eso);
            }
        }
        cardSlot = ((ImageRegion) cardSlots.get(3));
        if (orientation == ScreenOrientation.landscape) {
            cardSlot.landscapeRect.set(h2 + gap * 2 + cardW + gap * 4, y - cardH / 2, h2 + gap * 2 + cardW + gap * 4 + cardW, y + cardH / 2);
            cardSlot.altBitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.landscapeRect.width() - 2 * imageInset),
                    Math.round(cardSlot.landscapeRect.height() - 2 * imageInset),
                    true);
        } else {
            cardSlot.portraitRect.set(h2 + gap * 2 + cardW + gap * 4, y - cardH / 2, h2 + gap * 2 + cardW + gap * 4 + cardW, y + cardH / 2);
            cardSlot.bitmap = Bitmap.createScaledBitmap(b,
                    Math.round(cardSlot.portraitRect.width() - 2 * imageInset),
                    Math.round(cardSlot.portraitRect.height() - 2 * imageInset),
                    true);
        }

        // The ZPĚT label is centred at half the portrait width, four gaps below the cards, in
        // portrait; in landscape it starts four gaps right of slot 3 and is centred on the row.
        float labelWidth = buttonBackground.paint.measureText(buttonBackground.text) + 2 * labelPadding;
        h = y + cardH / 2 + 4 * gap + (cardHeight + bottomInset + bottomMargin) / 2;
        float x = portraitWidth / 2;

        if (orientation == ScreenOrientation.portrait) {
            // Portrait: label below the card row, centred
            RectF rect = buttonBackground.portraitRect;
            rect.set(
                    x - labelWidth / 2,
                    h - (cardHeight + bottomInset + bottomMargin) / 2,
                    x + labelWidth / 2,
                    h + (cardHeight + bottomInset + bottomMargin) / 2
            );
        } else {
            // Landscape: label to the right of the card row
            x = h2 + gap * 2 + cardW + gap * 4 + cardW + 4 * gap + (labelWidth / 2);

            buttonBackground.landscapeRect.set(
                    x - (labelWidth / 2),
                    y - (cardHeight + bottomInset + bottomMargin) / 2,
                    (x + labelWidth / 2),
                    y + (cardHeight + bottomInset + bottomMargin) / 2
            );
        }
    }

    /**
     * Rebuilds the result choices from the current setting, then lays them out again for each
     * orientation already set up, because the rebuilt buttons have not been laid out.
     */
    public static void layoutAll2() {
        refillHratDal();

        if (landscapeWidth > 0) layoutTextRow(ScreenOrientation.landscape);
        if (portraitWidth > 0) layoutTextRow(ScreenOrientation.portrait);
    }

    private static void layoutLandscapeBottomLabels() {
        // Two rows of labels split around the horizontal center of the landscape area
        float contentBottom = tableSlot.landscapeRect.bottom;
        float lh = cardHeight + bottomInset + bottomMargin;
        float vSpace = margin;
        float hSpace = gap;
        // Dividing by 3 leaves equal gaps above, between and below the two rows. With
        // contentBottom 400, row height 40, margin 50 and gap 10, rowGap is
        // (400-80-50-10)/3 ≈ 86.7, and row 1 starts at about 146.7. If the space is shorter than
        // the rows, rowGap goes negative and the rows overlap.
        float rowGap = (contentBottom - lh * 2 - vSpace - hSpace) / 3;
        float row1Top = vSpace + rowGap + hSpace;
        float centerX = landscapeWidth / 2;

        // Row 1: label 0 left of center, labels 1 and 2 right of it
        float row1Bottom = row1Top + lh;
        // allButtons must hold at least seven Button2 entries, because indexes 0–6 are read
        // without a size check. This method writes landscapeRect, while the portrait layout
        // writes portraitRect.
        Button2 lbl0 = (Button2) allButtons.get(0);
        float labelScale0 = lbl0.paint.measureText(lbl0.text) + labelPadding * 2;
        // Label 0's right edge and label 1's left edge both sit 4 margins from centerX, leaving an
        // 8-gap space across the center.
        lbl0.landscapeRect.set(centerX - hSpace * 4 - labelScale0, row1Top, centerX - hSpace * 4, row1Bottom);
        Button2 lbl1 = (Button2) allButtons.get(1);
        float labelScale1 = lbl1.paint.measureText(lbl1.text) + labelPadding * 2;
        lbl1.landscapeRect.set(hSpace * 4 + centerX, row1Top, hSpace * 4 + centerX + labelScale1, row1Bottom);
        Button2 lbl2 = (Button2) allButtons.get(2);
        float labelScale2 = lbl2.paint.measureText(lbl2.text) + labelPadding * 2;
        float left2 = hSpace * 4 + centerX + labelScale1 + hSpace * 4;
        lbl2.landscapeRect.set(left2, row1Top, labelScale2 + left2, row1Bottom);

        // Row 2: labels 3 and 4 left of center, labels 5 and 6 right of it
        float row2Top = row1Bottom + rowGap;
        float row2Bottom = lh + row2Top;
        // Label 4 is placed before label 3 because label 3 ends four gaps left of label 4's left
        // edge.
        Button2 lbl4 = (Button2) allButtons.get(4);
        float labelScale4 = lbl4.paint.measureText(lbl4.text) + labelPadding * 2;
        float left4 = centerX - hSpace * 4 - labelScale4;
        lbl4.landscapeRect.set(left4, row2Top, labelScale4 + left4, row2Bottom);
        Button2 lbl3 = (Button2) allButtons.get(3);
        float labelScale3 = lbl3.paint.measureText(lbl3.text) + labelPadding * 2;
        lbl3.landscapeRect.set(left4 - hSpace * 4 - labelScale3, row2Top, left4 - hSpace * 4, row2Bottom);
        Button2 lbl5 = (Button2) allButtons.get(5);
        float labelScale5 = lbl5.paint.measureText(lbl5.text) + labelPadding * 2;
        // left6 starts four gaps right of label 5's right edge.
        float left6 = hSpace * 4 + centerX + labelScale5 + hSpace * 4;
        lbl5.landscapeRect.set(hSpace * 4 + centerX, row2Top, centerX + hSpace * 4 + labelScale5, row2Bottom);
        Button2 lbl6 = (Button2) allButtons.get(6);
        float labelScale6 = lbl6.paint.measureText(lbl6.text) + labelPadding * 2;
        lbl6.landscapeRect.set(left6, row2Top, labelScale6 + left6, row2Bottom);
    }

    /**
     * updateAnimation calls this in the kopaniAnimacePosun phase. controller must be set, and
     * bidSlot laid out for each orientation in use.
     */
    public static void alignRowBounds() {
        if( portraitWidth > 0) {
            RectF refA = bidSlot.portraitRect;
            // offset lies currentPlayer/32 of the slot height below its top. resultSlot gets that
            // much height at the bottom and topBidList the rest above it. With top 100, height
            // 320 and currentPlayer 8, offset is 180, so topBidList spans 100–340 and
            // resultSlot spans 340–420. A value of 0 leaves resultSlot with zero height.
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            resultSlot.portraitRect.top = refA.bottom - (offset - refA.top);
            resultSlot.portraitRect.bottom = refA.bottom;
            topBidList.portraitRect.top = refA.top;
            topBidList.portraitRect.bottom = refA.bottom - (offset - refA.top);
        }
        if( landscapeWidth > 0) {
            RectF refA = bidSlot.landscapeRect;
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            resultSlot.landscapeRect.top = refA.bottom - (offset - refA.top);
            resultSlot.landscapeRect.bottom = refA.bottom;
            topBidList.landscapeRect.top = refA.top;
            topBidList.landscapeRect.bottom = refA.bottom - (offset - refA.top);
        }
    }

    private static void layoutBottomLabels() {
        // Lay out action labels for portrait: one centered row, then three rows of pairs
        float contentBottom = tableSlot.portraitRect.bottom;
        float lh = cardHeight + bottomInset + bottomMargin;
        float vSpace = margin;
        float hSpace = gap;
        // There are five gaps for four rows: one above the first row, three between rows and one
        // below the last. With contentBottom 800, row height 40, margin 60 and gap 10,
        // rowGap is (800-160-70)/5 = 114 and the first row's top is 184.
        float rowGap = (contentBottom - 4 * lh - vSpace - hSpace) / 5;
        // rowTop holds the top of the current row. It advances by the row
        // height plus rowGap after each row.
        float rowTop = vSpace + rowGap + hSpace;
        // Both centres use integer division of portraitWidth.
        float halfX = portraitWidth / 2;
        float quarterX = portraitWidth / 4;

        // Row 0: centered
        Button2 lbl0 = (Button2) allButtons.get(0);
        float labelScale0 = lbl0.paint.measureText(lbl0.text) + labelPadding * 2;
        float rowBottom = rowTop + lh;
        lbl0.portraitRect.set(halfX - (labelScale0 / 2), rowTop, (labelScale0 / 2) + halfX, rowBottom);
        rowTop = rowBottom + rowGap;

        // Row 1: pair at one and three quarters of the width
        Button2 lbl1 = (Button2) allButtons.get(1);
        float labelScale1 = lbl1.paint.measureText(lbl1.text) + labelPadding * 2;
        rowBottom = rowTop + lh;
        lbl1.portraitRect.set(quarterX - (labelScale1 / 2), rowTop, (labelScale1 / 2) + quarterX, rowBottom);
        Button2 lbl2 = (Button2) allButtons.get(2);
        float labelScale2 = lbl2.paint.measureText(lbl2.text) + labelPadding * 2;
        float threeQuarterX = halfX + quarterX;
        lbl2.portraitRect.set(threeQuarterX - (labelScale2 / 2), rowTop, (labelScale2 / 2) + threeQuarterX, rowBottom);
        rowTop = rowBottom + rowGap;

        // Row 2: pair
        Button2 lbl3 = (Button2) allButtons.get(3);
        float labelScale3 = lbl3.paint.measureText(lbl3.text) + labelPadding * 2;
        rowBottom = rowTop + lh;
        lbl3.portraitRect.set(quarterX - (labelScale3 / 2), rowTop, (labelScale3 / 2) + quarterX, rowBottom);
        Button2 lbl4 = (Button2) allButtons.get(4);
        float labelScale4 = lbl4.paint.measureText(lbl4.text) + labelPadding * 2;
        lbl4.portraitRect.set(threeQuarterX - (labelScale4 / 2), rowTop, (labelScale4 / 2) + threeQuarterX, rowBottom);
        rowTop = rowBottom + rowGap;

        // Row 3: pair
        Button2 lbl5 = (Button2) allButtons.get(5);
        float labelScale5 = lbl5.paint.measureText(lbl5.text) + labelPadding * 2;
        rowBottom = lh + rowTop;
        lbl5.portraitRect.set(quarterX - (labelScale5 / 2), rowTop, quarterX + (labelScale5 / 2), rowBottom);
        Button2 lbl6 = (Button2) allButtons.get(6);
        float labelScale6 = lbl6.paint.measureText(lbl6.text) + labelPadding * 2;
        lbl6.portraitRect.set(threeQuarterX - (labelScale6 / 2), rowTop, threeQuarterX + (labelScale6 / 2), rowBottom);
    }

    public static void splitRowBounds() {
        if( portraitWidth > 0) {
            RectF refA = bidSlot.portraitRect;
            // This mirrors alignRowBounds with the same offset. Here resultSlot takes the upper
            // part from top to offset and topBidList the rest down to bottom. With top 100,
            // height 320 and currentPlayer 8, that is 100–180 and 180–420.
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            resultSlot.portraitRect.top = refA.top;
            resultSlot.portraitRect.bottom = offset;
            topBidList.portraitRect.top = offset;
            topBidList.portraitRect.bottom = refA.bottom;
        }
        if( landscapeWidth > 0) {
            RectF refA = bidSlot.landscapeRect;
            float offset = refA.top + controller.currentPlayer * refA.height() / 32;
            resultSlot.landscapeRect.top = refA.top;
            resultSlot.landscapeRect.bottom = offset;
            topBidList.landscapeRect.top = offset;
            topBidList.landscapeRect.bottom = refA.bottom;
        }
    }

    /**
     * Resolves each card's drawable id from the current deck prefix and the color and value names,
     * then rescales the card bitmaps for each orientation already laid out. points must be current
     * before decodeCardBitmaps decodes from it.
     */
    public static void loadCardImageIds() {
        // Resolve each card's drawable from the selected deck prefix
        String deckPrefix = MariasApplication.appComponent.getDeckType();
        for (Object elem : cardList) {
            PlayingCard card = (PlayingCard) elem;
            card.points = activity.getResources().getIdentifier(deckPrefix +
                    "_" + card.color.name() + "_" + card.value.name(), "drawable", activity.getPackageName());
        }
        if(portraitWidth > 0) decodeCardBitmaps(ScreenOrientation.portrait);
        if(landscapeWidth > 0) decodeCardBitmaps(ScreenOrientation.landscape);
    }

    public static void updateRowLayouts() {
        // Lay out rows in each orientation in use.
        if (portraitWidth > 0) layoutPortraitLabels();
        if (landscapeWidth > 0) layoutLandscapeLabels();
    }

    public static void decodeCardBitmaps(ScreenOrientation orientation) {
        // Scale each card's image to the three slot sizes
        Resources r = activity.getResources();
        RectF mainArea = areaOne.getSlot(0).portraitRect;
        if (orientation == ScreenOrientation.landscape) mainArea = areaOne.getSlot(0).landscapeRect;
        RectF secArea = areaTwo.getSlot(0).portraitRect;
        if (orientation == ScreenOrientation.landscape) secArea = areaTwo.getSlot(0).landscapeRect;
        RectF tertArea = areaThree.getSlot(0).portraitRect;
        if (orientation == ScreenOrientation.landscape) tertArea = areaThree.getSlot(0).landscapeRect;
        for (Object elem : cardList) {
            PlayingCard card = (PlayingCard) elem;
            CardImageSet imageSet = card.frontImages;
            if (orientation == ScreenOrientation.landscape) imageSet = card.backImages;
            Bitmap card_eso = BitmapFactory.decodeResource(r, card.points);
            // Example: a 60 x 100 slot is inset by 2% of 100 on each side, giving a 56 x 96
            // bitmap. The secondary bitmap shares the main one when the areaOne and areaTwo slots
            // match.
            imageSet.mainBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(mainArea.width() - mainArea.height() * 0.02f * 2), Math.round(mainArea.height() - mainArea.height() * 0.02f * 2), true);
            if (mainArea.width() == secArea.width() && mainArea.height() == secArea.height()) {
                imageSet.secondaryBitmap = imageSet.mainBitmap;
            } else {
                imageSet.secondaryBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(secArea.width() - secArea.height() * 0.02f * 2), Math.round(secArea.height() - secArea.height() * 0.02f * 2), true);
            }
            imageSet.tertiaryBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(tertArea.width() - tertArea.height() * 0.02f * 2), Math.round(tertArea.height() - tertArea.height() * 0.02f * 2), true);
        }
    }

    /**
     * Re-runs the bid panel layout for each orientation already laid out, over the same region
     * setupLayout uses.
     */
    public static void layoutBidPanels() {
        float left = 0f;
        float top = margin + gap * 2;
        if (portraitWidth > 0) {
            bidPainter.layout(left, top, portraitWidth * 1f, tableSlot.portraitRect.bottom, ScreenOrientation.portrait);
        }
        if (landscapeWidth > 0) {
            bidPainter.layout(left, top, landscapeWidth * 1f, tableSlot.landscapeRect.bottom, ScreenOrientation.landscape);
        }
    }

    public static void loadCardViewBitmaps() {
        // Load the ace image of each region's suit from the selected deck
        String deckPrefix = MariasApplication.appComponent.getDeckType();
        Resources r = activity.getResources();
        Bitmap card_eso = null;
        for (Object elem : cardSlots) {
            ImageRegion info = (ImageRegion) elem;
            if (info.color == Suit.kule) {
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_kule_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_kule_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_kule_eso);
                }
            } else if (info.color == Suit.cerveny) {
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_cerveny_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_cerveny_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_cerveny_eso);
                }
            } else if (info.color == Suit.zaludy) {
                if (deckPrefix.equals("a")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.a_zaludy_eso);
                } else if (deckPrefix.equals("b")) {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.b_zaludy_eso);
                } else {
                    card_eso = BitmapFactory.decodeResource(r, R.drawable.c_zaludy_eso);
                }
            } else if (info.color == Suit.zeleny) {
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
                // portraitRect, and altBitmap from landscapeRect.
                float mL = info.portraitRect.height() * 0.02f;
                info.bitmap = Bitmap.createScaledBitmap(card_eso, Math.round(info.portraitRect.width() - mL * 2), Math.round(info.portraitRect.height() - mL * 2), true);
            }
            if( info.altBitmap != null) {
                float mL = info.landscapeRect.height() * 0.02f;
                info.altBitmap = Bitmap.createScaledBitmap(card_eso, Math.round(info.landscapeRect.width() - mL * 2), Math.round(info.landscapeRect.height() - mL * 2), true);
            }
        }
    }

    /**
     * Re-runs arrangeSideColumns for each orientation already laid out.
     */
    public static void layoutAllOrientations() {
        // Arrange the side columns for each orientation in use.
        if( landscapeWidth > 0) {
            arrangeSideColumns(ScreenOrientation.landscape);
        }
        if( portraitWidth > 0) {
            arrangeSideColumns(ScreenOrientation.portrait);
        }
    }

    public static void loadSettings() {
        // Read lic.ini from the config directory once; a missing file leaves the map empty
        if (settings == null) {
            // Later calls return at once, even if configDir has changed since. configDir must be
            // set before the first call, and every value is kept as a string.
            settings = new HashMap();
            Properties pp = new Properties();
            try (FileInputStream in = new FileInputStream(configDir + "/lic.ini")) {
                pp.load(in);
            } catch (IOException ignored) {
            }
            Enumeration<?> p = pp.propertyNames();
            while (p.hasMoreElements()) {
                String key = (String) p.nextElement();
                settings.put(key, pp.get(key).toString());
            }
        }
    }
}
