/*
 * Declares the holder for a set item layout. It has four public LinearLayout references set
 * through the constructor, plus a PlayersList item, a selected id and an enabled flag, each with a
 * getter and an abstract setter. The subclass supplies the setters and decides which of them
 * trigger a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import card.game.PlayersList;

public abstract class SetItemBinding extends ViewDataBinding {

    public final LinearLayout endLayout;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    protected PlayersList item;

    protected Integer selectedId;

    protected Boolean enabledFlag;

    /**
     * The layouts are assigned in end, first, second, third order, so callers must pass them in
     * that order.
     */
    protected SetItemBinding(Object obj, View view, int i10, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4) {
        super(obj, view, i10);
        this.endLayout = linearLayout;
        this.firstLayout = linearLayout2;
        this.secondLayout = linearLayout3;
        this.thirdLayout = linearLayout4;
    }

    public PlayersList getItem() {
        return item;
    }

    public Integer getSelectedId() {
        return selectedId;
    }

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public abstract void setItem(PlayersList playersList);

    public abstract void setSelectedId(Integer selectedId);

    public abstract void setEnabledFlag(Boolean flag);
}
