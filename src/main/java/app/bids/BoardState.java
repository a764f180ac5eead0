/*
 * Keeps shared static state for a board of square cells and the picture chosen for each occupied
 * cell, and turns that selection into a pipe-separated text and back. initLists must run first,
 * since every other method uses the lists without a null check. buildCells then lays out the cells
 * and stores the board and view rectangles, which encodeState reads. The selectedList entries are
 * FrameRenderer objects keyed by cell index. findById links a cell to its picture. decodeState
 * parses the text into any list the caller passes.
 */
package app.bids;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;

import app.cards.CellRect;
import app.cards.FrameRenderer;
import app.cards.NamedImage;
import app.layout.TableLayout;

public abstract class BoardState {
    /**
     * Raw lists of FrameRenderer objects; selectedList holds the current choice, and the others
     * are filled by callers.
     */
    public static ArrayList savedList, selectedList, historyList;
    public static ArrayList<CellRect> cellList;
    /**
     * Sizes are in layout units and are multiplied by TableLayout.gap to get pixels; the min and
     * max values bound the step methods below.
     */
    private static int minCellSize = 8, maxCellSize = 30,
            minCellGap = 1, maxCellGap = 30, cellSize = 15, cellGap = 3;
    public static int selectedIndex, savedCols, savedRows, curCols, curRows;
    private static RectF viewRect, boardRect;
    /**
     * The value "none" removes the entry for this index; any other value creates the entry if it
     * is absent and sets its picture name. This method therefore never adds a second entry for an
     * index that is already present.
     */
    public static void setPlayerName(String imageExt, int index) {
        FrameRenderer item = findById(index);
        if (item == null) {
            if (!imageExt.equals("none")) {
                item = new FrameRenderer();
                item.index = index;
                selectedList.add(item);
            }
        }
        if (item != null) {
            if (!imageExt.equals("none")) {
                item.imageName = imageExt;
            }
        }
        if (imageExt.equals("none")) {
            if (item != null) {
                selectedList.remove(item);
            }
        }
    }
    /**
     * Replaces selectedList with new objects that copy only index and imageName, so later changes
     * to an entry in one list do not touch the other.
     */
    public static void copyEntries(ArrayList listFrom) {
        FrameRenderer entryFrom, entryTo;
        selectedList.clear();
        for (Object object : listFrom) {
            entryFrom = (FrameRenderer) object;
            entryTo = new FrameRenderer();
            entryTo.index = entryFrom.index;
            entryTo.imageName = entryFrom.imageName;
            selectedList.add(entryTo);
        }
    }

    /**
     * Fits as many cells as the board allows and centres the grid in it. Columns are counted while
     * the running width stays strictly below the board width. With gap 1, size 15, cell gap 3 and
     * a board 100 wide, the running width goes 15, 33, 51, 69, 87, 105, giving 5 columns.
     */
    public static void buildCells(RectF boardRectF, RectF viewRectF) {
        viewRect = viewRectF;
        boardRect = boardRectF;
        CellRect cellRect;
        cellList.clear();
        float w = 0.0f, h = 0.0f, x, y, tmpH, tmpW;
        int i, cols = 0, rows = 0, cellIndex = 0;
        float cellRealSize = cellSize * TableLayout.gap;
        while (w < boardRect.width()) {
            w += cellRealSize;
            // No gap is added before the first column or row.
            if (cols > 0) {
                w += cellGap * TableLayout.gap;
            }
            if (w < boardRect.width()) {
                cols++;
            }
        }
        while (h < boardRect.height()) {
            h +=  cellRealSize;
            if (rows > 0) {
                h += cellGap * TableLayout.gap;
            }
            if (h < boardRect.height()) {
                rows++;
            }
        }
        // The total width of the grid, 4*3 + 5*15 = 87 in the example, gives a left margin of
        // (100-87)/2 = 6.5.
        tmpW = (cols - 1) * cellGap * TableLayout.gap + (cols * cellRealSize);
        tmpH = (rows - 1) * cellGap * TableLayout.gap + (rows * cellRealSize);
        y = boardRect.height() / 2 - (tmpH / 2) + boardRect.top;
        for (i = 0; i < rows; i++) {
            x = boardRect.width() / 2 - (tmpW / 2) + boardRect.left;
            for (int j = 0; j < cols; j++) {
                // Indices start at 1 and run row by row, matching the index keys used by
                // selectedList.
                cellIndex++;
                cellRect = new CellRect();
                cellRect.rect.set(x, y, x + cellRealSize, y + cellRealSize);
                cellRect.index = cellIndex;
                cellList.add(cellRect);
                x += (cellSize + cellGap) * TableLayout.gap;
            }
            y += (cellSize + cellGap) * TableLayout.gap;
        }
    }
    /**
     * Linear search of TableLayout.bidButtons by key; returns null when no key matches.
     */
    public static Bitmap findImage(String key) {
        for (Object object : TableLayout.bidButtons) {
            NamedImage namedImage = (NamedImage)object;
            if (namedImage.key.equals(key)) {
                return namedImage.image;
            }
        }
        return null;
    }
    /**
     * Returns the first selected entry with this cell index, or null.
     */
    public static FrameRenderer findById(int index) {
        FrameRenderer frameRenderer;
        for (Object object : selectedList) {
            frameRenderer = (FrameRenderer) object;
            if (frameRenderer.index == index) {
                return frameRenderer;
            }
        }
        return null;
    }

    /**
     * Requires buildCells to have run. Each occupied cell's top-left corner is moved from board to
     * view coordinates by scaling its offset from the board centre by 1/factor around the view
     * centre. With a board 200 wide, a view 100 wide, centreX 100 and left 60, x = 50 - 40/2 = 30.
     */
    public static String encodeState() {
        int x, y;
        float factor, midX, midY, centerX, centerY;

        centerX = boardRect.left + boardRect.width()/2;
        centerY = boardRect.top + boardRect.height()/2;
        factor = boardRect.width() / viewRect.width();
        midX = viewRect.width() / 2f;
        midY = viewRect.height() / 2f;

        String result = "";
        // The cell side converted into view units by the same factor.
        int size = Math.round(cellSize / factor);
        // The text is cellSize|cellGap|size, then optionally |index,name,x,y with entries joined
        // by ';'.
        result = cellSize + "|" + cellGap + "|" + size;
        String cards = "";
        for (Object object : BoardState.cellList) {
            CellRect cellRect = (CellRect)object;
            FrameRenderer frame = BoardState.findById(cellRect.index);
            if (frame != null) {
                if (cellRect.rect.left < centerX) { x = Math.round(midX - (centerX - cellRect.rect.left) / factor);
                } else {                           x = Math.round(midX + (cellRect.rect.left - centerX) / factor); }
                if (cellRect.rect.top < centerY) { y = Math.round(midY - (centerY - cellRect.rect.top) / factor);
                } else {                           y = Math.round(midY + (cellRect.rect.top - centerY) / factor); }
                if (!cards.isEmpty()) { cards += ";"; }
                cards += cellRect.index + "," + frame.imageName + "," + x + "," + y;
            }
        }
        if (!cards.isEmpty()) {
            result += '|' + cards;
        }
        return result;
    }
    public static void initLists() {
        historyList = new ArrayList();
        savedList = new ArrayList();
        selectedList = new ArrayList();
        cellList = new ArrayList();
    }
    /**
     * Reads fields by position: the first two go to the saved or current cols/rows pair, the third
     * is the cell size, and the optional fourth holds the entries. Any parse error or missing
     * field is silently dropped, and entries parsed before the failure stay in the list.
     */
    public static void decodeState(ArrayList list, String s, boolean isSaved) {
        list.clear();
        String[] entries, fields;
        String[] config = s.split("\\|");
        try {
            if (isSaved) {
                savedCols = Integer.parseInt(config[0]);
                savedRows = Integer.parseInt(config[1]);
            } else {
                curCols = Integer.parseInt(config[0]);
                curRows = Integer.parseInt(config[1]);
            }
            int size = Integer.parseInt(config[2]);
            if (config.length > 3) {
                entries = config[3].split("\\;");
                for (String entry : entries) {
                    fields = entry.split("\\,");
                    FrameRenderer frameRenderer = new FrameRenderer();
                    frameRenderer.imageName = fields[1];
                    frameRenderer.index = Integer.parseInt(fields[0]);
                    int x = Integer.parseInt(fields[2]);
                    int y = Integer.parseInt(fields[3]);
                    // Bounds form a square of size*gap pixels at the decoded position.
                    frameRenderer.bounds.set(x, y, x + size* TableLayout.gap, y + size* TableLayout.gap);
                    list.add(frameRenderer);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Only the lower limits are checked, and both values must pass or neither is changed.
     */
    public static void setCellSize(int size, int gap) {
        if (size >= minCellSize && gap >= minCellGap) {
            cellSize = size;
            cellGap = gap;
        }
    }
    /**
     * Each of the step methods below moves its value by one within its min/max limits.
     */
    public static void decreaseCellSize() {
        if (cellSize > minCellSize) {
            cellSize--;
        }
    }
    public static void increaseCellSize() {
        if (cellSize < maxCellSize) {
            cellSize++;
        }
    }
    public static void decreaseCellGap() {
        if (cellGap > minCellGap) {
            cellGap--;
        }
    }
    public static void increaseCellGap() {
        if (cellGap < maxCellGap) {
            cellGap++;
        }
    }
}
