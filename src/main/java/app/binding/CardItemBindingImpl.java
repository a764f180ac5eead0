/*
 * Binds one CardItem to a card: the card radius, the background colour and padding of the inner
 * layout, and the icon image. setCardItem and invalidateAll mark dirty bits and request a rebind.
 * executeBindings then reads all four properties together and writes all four views. Nothing is
 * observed, so onFieldChange always reports no change.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import cards.CardItem;

public class CardItemBindingImpl extends app.binding.CardItemBinding {

    private static final SparseIntArray idViewMap;
    static {
        // With a null table no view is found by id; the constructor still reads slots 0 to 3 of
        // the four-slot array.
        idViewMap = null;
    }

    private final LinearLayout rootLayout;

    private final CardView radiusCard;

    private final LinearLayout contentLayout;

    private final ImageView iconView;

    // bit 0: cardItem, bit 1: full rebind
    private long dirtyFlags = -1L;

    public CardItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, idViewMap));
    }

    private CardItemBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings) {
        // 0 local fields are declared, since no observable is tracked.
        super(bindingComponent, view, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radiusCard = (CardView) bindings[1];
        this.radiusCard.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    /**
     * Replaces any pending bits with bit 1, which lies inside mask 0x3, so the next pass rewrites
     * every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // 2 matches the id setCardItem reports through notifyPropertyChanged. Any other id is
        // refused with false.
        if (2 == variableId) {
            setCardItem((CardItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0 on its own makes executeBindings() redo every view, because all bound values share mask 0x3.
     */
    @Override
    public void setCardItem(CardItem CardItem) {
        this.cardItem = CardItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits in one locked step means a setCardItem that lands during
        // this pass schedules a new pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The item is read once, so the whole pass uses one item even if setCardItem runs
        // meanwhile.
        CardItem cardItem = this.cardItem;
        float cardItemRadius = 0f;
        int cardItemBackground = 0;
        float cardItemPadding = 0f;
        Drawable cardItemIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, radius and padding become 0f, the background stays 0 and the
                // icon stays null.
                cardItemRadius = cardItem != null ? cardItem.getRadius() : 0;
                cardItemBackground = cardItem != null ? cardItem.getBackgroundColor() : 0;
                cardItemPadding = cardItem != null ? cardItem.getPadding() : 0;
                cardItemIcon = cardItem != null ? cardItem.getIcon() : null;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.radiusCard.setRadius(cardItemRadius);
            // The int colour is wrapped as a drawable because setBackground takes a Drawable.
            ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(cardItemBackground));
            // The single float value is applied as padding on every side.
            ViewBindingAdapter.setPadding(this.contentLayout, cardItemPadding);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, cardItemIcon);
        }
    }
}
