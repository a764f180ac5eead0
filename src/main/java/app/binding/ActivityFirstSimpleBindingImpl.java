package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.databinding.n_2;

import first.FirstViewModel;

public class ActivityFirstSimpleBindingImpl extends ActivityFirstBinding {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = null;
	}

	private final ConstraintLayout rootLayout;

	private long mDirtyFlags = -1L;

	public ActivityFirstSimpleBindingImpl(e_2 bindingComponent, View root) {
		this(bindingComponent, root, n_2.v(bindingComponent, root, 1, null, sViewsWithIds));
	}

	private ActivityFirstSimpleBindingImpl(e_2 bindingComponent, View root, Object[] inputBindings) {
		// This layout has no title view, so titleView is null here and only the root is bound.
		super(bindingComponent, root, 0, null);
		this.rootLayout = (ConstraintLayout) inputBindings[0];
		this.rootLayout.setTag(null);
		E(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 1 is the only flag set here. k() clears the flags without updating any view.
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
		// Accepts variable id 6 only. Any other id returns false.
		if (6 == variableId) {
			setViewModel((FirstViewModel) variable);
		} else {
			return false;
		}
		return true;
	}

	public void setViewModel(FirstViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	protected boolean w(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void k() {
		synchronized (this) {
			mDirtyFlags = 0;
		}

	}
}
