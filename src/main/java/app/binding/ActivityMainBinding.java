/*
 * Abstract binding for activity_main that exposes the main image view, the text value view and
 * thirteen LinearLayout sections, along with a GameCallback for clicks and a MainViewModel for
 * state. inflate builds the layout by id and casts the result to this type, and a subclass
 * constructor supplies every view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.telmevik.licitak.img.MainImageView;

import eu.telmevik.licitak.main.GameCallback;
import eu.telmevik.licitak.main.MainViewModel;

import xiix.eu.licitak.R;

public abstract class ActivityMainBinding extends ViewDataBinding {

	public final LinearLayout layoutBottom;

	public final LinearLayout layoutButtons;

	public final LinearLayout layoutData;

	public final LinearLayout layoutDeleteBedna;

	public final LinearLayout layoutHistory;

	public final LinearLayout layoutHra;

	public final LinearLayout layoutInfo;

	public final LinearLayout layoutLogin;

	public final LinearLayout layoutMarias;

	public final LinearLayout layoutMenu;

	public final LinearLayout layoutSetup;

	public final LinearLayout layoutStartovac;

	public final LinearLayout layoutZebricky;

	/**
	 * The subclass finds this view by id rather than by binding tag.
	 */
	public final MainImageView imageViewMain;

	public final TextView textValue;

	/**
	 * Receives clicks routed by the subclass; while it is null, those clicks do nothing.
	 */
	protected GameCallback actionHandler;

	/**
	 * Source of the LiveData that the subclass observes for visibility and text.
	 */
	protected MainViewModel mainViewModel;

	/**
	 * Parameter order differs from field order. The subclass passes views positionally, so any
	 * reordering here must be mirrored in its super call.
	 */
	protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutDeleteBedna, LinearLayout layoutMarias,
									LinearLayout layoutMenu, MainImageView imageViewMain, LinearLayout layoutBottom, LinearLayout layoutButtons,
									LinearLayout layoutData, LinearLayout layoutHistory, LinearLayout layoutHra, LinearLayout layoutInfo,
									LinearLayout layoutLogin, LinearLayout layoutSetup, LinearLayout layoutStartovac, LinearLayout layoutZebricky,
									TextView textValue) {
		super(_bindingComponent, _root, _localFieldCount);
		this.layoutDeleteBedna = layoutDeleteBedna;
		this.layoutMarias = layoutMarias;
		this.layoutMenu = layoutMenu;
		this.imageViewMain = imageViewMain;
		this.layoutBottom = layoutBottom;
		this.layoutButtons = layoutButtons;
		this.layoutData = layoutData;
		this.layoutHistory = layoutHistory;
		this.layoutHra = layoutHra;
		this.layoutInfo = layoutInfo;
		this.layoutLogin = layoutLogin;
		this.layoutSetup = layoutSetup;
		this.layoutStartovac = layoutStartovac;
		this.layoutZebricky = layoutZebricky;
		this.textValue = textValue;
	}

	/**
	 * Inflates with the default component by delegating to the two-argument form.
	 */
	public static ActivityMainBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ActivityMainBinding inflate(LayoutInflater inflater, Object component) {
		// No parent and no attach, so the caller attaches the root view.
		return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
	}
}
