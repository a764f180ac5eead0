/*
 * Abstract binding for activity_licitak that exposes the root ConstraintLayout and the ImageTest
 * view, holds a CardFanViewModel and inflates the layout by id. The subclass constructor supplies
 * both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import card.CardFanViewModel;

import eu.telmevik.licitak.licitak.ImageTest;

import xiix.eu.licitak.R;

public abstract class ActivityLicitakBinding extends ViewDataBinding {

	public final ImageTest imageTest;

	public final ConstraintLayout rootLayout;

	/**
	 * Null until setImageViewModel stores it; the subclass hands it to TouchBinder together with
	 * rootLayout.
	 */
	protected CardFanViewModel imageViewModel;

	/**
	 * Views arrive root first, then the ImageTest view, matching mapBindings slots 0 and 1.
	 */
	protected ActivityLicitakBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, ImageTest imageTest) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.imageTest = imageTest;
	}

	/**
	 * Inflates with the default component by delegating to the two-argument form.
	 */
	public static ActivityLicitakBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityLicitakBinding inflate(LayoutInflater inflater, Object component) {
		return (ActivityLicitakBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_licitak, null, false, component);
	}
}
