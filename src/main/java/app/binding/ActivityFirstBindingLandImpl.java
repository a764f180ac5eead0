/*
 * Binding for a variant of activity_first that holds only its root ConstraintLayout. The title
 * view passed up is null, no LiveData is observed, and executeBindings just clears the dirty bits.
 * The view model is stored when set but never read here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import first.FirstViewModel;

public class ActivityFirstBindingLandImpl extends ActivityFirstBinding {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = null;
	}

	private final ConstraintLayout rootLayout;

	private long mDirtyFlags = -1L;

	public ActivityFirstBindingLandImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
	}

	private ActivityFirstBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
		// Zero local fields and a null titleView, so callers of this binding must not assume
		// titleView exists.
		super(bindingComponent, root, 0, null);
		this.rootLayout = (ConstraintLayout) inputBindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 1 is the only flag set here. executeBindings() clears the flags without updating any view.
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
		// Accepts only id 6, the same id the other activity_first binding uses.
		if (6 == variableId) {
			setViewModel((FirstViewModel) variable);
		} else {
			return false;
		}
		return true;
	}

	public void setViewModel(FirstViewModel viewModel) {
		// Sets no dirty bit and requests no rebind, since no view here depends on the model.
		this.viewModel = viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}

	}
}
