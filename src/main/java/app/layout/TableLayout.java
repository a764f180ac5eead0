package app.layout;

import app.cards.ActionButton;
import app.cards.Button2;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.ColumnSlot;
import app.cards.Label;
import app.cards.NamedImage;
import app.cards.RankedCard;
import app.game.Bid;
import app.game.CardStrategy;
import app.game.Contract;
import app.game.Round;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class TableLayout {

    public static CardImages cardImages;
    public static CardImages otherCardImages;

    public static String currentName;
    public static File configDir;
    public static float margin;
    public static float spacing;
    public static float bottomOffset;
    public static boolean dealDone = false;
    public static boolean inProgress = false;
    public static boolean alwaysPlay = false;
    public static boolean showTrumps = true;
    public static boolean animationsEnabled = true;
    public static boolean debugMode = false;

    /**
     * Width divided by height of a card; heights are derived as width / cardRatio.
     */
    public static float cardRatio = 0.6F;
    // edges of the card areas, stored by layoutCards
    public static float areaThreeTopPortrait;
    private static float areaThreeTopLandscape;
    private static float areaOneBottomPortrait;
    private static float areaOneBottomLandscape;
    private static float areaOneRightLandscape;
    private static float areaTwoLeftLandscape;
    public static int selectedIndex = 0;
    public static int hoverIndex = 0;

    private static CardRects areaOne;
    private static CardRects areaTwo;
    private static CardRects areaThree;
    public static int landscapeWidth;

    public static CardSlot discardSlot;
    public static CardSlot playSlot;
    public static CardSlot extraSlot;

    public static Player gameMode = Player.licitovany;

    public static int colorDark = Color.parseColor("#404040");
    public static int backgroundColour = Color.parseColor("#202020");

    public static Round controller;

    public static Activity activity;

    public static Bitmap overlayBitmap = null;
    public static Bitmap backgroundBitmap = null;

    public static Bitmap iconBitmap = null;
    public static Bitmap cardBackLight = null;
    public static Bitmap cardFrontBitmap = null;
    public static Bitmap cardSelectedBitmap = null;
    public static Bitmap cardMarkedBitmap = null;
    public static Bitmap cardDisabledBitmap = null;
    public static Bitmap buttonPressedTopLeft = null;
    public static Bitmap buttonPressedTopRight = null;
    public static Bitmap buttonTopLeft = null;
    public static Bitmap buttonTopRight = null;
    public static Bitmap buttonPressedBottomLeft = null;
    public static Bitmap buttonDisabledBottomLeft = null;
    public static Bitmap buttonBottomLeft = null;
    public static Bitmap buttonTop = null;
    public static Bitmap buttonLeft = null;
    public static Bitmap buttonRight = null;
    public static Bitmap buttonBottom = null;
    public static Bitmap buttonBottomRight = null;
    public static Bitmap buttonCenter = null;

    public static ArrayList cardList = null;

    // collections
    public static ArrayList frameList = null, middleRow = null,
            bottomRow = null, topRow = null;
    public static ArrayList buttonList = null,
            bottomList = null, optionButtons = null, cardPairs = null;
    public static ArrayList backCards = null, columns = null, options = null, bidButtons = null,
            bidList = null, bidList2 = null, bidRows = null, colourButtons = null,
            allButtons = null, backButtons = null;
    private static Map settings = null;
    public static String cachedSettings;
    public static File cacheFile;

    private static void layoutCards(RectF frame, CardRects range, Orientation orientation) {
        // 1) Try to size by the 12-wide row
        float cardW = (frame.width() - spacing * 11f) / 12f;
        float cardH = cardW / cardRatio;

        // clamp to frame height if too tall
        if (cardH > frame.height()) {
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
        // Two rows are used only when they give a taller card than one row. E.g. a 1200 by 400
        // frame with spacing 10 gives a one-row card 151.4 high but a two-row card 195 high, so
        // two rows win.
        if (!(cardH >= handCardH)) {
            // 3a) two rows of six cards
            float y = frame.top;
            // The range is matched by reference against the static areas. Any other CardRects
            // records no edges and also gets the overlapping pass in step 4.
            if (range == areaThree) {
                y = frame.bottom - 2f * handCardH - gap;
                if (orientation == Orientation.portrait) {
                    areaThreeTopPortrait = y;
                } else {
                    areaThreeTopLandscape = y;
                }
                // For the bottom area the gap is widened so the six cards span the full frame
                // width. The second row reuses this gap.
                gap = (frame.width() - handCardW * 6f) / 5f;
            } else if (range == areaTwo) {
                x = frame.right - handCardW * 6f - gap * 5f;
                if (orientation == Orientation.landscape) {
                    areaTwoLeftLandscape = x;
                }
            } else if (range == areaOne && orientation == Orientation.landscape) {
                // Records the right edge of six cards and five spacings, used as the landscape
                // limit of areaOne.
                areaOneRightLandscape = handCardW * 6f + x + spacing * 5f;
            }

            // first six cards
            for (int i = 0; i < 6; i++) {
                CardSlot cardRect = range.slot(i);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == Orientation.landscape) rectF = cardRect.landscapeRect;

                float right = x + handCardW;
                rectF.set(x, y, right, y + handCardH);
                x = right + gap;
            }
            // second six one row lower
            float secondY = y + handCardH + spacing;
            // The second row starts again at the left edge, or for areaTwo is right-aligned like
            // the first row.
            float secondX = frame.left;
            if (range == areaTwo) {
                secondX = frame.right - 6f * handCardW - spacing * 5f;
            }
            for (int i = 6; i < 12; i++) {
                CardSlot cardRect = range.slot(i);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == Orientation.landscape) rectF = cardRect.landscapeRect;

                float right = secondX + handCardW;
                rectF.set(secondX, secondY, right, secondY + handCardH);
                secondX = right + gap;
            }
            if (range == areaOne) {
                if (orientation == Orientation.portrait) {
                    areaOneBottomPortrait = secondY + handCardH;
                } else {
                    areaOneBottomLandscape = secondY + handCardH;
                }
            }
        } else {
            // 3b) one row of twelve cards
            float y = frame.top;
            if (range == areaThree) {
                y = frame.bottom - cardH;
                if (orientation == Orientation.portrait) {
                    areaThreeTopPortrait = y;
                } else {
                    areaThreeTopLandscape = y;
                }
                gap = (frame.width() - 12f * cardW) / 11f; // avoid spilling over the right edge
            } else if (range == areaTwo) {
                x = frame.right - 12f * cardW - 11f * gap;
                if (orientation == Orientation.landscape) {
                    areaTwoLeftLandscape = x;
                }
            } else if (range == areaOne && orientation == Orientation.landscape) {
                areaOneRightLandscape = 12f * cardW + x + spacing * 11f;
            }
            for (int j = 0; j < 12; j++) {
                CardSlot cardRect = range.slot(j);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == Orientation.landscape) rectF = cardRect.landscapeRect;

                float right = x + cardW;
                rectF.set(x, y, right, y + cardH);
                x = right + gap;
            }
            if (range == areaOne) {
                if (orientation == Orientation.portrait) {
                    areaOneBottomPortrait = y + cardH;
                } else {
                    areaOneBottomLandscape = y + cardH;
                }
            }
        }

        // 4) Overlapping cards for the rows other than areaThree
        if (range != areaThree) {
            float startX = frame.left;
            // Nine strides fit across the frame so that slot 9 ends exactly at frame.right; e.g.
            // width 1000 and handCardW 100 give stride 100. These rects overwrite the ones placed
            // in step 3 for areaOne and areaTwo, but the edge values stored there are kept.
            float stride = (frame.width() - handCardW) / 9f;
            for (int k = 0; k < 12; k++) {
                CardSlot cardRect = range.slot(k);
                RectF rectF = cardRect.portraitRect;

                // landscape positions are kept in their own rect
                if (orientation == Orientation.landscape) rectF = cardRect.landscapeRect;

                float top = frame.top;
                rectF.set(startX, top, startX + handCardW, top + handCardH);
                if (k < 10) startX += stride;
            }
        }
    }

    private static String twoDigits(int n) {
        String result = "" + n;
        // Only values below 10 gain a leading zero; e.g. 7 gives "07" and 12 gives "12".
        if (n < 10) result = "0" + n;
        return result;
    }

    static void saveSettings() {
        Properties p = new Properties();
        // Properties rejects null keys and values, so every entry in settings must be non-null or
        // this throws NullPointerException.
        for (Map.Entry entry : (Set<Map.Entry>) settings.entrySet()) {
            p.put(entry.getKey(), entry.getValue());
        }
        try {
            // The whole map is rewritten on each call. A failed write leaves the previous file in
            // place with no error reported.
            p.store(new FileOutputStream(configDir + "/lic.ini"), null);
        } catch (IOException e) {
            // ignore errors saving settings
        }
    }

    public static String formatScore(int score, boolean signed) {
        String result = "";
        if (score > 0 && signed) result = "+";
        else if (score < 0) result = "-";

        float realScore = Math.abs(score);
        // The score is kept in tenths; e.g. -57 gives "-5", and with decimals on it becomes
        // "-5,70". Zero gets no sign, and "+" appears only when signed is set.
        float score10 = realScore / 10f;
        int reduced = (int) Math.floor(score10);
        result = result + reduced;
        // Decimals are shown only when this setting parses to less than 10. A non-numeric value
        // throws NumberFormatException.
        int fin = Integer.parseInt(cacheTranslation("zaklad_hra", "1"));
        if (fin < 10) {
            String fraction = "" + Math.round((score10 - reduced) * 100);
            // Here the fraction is always a multiple of ten, so a single digit can only be "0" and
            // is padded to "00".
            if (fraction.length() == 1) fraction += "0";
            result += "," + fraction;
        }
        return result;
    }

    public static void putSetting(String key, String value) {
        // Each call saves every setting to lic.ini at once.
        settings.put(key, value);
        saveSettings();
    }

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
            if (fraction.length() == 1) fraction += "0";
            result += "," + fraction;
        }
        return result;
    }

    public static String formatTime(int secElapsed, boolean withHours) {
        // Integer division already truncates, so floor has no further effect. Without hours,
        // minutes are capped: 3700 s shows as "59:59". With hours, 3725 s gives "1:02:05".
        // Negative input shows as "0:00".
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

    private static void resetMenuItems() {
        // Clears and releases both bottom slots, so each show method starts from blank buttons
        // before filling slots 0 and 1.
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

    public static void updateBidButtons() {
        // Indices follow the order built in initFlekButtons. PAS is always shown; the others start
        // hidden and are revealed below.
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

        CardStrategy active = controller.getActivePlayer();
        CardStrategy rizikuje = ((CardStrategy) controller.players2.get(2));
        boolean personal = active == rizikuje;
        Contract bidInstance = controller.scoring;
        Bid bid = bidInstance.bid;
        Bid partner = bidInstance.partner;
        if (!personal) {
            // 2x7 flek
            if (active.contract == BidLevel.dvesedmy
                    || active.contract == BidLevel.dvesedmylepsi) {
                if (rizikuje.getSuitStats(active.secondSuit).count > 3) {
                    controller.scoring.doubled = true;
                    if (cacheTranslation("check_2x7_flek", "y").equals("n")) {
                        bid.closed = true;
                    }
                }
            }
        }

        // This is true when the active player is the one at index 2, or when the bid is not
        // flipped.
        if (!bid.closed && (
                (!bid.flipped
                        && !personal) || personal)) {
            String prefix = "FLEK";
            // Each modifier steps one level up (none to FLEK, flek to RE, re to TUTTI, tutti to
            // BOTY); any other type is offered as FLEK.
            if (bid.type == Modifier.flek) {
                prefix = "RE";
            } else if (bid.type == Modifier.re) {
                prefix = "TUTTI";
            } else if (bid.type == Modifier.tutti) {
                prefix = "BOTY";
            }
            bid1.text = prefix + " " + bid.name;
            bid1.visible = true;
            bid1.button.show();
            bid1.button.setText(prefix + " " + bid.name);
        }
        if (partner != null && !partner.closed && (
                (!partner.flipped
                        && !personal) || personal)) {
            String prefix = "FLEK";
            if (partner.type == Modifier.flek) {
                prefix = "RE";
            } else if (partner.type == Modifier.re) {
                prefix = "TUTTI";
            } else if (partner.type == Modifier.tutti) {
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

    public static void copyFile(String src, String fileName, String dst) {
        try {
            File fileStruct = new File(dst);
            if (!fileStruct.exists()) {
                fileStruct.mkdirs();
            }

            // Paths are concatenated as given, so src and dst must already end with a separator.
            // Missing target directories are created first.
            InputStream in = new FileInputStream(src + fileName);
            OutputStream out = new FileOutputStream(dst + fileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();

        } catch (FileNotFoundException fnfe1) {
            Log.i("fileutil", "not found error: " + fnfe1.getMessage());
        } catch (Exception e) {
            Log.i("fileutil", "error: " + e.getMessage());
        }
    }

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

    private static void initVolenyFirst() {
        optionButtons.add(new ActionButton("DURCH", "voleny_first_durch"));
        optionButtons.add(new ActionButton("BETL", "voleny_first_betl"));
        optionButtons.add(new ActionButton("BARVA", "voleny_first_barva"));
    }

    public static void showGameButtons(BidLevel level) {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        // Upper-casing would turn a lowercase x into X, which is set back here; e.g. "2x7" stays
        // "2x7". Any genuine X in the label is lowered as well.
        b.text = level.getLabel().toUpperCase().replace("X", "x");
        b.hint = "hra_hra";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "PAS";
        b.hint = "hra_pas";
        b.refresh();
    }

    private static void initSlotList() {
        frameList = new ArrayList();
        frameList.add(new CardSlot());
        frameList.add(new CardSlot());
        frameList.add(new CardSlot());
    }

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

    private static void fillResultChoices(boolean left) {
        // The two orders mirror each other, with ŠTYCHY and HRÁT DÁL swapping ends.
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

    private static void refillHratDal() {
        // Clearing first keeps repeated calls from adding duplicates. Only the value "y" puts HRÁT
        // DÁL first; anything else puts it last.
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

    private static void initFlekButtons() {
        // updateBidButtons reads these by index, so the order must stay FLEK HRA, FLEK PLUS, NA
        // OBOJÍ, PAS.
        backCards = new ArrayList();
        backCards.add(createMenuItem("FLEK HRA", "flek_hra"));
        backCards.add(createMenuItem("FLEK PLUS", "flek_plus"));
        backCards.add(createMenuItem("NA OBOJÍ", "flek_oboji"));
        backCards.add(createMenuItem("PAS", "flek_pas"));
    }

    public static void showDiscardYesNo() {
        resetMenuItems();
        Button2 b = ((Button2) bottomList.get(0));
        // The order is the reverse of showYesNoButtons: NE takes the first slot here.
        b.text = "NE";
        b.hint = "talon_zahodim_ne";
        b.refresh();
        b = ((Button2) bottomList.get(1));
        b.text = "ANO";
        b.hint = "talon_zahodim_ano";
        b.refresh();
    }

    private static void initGameButtons() {
        // The show methods write to indices 0 and 1, so exactly these two items must exist.
        bottomList = new ArrayList();
        bottomList.add(createMenuItem("", "game_1"));
        bottomList.add(createMenuItem("", "game_2"));
    }

    public static void finishRound() {
        // The phase is set before the optional rozhazet action, so that action runs in the finale
        // phase.
        controller.phase = RoundStage.finale;
        if (cacheTranslation("check_hra_konec_rozhazet", "y").equals("y")) {
            CardStrategy rizikuje = (CardStrategy) controller.players2.get(2);
            rizikuje.applyAction("rozhazet", false);
            rizikuje.refresh();
        }
    }

    private static void initOptionSlots() {
        options = new ArrayList();
        options.add(new CardSlot());
        options.add(new CardSlot());
        options.add(new CardSlot());
    }

    public static void refreshPlayerNames() {
        // Labels are filled in bidList order: first player, second player, then the local player.
        setPlayerNames(cacheTranslation("edit_hrac1_name", "Fanouš"),
                cacheTranslation("edit_hrac2_name", "Jarouš"), cacheTranslation("edit_hracja_name", "já")
        );
        updateRowLayouts();
    }

    private static void initCardPairs() {
        cardPairs = new ArrayList();
        cardPairs.add(new RankedCard(ActionType.cerveny, ActionVariant.filek));
        cardPairs.add(new RankedCard(ActionType.kule, ActionVariant.filek));
        cardPairs.add(new RankedCard(ActionType.zeleny, ActionVariant.filek));
        cardPairs.add(new RankedCard(ActionType.zaludy, ActionVariant.filek));
        bidRows = new ArrayList();
        bidRows.add(new RankedCard(ActionType.cerveny, ActionVariant.filek));
        bidRows.add(new RankedCard(ActionType.kule, ActionVariant.filek));
        bidRows.add(new RankedCard(ActionType.zeleny, ActionVariant.filek));
        bidRows.add(new RankedCard(ActionType.zaludy, ActionVariant.filek));
    }

    private static void setPlayerNames(String first, String second, String me) {
        ((Label) bidList.get(0)).text = first;
        ((Label) bidList.get(1)).text = second;
        ((Label) bidList.get(2)).text = me;
    }

    private static void initMainMenu() {
        buttonList = new ArrayList();
        buttonList.add(new ActionButton("HRA", "main_hra"));
        buttonList.add(new ActionButton("HISTORIE", "main_historie"));
        buttonList.add(new ActionButton("NASTAVENÍ", "main_nastaveni"));
        buttonList.add(new ActionButton("INFO", "main_info"));
    }

    public static void setColorChoicesDurchBetl() {
        // The texts are set here, but both buttons stay hidden until something shows them again.
        ActionButton ps = (ActionButton) colourButtons.get(0);
        ps.text = "DURCH";
        ps.hint = "voleny_barva_durch";
        ps.hide();
        ps = (ActionButton) colourButtons.get(1);
        ps.text = "BETL";
        ps.hint = "voleny_barva_betl";
        ps.hide();
    }

    private static Button2 createMenuItem(String text, String hint) {
        Button2 menuItem = new Button2();
        menuItem.text = text;
        menuItem.hint = hint;
        menuItem.textPaint.setColor(Color.WHITE);
        menuItem.fillPaint.setStyle(Paint.Style.FILL);
        // The colour values are copied at creation time, so changing colorDark or backgroundColour
        // later does not affect existing items.
        menuItem.highlightColor = colorDark;
        menuItem.baseColor = backgroundColour;
        // Each menu item carries its own ActionButton with the same text and hint.
        menuItem.button = new ActionButton(text, hint);
        return menuItem;
    }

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
        int lowest = hoverIndex < selectedIndex ? hoverIndex : selectedIndex;
        // This takes the smaller of the two values divided by 5 with integer division; e.g. 540
        // and 960 give 108. The image is decoded square at that size.
        int dimensions = Math.round(lowest / 5);
        NamedImage alertImage = new NamedImage();
        alertImage.key = hint;
        alertImage.label = text;
        alertImage.image = decodeSampledBitmap(res,
                picResource, dimensions, dimensions);
        bidButtons.add(alertImage);
    }

    public static void setOkChoice() {
        // The texts are prepared here with both buttons hidden, as in setColorChoicesDurchBetl.
        ActionButton ps = (ActionButton) colourButtons.get(0);
        ps.text = "DURCH";
        ps.hint = "voleny_barva_durch";
        ps.hide();
        ps = (ActionButton) colourButtons.get(1);
        ps.text = "OK";
        ps.hint = "voleny_barva_durch_ok";
        ps.hide();
    }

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

    private static void initMarkers() {
        columns = new ArrayList();
        columns.add(new ColumnSlot());
        columns.add(new ColumnSlot());
        columns.add(new ColumnSlot());
    }

}
