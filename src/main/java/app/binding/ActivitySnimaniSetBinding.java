/*
 * Declares the holder for the activity_snimani_set layout. It has no public view fields, but it
 * has slots for a SnimaniSetActivity and a SetViewModel and static inflate methods through
 * ViewDataBinding.inflateInternal. A subclass must implement setActivity to store and bind the
 * activity.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.cards2.SetViewModel;

import eu.telmevik.licitak.snimani.SnimaniSetActivity;

import xiix.eu.licitak.R;

public abstract class ActivitySnimaniSetBinding extends ViewDataBinding {

    protected SnimaniSetActivity activity;

    protected SetViewModel viewModel;

    protected ActivitySnimaniSetBinding(Object obj, View view, int i10) {
        super(obj, view, i10);
    }

    public static ActivitySnimaniSetBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * obj is passed as the binding component, and the cast needs the layout to resolve to a
     * subclass.
     */
    public static ActivitySnimaniSetBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ActivitySnimaniSetBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_snimani_set, null, false, obj);
    }

    public abstract void setActivity(SnimaniSetActivity snimaniSetActivity);
}
