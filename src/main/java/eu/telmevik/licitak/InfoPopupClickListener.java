/*
 * Opens the info popup menu, anchored at the given image, when the view it is attached to is
 * clicked. It keeps the activity and the two text views so that InfoPopupItemListener can fill
 * them from the chosen entry.
 */
package eu.telmevik.licitak;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import xiix.eu.licitak.R;

class InfoPopupClickListener implements View.OnClickListener {
    final InfoActivity activity;
    final ImageView anchor;
    final TextView titleView;
    final TextView bodyView;

    InfoPopupClickListener(InfoActivity activity, ImageView anchor, TextView titleView, TextView bodyView) {
        this.activity = activity;
        this.anchor = anchor;
        this.titleView = titleView;
        this.bodyView = bodyView;
    }

    @Override
    public void onClick(View view) {
        // Wraps the activity in the PopupMenu style so the popup takes that theme.
        ContextThemeWrapper cntw = new ContextThemeWrapper(activity, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(cntw, anchor);
        popup.getMenuInflater().inflate(R.menu.popup_info, popup.getMenu());
        // A new item listener is made per click, sharing this listener's activity and views.
        popup.setOnMenuItemClickListener(new InfoPopupItemListener(this));
        popup.show();
    }
}
