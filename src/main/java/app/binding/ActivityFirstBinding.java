/*
 * Abstract binding for activity_first that exposes its title TextView and a view model slot, and
 * inflates the layout by id. Subclasses fill the fields and decide how the view model reaches the
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import first.FirstViewModel;

import xiix.eu.licitak.R;

public abstract class ActivityFirstBinding extends ViewDataBinding {

	public final TextView titleView;

	/**
	 * Null until a subclass setter stores a value, which setVariable does for id 6.
	 */
	protected FirstViewModel viewModel;

	protected ActivityFirstBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.titleView = titleView;
	}

	/**
	 * Inflates with the default component by delegating to the two-argument form.
	 */
	public static ActivityFirstBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityFirstBinding inflate(LayoutInflater inflater, Object component) {
		return (ActivityFirstBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_first, null, false, component);
	}
}
