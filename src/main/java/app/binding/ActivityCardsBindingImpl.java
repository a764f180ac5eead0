/*
 * Concrete binding for activity_cards. mapBindings finds the root LinearLayout and the
 * RecyclerView, and the class keeps the dirty-flag protocol of ViewDataBinding even though no
 * expression or variable updates any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import xiix.eu.licitak.R;

public class ActivityCardsBindingImpl extends ActivityCardsBinding {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// Maps the view found by id rv_cards to slot 1 of the array that mapBindings returns; slot
		// 0 is the root.
		sViewsWithIds.put(R.id.rv_cards, 1);
	}

	private final LinearLayout rootLayout;

	private long mDirtyFlags = -1L;

	public ActivityCardsBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The count 2 sizes that array and must cover every slot index used in the private
		// constructor.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
	}

	private ActivityCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
		super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) inputBindings[1]);
		this.rootLayout = (LinearLayout) inputBindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 0 is the only dirty bit. executeBindings() clears it and touches no view.
			mDirtyFlags = 0x1L;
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
		// Reports every variable id as accepted, though no variable is stored.
		return true;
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
