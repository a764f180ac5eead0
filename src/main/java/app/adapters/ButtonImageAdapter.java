/*
 * Renders a list of NamedImage items as rows, each showing the item's bitmap beside its label
 * text. The list given to the constructor is kept and read by position in getView, so it must hold
 * only NamedImage objects.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.cards.NamedImage;

import xiix.eu.licitak.R;

public class ButtonImageAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public ButtonImageAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object current = this.context;
        LayoutInflater inflater = (LayoutInflater)((Context)current).getSystemService("layout_inflater");
        // A new row is inflated on every call and the recycled convertView argument is replaced,
        // so nothing from a previous row carries over.
        convertView = inflater.inflate(R.layout.row_img_for_button, parent, false);
        current = this.items.get(position);
        // This cast throws ClassCastException if the element at this position is not a NamedImage.
        NamedImage item = (NamedImage)current;
        ImageView imageView = (ImageView)convertView.findViewById(R.id.imgForButton);
        Bitmap image = item.image;
        imageView.setImageBitmap(image);
        TextView textView = (TextView)convertView.findViewById(R.id.txtItem);
        String label = item.label;
        textView.setText(label);
        return convertView;
    }
}
