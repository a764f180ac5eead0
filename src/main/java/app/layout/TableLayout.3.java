package app.layout;

import app.bids.BoardState;
import app.bids.BoardView;
import app.bids.ContractPanel;
import app.bids.ScoreTableRenderer;
import app.bids.VolenyController;
import app.bidding.BidScorer;
import app.cards.ActionButton;
import app.cards.CardImageSet;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.Label;
import cards.MenuItem;
import app.cards.PlayingCard;
import cards.SuitButton;
import app.db.GameDatabase;
import app.game.Round;
import history.HistoryCache;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.img.ConfigHraImageView;
import eu.telmevik.licitak.rank.RankData;
import java.io.File;
import java.util.ArrayList;

import xiix.eu.licitak.R;

/**
 * Shared layout state and drawing resources, held in static fields. Most of them stay null or zero
 * until init runs.
 */
public abstract class TableLayout {

    public static ContractPanel bidPainter;
    public static CardImages leftButton;
    public static ScoreTableRenderer infoPanel;
    public static CardImages rightButton;
    public static VolenyController painter;
    public static CardImages mainMenu;
    /**
     * Player names by index 0, 1, 2, in the order init adds them. playerShortNames keeps the same
     * order.
     */
    public static ArrayList playerNames;
    public static ArrayList playerShortNames;
    public static CardImages bottomPanel;
    public static ArrayList bidPastBoxes;
    public static CardImages centerButton;
    public static Paint textPaint;
    public static Bitmap suitKuleBitmap;
    public static Bitmap suitZaludyBitmap;
    public static Bitmap suitCervenyBitmap;
    public static Bitmap suitZelenyBitmap;
    public static File configDir;
    public static Bitmap playerBackBitmap;
    public static GameDatabase db;
    public static Bitmap devilHeadBitmap;
    public static Bitmap buttonTopLeft;
    public static Paint fillPaint;
    /**
     * Holds one PlayingCard per suit and value, and each card's index equals its position in this
     * list.
     */
    public static ArrayList cardBoxes2;
    public static Bitmap buttonTopRight;
    public static Paint shadowPaint;
    private static CardRects areaOne;
    public static Bitmap buttonBottomLeft;
    public static boolean isLoading;
    private static CardRects areaTwo;
    public static Bitmap buttonBottomRight;
    private static CardRects areaThree;
    public static Bitmap buttonTop;
    public static CardSlot warningBox;
    public static Bitmap buttonLeft;
    public static String appVersion;
    public static CardSlot discardSlot;
    public static Bitmap buttonBottom;
    public static Round controller;
    public static Bitmap buttonRight;
    public static float margin;
    public static Bitmap buttonPressedTopLeft;
    public static float bottomOffset;
    public static Bitmap buttonPressedTopRight;
    public static Bitmap buttonPressedBottomLeft;
    public static float glowWidth;
    public static float gap;
    public static Bitmap buttonPressedBottomRight;
    public static float glowHeight;
    public static Bitmap buttonPressedTop;
    public static Bitmap buttonPressedLeft;
    public static Activity activity;
    public static float baseUnit;
    public static Bitmap buttonPressedBottom;
    public static CardSlot selectedSlot;
    public static int portraitWidth;
    public static Bitmap buttonPressedRight;
    public static int cursorY;
    public static Bitmap buttonEnabledTopLeft;
    public static int landscapeWidth;
    public static Bitmap buttonEnabledTopRight;
    public static ArrayList sceneState;
    public static int bidLevel;
    public static Bitmap buttonEnabledBottomLeft;
    public static ArrayList slotTypeMenu;
    public static ArrayList labels;
    public static Bitmap buttonEnabledBottomRight;
    public static ArrayList playerMenu;
    public static ArrayList slotOptionMenu;
    public static Bitmap buttonEnabledTop;
    public static ArrayList topMenu;
    public static MenuItem backButton;
    public static float buttonHeight;
    public static Bitmap buttonEnabledLeft;
    public static ArrayList bottomMenu;
    public static Bitmap buttonEnabledBottom;
    public static File workDir;
    public static Bitmap buttonEnabledRight;
    public static File transferDir;
    public static ArrayList partnerOptions;
    public static Bitmap buttonActiveTopLeft;
    public static ArrayList colourButtons;
    public static Bitmap buttonActiveTopRight;
    public static ArrayList activeButtons;
    public static Bitmap buttonActiveBottomLeft;
    public static ArrayList frameList;
    public static Bitmap buttonActiveBottomRight;
    private static float minimalMargin;
    public static Bitmap buttonActiveTop;
    public static ArrayList setData;
    public static Bitmap buttonActiveLeft;
    public static Bitmap buttonActiveBottom;
    public static CardSlot rankList;
    public static CardSlot bidSlot;
    public static Bitmap buttonActiveRight;
    public static CardSlot resultSlot;
    public static Bitmap buttonPressedHighlightTopLeft;
    public static CardSlot topBidList;
    public static Bitmap buttonPressedHighlightTopRight;
    public static Bitmap buttonPressedHighlightBottomLeft;
    public static String messageText;
    public static Bitmap buttonPressedHighlightBottomRight;
    public static String detailText;
    public static Bitmap buttonPressedHighlightTop;
    public static String extraText;
    public static Bitmap buttonPressedHighlightLeft;
    public static CardImageSet cardSet;
    public static Bitmap buttonPressedHighlightBottom;
    public static CardImageSet spareCardSet;
    public static Bitmap buttonPressedHighlightRight;
    public static Player gameMode = Player.licitovany;
    public static boolean repeatedOpen = false;
    public static boolean alwaysPlay = false;
    public static boolean active = true;
    public static boolean paused = false;
    public static float scaleFactor = 0.6F;
    public static float spacing = 0.0F;
    /**
     * Stays 0 until set from outside. When fullscreen is off, init subtracts the status bar height
     * from screenHeight.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int colorDark = Color.parseColor("#404040");
    public static boolean animating = false;

    // Fits the buttons into one centred row: first narrows the gaps, then shrinks the text.
    public static void layoutButtons(ArrayList buttons, RectF bounds, Orientation orientation) {
        // The setting must hold a plain integer, or this throws NumberFormatException. With the
        // default 6 and spacing 3 the starting size is 18, and each shrink step takes off 0.6.
        float fontSize = Integer.parseInt(getSetting("but_hra_text", "6")) * spacing;
        // hGap is the smallest gap between buttons that the first loop may reach. For a width of
        // 400 it is 10.
        float hGap = bounds.width() / 40.0f;
        float vGap = spacing * 10.0f;
        // Each button gets this padding on both sides. A width of 400 gives 16 per side, so 32 is
        // added to every text width.
        float hPadding = bounds.width() / 50.0f * 2.0f;

        float maxWidth = bounds.width();
        textPaint.setTextSize(fontSize);

        float totalWidth = 0.0f;
        for (Object obj : buttons) {
            ActionButton btn = (ActionButton) obj;
            totalWidth += (hPadding * 2.0f) + textPaint.measureText(btn.text);
        }
        // Stage one only narrows the gaps, by spacing * 0.5 per step, and never below hGap. The
        // font is left as it is.
        while (totalWidth + (buttons.size() - 1) * vGap > maxWidth && vGap > hGap) {
            vGap -= spacing * 0.5f;
            if (vGap < hGap) {
                vGap = hGap;
            }
        }
        // Stage two runs only if the floor gap still overflows. It shrinks the font and measures
        // every text again, because the widths depend on the current size.
        while (totalWidth + (buttons.size() - 1) * vGap > maxWidth) {
            fontSize -= spacing * 0.2f;
            textPaint.setTextSize(fontSize);
            totalWidth = 0.0f;
            for (Object obj : buttons) {
                ActionButton btn = (ActionButton) obj;
                totalWidth += (hPadding * 2.0f) + textPaint.measureText(btn.text);
            }
        }
        // The vertical padding reuses the horizontal one, so the button height is the font size
        // plus one padding.
        float vertPadding = hPadding;
        float btnH;
        btnH = fontSize + (vertPadding);
        // This only changes fontSize and does not touch the paint. The paint is updated after the
        // loop.
        while (btnH > bounds.height()) {
            fontSize -= spacing * 0.2f;
            btnH = fontSize + (vertPadding);
        }
        // The height loop may have made the font smaller than what the paint still holds. It must
        // be set before measuring again.
        textPaint.setTextSize(fontSize);

        // Widths are measured again with the final size, because the height loop can leave the row
        // narrower than stage two measured it.
        float startX = 0.0f;
        for (Object obj : buttons) {
            ActionButton btn = (ActionButton) obj;
            startX += (hPadding * 2.0f) + textPaint.measureText(btn.text);
        }
        float wBounds = startX + (buttons.size() - 1) * vGap;
        // Centres the whole row, gaps included, horizontally within the bounds.
        float startX2 = bounds.left + (bounds.width() / 2.0f) - (wBounds / 2.0f);
        // Centres the button height vertically within the bounds.
        float startY = bounds.top + (bounds.height() / 2.0f) - (btnH / 2.0f);
        for (Object obj : buttons) {
            ActionButton btn = (ActionButton) obj;
            float w = (hPadding * 2.0f) + textPaint.measureText(btn.text);
            // Only the rectangle and text size for the given orientation are written. The other
            // orientation keeps its earlier layout.
            RectF btnBounds = orientation == Orientation.portrait ? btn.portraitBounds : btn.landscapeBounds;
            // Updates the button's own RectF in place, with no new object.
            btnBounds.set(startX2, startY, startX2 + w, startY + btnH);
            if (orientation == Orientation.portrait) {
                btn.setPortraitTextSize(fontSize);
            } else {
                btn.setLandscapeTextSize(fontSize);
            }
            // Moves to the next button's left edge, one gap after this one.
            startX2 += w + vGap;
        }
    }

    /**
     * Writes a score as a decimal with a comma. 7 gives "0,70". 10 is handled apart, because the
     * pattern would give "0,100", so it yields "1,00".
     */
    public static String formatScore(int score) {
        String result;
        String result2 = "0," + score + "0";
        result = (score == 10 ? "1,00" : result2);
        return result;
    }

    // Places the square marker of the given player next to that player's card area.
    private static void positionButton(int i, CardRects r, Orientation o) {
        // The marker's RectF in frameList is changed in place for the given orientation.
        CardSlot tm = (CardSlot) frameList.get(i);
        RectF m = tm.portraitBounds;
        if (o == Orientation.landscape) m = tm.landscapeBounds;
        RectF b = r.rectFor(11, o);
        RectF s = r.rectFor(9, o);
        // The marker is a square. Its side is half the height of rect 11, or a third for player 2.
        // With a height of 150 the side is 75, or 50 for player 2.
        float cardLeft = b.height() / 2; if (i == 2) cardLeft = b.height() / 3;
        // Horizontal inset of a tenth of rect 11's width. A width of 300 gives 30.
        float mergeLeft = b.width() / 10.0f;
        float vOffset11 = b.height() / 15.0f;
        // Player 2 goes inside the bottom-right corner of rect 11, raised by a fifteenth of its
        // height. Player 1 goes under rect 9, one margin below. All others go under rect 11, lined
        // up with rect 0's left edge.
        if (i == 2) m.set(b.right - cardLeft - mergeLeft, b.bottom - cardLeft - vOffset11, b.right - mergeLeft, b.bottom - vOffset11);
        else if (i == 1) m.set(s.right - cardLeft - mergeLeft, s.bottom + margin, s.right - mergeLeft, s.bottom + margin + cardLeft);
        else { float left = r.rectFor(0, o).left; float top = b.bottom + margin;
            m.set(left + mergeLeft, top, left + cardLeft + mergeLeft, top + cardLeft);
        }
    }

    /**
     * The lists are raw ArrayLists, so every add here gives an unchecked warning.
     */
    @SuppressWarnings("unchecked")
    public static void init(Activity activity) {
        String userName;
        messageText = "";
        detailText = "";
        extraText = "";
        TableLayout.activity = activity;
        // Each mkdir makes only one level, so the files directory has to exist already. A failed
        // mkdir is ignored, and init goes on.
        configDir = activity.getFilesDir();
        File dir = new File(configDir + "/db");
        if (!dir.exists()) dir.mkdir();
        workDir = new File(configDir + "/work");
        if (!workDir.exists()) workDir.mkdir();
        transferDir = new File(configDir + "/dbprenos");
        if (!transferDir.exists()) transferDir.mkdir();
        // The settings must be loaded before the first getSetting call below.
        loadSettings();

        // Outside fullscreen the status bar takes part of the screen height.
        int fullscreenOff = 0;
        boolean fullscreen = getSetting("check_fullscreen", "y").equals("y");
        if (!fullscreen) {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) fullscreenOff = activity.getResources().getDimensionPixelSize(resId);
        }
        // This subtracts from the current value. screenHeight must hold the full height before
        // init, or it ends up negative. Calling init a second time subtracts again.
        screenHeight -= fullscreenOff;

        String appPackage = activity.getPackageName();
        PackageManager pm = activity.getPackageManager();
        appVersion = "";
        // If the package info cannot be read, appVersion stays empty.
        try { appVersion = pm.getPackageInfo(appPackage, 0).versionName; } catch (Exception e) { }

        String mode = getSetting("druh_mariase", "licitovany");
        // Any value except "licitovany" selects voleny.
        if (mode.equals("licitovany")) gameMode = Player.licitovany;
        else gameMode = Player.voleny;

        selectedSlot = new CardSlot();

        playerNames = new ArrayList<>();
        // The order of these three adds fixes the player indexes 0, 1 and 2 that the rest of the
        // layout uses.
        userName = getSetting("edit_hrac1_name", "Fanou\u0161");
        playerNames.add(userName);
        userName = getSetting("edit_hrac2_name", "Jarou\u0161");
        playerNames.add(userName);
        userName = getSetting("edit_hracja_name", "j\u00e1");
        playerNames.add(userName);
        playerShortNames = new ArrayList<>();
        for (Object o : playerNames) {
            String shortNames = (String) o;
            // Short names are the first three chars. "Fanouš" becomes "Fan", and names of three
            // chars or fewer are kept whole.
            if (shortNames.length() <= 3) playerShortNames.add(shortNames);
            else playerShortNames.add(shortNames.substring(0, 3));
        }

        bidPastBoxes = new ArrayList<>();
        labels = new ArrayList<>();
        cardBoxes2 = new ArrayList<>();

        areaOne = new CardRects();
        areaTwo = new CardRects();
        areaThree = new CardRects();
        fillPaint = new Paint();
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);

        warningBox = new CardSlot();
        portraitWidth = 0;
        cursorY = 0;
        landscapeWidth = 0;
        bidLevel = 0;

        discardSlot = new CardSlot();
        margin = 0;
        // These sizes come from spacing as it stands right now. spacing has to be set before init,
        // because with its default of 0 they are all 0.
        gap = spacing / 2.0f;
        baseUnit = spacing;
        bottomOffset = spacing * 0.2f;
        buttonHeight = 0;

        initTalonButtons();
        initGameButtons();
        initBidButtons();
        backButton = createMenuItem("ZP\u011aT", "barva_zpet");
        initExtraButtons();
        initFlekButtons();
        partnerOptions = new ArrayList<>();
        initColourOptions();
        colourButtons = new ArrayList<>();
        initVolenyFirst();
        activeButtons = new ArrayList<>();
        initColourLayout();
        initSlotList();
        refreshPlayerNames();
        initMarkers();
        initSlots();
        rankList = new CardSlot();
        initSlotLists();
        initCardPairs();
        bidPainter = new ContractPanel();
        glowWidth = spacing * 5.0f;
        glowHeight = spacing * 2.0f;
        infoPanel = new ScoreTableRenderer();
        painter = new VolenyController();

        slotOptionMenu = new ArrayList<>();
        SuitButton btn = new SuitButton(ActionType.cerveny);
        slotOptionMenu.add(btn);
        btn = new SuitButton(ActionType.kule);
        slotOptionMenu.add(btn);
        btn = new SuitButton(ActionType.zeleny);
        slotOptionMenu.add(btn);
        btn = new SuitButton(ActionType.zaludy);
        slotOptionMenu.add(btn);

        leftButton = new CardImages();
        rightButton = new CardImages();
        mainMenu = new CardImages();
        bottomPanel = new CardImages();
        centerButton = new CardImages();

        bidSlot = new CardSlot();
        resultSlot = new CardSlot();
        topBidList = new CardSlot();

        for (int i = 0; i < 3; i++) { labels.add(new Label()); }

        cardSet = new CardImageSet();
        spareCardSet = new CardImageSet();
        Resources resources = TableLayout.activity.getResources();
        suitKuleBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_kul_cb);
        suitCervenyBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_cer_cb);
        suitZaludyBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_zal_cb);
        suitZelenyBitmap = BitmapFactory.decodeResource(resources, R.drawable.barva_zel_cb);

        playerBackBitmap = BitmapFactory.decodeResource(resources, R.drawable.sysel_hlava_square);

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

        buttonEnabledTopLeft = BitmapFactory.decodeResource(resources, R.drawable.butd_tl);
        buttonEnabledTopRight = BitmapFactory.decodeResource(resources, R.drawable.butd_tr);
        buttonEnabledBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.butd_bl);
        buttonEnabledBottomRight = BitmapFactory.decodeResource(resources, R.drawable.butd_br);
        buttonEnabledTop = BitmapFactory.decodeResource(resources, R.drawable.butd_t);
        buttonEnabledLeft = BitmapFactory.decodeResource(resources, R.drawable.butd_l);
        buttonEnabledBottom = BitmapFactory.decodeResource(resources, R.drawable.butd_b);
        buttonEnabledRight = BitmapFactory.decodeResource(resources, R.drawable.butd_r);

        buttonActiveTopLeft = BitmapFactory.decodeResource(resources, R.drawable.bute_tl);
        buttonActiveTopRight = BitmapFactory.decodeResource(resources, R.drawable.bute_tr);
        buttonActiveBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.bute_bl);
        buttonActiveBottomRight = BitmapFactory.decodeResource(resources, R.drawable.bute_br);
        buttonActiveTop = BitmapFactory.decodeResource(resources, R.drawable.bute_t);
        buttonActiveLeft = BitmapFactory.decodeResource(resources, R.drawable.bute_l);
        buttonActiveBottom = BitmapFactory.decodeResource(resources, R.drawable.bute_b);
        buttonActiveRight = BitmapFactory.decodeResource(resources, R.drawable.bute_r);

        buttonPressedHighlightTopLeft = BitmapFactory.decodeResource(resources, R.drawable.buts_tl);
        buttonPressedHighlightTopRight = BitmapFactory.decodeResource(resources, R.drawable.buts_tr);
        buttonPressedHighlightBottomLeft = BitmapFactory.decodeResource(resources, R.drawable.buts_bl);
        buttonPressedHighlightBottomRight = BitmapFactory.decodeResource(resources, R.drawable.buts_br);
        buttonPressedHighlightTop = BitmapFactory.decodeResource(resources, R.drawable.buts_t);
        buttonPressedHighlightLeft = BitmapFactory.decodeResource(resources, R.drawable.buts_l);
        buttonPressedHighlightBottom = BitmapFactory.decodeResource(resources, R.drawable.buts_b);
        buttonPressedHighlightRight = BitmapFactory.decodeResource(resources, R.drawable.buts_r);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#f3f3f3"));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setAntiAlias(true);

        // One card for every suit and value, with its drawable taken from the chosen deck.
        int i = 0;
        // Cards are numbered suit by suit. With V values per suit, index = suit ordinal * V +
        // value ordinal. With 8 values, suit 2 and value 3 give 19.
        for (ActionType bt : ActionType.values()) {
            for (ActionVariant r : ActionVariant.values()) {
                PlayingCard card = new PlayingCard(bt, r);
                // The drawable name is built from the deck prefix and the enum names.
                // MariasApplication.deck must be set before init.
                String resName = MariasApplication.deck.getPrefix() + "_" + bt + "_" + r;
                // getIdentifier returns 0 when no drawable has that name. The card then keeps
                // drawableId 0.
                card.drawableId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
                card.index = i++;
                cardBoxes2.add(card);
            }
        }

        animating = false;

        db = GameDatabase.getInstance(activity);
        db.updateInGame();
        isLoading = false;
        repeatedOpen = getSetting("check_opakovana_odkryte", "n").equals("y");
        alwaysPlay = getSetting("check_hrat_vzdy", "n").equals("y");
        ConfigHraImageView.boardView = new BoardView(activity);
        BidScorer.initBids();
        slotTypeMenu = new ArrayList<>();
        BoardState.initLists();
        playerMenu = new ArrayList<>();
        topMenu = new ArrayList<>();
        bottomMenu = new ArrayList<>();

        // Each picture is registered under a key before the menus below refer to it by that key.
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
        // Only topMenu gets the "none" entry. bottomMenu has the other ten.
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

        RankData.loadEntries();
        applyRankVisibility();
        RankData.entries = new ArrayList<>();
        RankData.updateSelection();
        HistoryCache.init();

        addReleases();
        db.createTables();
    }

    private static void positionAllButtons(Orientation o) {
        // Areas one, two and three belong to players 0, 1 and 2, matching the frameList entries.
        positionButton(0, areaOne, o); positionButton(1, areaTwo, o); positionButton(2, areaThree, o);
    }

}
