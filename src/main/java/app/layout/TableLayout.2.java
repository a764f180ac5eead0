package app.layout;

import app.adapters.LabelValue;
import app.bids.ContractPanel;
import app.bids.ScoreTableRenderer;
import app.cards.ActionButton;
import app.cards.Button2;
import app.cards.CardImageSet;
import app.cards.CardImages;
import app.cards.CardRects;
import app.cards.CardSlot;
import app.cards.NamedImage;
import app.cards.PlayingCard;
import app.game.Round;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.rank.RankData;
import eu.telmevik.licitak.rank.RankItem;

import xiix.eu.licitak.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared static layout state for the table screen. All fields are static, so only one table layout
 * exists at a time, and each orientation is measured once and then reused.
 */
public abstract class TableLayout {
    public static ArrayList playerNames;
    public static ContractPanel bidPainter;
    public static ScoreTableRenderer infoPanel;
    public static ArrayList middleRow;
    public static String opponentName;
    public static String partnerName;
    public static ArrayList cardList;
    public static CardSlot altMargins;
    public static ArrayList buttonList;
    public static ArrayList bottomList;
    public static ArrayList allButtons;
    public static ArrayList options;
    public static ArrayList colourButtons;
    public static ArrayList optionButtons;
    public static ArrayList backButtons;
    public static ArrayList backCards;
    public static Button2 buttonBackground;
    public static ArrayList buttons;
    public static ArrayList frameList;
    public static CardSlot fieldRects;
    public static Round controller;
    public static ArrayList slotsS;
    public static CardSlot tableSlot;
    public static int cursorY;
    public static int portraitWidth;
    public static int landscapeWidth;
    public static int landscapeHeight;
    public static int bidLevel;
    public static CardImages mainMenu;
    public static CardImages bottomPanel;
    public static CardImages centerButton;
    public static ArrayList bidRows;
    public static CardImageSet handArea;
    public static CardImageSet landscapeBitmaps;
    public static ArrayList bidButtons;
    public static ArrayList bidList2;
    public static ArrayList columns;
    public static Bitmap bitmapBuffer;
    public static int backgroundColour = Color.parseColor(
            "#202020");
    public static Paint labelPaint;
    public static Paint smallLabelPaint;
    public static Paint textPaint;
    public static float gap = 0;
    public static float labelPadding;
    public static float cardHeight;
    public static float margin;
    public static float bottomMargin;
    public static float bottomInset;
    public static float baseUnit;
    public static Bitmap overlayBitmap;
    public static Bitmap iconBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap tableBitmap;
    public static Bitmap frameBitmap;
    public static Bitmap shadowBitmap;
    public static Bitmap highlightBitmap;
    public static Bitmap markerBitmap;
    public static Bitmap arrowBitmap;
    public static Bitmap badgeBitmap;
    public static Bitmap logoBitmap;
    public static ArrayList codeChunks;
    private static float lineSpacing;
    public static ScreenOrientation currentOrientation;
    public static Activity activity;
    public static File dataDirectory;
    private static CardRects areaOne;
    private static CardRects areaTwo;
    private static CardRects areaThree;
    /**
     * Derives every text size from margin and cardHeight. It needs the button lists and paints
     * built beforehand. With cardHeight 42, baseUnit and labelPadding are 14 and bottomInset is
     * 3.5.
     */
    private static void scaleTextSizes() {
        // the margin is capped at four gaps; the card height then follows it
        if((margin / gap) > 4f) {
            margin = gap * 4f;
            cardHeight = margin * 1.4f;
        }
        baseUnit = cardHeight / 3f;
        labelPadding = baseUnit;
        bottomInset = baseUnit / 4f;
        for (Object o : bottomList) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
        for (Object o : allButtons) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
        buttonBackground.paint.setTextSize(cardHeight);

        labelPaint.setTextSize(margin);
        // The small label is three quarters of the margin, so a margin of 20 gives 15.
        smallLabelPaint.setTextSize(margin * 3f / 4f);
        for (Object o : backButtons) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
        for (Object o : backCards) {
            ((Button2) o).paint.setTextSize(cardHeight);
        }
    }

    private static void initSlots() {
        // Always two empty slots. Later code can address them by index 0 and 1.
        buttons = new ArrayList();
        buttons.add( new CardSlot());
        buttons.add( new CardSlot());
    }

    /**
     * Keeps everything after the first underscore, cut into five-character codes. Input without an
     * underscore leaves codeChunks untouched. A trailing remainder shorter than five is dropped:
     * "ab_ABCDEFGHIJK" gives ABCDE and FGHIJ.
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
     * Scales the template, pressed-button, card-back and card-face images to the first slot of
     * each area for one orientation. Portrait results go into the portrait fields and landscape
     * results into the landscape fields. areaOne, areaTwo and areaThree must already be laid out.
     */
    private static void scaleTemplates(ScreenOrientation fase) {
        Bitmap b;

        Resources r = TableLayout.activity.getResources();
        b = BitmapFactory.decodeResource(r, R.drawable.template);
        if(MariasApplication.appComponent.getTemplateStyle().equals("f")) {
            b = BitmapFactory.decodeResource( r, R.drawable.template_f);
        }
        else if(MariasApplication.appComponent.getTemplateStyle().equals( "g")) {
            b = BitmapFactory.decodeResource( r, R.drawable.template_g);
        }
        Bitmap buttonPressed = BitmapFactory.decodeResource(r, R.drawable.template_touch);
        Bitmap bb1 = BitmapFactory.decodeResource(r, R.drawable.rub);
        if(MariasApplication.appComponent.getCardBackStyle().equals( "g")) {
            bb1 = BitmapFactory.decodeResource( r, R.drawable.rub_g);
        }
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
            // When the first two areas have equal sizes, one bitmap is shared instead of scaling
            // twice.
            if((area2.width() == area1.width()) && (area2.height() == area1.height())) {
                handArea.secondaryBitmap = handArea.mainBitmap;
            }
            else {
                handArea.secondaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area1.width()), Math.round(area1.height()), true);
            }
            handArea.tertiaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area3.width()), Math.round(area3.height()), true);

            mainMenu.portraitBitmap = Bitmap.createScaledBitmap(buttonPressed, Math.round(area3.width()), Math.round(area3.height()), true);

            // The inset is 2% of the area height, so a 200-high area gives 4. The back panel
            // shrinks by 8 and the centre button by 16 in each dimension. Card-back style "g" uses
            // the full size instead.
            float margin = (float) area2.height() * 0.02f;
            if(MariasApplication.appComponent.getCardBackStyle().equals( "g")) {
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
            if(MariasApplication.appComponent.getCardBackStyle().equals( "g")) {
                bottomPanel.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area2.width()), Math.round(area2.height()), true);
                centerButton.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area3.width()), Math.round(area3.height()), true);
            }
            else {
                bottomPanel.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area2.width() - (margin * 2f)), Math.round(area2.height() - (margin * 2f)), true);
                centerButton.landscapeBitmap = Bitmap.createScaledBitmap(bb1, Math.round(area3.width() - (margin * 4f)), Math.round(area3.height() - (margin * 4f)), true);
            }
        }

        for (Object o : cardList) {
            PlayingCard pc = (PlayingCard) o;
            CardImageSet cis = pc.frontImages;
            // Card faces go to frontImages in portrait and to backImages in landscape.
            if(fase == ScreenOrientation.landscape) cis = pc.backImages;
            b = BitmapFactory.decodeResource(r, pc.points);

            float margin = (float) area2.height() * 0.02f;
            cis.mainBitmap = Bitmap.createScaledBitmap(b, Math.round(area2.width() - (margin * 2f)), Math.round(area2.height() - (margin * 2f)), true);
            if((area2.width() == area1.width()) && (area2.height() == area1.height())) {
                cis.secondaryBitmap = cis.mainBitmap;
            }
            else {
                // Each area's inset comes from its own height, not from the first area's.
                margin = (float) area1.height() * 0.02f;
                cis.secondaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area1.width() - (margin * 2f)), Math.round(area1.height() - (margin * 2f)), true);
            }
            margin = (float) area3.height() * 0.02f;
            cis.tertiaryBitmap = Bitmap.createScaledBitmap(b, Math.round(area3.width() - (margin * 2f)), Math.round(area3.height() - (margin * 2f)), true);
        }
    }

    /**
     * Lays out an orientation only on its first call; a zero portraitWidth or landscapeWidth marks
     * it as not yet done. Later calls only switch currentOrientation. The margin is set only while
     * it is still zero, so whichever orientation comes first fixes the text sizes for both.
     */
    public static void setupLayout(ScreenOrientation newOrientation, int newScreenW, int newScreenH) {
        currentOrientation = newOrientation;
        if(newOrientation == ScreenOrientation.portrait) {
            if(portraitWidth == 0) {
                portraitWidth = newScreenW; cursorY = newScreenH;
                if(margin == 0f) {
                    // Portrait takes the margin from the screen height. For example, 1920 high
                    // gives a margin of 48 and a card height of 67.2.
                    float margin = (float) cursorY * 0.025f;
                    TableLayout.margin = margin;
                    cardHeight = (float) newScreenH * 0.035f;
                    scaleTextSizes();
                }
                // Insets a tenth of the height on the left, right and bottom, and 13% at the top.
                // For 1080x1920 this is 192, 249, 888, 1728. Portrait uses integer division here;
                // landscape uses float.
                altMargins.portraitRect.set( newScreenH / 10, newScreenH * 13 / 100, newScreenW - (newScreenH / 10), newScreenH - (newScreenH / 10));
                layoutButtons(buttonList, newOrientation);
                layoutPortrait();
                layoutLandscapeLabels();
                layoutLandscapeSlots();
                updateAnimation();
                layoutBottomLabels();
                bidPainter.layout(0f, margin + (gap * 2f), (float) newScreenW * 1f, tableSlot.portraitRect.bottom,newOrientation);
                arrangeBottomRow(ScreenOrientation.portrait);
                layoutSideButtons(ScreenOrientation.portrait);
                layoutCards(ScreenOrientation.portrait);
                // The controller is notified only once it exists, so the layout can run before a
                // round is attached.
                if(controller != null) notifyOrientation(newOrientation);
            }
        }
        else if(newOrientation == ScreenOrientation.landscape) {
            if(landscapeWidth == 0) {
                landscapeWidth = newScreenW; landscapeHeight = newScreenH;
                if(margin == 0f) {
                    // Landscape takes the margin from the screen width rather than the height.
                    float margin = (float) newScreenW * 0.025f;
                    TableLayout.margin = margin;
                    TableLayout.cardHeight = (float) newScreenW * 0.035f;
                    scaleTextSizes();
                }
                altMargins.landscapeRect.set( newScreenW / 10, (float) newScreenW * 13f / 100f, newScreenW - (newScreenW / 10), newScreenH - (newScreenW / 10));
                layoutButtons(buttonList, newOrientation);
                layoutAllRegions();
                layoutPortraitLabels();
                layoutPortraitSlots();
                updateAnimation();
                layoutTopLabels();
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

    private static void addButton(String caption, ArrayList array) {
        // Captions without a matching named item are skipped without notice, so the list can come
        // out shorter than the number of captions.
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
     * Expects at least five characters: a one-digit order, a two-character label and a
     * two-character value. "31234" gives order 3, label "12" and value "34". Shorter input throws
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

    public static void setColourLabel() {
        // optionButtons needs at least three entries, and the third one must be an ActionButton.
        ActionButton ab = (ActionButton) optionButtons.get(2);
        ab.text = "BARVA";
    }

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
     * Returns false on any exception or on an entry resolving outside the target. Files already
     * written stay in place. Existing files are overwritten.
     */
    public static boolean unzipFile(File zip, File targetDirectory) {
        try {
            FileInputStream fis = new FileInputStream( zip);
            ZipInputStream zis = new ZipInputStream( new BufferedInputStream(fis));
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
                FileOutputStream fout = new FileOutputStream( file);
                int count;
                // A read of -1 ends only the current entry, not the archive.
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }
            zis.close();
        }
        catch (Exception e) {
            Log.i( "licitak", "error unzip: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Text height starts at the "but_hra_text" factor times gap. It is capped at ten gaps, or at
     * the even share of body height left after padding if that is smaller. For a 1000-high body,
     * totalHeight 2000, five rows, gap 10 and midSpace false: padding is 40, the reserved space is
     * 560, the share is 88, and the text is 60.
     */
    private static void layoutColumn(ArrayList list, RectF body, ScreenOrientation fase, boolean midSpace) {
        try {
            String hraText = cacheTranslation("but_hra_text", "6");
            float maxText = Integer.parseInt(hraText) * gap;
            float horzFi = 2f;
            float totalHeight = fase == ScreenOrientation.landscape ? landscapeWidth : cursorY;
            float padding = totalHeight / 50f;
            float floor = gap * 10f;
            int rowCount = list.size();
            // With midSpace the gaps also sit above the first and below the last row (rowCount + 1
            // gaps); otherwise they only sit between rows (rowCount - 1).
            float cellHeight = ((padding * horzFi) * (float)rowCount) + (padding * (midSpace ? (float)(rowCount + 1) : (float)(rowCount - 1)));
            float desiredTextH = ((body.height() - cellHeight)) / (float)rowCount;
            if(desiredTextH < floor) {
                floor = desiredTextH;
            }
            maxText = maxText < floor ? maxText : floor;
            textPaint.setTextSize( maxText);
            // Starting from "x" means a list of empty captions still has something to measure.
            String longText = "x";
            float textWidth;
            for (Object o : list) {
                Button2 rx = ((Button2) o);
                textWidth = textPaint.measureText(rx.text);
                if (textWidth > textPaint.measureText(longText)) {
                    longText = rx.text;
                }
            }
            // shrink the text until the widest caption fits
            textWidth = textPaint.measureText(longText);
            while((textWidth + (padding * horzFi)) > body.width()) {
                maxText -= 0.5f;
                textPaint.setTextSize( maxText);
                textWidth = textPaint.measureText(longText);
            }

            // Each row is the text height plus padding above and below, and each button is centred
            // horizontally in the body.
            float rowHeight = (padding * horzFi) + maxText;
            float outerHeight = rowHeight * (float)rowCount;
            float breathe = (body.height() - outerHeight) / (float)(midSpace ? (rowCount + 1) : (rowCount - 1));
            float yPos = body.top; if(midSpace) yPos += breathe;
            for (Object o : list) {
                Button2 button = ((Button2) o);
                textWidth = textPaint.measureText(button.text);
                float paddedWidth = textWidth + (padding * horzFi);
                float xPos = body.left + (body.width() / 2f) - (paddedWidth / 2f);
                if (fase == ScreenOrientation.portrait) {
                    button.control.portraitRect.set( xPos, yPos, xPos + paddedWidth, yPos + rowHeight);
                    button.control.setPortraitTextSize( maxText);
                }
                else {
                    button.control.landscapeRect.set( xPos, yPos, xPos + paddedWidth, yPos + rowHeight);
                    button.control.setLandscapeTextSize( maxText);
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
     * Replaces existing entries, so playerNames must already hold three elements.
     */
    public static void loadPlayerNames() {
        playerNames.set( 0, cacheTranslation("edit_hrac1_name", "Fanouš"));
        playerNames.set( 1, cacheTranslation("edit_hrac2_name", "Jarouš"));
        playerNames.set( 2, cacheTranslation("edit_hracja_name", "já"));
    }

    /**
     * Sizes the buttons against longText when one is passed, so several rows can share a width.
     * null means the widest caption in z.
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
        float desiredTextW = (rectF3.height() - cellWidth) / (float)rowCount;
        if(desiredTextW < floor) {
            floor = desiredTextW;
        }
        maxText = maxText < floor ? maxText : floor;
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
            // Shrinks in steps of a fifth of a gap, unlike the half-pixel steps of layoutColumn.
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
            // Centres the block as if every gap were a full row high.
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
     * Decodes twice. The first pass reads only the image bounds, which lets calculateInSampleSize
     * choose the subsampling before any pixels are loaded.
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
     * Matching is by substring, so a name inside a longer stored name also matches. The alias
     * value "first" makes every entry visible.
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

}
