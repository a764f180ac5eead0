/*
 * Declares the holder for the activity_snimani layout: one public RecyclerView reference, plus
 * presenter and viewModel slots that a concrete subclass fills and binds. Static inflate methods
 * route through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cards2.SnimaniPresenter;
import app.cards2.SnimaniViewModel;

import xiix.eu.licitak.R;

public abstract class ActivitySnimaniBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected SnimaniPresenter presenter;

    protected SnimaniViewModel viewModel;

    protected ActivitySnimaniBinding(Object obj, View view, int i10, RecyclerView recyclerView) {
        super(obj, view, i10);
        this.recyclerView = recyclerView;
    }

    public static ActivitySnimaniBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast requires the layout to resolve to a subclass of this type.
     */
    public static ActivitySnimaniBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ActivitySnimaniBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_snimani, null, false, obj);
    }
}
