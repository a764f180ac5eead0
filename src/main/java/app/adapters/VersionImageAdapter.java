/*
 * Builds version rows with clickable links and an optional picture. The body is parsed as HTML and
 * shown with the primary color for links, which are made clickable. The item's key picks one of
 * four drawables, decoded at a requested size. The picture is then shrunk, keeping its
 * proportions, to fit 95 percent of the screen width for the current orientation.
 */
package app.adapters;

import app.cards.ClipboardItem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telmevik.licitak.MariasApplication;

import java.util.ArrayList;

import app.layout.ScreenOrientation;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class VersionImageAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public VersionImageAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object current = this.context;
        LayoutInflater inflater = (LayoutInflater)((Context)current).getSystemService("layout_inflater");
        convertView = inflater.inflate(R.layout.row_verze, parent, false);
        Resources resources = this.context.getResources();
        current = this.items.get(position);
        ClipboardItem item = (ClipboardItem)current;
        current = convertView.findViewById(R.id.txtVerze);
        String title = item.version;
        ((TextView)current).setText(title);
        current = convertView.findViewById(R.id.txtVerzeInfo);
        TextView infoView = (TextView)current;
        String html = item.text;
        Spanned spanned;
        // From API 24 the two-argument fromHtml is used with flag 0, the legacy mode; older
        // releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(html, 0);
        } else {
            spanned = Html.fromHtml(html);
        }

        int linkColor = MariasApplication.getInstance().getColor(R.color.colorPrimary);
        infoView.setLinkTextColor(linkColor);
        infoView.setText(spanned);
        // LinkMovementMethod makes the links respond to taps; the link color alone only changes
        // how they look.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView imageView = (ImageView)convertView.findViewById(R.id.imgVerze);
        String key = item.key;
        Bitmap bitmap;
        // key must be non-null. An unknown key leaves bitmap null, so the image view keeps its
        // inflated size and shows no picture.
        if (key.equals("menu_old_new")) {
            bitmap = TableLayout.decodeSampledBitmap(resources, R.drawable.main_old_new, 250, 197);
        } else if (key.equals("prihlaseni_button")) {
            bitmap = TableLayout.decodeSampledBitmap(resources, R.drawable.prihlaseni_button, 100, 100);
        } else if (key.equals("zebricky")) {
            bitmap = TableLayout.decodeSampledBitmap(resources, R.drawable.zebricky, 250, 85);
        } else if (key.equals("prenos_dat")) {
            bitmap = TableLayout.decodeSampledBitmap(resources, R.drawable.prenos_dat_button, 100, 100);
        } else {
            bitmap = null;
        }

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The stored width for the current orientation is tried first; a stored value of 0
            // switches to the fallback below.
            int screenWidth = TableLayout.portraitWidth;
            if (TableLayout.currentOrientation == ScreenOrientation.landscape) {
                screenWidth = TableLayout.landscapeWidth;
            }

            // without a stored width, use the smaller side in portrait and the larger one in landscape
            if (screenWidth == 0) {
                screenWidth = TableLayout.selectedIndex;
                int otherSide = TableLayout.hoverIndex;
                // For example, selectedIndex 1080 and hoverIndex 720 become 720 and 1080, so
                // portrait uses 720 and landscape uses 1080.
                if (otherSide < screenWidth) {
                    int previous = TableLayout.selectedIndex;
                    screenWidth = otherSide;
                    otherSide = previous;
                }

                if (TableLayout.currentOrientation == ScreenOrientation.landscape) {
                    screenWidth = otherSide;
                }
            }

            // Only bitmaps wider than 95 percent of the screen width are scaled, and the aspect
            // ratio is kept: a screen width of 400 gives a limit of 380, and a 500 by 394 bitmap
            // becomes 380 by 299. Narrower bitmaps keep their decoded size.
            int maxWidth = Math.round(screenWidth * 0.95F);
            if (width > maxWidth) {
                height = Math.round(maxWidth * ((float)height / width));
                width = maxWidth;
            }

            // The LayoutParams are changed in place before the row is returned, so the new size
            // applies at layout.
            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;
            imageView.setImageBitmap(bitmap);
        }

        return convertView;
    }
}
