/*
 * Concrete binding for activity_licitak whose only binding step passes rootLayout and the current
 * CardFanViewModel to TouchBinder.attachTouchHandler. Bit 0 of mDirtyFlags marks a new view model
 * and bit 1 a full rebind. executeBindings makes the call when either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import card.CardFanViewModel;

import app.layout.TouchBinder;

import xiix.eu.licitak.R;

public class ActivityLicitakBindingImpl extends ActivityLicitakBinding {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// The ImageTest view is found by id img_test and lands in slot 1; the root is slot 0.
		sViewsWithIds.put(R.id.img_test, 1);
	}

	private long mDirtyFlags = -1L;

	public ActivityLicitakBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
	}

	private ActivityLicitakBindingImpl(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
		super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) inputBindings[0], (eu.telmevik.licitak.licitak.ImageTest) inputBindings[1]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 1 is within the 0x3 mask, so the first pass calls TouchBinder even before any
			// view model is set.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (6 == variableId) {
			setImageViewModel((CardFanViewModel) variable);
		} else {
			return false;
		}
		return true;
	}

	public void setImageViewModel(CardFanViewModel imageViewModel) {
		this.imageViewModel = imageViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		CardFanViewModel imageViewModel = this.imageViewModel;

		if ((dirtyFlags & 0x3L) != 0) {

			// The model may be null here, either before it is set or after null is passed in. Each
			// set repeats the call.
			TouchBinder.attachTouchHandler(this.rootLayout, imageViewModel);
		}
	}
}
