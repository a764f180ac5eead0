/*
 * Handles a choice in the info popup menu. Most entries set the title view to a fixed heading and
 * fill the body view with HTML text from the matching static method of InfoActivity. The
 * popInfoSdeleni entry instead opens VerzeActivity with a left slide transition. All of these use
 * the views and activity held by the InfoPopupClickListener that built this object.
 */
package eu.telmevik.licitak;

import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import xiix.eu.licitak.R;

class InfoPopupItemListener implements PopupMenu.OnMenuItemClickListener {

    final InfoPopupClickListener outer;

    InfoPopupItemListener(InfoPopupClickListener listener) {
        this.outer = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.popInfoVerze) {
            outer.titleView.setText("Verze");
            // Html.fromHtml renders the HTML text returned by InfoActivity, so its markup appears
            // as formatted text rather than as tags.
            outer.bodyView.setText(Html.fromHtml(InfoActivity.changelog(outer.activity)));
        }
        else if(menuItem.getItemId() == R.id.popInfoSdeleni) {
            // Starts VerzeActivity from the Activity held in InfoActivity's activity field,
            // leaving the title and body untouched.
            Intent intent = new Intent(outer.activity.activity, VerzeActivity.class);
            outer.activity.activity.startActivity(intent);
            // Must follow startActivity so the slide-in animation applies to that transition.
            outer.activity.activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }
        else if(menuItem.getItemId() == R.id.popInfoRozjimani) {
            outer.titleView.setText("Rozjímání o licitovaném mariáši");
            outer.bodyView.setText(Html.fromHtml(InfoActivity.quotedRules(outer.activity)));
        }
        else if(menuItem.getItemId() == R.id.popInfoCo) {
            outer.titleView.setText("Co dělat když ...");
            outer.bodyView.setText(Html.fromHtml(InfoActivity.faq(outer.activity)));
        }
        else if(menuItem.getItemId() == R.id.popInfoPravidla) {
            outer.titleView.setText("Pravidla licitovaný mariáš");
            outer.bodyView.setText(Html.fromHtml(InfoActivity.biddingRules(outer.activity)));
        }
        else if(menuItem.getItemId() == R.id.popInfoPravidlaVoleny) {
            outer.titleView.setText("Pravidla volený mariáš");
            outer.bodyView.setText(Html.fromHtml(InfoActivity.selectedRules(outer.activity)));
        }
        else if(menuItem.getItemId() == R.id.popInfoAplikace) {
            outer.titleView.setText("Aplikace");
            outer.bodyView.setText(Html.fromHtml(InfoActivity.appHelp(outer.activity)));
        }
        else if(menuItem.getItemId() == R.id.popInfoPremioveBody) {
            outer.titleView.setText("Prémiové body");
            outer.bodyView.setText(Html.fromHtml(InfoActivity.bonusNotes(outer.activity)));
        }
        // Returns true for every item, including ids matched by no branch, so the click always
        // counts as handled.
        return true;
    }
}
