/*
 * Draws a chart through the static GraphView `graph` and turns touches into either a share action
 * or x-coordinate broadcasts on "eu.telmevik.licitak.graf". onDraw lays the graph out on the view
 * canvas and records the view size, which the share path reuses to render the same chart
 * off-screen into a JPEG and offer it through a mail chooser. Touches outside the share marker
 * send "touch_down", "touch_move" and "touch_up" with the x value so a receiver can move the
 * cursor. Both `graph` and `activity` are static and must be set before the view is used, and
 * export depends on at least one earlier draw to know the size.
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
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;

import app.bids.GraphView;

import app.layout.TableLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

/************************************************************
 * graf view
 */

public class GrafImageView extends AppCompatImageView {
    private Context context;
    private Paint paint;
    public static GraphView graph;
    private int viewWidth;
    private int viewHeight;
    public static Activity activity;

    public GrafImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Returns true only when write permission is already granted; otherwise it asks for it with
     * request code 1 and returns false, so that tap exports nothing and the user has to tap the
     * marker again after granting.
     */
    private boolean ensureStoragePermission() {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Cached here because the export in onTouchEvent renders to its own bitmap and takes its
        // size from these fields.
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The draw calls below take no canvas, so layout must run first to bind each canvas; the
        // same order is repeated for the export bitmap.
        graph.layout(canvas);
        graph.drawGrid(true);
        graph.drawAllSeries();
        graph.drawCursor();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                // Share button: render the graph to an image and send it by e-mail
                if (graph != null && graph.markerRect != null && graph.markerRect.contains(x, y)) {
                    // A false result means permission was only just requested; the touch is then
                    // swallowed without a broadcast.
                    if (ensureStoragePermission()) {
                        try {
                            Canvas c = new Canvas();
                            int height = viewHeight;
                            int width = viewWidth;
                            // Forces a landscape export: a 720x1280 view gives a 1280x720 bitmap.
                            if (width < height) {
                                int swap = width;
                                width = height;
                                height = swap;
                            }
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            c.setBitmap(bitmap);

                            // If the count returned by layout is below graph.getCount(), the
                            // bitmap is widened by the difference and laid out again; e.g. 3 and 5
                            // with width 1280 give a 1282-pixel-wide bitmap.
                            int gameCount = graph.layout(c);
                            int playerCount = graph.getCount();

                            if (gameCount < playerCount) {
                                bitmap = Bitmap.createBitmap(width + playerCount - gameCount, height, Bitmap.Config.ARGB_8888);
                                c.setBitmap(bitmap);
                                graph.layout(c);
                            }

                            graph.drawGrid(false);
                            graph.drawAllSeries();
                            graph.setCursor(-1);
                            graph.drawCursor();
                            // The export goes into a public external-storage folder named
                            // "licitak", kept in the shared TableLayout.cacheDir field and created
                            // when missing.
                            TableLayout.cacheDir = Environment.getExternalStoragePublicDirectory("licitak");
                            if (!TableLayout.cacheDir.exists())
                                TableLayout.cacheDir.mkdirs();

                            // A fixed file name is used, and any earlier export is deleted so each
                            // share writes a fresh file.
                            File file = new File(TableLayout.cacheDir, "licitak_graf.jpg");
                            if (file.exists())
                                file.delete();

                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                // Quality 20 keeps the mail attachment small; the finally block
                                // closes the stream even if compress or flush throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                                out.flush();
                            } finally {
                                out.close();
                            }

                            Intent email = new Intent(android.content.Intent.ACTION_SEND);
                            email.setType("application/image");
                            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"graf@example.com"});
                            email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mariáš - graf");
                            // getUriForFile needs a FileProvider with this authority that covers
                            // the export folder; otherwise it throws, and the outer catch only
                            // logs it.
                            Uri uri = FileProvider.getUriForFile(GrafImageView.activity, "eu.telmevik.licitak.provider", file);
                            email.putExtra(Intent.EXTRA_STREAM, uri);
                            try {
                                GrafImageView.activity.startActivity(Intent.createChooser(email,
                                        "Poslat mail"));
                            } catch (android.content.ActivityNotFoundException ex) {
                                // Shown when no app can take the send intent, so the tap still
                                // gets visible feedback.
                                Toast.makeText(GrafImageView.activity,
                                        "Nenalezen žádný mailový klient.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any failure while rendering, writing or sharing is only logged under
                            // the "licitak" tag; the user sees no message.
                            Log.i("licitak", "poslat statistiku error: " + e.getMessage());
                        }
                    }
                    break;
                }

                // Only x is sent; y does not matter for the receiver of these touch actions.
                Intent intent = new Intent("eu.telmevik.licitak.graf");
                intent.putExtra("akce", "touch_down");
                intent.putExtra("x", x);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                Intent intent = new Intent("eu.telmevik.licitak.graf");
                intent.putExtra("akce", "touch_move");
                intent.putExtra("x", x);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            }

            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                Intent intent = new Intent("eu.telmevik.licitak.graf");
                intent.putExtra("akce", "touch_up");
                intent.putExtra("x", x);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            }
        }
        // Consuming every event, including ones that were ignored, keeps MOVE and UP events coming
        // after DOWN.
        return true;
    }

}
