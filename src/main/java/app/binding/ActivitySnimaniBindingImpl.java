/*
 * Binds the activity_snimani screen to a SnimaniViewModel. Four LiveData values from the view
 * model drive three text views and the visibility of a label, an icon and a divider, and a click
 * on actionIcon goes to the presenter. Setters and LiveData callbacks only set bits in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * only the values whose masks match, re-registers each LiveData in its local field slot from 0 to
 * 3, and writes the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.cards2.SnimaniPresenter;
import app.cards2.SnimaniViewModel;
import callback.ClickDispatcher;

import xiix.eu.licitak.R;

public class ActivitySnimaniBindingImpl extends ActivitySnimaniBinding implements ClickDispatcher.ClickHandler {

    private static final SparseIntArray idViewMap;
    static {
        idViewMap = new SparseIntArray();
        // Only the RecyclerView is found by id, at slot 7; slots 0 to 6 have no entry here but are
        // still read from the bindings array in the constructor.
        idViewMap.put(R.id.rv_snimani, 7);
    }

    private final LinearLayout rootLayout;

    private final TextView firstLabel;

    private final ImageView firstIcon;

    private final View firstDivider;

    private final TextView secondLabel;

    private final TextView thirdLabel;

    private final ImageView actionIcon;

    private final View.OnClickListener clickListener;

    // bits 0-3: observed view model fields, 4: presenter, 5: viewModel, 6: full rebind
    private long dirtyFlags = -1L;

    public ActivitySnimaniBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 8 slots: the root at 0, six bound views at 1 to 6, and the RecyclerView at 7.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, idViewMap));
    }

    private ActivitySnimaniBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings) {
        // The 4 tells ViewDataBinding to keep four observed local fields, one for each LiveData
        // slot from 0 to 3.
        super(bindingComponent, view, 4, (RecyclerView) bindings[7]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstLabel = (TextView) bindings[1];
        this.firstLabel.setTag(null);
        this.firstIcon = (ImageView) bindings[2];
        this.firstIcon.setTag(null);
        this.firstDivider = (View) bindings[3];
        this.firstDivider.setTag(null);
        this.secondLabel = (TextView) bindings[4];
        this.secondLabel.setTag(null);
        this.thirdLabel = (TextView) bindings[5];
        this.thirdLabel.setTag(null);
        this.actionIcon = (ImageView) bindings[6];
        this.actionIcon.setTag(null);
        setRootTag(view);
        // The listener is created before invalidateAll, so the first full pass has it ready to
        // attach; it is built with this class as handler and 1 as its id.
        this.clickListener = new ClickDispatcher(this, 1);

        invalidateAll();
    }

    /**
     * Sets only bit 6, and every branch in executeBindings() runs on that bit.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 5 and 6 match the ids these setters pass to notifyPropertyChanged. Any other id
        // returns false, and nothing is stored.
        if (5 == variableId) {
            setPresenter((SnimaniPresenter) variable);
        }
        else if (6 == variableId) {
            setViewModel((SnimaniViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 4. No value in executeBindings() depends on that bit, because mask 0x6f leaves it out.
     */
    public void setPresenter(SnimaniPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 5 makes executeBindings() recompute all four observed values, because each mask from 0x61 to 0x68
     * includes it.
     */
    public void setViewModel(SnimaniViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration() in executeBindings(): 0 is firstHidden, 1 secondLabel, 2
     * firstLabel, 3 thirdLabel.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                return onChangeViewModelFirstHidden((MutableLiveData) object, fieldId);
            }
            case 1 : {
                return onChangeViewModelSecondLabel((MutableLiveData) object, fieldId);
            }
            case 2 : {
                return onChangeViewModelFirstLabel((MutableLiveData) object, fieldId);
            }
            case 3 : {
                return onChangeViewModelThirdLabel((MutableLiveData) object, fieldId);
            }
        }
        // Any other slot is not observed by this binding and reports no change.
        return false;
    }

    /**
     * fieldId 0 means the LiveData value itself changed. Setting bit 0 and returning true lets the
     * superclass request a rebind, which re-reads only the 0x61 branch.
     */
    private boolean onChangeViewModelFirstHidden(MutableLiveData ViewModelFirstHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works like the first-hidden handler but sets bit 1, so only the 0x62 branch re-reads this
     * value.
     */
    private boolean onChangeViewModelSecondLabel(MutableLiveData ViewModelSecondLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 2, so only the 0x64 branch and the firstLabel text are redone.
     */
    private boolean onChangeViewModelFirstLabel(MutableLiveData ViewModelFirstLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 3, so only the 0x68 branch and its text view are redone.
     */
    private boolean onChangeViewModelThirdLabel(MutableLiveData ViewModelThirdLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int view, View callbackArg_0) {
        SnimaniPresenter presenter = this.presenter;
        if (presenter != null) {
                presenter.openSettings();
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelFirstHiddenVisibility = 0;
        boolean viewModelFirstHidden = false;
        androidx.lifecycle.LiveData viewModelFirstHidden1 = null;
        String viewModelSecondLabel = null;
        androidx.lifecycle.LiveData viewModelSecondLabel1 = null;
        String viewModelFirstLabel = null;
        androidx.lifecycle.LiveData viewModelFirstLabel1 = null;
        String viewModelThirdLabel = null;
        // Read once. A null view model leaves every LiveData null, so the texts become null and
        // the first group stays visible.
        SnimaniViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData viewModelThirdLabel1 = null;

        // Example: a firstLabel change sets 0x4. 0x4 & 0x6f is non-zero, but only the 0x64 branch
        // below matches, so the other values stay at their defaults and their view writes are
        // skipped because their masks miss too.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                    viewModelFirstHidden1 = viewModel != null ? viewModel.getVolenyFlag() : null;
                    // Registering on every read moves observation to whatever LiveData the current
                    // view model returns, and a null stops observing slot 0.
                    updateLiveDataRegistration(0, viewModelFirstHidden1);

                    // safeUnbox turns a null value into false, so an unset flag leaves the views
                    // shown.
                    viewModelFirstHidden = safeUnbox(viewModelFirstHidden1 != null ? (Boolean) viewModelFirstHidden1.getValue() : null);
                    if ((dirtyFlags & 0x61L) != 0) {
                        dirtyFlags |= viewModelFirstHidden ? 0x100L : 0x80L;
                    }

                    // true maps to GONE, which removes all three views from layout; false or a
                    // missing value maps to VISIBLE.
                    viewModelFirstHiddenVisibility = viewModelFirstHidden ? android.view.View.GONE : android.view.View.VISIBLE;
                }
            if ((dirtyFlags & 0x62L) != 0) {
                    viewModelSecondLabel1 = viewModel != null ? viewModel.getEliminatedCount() : null;
                    updateLiveDataRegistration(1, viewModelSecondLabel1);

                    viewModelSecondLabel = viewModelSecondLabel1 != null ? (String) viewModelSecondLabel1.getValue() : null;
                }
            if ((dirtyFlags & 0x64L) != 0) {
                    viewModelFirstLabel1 = viewModel != null ? viewModel.getTalonValue() : null;
                    updateLiveDataRegistration(2, viewModelFirstLabel1);

                    viewModelFirstLabel = viewModelFirstLabel1 != null ? (String) viewModelFirstLabel1.getValue() : null;
                }
            if ((dirtyFlags & 0x68L) != 0) {
                    viewModelThirdLabel1 = viewModel != null ? viewModel.getRemainingCount() : null;
                    updateLiveDataRegistration(3, viewModelThirdLabel1);

                    viewModelThirdLabel = viewModelThirdLabel1 != null ? (String) viewModelThirdLabel1.getValue() : null;
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.firstLabel, viewModelFirstLabel);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.firstLabel.setVisibility(viewModelFirstHiddenVisibility);
            this.firstIcon.setVisibility(viewModelFirstHiddenVisibility);
            this.firstDivider.setVisibility(viewModelFirstHiddenVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The secondLabel view shows getRemainingCount, held in viewModelThirdLabel, and
            // thirdLabel below shows getEliminatedCount. The names of locals and views do not line
            // up, so follow the getters.
            TextViewBindingAdapter.setText(this.secondLabel, viewModelThirdLabel);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.thirdLabel, viewModelSecondLabel);
        }
        // The listener depends on no variable, so only a full rebind attaches it: once after
        // construction and again after each invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            this.actionIcon.setOnClickListener(this.clickListener);
        }
    }
}
