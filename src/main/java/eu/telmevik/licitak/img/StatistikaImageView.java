/*
 * Draws a statistics table onto a canvas and, when the grey button area at the bottom is tapped,
 * sends the table as a JPEG. The tap handler draws the same table again into a bitmap, saves it to
 * public external storage and opens an email chooser with the file attached. The static rowHeight,
 * groups and activity must be set before the view is drawn or touched. drawTable also sets
 * buttonBounds, which onTouchEvent reads, so at least one draw must happen before a tap is
 * handled. drawCell uses the paint, textSize and cellPadding values that drawTable has just set.
 */
package eu.telmevik.licitak.img;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import app.db.ContractEntry;
import app.db.PointsEntry;
import app.db.ScoreEntry;
import app.db.ScoreSheet;

import java.io.File;
import java.io.FileOutputStream;

import app.layout.GameLabel;
import app.layout.TableLayout;

import androidx.core.app.ActivityCompat;

public class StatistikaImageView extends AppCompatImageView {
    // horizontal text alignment inside a cell
    private static final int LEFT = -1;
    private static final int CENTER = 0;
    private static final int RIGHT = 1;

    /**
     * Row height in pixels, set from outside before drawing; it also limits the text size and is
     * the step of the vertical cursor in drawTable.
     */
    public static float rowHeight;
    /**
     * The last sheet holds overall points entries, which are cast to PointsEntry. The sheets that
     * have a contract hold entries that are cast to ContractEntry, and sheets with a null contract
     * are skipped.
     */
    public static ScoreSheet[] groups;
    /**
     * Needed for the permission check, the FileProvider URI and starting the chooser, so it must
     * be set before any tap.
     */
    public static Activity activity;
    /**
     * Area of the send button, set again on every drawTable call and tested in onTouchEvent.
     */
    private RectF buttonBounds;
    private Context context;
    private Paint paint;
    private float gridPadding;
    private float cellPadding;
    private float textSize;
    /**
     * Captured in onDraw so the exported bitmap is as wide as the view on screen.
     */
    private int viewWidth;
    private int viewHeight;

    public StatistikaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void drawTable(Canvas canvas) {
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#000000"));

        // The contract column takes 40% of the width and the rest is split into three player
        // columns. For example, a 1000 px canvas gives a 400 px contract column and player columns
        // of 200 px, with x2 = 600 and x3 = 800.
        float contractColWidth = canvas.getWidth() * 0.4f;
        float playerColWidth = (canvas.getWidth() - contractColWidth) / 3;
        float x2 = contractColWidth + playerColWidth;
        float x3 = x2 + playerColWidth;

        gridPadding = TableLayout.gap;
        cellPadding = gridPadding;
        float maxTextSize = rowHeight - 2f * gridPadding;
        float maxContractWidth = contractColWidth - 2f * gridPadding;
        textSize = gridPadding;
        paint.setTextSize(textSize);
        // grow the text until the sample text fills the contract column or the row height
        while (paint.measureText("prohrál lepší sedmu") < maxContractWidth && textSize < maxTextSize) {
            textSize += 1;
            paint.setTextSize(textSize);
        }
        textSize -= 1;
        paint.setTextSize(textSize);

        ScoreSheet celkove = groups[groups.length - 1];
        float contractsWidth = 0;
        float pointsWidth = 0;
        // Finds the widest points total among the changed entries; the label width uses one fixed
        // label for every entry.
        for(ScoreEntry entry : celkove.entries) {
            if (!entry.changed) continue;
            float width = paint.measureText(GameLabel.sedmaLepsiZadarmo.getLabel());
            if (width > contractsWidth) contractsWidth = width;
            PointsEntry pointsEntry = (PointsEntry)entry;
            width = paint.measureText("" + pointsEntry.getTotal());
            if (width > pointsWidth) pointsWidth = width;
        }
        // Passed to drawCell as the right edge x of each total cell, so right-aligned totals end
        // at this position.
        float totalPointsWidth = cellPadding + contractsWidth + 2 * TableLayout.gap + pointsWidth;

        paint.setColor(Color.parseColor("#0000ff"));
        drawCell("celkové počty", 0, 0, contractColWidth, rowHeight, false, LEFT, canvas);
        paint.setColor(Color.parseColor("#000000"));
        // i is an int, so each += rowHeight truncates the fraction. With rowHeight 40.7, i starts
        // at 40 and then becomes (int)80.7 = 80, so rows drift upward slightly compared with exact
        // multiples.
        int i = (int)rowHeight;
        for(ScoreEntry entry : celkove.entries) {
            if (!entry.changed) continue;
            PointsEntry pointsEntry = (PointsEntry)entry;
            // From this row on, the right edge of the totals moves further right by the width of
            // this total.
            if (pointsEntry.kind == GameLabel.vsechnyHry)
                totalPointsWidth += paint.measureText("" + pointsEntry.getTotal());
            drawCell(pointsEntry.kind.getLabel(), 0, i, contractColWidth, i + rowHeight, false, LEFT, canvas);
            drawCell("" + pointsEntry.getTotal(), contractColWidth, i, totalPointsWidth, i + rowHeight, false, RIGHT, canvas);
            paint.setColor(Color.parseColor("#808080"));
            i += rowHeight;
            canvas.drawLine(0, i, canvas.getWidth(), i, paint);
            paint.setColor(Color.parseColor("#000000"));
        }
        // Leaves one empty row before the player name header.
        i += rowHeight;
        // forceEnlarge makes drawCell shrink a name until it fits its player column. The names
        // come from cacheTranslation, with the second argument as the default.
        drawCell(TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš"), contractColWidth, i, x2, i + rowHeight, true, RIGHT, canvas);
        drawCell(TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš"), x2, i, x3, i + rowHeight, true, RIGHT, canvas);
        drawCell(TableLayout.cacheTranslation("edit_hracja_name", "já"), x3, i, canvas.getWidth(), i + rowHeight, true, RIGHT, canvas);
        i += rowHeight;
        // Each sheet with a contract becomes a blue heading row followed by one row per changed
        // entry.
        for(ScoreSheet group : groups) {
            if (group.contract == null) continue;
            paint.setColor(Color.parseColor("#0000ff"));
            drawCell(group.contract.getDisplayName(), 0, i, contractColWidth, i + rowHeight, false, LEFT, canvas);
            paint.setColor(Color.parseColor("#000000"));
            i += rowHeight;
            for(ScoreEntry entry : group.entries) {
                if (!entry.changed) continue;
                ContractEntry contractEntry = (ContractEntry)entry;
                String describe = contractEntry.describe(group.contract);
                drawCell(describe, 0, i, contractColWidth, i + rowHeight, false, LEFT, canvas);
                // Counts 0, 1 and 2 go to the three player columns in the same order as the header
                // names.
                drawCell("" + contractEntry.getCount(0), contractColWidth, i, x2, i + rowHeight, false, RIGHT, canvas);
                drawCell("" + contractEntry.getCount(1), x2, i, x3, i + rowHeight, false, RIGHT, canvas);
                drawCell("" + contractEntry.getCount(2), x3, i, canvas.getWidth(), i + rowHeight, false, RIGHT, canvas);
                canvas.drawLine(0, i + rowHeight, canvas.getWidth(), i + rowHeight, paint);
                i += rowHeight;
            }
            // An empty row separates consecutive contract sections.
            i += rowHeight;
        }
        paint.setColor(Color.parseColor("#aaaaaa"));
        // The button fills everything from the current cursor down to the bottom of the view.
        buttonBounds = new RectF(0, i, getWidth(), getHeight());
        canvas.drawRect(buttonBounds, paint);
        paint.setColor(Color.parseColor("#000000"));
        String testovaci = "poslat jako jpg mailem";
        float testovaciWidth = paint.measureText(testovaci);
        // The left edge is 0, so half the button width is the horizontal centre. Adding half the
        // text size to the vertical middle puts the baseline so the text sits roughly centred.
        float x = (float)(buttonBounds.width() / 2 - testovaciWidth / 2);
        canvas.drawText(testovaci, x, buttonBounds.top + (float) buttonBounds.height() / 2 + textSize / 2, paint);
    }

    /**
     * Draws one line of text inside the box from x1,y1 to x2,y2, inset by cellPadding for left and
     * right alignment. With forceEnlarge the size is lowered by one at a time until the text fits,
     * and the shared size is restored afterwards.
     */
    private void drawCell(String content, float x1, float y1, float x2, float y2, boolean forceEnlarge, int alignHorizontal, Canvas canvas) {
        float width = x2 - x1;
        float cellWidth = width - 2 * cellPadding;
        float tmpTextSize = textSize;
        if (forceEnlarge) {
            while (paint.measureText(content) > cellWidth) {
                tmpTextSize -= 1;
                paint.setTextSize(tmpTextSize);
            }
        }
        // Approximates vertical centring of the baseline: y1 = 40, y2 = 80 and size 20 give 60 +
        // 10 = 70.
        float vcentered = y1 + (y2 - y1) / 2 + tmpTextSize / 2;
        float hcentered = x1 + cellPadding;
        if (alignHorizontal == CENTER) {
            hcentered = x1 + width / 2 - paint.measureText(content) / 2;
        } else if (alignHorizontal == RIGHT) {
            hcentered = x2 - cellPadding - paint.measureText(content);
        }
        canvas.drawText(content, hcentered, vcentered, paint);

        if (forceEnlarge)
            paint.setTextSize(textSize);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it requests it with
     * request code 1 and returns false, so the tap that triggered the request exports nothing.
     */
    private boolean checkStoragePermission() {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        final String [] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        ActivityCompat.requestPermissions(activity, permissions, 1);
        return false;
    }

    /**
     * Scales to exactly the given width and height, so the aspect ratio can change. The source
     * bitmap is recycled and must not be used afterwards; for example, 1600x900 scaled to 800x450
     * uses factor 0.5 on both axes.
     */
    public Bitmap scaleBitmap(Bitmap bm, int width, int height) {
        int sourceWidth = bm.getWidth();
        int sourceHeight = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) width / sourceWidth;
        float scaleHeight = (float) height / sourceHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        // create the scaled bitmap and release the source
        Bitmap b = Bitmap.createBitmap(bm, 0, 0, sourceWidth, sourceHeight, matrix, false);
        bm.recycle();
        return b;
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawTable(canvas);
        // The superclass draws any image drawable on top of the table.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press starts the export, but every event is consumed by returning true.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (buttonBounds.contains(x, y) && checkStoragePermission()) {
                try {
                    Canvas canvas = new Canvas();
                    // The bitmap is three rows shorter than the view; for example, a 1200 px view
                    // with 40 px rows gives a 1080 px bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight - Math.round(rowHeight * 3.0f), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    drawTable(canvas);
                    float maxWidth = 800.0f;
                    Bitmap scaled = bitmap;
                    // Width is capped at 800 px. For example, a 1600 px wide view is scaled by
                    // 0.5, with height derived from the bitmap height.
                    if (viewWidth > maxWidth) {
                        scaled = scaleBitmap(bitmap, (int) maxWidth, Math.round(bitmap.getHeight() * (maxWidth / viewWidth)));
                    }
                    // The image goes into a "licitak" folder in public external storage. Any
                    // previous file is deleted first and the new one is written at JPEG quality
                    // 20.
                    TableLayout.cacheDir = Environment.getExternalStoragePublicDirectory("licitak");
                    if (!TableLayout.cacheDir.exists()) {
                        TableLayout.cacheDir.mkdirs();
                    }
                    File cacheImage = new File(TableLayout.cacheDir, "licitak_statistika.jpg");
                    if (cacheImage.exists())
                        cacheImage.delete();
                    FileOutputStream out = new FileOutputStream(cacheImage);
                    try {
                        scaled.compress(Bitmap.CompressFormat.JPEG, 20, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("application/image");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[] {"statistika@mail.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, "licitovaný mariáš - statistika");
                    // FileProvider only returns a URI if a provider with this authority is
                    // configured for the file's location.
                    email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "eu.telmevik.licitak.provider", cacheImage));

                    try {
                        // the user can choose the email client
                        activity.startActivity(Intent.createChooser(email, "Poslat mail"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, "Nenalezen žádný mailový klient.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("somsac", "poslat statistiku error: " + e.getMessage());
                }
            }
        }
        return true;
    }
}
