/*
 * Declares a binding that holds one CardItem and leaves storing and binding it to a subclass
 * through setCardItem.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cards.CardItem;

public abstract class CardItemBinding extends ViewDataBinding {

    protected CardItem cardItem;

    protected CardItemBinding(Object obj, View view, int i10) {
        super(obj, view, i10);
    }

    public abstract void setCardItem(CardItem cardItem);
}
