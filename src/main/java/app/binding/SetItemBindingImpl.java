/*
 * Binds one PlayersList entry to a card. It shows a result label, a usage percent, a level text
 * and an eliminate text, an ok or not status icon, and an end icon that appears only when the
 * entry matches the selected id. setItem and setSelectedId set dirty bits and request a rebind.
 * executeBindings takes the bits and recomputes the selection match for item, selection or
 * full-rebind bits, and the item texts and icons only for item or full-rebind bits.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import card.game.PlayersList;
import card.game.ResultSnimani;

import androidx.appcompat.content.res.AppCompatResources;

import xiix.eu.licitak.R;

public class SetItemBindingImpl extends app.binding.SetItemBinding {

    private static final SparseIntArray idViewMap;
    static {
        idViewMap = new SparseIntArray();
        // Slots 7 to 10 hold the four layouts handed to the superclass; slots 0 to 6, the card and
        // its bound views, are read directly in the constructor.
        idViewMap.put(R.id.ll_first, 7);
        idViewMap.put(R.id.ll_second, 8);
        idViewMap.put(R.id.ll_third, 9);
        idViewMap.put(R.id.cl_end, 10);
    }

    private final CardView card;

    private final TextView titleText;

    private final TextView subtitleText;

    private final TextView detailText;

    private final ImageView endIcon;

    private final TextView footerText;

    private final ImageView statusIcon;

    // bit 0: item, bit 1: selectedId, bit 3: full rebind
    private long dirtyFlags = -1L;

    public SetItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 11 slots: one more than the highest index, 10.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, idViewMap));
    }

    private SetItemBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings) {
        // Slot 10 (cl_end) becomes endLayout and slots 7 to 9 become the first, second and third
        // layouts, in the order of the superclass parameters.
        super(bindingComponent, view, 0, (LinearLayout) bindings[10], (LinearLayout) bindings[7],
                (LinearLayout) bindings[8], (LinearLayout) bindings[9]
        );
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.detailText = (TextView) bindings[3];
        this.detailText.setTag(null);
        this.endIcon = (ImageView) bindings[4];
        this.endIcon.setTag(null);
        this.footerText = (TextView) bindings[5];
        this.footerText.setTag(null);
        this.statusIcon = (ImageView) bindings[6];
        this.statusIcon.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    /**
     * Sets only bit 3, which every mask in executeBindings() includes.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 3 and 4 match what setItem and setSelectedId pass to notifyPropertyChanged, and 7 is
        // taken for the enabled flag. Any other id returns false.
        if (3 == variableId) {
            setItem((PlayersList) variable);
        }
        else if (4 == variableId) {
            setSelectedId((Integer) variable);
        }
        else if (7 == variableId) {
            setEnabledFlag((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(PlayersList Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSelectedId(Integer SelectedId) {
        this.selectedId = SelectedId;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setEnabledFlag(Boolean EnabledFlag) {
        this.enabledFlag = EnabledFlag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes dirtyFlags under the lock, so bits set during this pass lead to another
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both values are read once, so a pass uses one consistent pair.
        PlayersList item = this.item;
        Integer selectedId = this.selectedId;
        String itemResultLabel = null;
        int itemResultLabelVisibility = 0;
        String itemEliminateText = null;
        String itemUsagePercent = null;
        String itemLevelText = null;
        int itemLevelTextVisibility = 0;
        int itemEliminateVisibility = 0;
        int endIconVisibility = 0;
        Drawable statusDrawable = null;

        if ((dirtyFlags & 0xbL) != 0) {
            // A null item counts as 0 and a null selectedId unboxes to 0, so with neither set the
            // end icon shows. For example, getSnimani() 3 with selectedId 3 gives VISIBLE, and
            // with selectedId 4 gives GONE.
            boolean itemSelected = (item != null ? item.getSnimani() : 0) == ViewDataBinding.safeUnbox(selectedId);
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= itemSelected ? 0x2000L : 0x1000L;
            }

            endIconVisibility = itemSelected ? View.VISIBLE : View.GONE;

            // A selection-only change (0x2) skips these reads, but the 0x9 view writes below are
            // skipped as well, so the null defaults never reach the views.
            if ((dirtyFlags & 0x9L) != 0) {
                boolean itemEliminate = false;
                ResultSnimani itemResultMax = null;
                // A null item leaves all texts null and itemEliminate false, so the ok icon shows
                // and the footer is hidden.
                if (item != null) {
                    itemEliminateText = item.getSnimaniText();
                    itemEliminate = item.getEliminate();
                    itemResultMax = item.getResultMax();
                    itemResultLabel = item.getResultLabel();
                    itemUsagePercent = item.getUsagePercent();
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= itemEliminate ? 0x880L : 0x440L;
                }

                itemEliminateVisibility = itemEliminate ? View.VISIBLE : View.GONE;
                // The vector drawable is loaded with the status icon's own context; eliminate
                // picks vector_not, otherwise vector_ok.
                statusDrawable = AppCompatResources.getDrawable(this.statusIcon.getContext(), itemEliminate ? R.drawable.vector_not : R.drawable.vector_ok);
                if (itemResultMax != null) {
                    itemLevelText = itemResultMax.getLevelText();
                }

                // Only an empty string hides the title. A null label counts as not empty, so the
                // view stays visible with no text.
                boolean itemResultLabelEmpty = itemResultLabel != null ? itemResultLabel.isEmpty() : false;
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= itemResultLabelEmpty ? 0x200L : 0x100L;
                }

                // The same rule holds for the level text, which stays null when getResultMax()
                // returns null.
                boolean itemLevelTextEmpty = itemLevelText != null ? itemLevelText.isEmpty() : false;
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= itemLevelTextEmpty ? 0x20L : 0x10L;
                }

                itemResultLabelVisibility = itemResultLabelEmpty ? View.GONE : View.VISIBLE;
                itemLevelTextVisibility = itemLevelTextEmpty ? View.GONE : View.VISIBLE;
            }
        }
        // Every item-derived view is written under 0x9, so one item change rewrites the visibility
        // and text of each.
        if ((dirtyFlags & 0x9L) != 0) {

            this.titleText.setVisibility(itemResultLabelVisibility);
            TextViewBindingAdapter.setText(this.titleText, itemResultLabel);
            TextViewBindingAdapter.setText(this.subtitleText, itemUsagePercent);
            this.detailText.setVisibility(itemLevelTextVisibility);
            TextViewBindingAdapter.setText(this.detailText, itemLevelText);
            this.footerText.setVisibility(itemEliminateVisibility);
            TextViewBindingAdapter.setText(this.footerText, itemEliminateText);
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
        }
        // 0xb covers item, selection and full rebind, and the end icon is the only view here that
        // depends on selectedId.
        if ((dirtyFlags & 0xbL) != 0) {

            this.endIcon.setVisibility(endIconVisibility);
        }
    }
}
