/*
 * Abstract binding for the activity_cards layout. It holds the layout's RecyclerView and inflates
 * the layout through ViewDataBinding.inflateInternal, casting the result to this type. A subclass
 * constructor fills in the view reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import xiix.eu.licitak.R;

public abstract class ActivityCardsBinding extends ViewDataBinding {

	public final RecyclerView recyclerViewCards;

	protected ActivityCardsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerViewCards) {
		super(_bindingComponent, _root, _localFieldCount);
		this.recyclerViewCards = recyclerViewCards;
	}

	/**
	 * Inflates with the default component by delegating to the two-argument form.
	 */
	public static ActivityCardsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityCardsBinding inflate(LayoutInflater inflater, Object component) {
		// Inflates with no parent and attachToParent false, so the caller must attach getRoot()
		// itself.
		return (ActivityCardsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_cards, null, false, component);
	}
}
