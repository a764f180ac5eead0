/*
 * Builds detail rows from RoundInfo entries. Each row's custom image view receives its RoundInfo
 * through the view's public state field and gets a fixed height computed from TableLayout's
 * current geometry.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import eu.telmevik.licitak.img.RowDetailImageView;

import java.util.ArrayList;

import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class DetailAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public DetailAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object current = this.context;
        LayoutInflater inflater = (LayoutInflater) ((Context) current).getSystemService("layout_inflater");
        convertView = inflater.inflate(R.layout.row_detail, parent, false);
        // Items must be RoundInfo. The row draws from this object, not from widgets filled here.
        RoundInfo round = (RoundInfo) this.items.get(position);
        RowDetailImageView imageView = (RowDetailImageView) convertView.findViewById(R.id.imageViewRowDetail);
        imageView.state = round;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height is the layout rect for index 0 in the current orientation, plus two gaps and
        // one margin, rounded: a 120 px rect with gap 4 and margin 10 gives 138. The LayoutParams
        // object is changed in place before the row is returned, so the height applies at layout.
        int height = Math.round(TableLayout.getLayoutRect(0, TableLayout.currentOrientation, 0).height()
                + TableLayout.gap * 2.0F + TableLayout.margin);
        params.height = height;
        return convertView;
    }
}
