/*
 * Maps each array position to a view: the count is the array length, the item is the resource id
 * there, and the item id is simply the position.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Spinner adapter showing one image per drawable resource id; the position indexes the array.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private int[] images;

    public ImageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView is reused, and a new one is made only otherwise; adjustViewBounds
        // is set only at creation, which reused views already carry.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
        }
        // Set on every call, so a reused view never keeps the last position's picture.
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
