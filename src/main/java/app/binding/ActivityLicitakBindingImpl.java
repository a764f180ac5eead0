package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.e_2;
import androidx.databinding.n_2;

import card.CardFanViewModel;

import app.layout.TouchBinder;

import xiix.eu.licitak.R;

public class ActivityLicitakBindingImpl extends ActivityLicitakBinding {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// img_test goes to slot 1. Slot 0 is the root, passed on as rootLayout.
		sViewsWithIds.put(R.id.img_test, 1);
	}

	private long mDirtyFlags = -1L;

	public ActivityLicitakBindingImpl(e_2 bindingComponent, View root) {
		this(bindingComponent, root, n_2.v(bindingComponent, root, 2, null, sViewsWithIds));
	}

	private ActivityLicitakBindingImpl(e_2 bindingComponent, View root, Object[] inputBindings) {
		super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) inputBindings[0], (eu.telmevik.licitak.licitak.ImageTest) inputBindings[1]);
		this.rootLayout.setTag(null);
		E(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 1 means a full rebind and bit 0 a new view model.
			mDirtyFlags = 0x2L;
		}
		A();
	}

	@Override
	public boolean r() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean F(int variableId, Object variable) {
		// Only variable id 6 is accepted. Any other id returns false.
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
		d(6);
		super.A();
	}

	@Override
	protected boolean w(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void k() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		CardFanViewModel imageViewModel = this.imageViewModel;

		// 0x3 runs on a new view model or a full rebind. A null model is still handed to
		// TouchBinder.
		if ((dirtyFlags & 0x3L) != 0) {

			TouchBinder.attachTouchHandler(this.rootLayout, imageViewModel);
		}
	}
}
