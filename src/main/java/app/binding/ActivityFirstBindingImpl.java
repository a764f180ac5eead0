/*
 * Binds the title and subtitle text of activity_first to two LiveData of FirstViewModel. Setting
 * the view model, invalidating, or a change in either LiveData sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears the bits, re-registers observers and
 * writes only the text views whose bits were set. Bit 0 is the title, bit 1 the subtitle, bit 2
 * the view model and bit 3 a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import first.FirstViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ActivityFirstBindingImpl extends ActivityFirstBinding {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = null;
	}

	private final ConstraintLayout rootLayout;

	private final TextView subtitleView;

	private long mDirtyFlags = -1L;

	public ActivityFirstBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Three slots: the root at 0, the title view at 1 and the subtitle view at 2. The null id
		// map means no view is looked up by id.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
	}

	private ActivityFirstBindingImpl(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
		// Two local fields, matching LiveData slots 0 and 1 registered in executeBindings.
		super(bindingComponent, root, 2, (TextView) inputBindings[1]);
		this.rootLayout = (ConstraintLayout) inputBindings[0];
		this.rootLayout.setTag(null);
		this.subtitleView = (TextView) inputBindings[2];
		this.subtitleView.setTag(null);
		this.titleView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 3 alone lies inside both the title mask 0xd and the subtitle mask 0xe, so both
			// texts are rewritten.
			mDirtyFlags = 0x8L;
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
			setViewModel((FirstViewModel) variable);
		} else {
			return false;
		}
		return true;
	}

	public void setViewModel(FirstViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 : {
				return onChangeTitleData((MutableLiveData) object, fieldId);
			}
			case 1 : {
				return onChangeSubtitleData((MutableLiveData) object, fieldId);
			}
		}
		return false;
	}

	private boolean onChangeTitleData(MutableLiveData TitleData, int fieldId) {
		// Only fieldId 0 sets the title bit; any other id returns false and requests nothing.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSubtitleData(MutableLiveData SubtitleData, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		String titleDataGet = null;
		String subtitleDataGet = null;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Clearing under the lock means a change arriving while this method runs sets a fresh
			// bit and gets its own pass.
			mDirtyFlags = 0;
		}
		FirstViewModel viewModel = this.viewModel;

		if ((dirtyFlags & 0xfL) != 0) {


			// Example: a title change alone gives flags 0x1. 0x1 & 0xd is nonzero and 0x1 & 0xe is
			// zero, so only the title is read and set.
			if ((dirtyFlags & 0xdL) != 0) {

				LiveData viewModelTitleData = null;
				if (viewModel != null) {
					viewModelTitleData = viewModel.getTitleData();
				}
				// Points slot 0 at the current LiveData, or at none when it is null, so later
				// changes arrive through onFieldChange with local field 0.
				updateLiveDataRegistration(0, viewModelTitleData);


				if (viewModelTitleData != null) {
					titleDataGet = (String) viewModelTitleData.getValue();
				}
			}
			if ((dirtyFlags & 0xeL) != 0) {

				LiveData viewModelSubtitleData = null;
				if (viewModel != null) {
					viewModelSubtitleData = viewModel.getSubtitleData();
				}
				updateLiveDataRegistration(1, viewModelSubtitleData);


				if (viewModelSubtitleData != null) {
					subtitleDataGet = (String) viewModelSubtitleData.getValue();
				}
			}
		}
		if ((dirtyFlags & 0xdL) != 0) {

			TextViewBindingAdapter.setText(this.titleView, titleDataGet);
		}
		if ((dirtyFlags & 0xeL) != 0) {

			TextViewBindingAdapter.setText(this.subtitleView, subtitleDataGet);
		}
	}
}
