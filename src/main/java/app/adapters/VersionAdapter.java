/*
 * Lists ClipboardItem entries as two-line rows, with the version string on top and the item's text
 * underneath. A row is inflated from row_verze on every call and filled only from the item at that
 * position, which must be a ClipboardItem.
 */
package app.adapters;

import app.cards.ClipboardItem;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import xiix.eu.licitak.R;

public class VersionAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public VersionAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object current = this.context;
        LayoutInflater inflater = (LayoutInflater) ((Context) current).getSystemService("layout_inflater");
        convertView = inflater.inflate(R.layout.row_verze, parent, false);
        this.context.getResources();
        ClipboardItem item = (ClipboardItem) this.items.get(position);
        current = convertView.findViewById(R.id.txtVerze);
        // The version is set as plain text, unlike the body below.
        String text = item.version;
        ((TextView) current).setText(text);
        current = convertView.findViewById(R.id.txtVerzeInfo);
        text = item.text;
        // The body is parsed as HTML, so markup in item.text is rendered rather than shown as
        // text.
        CharSequence html = Html.fromHtml(text);
        ((TextView) current).setText(html);
        return convertView;
    }
}
