/*
 * Connects activity_main to a MainViewModel and a GameCallback. Three LiveData are observed: the
 * bedna state sets the visibility of layoutDeleteBedna, the devil mode sets the visibility of
 * containerOptional, and the title sets the text of textValue. Eleven layouts get a
 * ClickDispatcher whose source id onClick maps back to a GameCallback method. Setters and LiveData
 * changes only set dirty bits and request a rebind; executeBindings later reads the bits,
 * re-registers observers and updates the affected views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickDispatcher;

import eu.telmevik.licitak.main.GameCallback;
import eu.telmevik.licitak.main.MainViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import xiix.eu.licitak.R;

public class ActivityMainBindingImpl extends ActivityMainBinding implements ClickDispatcher.ClickHandler {

	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// These three views are found by id and take slots 14 to 16; unlike the others, they are
		// not tag-cleared in the constructor.
		sViewsWithIds.put(R.id.imageViewMain, 14);
		sViewsWithIds.put(R.id.ll_buttons, 15);
		sViewsWithIds.put(R.id.ll_bottom, 16);
	}

	private final View.OnClickListener mCallbackDeleteBedna;

	private final View.OnClickListener mCallbackHistory;

	private final View.OnClickListener mCallbackHra;

	private final View.OnClickListener mCallbackInfo;

	private final View.OnClickListener mCallbackLogin;

	private final View.OnClickListener mCallbackMarias;

	private final View.OnClickListener mCallbackMenu;

	private final View.OnClickListener mCallbackSetup;

	private final View.OnClickListener mCallbackStartovac;

	private final View.OnClickListener mCallbackZebricky;

	private final View.OnClickListener mCallbackData;

	private final ConstraintLayout rootLayout;

	private final ConstraintLayout containerOptional;

	// Bits 0-2 track the observed LiveData fields, bits 3-4 the variables, bit 5 a full rebind.
	private long mDirtyFlags = -1L;

	public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 17 slots, indices 0 through 16; every index cast in the private constructor must be
		// below this count.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
	}

	private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
		// Slot to view mapping: 0 root, 1 containerOptional, 2 layoutDeleteBedna, 3 textValue, 4
		// layoutMarias, 5 layoutStartovac, 6 layoutInfo, 7 layoutSetup, 8 layoutLogin, 9
		// layoutData, 10 layoutZebricky, 11 layoutHistory, 12 layoutMenu, 13 layoutHra, 14
		// imageViewMain, 15 layoutButtons, 16 layoutBottom. The 3 is the count of observed
		// LiveData slots.
		super(bindingComponent, root, 3, (LinearLayout) inputBindings[2], (LinearLayout) inputBindings[4], (LinearLayout) inputBindings[12],
				(eu.telmevik.licitak.img.MainImageView) inputBindings[14], (LinearLayout) inputBindings[16], (LinearLayout) inputBindings[15],
				(LinearLayout) inputBindings[9], (LinearLayout) inputBindings[11], (LinearLayout) inputBindings[13],
				(LinearLayout) inputBindings[6], (LinearLayout) inputBindings[8], (LinearLayout) inputBindings[7],
				(LinearLayout) inputBindings[5], (LinearLayout) inputBindings[10], (TextView) inputBindings[3]);
		this.layoutDeleteBedna.setTag(null);
		this.layoutMarias.setTag(null);
		this.layoutMenu.setTag(null);
		this.layoutData.setTag(null);
		this.layoutHistory.setTag(null);
		this.layoutHra.setTag(null);
		this.layoutInfo.setTag(null);
		this.layoutLogin.setTag(null);
		this.layoutSetup.setTag(null);
		this.layoutStartovac.setTag(null);
		this.layoutZebricky.setTag(null);
		this.rootLayout = (ConstraintLayout) inputBindings[0];
		this.rootLayout.setTag(null);
		this.containerOptional = (ConstraintLayout) inputBindings[1];
		this.containerOptional.setTag(null);
		this.textValue.setTag(null);
		setRootTag(root);
		// Each source id here must match a case in onClick, where it selects the GameCallback
		// method and the layout passed to it. The listeners are attached only when bit 5 is set.
		this.mCallbackHra = new ClickDispatcher(this, 11);
		this.mCallbackZebricky = new ClickDispatcher(this, 8);
		this.mCallbackLogin = new ClickDispatcher(this, 6);
		this.mCallbackInfo = new ClickDispatcher(this, 4);
		this.mCallbackMarias = new ClickDispatcher(this, 2);
		this.mCallbackMenu = new ClickDispatcher(this, 10);
		this.mCallbackHistory = new ClickDispatcher(this, 9);
		this.mCallbackData = new ClickDispatcher(this, 7);
		this.mCallbackSetup = new ClickDispatcher(this, 5);
		this.mCallbackStartovac = new ClickDispatcher(this, 3);
		this.mCallbackDeleteBedna = new ClickDispatcher(this, 1);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 5 alone makes every block in executeBindings() run, including the one-time listener setup.
			mDirtyFlags = 0x20L;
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
		// Id 5 sets the click handler and id 6 the view model; any other id is refused with false.
		if (5 == variableId) {
			setActionHandler((GameCallback) variable);
		} else if (6 == variableId) {
			setMainViewModel((MainViewModel) variable);
		} else {
			return false;
		}
		return true;
	}

	public void setActionHandler(GameCallback actionHandler) {
		this.actionHandler = actionHandler;
		synchronized (this) {
			// Bit 3 is outside every mask that executeBindings() reads. A new handler takes effect only because
			// onClick reads the field at click time.
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	public void setMainViewModel(MainViewModel mainViewModel) {
		this.mainViewModel = mainViewModel;
		synchronized (this) {
			// Bit 4 is in all three masks 0x31, 0x32 and 0x34, so a new view model re-reads every
			// LiveData. It does not re-attach listeners, which need bit 5.
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field ids 0, 1 and 2 match the slots registered in executeBindings(). Each marks its own low
		// bit, and only when fieldId is 0.
		switch (localFieldId) {
			case 0 : {
				return onChangeEnabled((MutableLiveData) object, fieldId);
			}
			case 1 : {
				return onChangeTitleVisibility((MutableLiveData) object, fieldId);
			}
			case 2 : {
				return onChangeValueVisibility((MutableLiveData) object, fieldId);
			}
		}
		return false;
	}

	private boolean onChangeEnabled(MutableLiveData Enabled, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeTitleVisibility(MutableLiveData TitleVisibility, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeValueVisibility(MutableLiveData ValueVisibility, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		switch (sourceId) {
			case 11 : {

				// Read at click time, so a handler set later applies to listeners attached
				// earlier; while it is null, the click is ignored.
				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickHra(this.layoutHra);
				}
				break;
			}
			case 8 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickZebricky(this.layoutZebricky);
				}
				break;
			}
			case 3 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickStartovac(this.layoutStartovac);
				}
				break;
			}
			case 9 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickHistory(this.layoutHistory);
				}
				break;
			}
			case 1 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onDeleteLastBedna(this.layoutDeleteBedna);
				}
				break;
			}
			case 7 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickData(this.layoutData);
				}
				break;
			}
			case 4 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickInfo(this.layoutInfo);
				}
				break;
			}
			case 2 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.changeMarias(this.layoutMarias);
				}
				break;
			}
			case 10 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickMenu(this.layoutMenu);
				}
				break;
			}
			case 6 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickLogin(this.layoutLogin);
				}
				break;
			}
			case 5 : {

				GameCallback actionHandler = this.actionHandler;


				if (actionHandler != null) {


					actionHandler.onClickSetup(this.layoutSetup);
				}
				break;
			}
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		String mainViewModelTitleValueGet = null;
		boolean mainViewModelTitleVisibilityGet = false;
		int mainViewModelTitleVisibilityViewGONEViewVISIBLE = 0;
		boolean mainViewModelValueVisibilityGet = false;
		int mainViewModelValueVisibilityViewGONEViewVISIBLE = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Taking and clearing the flags under the lock lets changes that arrive during this
			// pass set bits for the next one.
			mDirtyFlags = 0;
		}
		MainViewModel mainViewModel = this.mainViewModel;

		// Example: a title change alone gives 0x2. 0x2 & 0x37 is nonzero, 0x2 & 0x31 and 0x2 &
		// 0x34 are zero, and 0x2 & 0x32 is nonzero, so only textValue is rewritten.
		if ((dirtyFlags & 0x37L) != 0) {


			if ((dirtyFlags & 0x31L) != 0) {

				LiveData mainViewModelTitleVisibility = null;
				if (mainViewModel != null) {
					mainViewModelTitleVisibility = mainViewModel.getBednaState();
				}
				// Registers slot 0 on the current bednaState LiveData, replacing any earlier one;
				// with a null view model the slot observes nothing.
				updateLiveDataRegistration(0, mainViewModelTitleVisibility);


				// A null view model, null LiveData or null value unboxes to false, so
				// layoutDeleteBedna becomes GONE.
				mainViewModelTitleVisibilityGet = ViewDataBinding.safeUnbox(mainViewModelTitleVisibility != null ? (Boolean) mainViewModelTitleVisibility.getValue() : null);
				if ((dirtyFlags & 0x31L) != 0) {
					if (mainViewModelTitleVisibilityGet) {
						dirtyFlags |= 0x200L;
					} else {
						dirtyFlags |= 0x100L;
					}
				}


				// True maps to VISIBLE and false to GONE, so a hidden section takes no layout
				// space.
				mainViewModelTitleVisibilityViewGONEViewVISIBLE = ((mainViewModelTitleVisibilityGet) ? (View.VISIBLE) : (View.GONE));
			}
			if ((dirtyFlags & 0x32L) != 0) {

				LiveData mainViewModelTitleValue = null;
				if (mainViewModel != null) {
					mainViewModelTitleValue = mainViewModel.getTitle();
				}
				// Slot 1 follows getTitle; a null value leaves the text null.
				updateLiveDataRegistration(1, mainViewModelTitleValue);


				if (mainViewModelTitleValue != null) {
					mainViewModelTitleValueGet = (String) mainViewModelTitleValue.getValue();
				}
			}
			if ((dirtyFlags & 0x34L) != 0) {

				LiveData mainViewModelValueVisibility = null;
				if (mainViewModel != null) {
					mainViewModelValueVisibility = mainViewModel.getDevilMode();
				}
				// Slot 2 follows getDevilMode, which drives containerOptional; a null value hides
				// it the same way.
				updateLiveDataRegistration(2, mainViewModelValueVisibility);


				mainViewModelValueVisibilityGet = ViewDataBinding.safeUnbox(mainViewModelValueVisibility != null ? (Boolean) mainViewModelValueVisibility.getValue() : null);
				if ((dirtyFlags & 0x34L) != 0) {
					if (mainViewModelValueVisibilityGet) {
						dirtyFlags |= 0x80L;
					} else {
						dirtyFlags |= 0x40L;
					}
				}


				mainViewModelValueVisibilityViewGONEViewVISIBLE = ((mainViewModelValueVisibilityGet) ? (View.VISIBLE) : (View.GONE));
			}
		}
		// Only a full rebind attaches the listeners: once from the constructor's invalidateAll,
		// and again on any later invalidateAll.
		if ((dirtyFlags & 0x20L) != 0) {

			this.layoutDeleteBedna.setOnClickListener(this.mCallbackDeleteBedna);
			this.layoutMarias.setOnClickListener(this.mCallbackMarias);
			this.layoutMenu.setOnClickListener(this.mCallbackMenu);
			this.layoutData.setOnClickListener(this.mCallbackData);
			this.layoutHistory.setOnClickListener(this.mCallbackHistory);
			this.layoutHra.setOnClickListener(this.mCallbackHra);
			this.layoutInfo.setOnClickListener(this.mCallbackInfo);
			this.layoutLogin.setOnClickListener(this.mCallbackLogin);
			this.layoutSetup.setOnClickListener(this.mCallbackSetup);
			this.layoutStartovac.setOnClickListener(this.mCallbackStartovac);
			this.layoutZebricky.setOnClickListener(this.mCallbackZebricky);
		}
		// Each view is written only under the same mask that computed its value, so a value still
		// at its default is never applied.
		if ((dirtyFlags & 0x31L) != 0) {

			this.layoutDeleteBedna.setVisibility(mainViewModelTitleVisibilityViewGONEViewVISIBLE);
		}
		if ((dirtyFlags & 0x34L) != 0) {

			this.containerOptional.setVisibility(mainViewModelValueVisibilityViewGONEViewVISIBLE);
		}
		if ((dirtyFlags & 0x32L) != 0) {

			TextViewBindingAdapter.setText(this.textValue, mainViewModelTitleValueGet);
		}
	}
}
