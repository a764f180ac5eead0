/*
 * Keeps a settings screen of switches, numeric labels and tap icons in step with a SetViewModel,
 * and sends icon taps on to a SnimaniSetActivity. Each of 17 LiveData sources is observed under
 * its own local field id. A change to a source sets that id's bit in mDirtyFlags and asks for a
 * rebind. executeBindings later copies and clears the bits, reads again only the sources whose bit
 * (or the view-model or full-rebind bit) is set, and pushes the results into the views. Toggling a
 * switch goes the other way: its InverseBindingListener writes the checked state into the matching
 * MutableLiveData, which feeds the same observe-and-rebind path. The constructor has to finish
 * with invalidateAll so that the first executeBindings attaches every listener and reads every
 * source.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.cards2.SetViewModel;
import callback.ClickDispatcher;
import eu.telmevik.licitak.snimani.SnimaniSetActivity;

/**
 * Binding for the settings screen of SnimaniSetActivity. It holds 43 views and observes 17
 * LiveData sources of SetViewModel. It also routes 18 icon taps through ClickDispatcher back into
 * onClick by id. Dirty state is one long of bit flags: bits 0 to 18 are listed at the end of
 * the class, and bit 19 (0x80000) means a full rebind.
 */
public class ActivitySnimaniSetBindingImpl extends ActivitySnimaniSetBinding implements ClickDispatcher.ClickHandler {

    /**
     * Null, so mapBindings gets no table of id-only views, and all 43 slots of the array come from
     * the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Slot 0 of the mapped array is the root. The other fields take slots 1 to 42 in tag order,
     * not field order, so a field's number suffix says nothing about its slot: mSwitch6 is slot 4
     * and mImage1A is slot 10.
     */
    private final LinearLayout mRootLayout;
    /**
     * Bound both ways to getActive() (local id 5, bit 0x20). Its value also sets the enabled state
     * of the six other switches and the alpha of mLayout1.
     */
    private final SwitchMaterial mSwitch1;
    private final ImageView mImage1A;
    private final ImageView mImage1B;
    /**
     * Shows getSg2x7Usage() (local id 4, bit 0x10) as text.
     */
    private final TextView mLabel1;
    private final ImageView mImage1C;
    /**
     * Bound both ways to getDurchActive() (local id 1, bit 0x2); its value sets the alpha of
     * mLayout2.
     */
    private final SwitchMaterial mSwitch2;
    private final LinearLayout mLayout2;
    private final ImageView mImage2A;
    /**
     * Shows getDurchUsage() (local id 10, bit 0x400) as text.
     */
    private final TextView mLabel2;
    private final ImageView mImage2B;
    /**
     * Bound both ways to getLepsiStoActive() (local id 9, bit 0x200); its value sets the alpha of
     * mLayout3.
     */
    private final SwitchMaterial mSwitch3;
    private final LinearLayout mLayout1;
    private final LinearLayout mLayout3;
    private final ImageView mImage3A;
    /**
     * Shows getLepsiStoLevel() (local id 2, bit 0x4); mLabel4 next to it shows getLepsiStoUsage()
     * (local id 7, bit 0x80).
     */
    private final TextView mLabel3;
    private final ImageView mImage3B;
    private final ImageView mImage3C;
    private final TextView mLabel4;
    private final ImageView mImage4A;
    /**
     * Bound both ways to getBetlActive() (local id 11, bit 0x800); its value sets the alpha of
     * mLayout4.
     */
    private final SwitchMaterial mSwitch4;
    private final LinearLayout mLayout4;
    private final ImageView mImage4B;
    /**
     * Hidden together with mLayout7 and mLayout8 when getVolenyFlag() (local id 3, bit 0x8) holds
     * true.
     */
    private final LinearLayout mLayout5;
    /**
     * Shows getBetlLevel() (local id 8, bit 0x100); mLabel6 shows getBetlUsage() (local id 0, bit
     * 0x1).
     */
    private final TextView mLabel5;
    private final ImageView mImage5A;
    private final ImageView mImage5B;
    private final TextView mLabel6;
    private final ImageView mImage6A;
    /**
     * Bound both ways to getStoActive() (local id 15, bit 0x8000); its value sets the alpha of
     * mLayout6, not mLayout5.
     */
    private final SwitchMaterial mSwitch5;
    private final LinearLayout mLayout6;
    private final ImageView mImage6B;
    /**
     * Shows getStoLevel() (local id 16, bit 0x10000); mLabel8 shows getStoUsage() (local id 12,
     * bit 0x1000).
     */
    private final TextView mLabel7;
    private final ImageView mImage7A;
    /**
     * Bound both ways to getTalon() (local id 14, bit 0x4000); only its checked state and its
     * enabled state follow the view model.
     */
    private final SwitchMaterial mSwitch6;
    private final ImageView mImage7B;
    private final TextView mLabel8;
    private final ImageView mImage8;
    private final LinearLayout mLayout7;
    /**
     * Bound both ways to getSg2x7Active() (local id 13, bit 0x2000); its value sets the alpha of
     * mLayout8.
     */
    private final SwitchMaterial mSwitch7;
    /**
     * Takes both a visibility from getVolenyFlag() and an alpha from getSg2x7Active(), so it can
     * be dimmed and gone at once.
     */
    private final LinearLayout mLayout8;
    private final ImageView mImage9;
    /**
     * Shows getSg2x7Level() (local id 6, bit 0x40) as text.
     */
    private final TextView mLabel9;
    /**
     * Each tap listener is a ClickDispatcher holding this binding and one id from 1 to 18. A tap
     * calls onClick with that id, so the id, not the field name, decides which applyButtonStep
     * arguments the activity gets.
     */
    private final android.view.View.OnClickListener mTapListener1;
    private final android.view.View.OnClickListener mTapListener2;
    private final android.view.View.OnClickListener mTapListener3;
    private final android.view.View.OnClickListener mTapListener4;
    private final android.view.View.OnClickListener mTapListener5;
    private final android.view.View.OnClickListener mTapListener6;
    private final android.view.View.OnClickListener mTapListener7;
    private final android.view.View.OnClickListener mTapListener8;
    private final android.view.View.OnClickListener mTapListener9;
    private final android.view.View.OnClickListener mTapListener10;
    private final android.view.View.OnClickListener mTapListener11;
    private final android.view.View.OnClickListener mTapListener12;
    private final android.view.View.OnClickListener mTapListener13;
    private final android.view.View.OnClickListener mTapListener14;
    private final android.view.View.OnClickListener mTapListener15;
    private final android.view.View.OnClickListener mTapListener16;
    private final android.view.View.OnClickListener mTapListener17;
    private final android.view.View.OnClickListener mTapListener18;
    // Inverse Binding Event Handlers
    private InverseBindingListener mSwitchListener1 = new InverseBindingListener() {
        // Pairs mSwitch1 with getActive(). Once this listener is attached in executeBindings, it
        // runs when the switch's checked state changes.
        @Override
        public void onChange() {
            // Reads the switch through the static getter; the value is the state the user has just
            // toggled to.
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch1(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            // With a null view model or a null LiveData the toggle is not stored. The switch keeps
            // its new state until a rebind whose mask covers its bit sets it back from the source.
            if (control != null) {
                MutableLiveData switchList = control.getActive();
                if (switchList != null) {
                    // The LiveData change comes back through onFieldChange with local id 5. The
                    // rebind that follows calls setChecked with a value that already matches the
                    // switch, and CompoundButtonBindingAdapter then leaves the view alone, so the
                    // round trip does not loop.
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * Each listener must stay paired with its own switch and getter, as wired in executeBindings.
     * This one pairs mSwitch2 with getDurchActive().
     */
    private InverseBindingListener mSwitchListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path as for mSwitch1. Writing getDurchActive() sets bit 0x2, and the rebind
            // then updates mSwitch2 and the alpha of mLayout2.
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch2(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            if (control != null) {
                MutableLiveData switchList = control.getDurchActive();
                if (switchList != null) {
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * Pairs mSwitch3 with getLepsiStoActive(). A toggle comes back as local id 9, and the rebind
     * that follows sets the alpha of mLayout3 to 1.0 or 0.2.
     */
    private InverseBindingListener mSwitchListener3 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch3(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            if (control != null) {
                MutableLiveData switchList = control.getLepsiStoActive();
                if (switchList != null) {
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * Pairs mSwitch4 with getBetlActive(). A toggle comes back as local id 11 and changes the
     * alpha of mLayout4.
     */
    private InverseBindingListener mSwitchListener4 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch4(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            if (control != null) {
                MutableLiveData switchList = control.getBetlActive();
                if (switchList != null) {
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * Pairs mSwitch5 with getStoActive(). A toggle comes back as local id 15 and changes the alpha
     * of mLayout6.
     */
    private InverseBindingListener mSwitchListener5 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch5(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            if (control != null) {
                MutableLiveData switchList = control.getStoActive();
                if (switchList != null) {
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * Pairs mSwitch6 with getTalon(). A toggle comes back as local id 14, and the rebind only
     * reapplies the checked state to mSwitch6.
     */
    private InverseBindingListener mSwitchListener6 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch6(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            if (control != null) {
                MutableLiveData switchList = control.getTalon();
                if (switchList != null) {
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * Pairs mSwitch7 with getSg2x7Active(). A toggle comes back as local id 13 and changes the
     * alpha of mLayout8.
     */
    private InverseBindingListener mSwitchListener7 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switchIsChecked = ActivitySnimaniSetBindingImpl.getSwitch7(ActivitySnimaniSetBindingImpl.this).isChecked();
            SetViewModel control = ActivitySnimaniSetBindingImpl.this.viewModel;
            if (control != null) {
                MutableLiveData switchList = control.getSg2x7Active();
                if (switchList != null) {
                    switchList.setValue(switchIsChecked);
                }
            }
        }
    };
    /**
     * The all-ones start value never outlasts construction, because invalidateAll at the end
     * of the constructor replaces it with 0x80000.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Static accessors let each anonymous inverse listener reach its switch through the binding
     * instance. getSwitchN has to return the same switch that executeBindings gives
     * mSwitchListenerN, or toggles would be written into the wrong LiveData.
     */
    static SwitchMaterial getSwitch1(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch1;
    }

    static SwitchMaterial getSwitch2(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch2;
    }

    static SwitchMaterial getSwitch3(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch3;
    }

    static SwitchMaterial getSwitch4(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch4;
    }

    static SwitchMaterial getSwitch5(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch5;
    }

    static SwitchMaterial getSwitch6(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch6;
    }

    static SwitchMaterial getSwitch7(ActivitySnimaniSetBindingImpl delegate) {
        return delegate.mSwitch7;
    }


    /**
     * Public entry point. mapBindings walks the inflated hierarchy and returns an array of 43
     * views, indexed by binding tag, which the private constructor unpacks.
     */
    public ActivitySnimaniSetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, null, sViewsWithIds));
    }

    /**
     * The 17 passed to super is the number of local field ids (0 to 16) used with
     * updateLiveDataRegistration and onFieldChange. Adding a source means raising it and adding a
     * case and a bit.
     */
    private ActivitySnimaniSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 17
        );
        // Each view is cast to the type its slot holds; a layout whose tagged view at that slot
        // has another type fails here with ClassCastException. setTag(null) clears the binding tag
        // once the view has been found.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mSwitch1 = (SwitchMaterial) bindings[1];
        this.mSwitch1.setTag(null);
        this.mImage1A = (ImageView) bindings[10];
        this.mImage1A.setTag(null);
        this.mImage1B = (ImageView) bindings[11];
        this.mImage1B.setTag(null);
        this.mLabel1 = (TextView) bindings[12];
        this.mLabel1.setTag(null);
        this.mImage1C = (ImageView) bindings[13];
        this.mImage1C.setTag(null);
        this.mSwitch2 = (SwitchMaterial) bindings[14];
        this.mSwitch2.setTag(null);
        this.mLayout2 = (LinearLayout) bindings[15];
        this.mLayout2.setTag(null);
        this.mImage2A = (ImageView) bindings[16];
        this.mImage2A.setTag(null);
        this.mLabel2 = (TextView) bindings[17];
        this.mLabel2.setTag(null);
        this.mImage2B = (ImageView) bindings[18];
        this.mImage2B.setTag(null);
        this.mSwitch3 = (SwitchMaterial) bindings[19];
        this.mSwitch3.setTag(null);
        this.mLayout1 = (LinearLayout) bindings[2];
        this.mLayout1.setTag(null);
        this.mLayout3 = (LinearLayout) bindings[20];
        this.mLayout3.setTag(null);
        this.mImage3A = (ImageView) bindings[21];
        this.mImage3A.setTag(null);
        this.mLabel3 = (TextView) bindings[22];
        this.mLabel3.setTag(null);
        this.mImage3B = (ImageView) bindings[23];
        this.mImage3B.setTag(null);
        this.mImage3C = (ImageView) bindings[24];
        this.mImage3C.setTag(null);
        this.mLabel4 = (TextView) bindings[25];
        this.mLabel4.setTag(null);
        this.mImage4A = (ImageView) bindings[26];
        this.mImage4A.setTag(null);
        this.mSwitch4 = (SwitchMaterial) bindings[27];
        this.mSwitch4.setTag(null);
        this.mLayout4 = (LinearLayout) bindings[28];
        this.mLayout4.setTag(null);
        this.mImage4B = (ImageView) bindings[29];
        this.mImage4B.setTag(null);
        this.mLayout5 = (LinearLayout) bindings[3];
        this.mLayout5.setTag(null);
        this.mLabel5 = (TextView) bindings[30];
        this.mLabel5.setTag(null);
        this.mImage5A = (ImageView) bindings[31];
        this.mImage5A.setTag(null);
        this.mImage5B = (ImageView) bindings[32];
        this.mImage5B.setTag(null);
        this.mLabel6 = (TextView) bindings[33];
        this.mLabel6.setTag(null);
        this.mImage6A = (ImageView) bindings[34];
        this.mImage6A.setTag(null);
        this.mSwitch5 = (SwitchMaterial) bindings[35];
        this.mSwitch5.setTag(null);
        this.mLayout6 = (LinearLayout) bindings[36];
        this.mLayout6.setTag(null);
        this.mImage6B = (ImageView) bindings[37];
        this.mImage6B.setTag(null);
        this.mLabel7 = (TextView) bindings[38];
        this.mLabel7.setTag(null);
        this.mImage7A = (ImageView) bindings[39];
        this.mImage7A.setTag(null);
        this.mSwitch6 = (SwitchMaterial) bindings[4];
        this.mSwitch6.setTag(null);
        this.mImage7B = (ImageView) bindings[40];
        this.mImage7B.setTag(null);
        this.mLabel8 = (TextView) bindings[41];
        this.mLabel8.setTag(null);
        this.mImage8 = (ImageView) bindings[42];
        this.mImage8.setTag(null);
        this.mLayout7 = (LinearLayout) bindings[5];
        this.mLayout7.setTag(null);
        this.mSwitch7 = (SwitchMaterial) bindings[6];
        this.mSwitch7.setTag(null);
        this.mLayout8 = (LinearLayout) bindings[7];
        this.mLayout8.setTag(null);
        this.mImage9 = (ImageView) bindings[8];
        this.mImage9.setTag(null);
        this.mLabel9 = (TextView) bindings[9];
        this.mLabel9.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mTapListener1 = new ClickDispatcher(this, 16);
        // Each id, including 16 for the listener above, selects one case in onClick. Ids run 1
        // to 18 and listener numbers do not match them: mTapListener6 carries 2 and ends in
        // applyButtonStep(0, 2).
        mTapListener2 = new ClickDispatcher(this, 4);
        // The ids from here on fill 5, 17, 14, 2, 3 and onward out of order; the full map from
        // icon to id sits in executeBindings, where the listeners are attached.
        mTapListener3 = new ClickDispatcher(this, 5);
        mTapListener4 = new ClickDispatcher(this, 17);
        mTapListener5 = new ClickDispatcher(this, 14);
        mTapListener6 = new ClickDispatcher(this, 2);
        mTapListener7 = new ClickDispatcher(this, 3);
        mTapListener8 = new ClickDispatcher(this, 15);
        mTapListener9 = new ClickDispatcher(this, 12);
        mTapListener10 = new ClickDispatcher(this, 8);
        mTapListener11 = new ClickDispatcher(this, 1);
        mTapListener12 = new ClickDispatcher(this, 13);
        mTapListener13 = new ClickDispatcher(this, 6);
        mTapListener14 = new ClickDispatcher(this, 10);
        mTapListener15 = new ClickDispatcher(this, 18);
        mTapListener16 = new ClickDispatcher(this, 9);
        mTapListener17 = new ClickDispatcher(this, 11);
        mTapListener18 = new ClickDispatcher(this, 7);
        // Must run last, once every listener field is assigned, because the rebind it asks for
        // attaches those listeners. It also replaces the all-ones start value with the full-rebind
        // bit alone.
        invalidateAll();
    }

    /**
     * True while any bit is set, including bit 0x20000 from setActivity, which no view depends on.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Assigns rather than ORs the flags, which is enough because 0x80000 is part of every mask
     * that executeBindings tests except the bit-17 one. So one full pass reads every source and
     * attaches every listener.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80000;
        }
        // Only schedules the rebind; the views change when executeBindings runs.
        requestRebind();
    }

    /**
     * localFieldId is the first argument given to updateLiveDataRegistration in executeBindings,
     * and each case casts the observed object to MutableLiveData. Returning true makes the base
     * class request a rebind. An id outside 0 to 16 returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFieldChanged0((MutableLiveData) object, fieldId);
            case 1:
                return onFieldChanged1((MutableLiveData) object, fieldId);
            case 2:
                return onFieldChanged2((MutableLiveData) object, fieldId);
            case 3:
                return onFieldChanged3((MutableLiveData) object, fieldId);
            case 4:
                return onFieldChanged4((MutableLiveData) object, fieldId);
            case 5:
                return onFieldChanged5((MutableLiveData) object, fieldId);
            case 6:
                return onFieldChanged6((MutableLiveData) object, fieldId);
            case 7:
                return onFieldChanged7((MutableLiveData) object, fieldId);
            case 8:
                return onFieldChanged8((MutableLiveData) object, fieldId);
            case 9:
                return onFieldChanged9((MutableLiveData) object, fieldId);
            case 10:
                return onFieldChanged10((MutableLiveData) object, fieldId);
            case 11:
                return onFieldChanged11((MutableLiveData) object, fieldId);
            case 12:
                return onFieldChanged12((MutableLiveData) object, fieldId);
            case 13:
                return onFieldChanged13((MutableLiveData) object, fieldId);
            case 14:
                return onFieldChanged14((MutableLiveData) object, fieldId);
            case 15:
                return onFieldChanged15((MutableLiveData) object, fieldId);
            case 16:
                return onFieldChanged16((MutableLiveData) object, fieldId);
        }
        // Reached only for an id outside 0 to 16; no bit is set and no rebind follows.
        return false;
    }

    /**
     * fieldId 0 is the id a LiveData observation reports on each change. Any other fieldId returns
     * false and leaves the flags alone. This handler covers getBetlUsage(): a new value sets 0x1,
     * and 0xc0001 & 0x1 is nonzero, so the next pass rewrites mLabel6.
     */
    private boolean onFieldChanged0(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // The OR runs under the binding's lock, which is the same lock executeBindings
                // holds while it copies and clears mDirtyFlags, so no bit is lost between the two.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * getDurchActive() change: sets 0x2, so the next pass sets mSwitch2 and the alpha of mLayout2
     * again.
     */
    private boolean onFieldChanged1(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * getLepsiStoLevel() change: sets 0x4 and leads to mLabel3 being rewritten.
     */
    private boolean onFieldChanged2(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * getVolenyFlag() change: sets 0x8, which sets the visibility of mLayout5, mLayout7 and
     * mLayout8 again.
     */
    private boolean onFieldChanged3(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * getSg2x7Usage() change: sets 0x10 for mLabel1.
     */
    private boolean onFieldChanged4(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * getActive() change: sets 0x20. That bit drives the most views, namely mSwitch1, the enabled
     * state of the six other switches and the alpha of mLayout1.
     */
    private boolean onFieldChanged5(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * getSg2x7Level() change: sets 0x40 for mLabel9.
     */
    private boolean onFieldChanged6(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * getLepsiStoUsage() change: sets 0x80 for mLabel4.
     */
    private boolean onFieldChanged7(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * getLepsiStoActive() change, local id 9: sets 0x200 for mSwitch3 and the alpha of mLayout3.
     */
    private boolean onFieldChanged9(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * getDurchUsage() change, local id 10: sets 0x400 for mLabel2.
     */
    private boolean onFieldChanged10(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * getBetlActive() change, local id 11: sets 0x800 for mSwitch4 and the alpha of mLayout4.
     */
    private boolean onFieldChanged11(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * getStoUsage() change, local id 12: sets 0x1000 for mLabel8.
     */
    private boolean onFieldChanged12(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * getSg2x7Active() change, local id 13: sets 0x2000 for mSwitch7 and the alpha of mLayout8.
     */
    private boolean onFieldChanged13(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * getTalon() change, local id 14: sets 0x4000 for the checked state of mSwitch6.
     */
    private boolean onFieldChanged14(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * getStoActive() change, local id 15: sets 0x8000 for mSwitch5 and the alpha of mLayout6.
     */
    private boolean onFieldChanged15(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * getStoLevel() change, local id 16: sets 0x10000. That bit sits inside 0xd0000 with the
     * view-model and full-rebind bits, so the next pass rewrites mLabel7.
     */
    private boolean onFieldChanged16(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * getBetlLevel() change, local id 8: sets 0x100 for mLabel5. It sits after id 16 in the file,
     * but only the case in onFieldChange decides which handler runs.
     */
    private boolean onFieldChanged8(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Variable id 1 routes to setActivity and id 6 to setViewModel; these are the same numbers
     * those setters pass to notifyPropertyChanged. An object of the wrong type throws
     * ClassCastException at the cast. Any other id returns false so the caller can see the
     * variable is not used here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((SnimaniSetActivity) variable);
        } else if (6 == variableId) {
            setViewModel((SetViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x20000, which executeBindings never tests: onClick reads the activity field at tap
     * time, so a new activity takes effect on the next tap without any view update.
     */
    @Override
    public void setActivity(SnimaniSetActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x40000 is part of every source mask, so the next pass reads all 17 sources from the new
     * model. updateLiveDataRegistration then moves each observation from the old LiveData to the
     * new one. A null model clears every registration, unchecks every switch, leaves the labels'
     * strings null, dims the bound layouts to 0.2 and shows the three hideable layouts.
     */
    public void setViewModel(SetViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    // Forwards icon clicks to the activity.
    @Override
    public final void onClick(int sourceId, View view) {
        // Ids 1 to 4 give (0, id), ids 5 and 6 give (1, 3) and (1, 4), and from 7 onward each run
        // of four ids gives steps 1 to 4 for groups 2, 3 and 4. For example, id 9 is the third id
        // of the run that starts at 7, so it gives (2, 3). In every case a null activity means the
        // tap is ignored.
        switch (sourceId) {
            // Reached from mImage9 through mTapListener11.
            case 1: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(0, 1);
                }
                return;
            }
            case 2: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(0, 2);
                }
                return;
            }
            case 3: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(0, 3);
                }
                return;
            }
            case 4: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(0, 4);
                }
                return;
            }
            // Group 1 has only steps 3 and 4, reached from mImage2A (id 5) and mImage2B (id 6).
            case 5: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(1, 3);
                }
                return;
            }
            case 6: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(1, 4);
                }
                return;
            }
            // Ids 7 to 10 come from mImage3A, mImage3B, mImage3C and mImage4A, in that order.
            case 7: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(2, 1);
                }
                return;
            }
            case 8: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(2, 2);
                }
                return;
            }
            case 9: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(2, 3);
                }
                return;
            }
            case 10: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(2, 4);
                }
                return;
            }
            // Ids 11 to 14 come from mImage4B, mImage5A, mImage5B and mImage6A.
            case 11: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(3, 1);
                }
                return;
            }
            case 12: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(3, 2);
                }
                return;
            }
            case 13: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(3, 3);
                }
                return;
            }
            case 14: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(3, 4);
                }
                return;
            }
            // Ids 15 to 18 come from mImage6B, mImage7A, mImage7B and mImage8.
            case 15: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(4, 1);
                }
                return;
            }
            case 16: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(4, 2);
                }
                return;
            }
            case 17: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(4, 3);
                }
                return;
            }
            case 18: {
                SnimaniSetActivity activity = this.activity;
                if (activity != null) {
                    activity.applyButtonStep(4, 4);
                }
                return;
            }
            // No dispatcher here uses an id outside 1 to 18; any other id does nothing.
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        // Works from a local copy of the flags, so bits that arrive while views are being updated
        // stay in mDirtyFlags for the next pass and are not wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so one pass uses one model even if setViewModel runs on another
        // thread meanwhile.
        SetViewModel viewModel = this.viewModel;
        // Strings start null and are filled only when their source's bit is set. The same mask
        // guards the later setText, so a null that was never computed is never shown.
        String viewModelLabel1ValueGetToString = null;
        String viewModelLabel2ValueGetToString = null;
        String viewModelLabel3ValueGetToString = null;
        String viewModelLabel4ValueGetToString = null;
        String viewModelLabel5ValueGetToString = null;
        String viewModelLabel6ValueGetToString = null;
        String viewModelLabel7ValueGetToString = null;
        String viewModelLabel8ValueGetToString = null;
        String viewModelLabel9ValueGetToString = null;
        // Booleans start false, alphas 0 and visibility 0, and each is read only under the same
        // mask that computed it, so these starting values never reach a view.
        boolean viewModelSwitch1CheckedBoolean = false;
        boolean viewModelSwitch2CheckedBoolean = false;
        boolean viewModelSwitch3CheckedBoolean = false;
        boolean viewModelSwitch4CheckedBoolean = false;
        boolean viewModelSwitch5CheckedBoolean = false;
        boolean viewModelSwitch6CheckedBoolean = false;
        boolean viewModelSwitch7CheckedBoolean = false;
        float viewModelSwitch1CheckedAlpha = 0;
        float viewModelSwitch2CheckedAlpha = 0;
        float viewModelSwitch3CheckedAlpha = 0;
        float viewModelSwitch4CheckedAlpha = 0;
        float viewModelSwitch5CheckedAlpha = 0;
        float viewModelSwitch7CheckedAlpha = 0;
        int viewModelSectionsHiddenVisibility = 0;
        // 0xdffff covers bits 0 to 16, 18 and 19 and leaves out bit 17. A pass started only by
        // setActivity therefore skips every read of the view model.
        if ((dirtyFlags & 0xdffffL) != 0) {

            // Each source mask is 0xc0000 (view-model and full-rebind bits) plus the source's own
            // bit. For example, 0xc0001 runs this block when getBetlUsage() changes, when a new
            // model is set or on invalidateAll.
            if ((dirtyFlags & 0xc0001L) != 0) {
                LiveData viewModelLabel6Value = null;
                if (viewModel != null) {
                    // read viewModel.getBetlUsage()
                    viewModelLabel6Value = viewModel.getBetlUsage();
                }
                // Registers this binding as observer of the given LiveData under local id 0 and
                // drops the one from the last pass. With a null model the argument is null and id
                // 0 ends up observing nothing.
                updateLiveDataRegistration(0, viewModelLabel6Value);

                Integer viewModelLabel6ValueGet = null;
                if (viewModelLabel6Value != null) {
                    // read viewModel.getBetlUsage().getValue()
                    viewModelLabel6ValueGet = (Integer) viewModelLabel6Value.getValue();
                }

                // A missing model, source or value leaves the string null rather than failing; a
                // present Integer becomes its decimal text, so 12 shows as "12".
                if (viewModelLabel6ValueGet != null) {
                    // read viewModel.getBetlUsage().getValue().toString()
                    viewModelLabel6ValueGetToString = viewModelLabel6ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0002L) != 0) {
                LiveData viewModelSwitch2Checked = null;
                if (viewModel != null) {
                    // read viewModel.getDurchActive()
                    viewModelSwitch2Checked = viewModel.getDurchActive();
                }
                // The local names here mention a second switch, and it is getDurchActive() that is
                // registered as local id 1, matching onFieldChanged1.
                updateLiveDataRegistration(1, viewModelSwitch2Checked);

                Boolean viewModelSwitch2CheckedGet = null;
                if (viewModelSwitch2Checked != null) {
                    // read viewModel.getDurchActive().getValue()
                    viewModelSwitch2CheckedGet = (Boolean) viewModelSwitch2Checked.getValue();
                }
                // A null Boolean unboxes to false, so an unset source shows an unchecked switch.
                viewModelSwitch2CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch2CheckedGet);
                if ((dirtyFlags & 0xc0002L) != 0) {
                    if (viewModelSwitch2CheckedBoolean) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // A checked switch gives its row full opacity and an unchecked one dims it to 0.2.
                viewModelSwitch2CheckedAlpha = ((viewModelSwitch2CheckedBoolean) ? (1.0f) : (0.2f));
            }

            if ((dirtyFlags & 0xc0004L) != 0) {
                LiveData viewModelLabel3Value = null;
                if (viewModel != null) {
                    // read viewModel.getLepsiStoLevel()
                    viewModelLabel3Value = viewModel.getLepsiStoLevel();
                }
                // getLepsiStoLevel() is registered as local id 2, matching onFieldChanged2 and bit
                // 0x4.
                updateLiveDataRegistration(2, viewModelLabel3Value);

                Integer viewModelLabel3ValueGet = null;
                if (viewModelLabel3Value != null) {
                    // read viewModel.getLepsiStoLevel().getValue()
                    viewModelLabel3ValueGet = (Integer) viewModelLabel3Value.getValue();
                }

                if (viewModelLabel3ValueGet != null) {
                    // read viewModel.getLepsiStoLevel().getValue().toString()
                    viewModelLabel3ValueGetToString = viewModelLabel3ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0008L) != 0) {
                LiveData viewModelSectionsHidden = null;
                if (viewModel != null) {
                    // read viewModel.getVolenyFlag()
                    viewModelSectionsHidden = viewModel.getVolenyFlag();
                }
                // getVolenyFlag() is registered as local id 3; its value decides the visibility of
                // three layouts.
                updateLiveDataRegistration(3, viewModelSectionsHidden);

                Boolean viewModelSectionsHiddenGet = null;
                if (viewModelSectionsHidden != null) {
                    // read viewModel.getVolenyFlag().getValue()
                    viewModelSectionsHiddenGet = (Boolean) viewModelSectionsHidden.getValue();
                }
                // An unset flag unboxes to false, so with no model the three layouts stay visible.
                boolean viewModelSectionsHiddenBoolean = ViewDataBinding.safeUnbox(viewModelSectionsHiddenGet);
                if ((dirtyFlags & 0xc0008L) != 0) {
                    if (viewModelSectionsHiddenBoolean) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // GONE (8) when hidden, VISIBLE (0) otherwise
                viewModelSectionsHiddenVisibility = ((viewModelSectionsHiddenBoolean) ? (8) : (0));
            }

            if ((dirtyFlags & 0xc0010L) != 0) {
                LiveData viewModelLabel1Value = null;
                if (viewModel != null) {
                    // read viewModel.getSg2x7Usage()
                    viewModelLabel1Value = viewModel.getSg2x7Usage();
                }
                // getSg2x7Usage() is registered as local id 4 and fills mLabel1.
                updateLiveDataRegistration(4, viewModelLabel1Value);

                Integer viewModelLabel1ValueGet = null;
                if (viewModelLabel1Value != null) {
                    // read viewModel.getSg2x7Usage().getValue()
                    viewModelLabel1ValueGet = (Integer) viewModelLabel1Value.getValue();
                }

                if (viewModelLabel1ValueGet != null) {
                    // read viewModel.getSg2x7Usage().getValue().toString()
                    viewModelLabel1ValueGetToString = viewModelLabel1ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0020L) != 0) {
                LiveData viewModelSwitch1Checked = null;
                if (viewModel != null) {
                    // read viewModel.getActive()
                    viewModelSwitch1Checked = viewModel.getActive();
                }
                // getActive() is registered as local id 5. Its unboxed value later drives more
                // views than any other source.
                updateLiveDataRegistration(5, viewModelSwitch1Checked);

                Boolean viewModelSwitch1CheckedGet = null;
                if (viewModelSwitch1Checked != null) {
                    // read viewModel.getActive().getValue()
                    viewModelSwitch1CheckedGet = (Boolean) viewModelSwitch1Checked.getValue();
                }
                viewModelSwitch1CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch1CheckedGet);
                if ((dirtyFlags & 0xc0020L) != 0) {
                    if (viewModelSwitch1CheckedBoolean) {
                        dirtyFlags |= 0x80200000L;
                    } else {
                        dirtyFlags |= 0x40100000L;
                    }
                }
                viewModelSwitch1CheckedAlpha = ((viewModelSwitch1CheckedBoolean) ? (1.0f) : (0.2f));
            }

            if ((dirtyFlags & 0xc0040L) != 0) {
                LiveData viewModelLabel9Value = null;
                if (viewModel != null) {
                    // read viewModel.getSg2x7Level()
                    viewModelLabel9Value = viewModel.getSg2x7Level();
                }
                // getSg2x7Level() is registered as local id 6 and fills mLabel9.
                updateLiveDataRegistration(6, viewModelLabel9Value);

                Integer viewModelLabel9ValueGet = null;
                if (viewModelLabel9Value != null) {
                    // read viewModel.getSg2x7Level().getValue()
                    viewModelLabel9ValueGet = (Integer) viewModelLabel9Value.getValue();
                }

                if (viewModelLabel9ValueGet != null) {
                    // read viewModel.getSg2x7Level().getValue().toString()
                    viewModelLabel9ValueGetToString = viewModelLabel9ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0080L) != 0) {
                LiveData viewModelLabel4Value = null;
                if (viewModel != null) {
                    // read viewModel.getLepsiStoUsage()
                    viewModelLabel4Value = viewModel.getLepsiStoUsage();
                }
                // getLepsiStoUsage() is registered as local id 7 and fills mLabel4.
                updateLiveDataRegistration(7, viewModelLabel4Value);

                Integer viewModelLabel4ValueGet = null;
                if (viewModelLabel4Value != null) {
                    // read viewModel.getLepsiStoUsage().getValue()
                    viewModelLabel4ValueGet = (Integer) viewModelLabel4Value.getValue();
                }

                if (viewModelLabel4ValueGet != null) {
                    // read viewModel.getLepsiStoUsage().getValue().toString()
                    viewModelLabel4ValueGetToString = viewModelLabel4ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0100L) != 0) {
                LiveData viewModelLabel5Value = null;
                if (viewModel != null) {
                    // read viewModel.getBetlLevel()
                    viewModelLabel5Value = viewModel.getBetlLevel();
                }
                // getBetlLevel() is registered as local id 8 and fills mLabel5.
                updateLiveDataRegistration(8, viewModelLabel5Value);

                Integer viewModelLabel5ValueGet = null;
                if (viewModelLabel5Value != null) {
                    // read viewModel.getBetlLevel().getValue()
                    viewModelLabel5ValueGet = (Integer) viewModelLabel5Value.getValue();
                }

                if (viewModelLabel5ValueGet != null) {
                    // read viewModel.getBetlLevel().getValue().toString()
                    viewModelLabel5ValueGetToString = viewModelLabel5ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0200L) != 0) {
                LiveData viewModelSwitch3Checked = null;
                if (viewModel != null) {
                    // read viewModel.getLepsiStoActive()
                    viewModelSwitch3Checked = viewModel.getLepsiStoActive();
                }
                // getLepsiStoActive() is registered as local id 9, the same id its inverse
                // listener's writes come back on.
                updateLiveDataRegistration(9, viewModelSwitch3Checked);

                Boolean viewModelSwitch3CheckedGet = null;
                if (viewModelSwitch3Checked != null) {
                    // read viewModel.getLepsiStoActive().getValue()
                    viewModelSwitch3CheckedGet = (Boolean) viewModelSwitch3Checked.getValue();
                }
                viewModelSwitch3CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch3CheckedGet);
                if ((dirtyFlags & 0xc0200L) != 0) {
                    if (viewModelSwitch3CheckedBoolean) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // The alpha for mLayout3 follows the same 1.0 or 0.2 rule as the other rows.
                viewModelSwitch3CheckedAlpha = ((viewModelSwitch3CheckedBoolean) ? (1.0f) : (0.2f));
            }

            if ((dirtyFlags & 0xc0400L) != 0) {
                LiveData viewModelLabel2Value = null;
                if (viewModel != null) {
                    // read viewModel.getDurchUsage()
                    viewModelLabel2Value = viewModel.getDurchUsage();
                }
                // getDurchUsage() is registered as local id 10 and fills mLabel2.
                updateLiveDataRegistration(10, viewModelLabel2Value);

                Integer viewModelLabel2ValueGet = null;
                if (viewModelLabel2Value != null) {
                    // read viewModel.getDurchUsage().getValue()
                    viewModelLabel2ValueGet = (Integer) viewModelLabel2Value.getValue();
                }

                if (viewModelLabel2ValueGet != null) {
                    // read viewModel.getDurchUsage().getValue().toString()
                    viewModelLabel2ValueGetToString = viewModelLabel2ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc0800L) != 0) {
                LiveData viewModelSwitch4Checked = null;
                if (viewModel != null) {
                    // read viewModel.getBetlActive()
                    viewModelSwitch4Checked = viewModel.getBetlActive();
                }
                // getBetlActive() is registered as local id 11 and drives mSwitch4 and mLayout4.
                updateLiveDataRegistration(11, viewModelSwitch4Checked);

                Boolean viewModelSwitch4CheckedGet = null;
                if (viewModelSwitch4Checked != null) {
                    // read viewModel.getBetlActive().getValue()
                    viewModelSwitch4CheckedGet = (Boolean) viewModelSwitch4Checked.getValue();
                }
                viewModelSwitch4CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch4CheckedGet);
                if ((dirtyFlags & 0xc0800L) != 0) {
                    if (viewModelSwitch4CheckedBoolean) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                viewModelSwitch4CheckedAlpha = ((viewModelSwitch4CheckedBoolean) ? (1.0f) : (0.2f));
            }

            if ((dirtyFlags & 0xc1000L) != 0) {
                LiveData viewModelLabel8Value = null;
                if (viewModel != null) {
                    // read viewModel.getStoUsage()
                    viewModelLabel8Value = viewModel.getStoUsage();
                }
                // getStoUsage() is registered as local id 12 and fills mLabel8.
                updateLiveDataRegistration(12, viewModelLabel8Value);

                Integer viewModelLabel8ValueGet = null;
                if (viewModelLabel8Value != null) {
                    // read viewModel.getStoUsage().getValue()
                    viewModelLabel8ValueGet = (Integer) viewModelLabel8Value.getValue();
                }

                if (viewModelLabel8ValueGet != null) {
                    // read viewModel.getStoUsage().getValue().toString()
                    viewModelLabel8ValueGetToString = viewModelLabel8ValueGet.toString();
                }
            }

            if ((dirtyFlags & 0xc2000L) != 0) {
                LiveData viewModelSwitch7Checked = null;
                if (viewModel != null) {
                    // read viewModel.getSg2x7Active()
                    viewModelSwitch7Checked = viewModel.getSg2x7Active();
                }
                // getSg2x7Active() is registered as local id 13 and drives mSwitch7 and the alpha
                // of mLayout8.
                updateLiveDataRegistration(13, viewModelSwitch7Checked);

                Boolean viewModelSwitch7CheckedGet = null;
                if (viewModelSwitch7Checked != null) {
                    // read viewModel.getSg2x7Active().getValue()
                    viewModelSwitch7CheckedGet = (Boolean) viewModelSwitch7Checked.getValue();
                }
                viewModelSwitch7CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch7CheckedGet);
                if ((dirtyFlags & 0xc2000L) != 0) {
                    if (viewModelSwitch7CheckedBoolean) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                viewModelSwitch7CheckedAlpha = ((viewModelSwitch7CheckedBoolean) ? (1.0f) : (0.2f));
            }

            if ((dirtyFlags & 0xc4000L) != 0) {
                LiveData viewModelSwitch6Checked = null;
                if (viewModel != null) {
                    // read viewModel.getTalon()
                    viewModelSwitch6Checked = viewModel.getTalon();
                }
                // getTalon() is registered as local id 14.
                updateLiveDataRegistration(14, viewModelSwitch6Checked);

                Boolean viewModelSwitch6CheckedGet = null;
                if (viewModelSwitch6Checked != null) {
                    // read viewModel.getTalon().getValue()
                    viewModelSwitch6CheckedGet = (Boolean) viewModelSwitch6Checked.getValue();
                }
                // Only the unboxed state is kept for getTalon(), since mSwitch6 has no row alpha
                // bound here.
                viewModelSwitch6CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch6CheckedGet);
            }

            if ((dirtyFlags & 0xc8000L) != 0) {
                LiveData viewModelSwitch5Checked = null;
                if (viewModel != null) {
                    // read viewModel.getStoActive()
                    viewModelSwitch5Checked = viewModel.getStoActive();
                }
                // getStoActive() is registered as local id 15 and drives mSwitch5 and mLayout6.
                updateLiveDataRegistration(15, viewModelSwitch5Checked);

                Boolean viewModelSwitch5CheckedGet = null;
                if (viewModelSwitch5Checked != null) {
                    // read viewModel.getStoActive().getValue()
                    viewModelSwitch5CheckedGet = (Boolean) viewModelSwitch5Checked.getValue();
                }
                viewModelSwitch5CheckedBoolean = ViewDataBinding.safeUnbox(viewModelSwitch5CheckedGet);
                if ((dirtyFlags & 0xc8000L) != 0) {
                    if (viewModelSwitch5CheckedBoolean) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                viewModelSwitch5CheckedAlpha = ((viewModelSwitch5CheckedBoolean) ? (1.0f) : (0.2f));
            }

            // 0xd0000 is bit 16 plus the view-model and full-rebind bits, the same pattern as the
            // other masks with the source bit one place higher.
            if ((dirtyFlags & 0xd0000L) != 0) {
                LiveData viewModelLabel7Value = null;
                if (viewModel != null) {
                    // read viewModel.getStoLevel()
                    viewModelLabel7Value = viewModel.getStoLevel();
                }
                // getStoLevel() is registered as local id 16, the last id covered by the 17 passed
                // to super.
                updateLiveDataRegistration(16, viewModelLabel7Value);

                Integer viewModelLabel7ValueGet = null;
                if (viewModelLabel7Value != null) {
                    // read viewModel.getStoLevel().getValue()
                    viewModelLabel7ValueGet = (Integer) viewModelLabel7Value.getValue();
                }

                if (viewModelLabel7ValueGet != null) {
                    // read viewModel.getStoLevel().getValue().toString()
                    viewModelLabel7ValueGetToString = viewModelLabel7ValueGet.toString();
                }
            }
        }
        // Runs for bit 0x20, a new model or a full rebind.
        if ((dirtyFlags & 0xc0020L) != 0) {
            // the first switch enables all the others
            CompoundButtonBindingAdapter.setChecked(this.mSwitch1, viewModelSwitch1CheckedBoolean);
            // When the master value is false, the other switches are only disabled; their checked
            // states still follow their own sources.
            this.mSwitch2.setEnabled(viewModelSwitch1CheckedBoolean);
            this.mSwitch3.setEnabled(viewModelSwitch1CheckedBoolean);
            this.mSwitch4.setEnabled(viewModelSwitch1CheckedBoolean);
            this.mSwitch5.setEnabled(viewModelSwitch1CheckedBoolean);
            this.mSwitch6.setEnabled(viewModelSwitch1CheckedBoolean);
            this.mSwitch7.setEnabled(viewModelSwitch1CheckedBoolean);
            // View.setAlpha exists only from API level 11, so older builds skip the dimming.
            if (getBuildSdkInt() >= 11) {
                this.mLayout1.setAlpha(viewModelSwitch1CheckedAlpha);
            }
        }
        // Listeners are attached only on a full rebind. Each icon must keep its own dispatcher id:
        // mImage1A gets mTapListener6 (id 2, applyButtonStep(0, 2)) and mImage9 gets mTapListener11
        // (id 1, applyButtonStep(0, 1)).
        if ((dirtyFlags & 0x80000L) != 0) {
            // The null first argument installs no plain check listener; only the inverse listener,
            // which writes the switch state back to the view model, is hooked up.
            CompoundButtonBindingAdapter.setListeners(this.mSwitch1, null, mSwitchListener1);
            this.mImage1A.setOnClickListener(mTapListener6);
            this.mImage1B.setOnClickListener(mTapListener7);
            this.mImage1C.setOnClickListener(mTapListener2);
            CompoundButtonBindingAdapter.setListeners(this.mSwitch2, null, mSwitchListener2);
            this.mImage2A.setOnClickListener(mTapListener3);
            this.mImage2B.setOnClickListener(mTapListener13);
            CompoundButtonBindingAdapter.setListeners(this.mSwitch3, null, mSwitchListener3);
            this.mImage3A.setOnClickListener(mTapListener18);
            this.mImage3B.setOnClickListener(mTapListener10);
            this.mImage3C.setOnClickListener(mTapListener16);
            this.mImage4A.setOnClickListener(mTapListener14);
            CompoundButtonBindingAdapter.setListeners(this.mSwitch4, null, mSwitchListener4);
            this.mImage4B.setOnClickListener(mTapListener17);
            this.mImage5A.setOnClickListener(mTapListener9);
            this.mImage5B.setOnClickListener(mTapListener12);
            this.mImage6A.setOnClickListener(mTapListener5);
            CompoundButtonBindingAdapter.setListeners(this.mSwitch5, null, mSwitchListener5);
            this.mImage6B.setOnClickListener(mTapListener8);
            this.mImage7A.setOnClickListener(mTapListener1);
            CompoundButtonBindingAdapter.setListeners(this.mSwitch6, null, mSwitchListener6);
            this.mImage7B.setOnClickListener(mTapListener4);
            this.mImage8.setOnClickListener(mTapListener15);
            CompoundButtonBindingAdapter.setListeners(this.mSwitch7, null, mSwitchListener7);
            this.mImage9.setOnClickListener(mTapListener11);
        }
        // Uses the mask for getSg2x7Usage(); string and mask have to come from the same source
        // block, or the label would show a value that was never computed in this pass.
        if ((dirtyFlags & 0xc0010L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel1, viewModelLabel1ValueGetToString);
        }
        if ((dirtyFlags & 0xc0002L) != 0) {
            // Applies getDurchActive() to mSwitch2; the adapter changes the view only if the state
            // differs, so a round trip from mSwitchListener2 stops here.
            CompoundButtonBindingAdapter.setChecked(this.mSwitch2, viewModelSwitch2CheckedBoolean);
            if (getBuildSdkInt() >= 11) {
                this.mLayout2.setAlpha(viewModelSwitch2CheckedAlpha);
            }
        }
        // mLabel2 follows getDurchUsage() through mask 0xc0400.
        if ((dirtyFlags & 0xc0400L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel2, viewModelLabel2ValueGetToString);
        }
        // mSwitch3 and the alpha of mLayout3 follow getLepsiStoActive() through mask 0xc0200.
        if ((dirtyFlags & 0xc0200L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mSwitch3, viewModelSwitch3CheckedBoolean);
            if (getBuildSdkInt() >= 11) {
                this.mLayout3.setAlpha(viewModelSwitch3CheckedAlpha);
            }
        }
        // mLabel3 follows getLepsiStoLevel() and mLabel4 below follows getLepsiStoUsage().
        if ((dirtyFlags & 0xc0004L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel3, viewModelLabel3ValueGetToString);
        }
        if ((dirtyFlags & 0xc0080L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel4, viewModelLabel4ValueGetToString);
        }
        // mSwitch4 and the alpha of mLayout4 follow getBetlActive().
        if ((dirtyFlags & 0xc0800L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mSwitch4, viewModelSwitch4CheckedBoolean);
            if (getBuildSdkInt() >= 11) {
                this.mLayout4.setAlpha(viewModelSwitch4CheckedAlpha);
            }
        }
        // All three layouts share one computed visibility, so they are always shown or hidden
        // together.
        if ((dirtyFlags & 0xc0008L) != 0) {
            this.mLayout5.setVisibility(viewModelSectionsHiddenVisibility);
            this.mLayout7.setVisibility(viewModelSectionsHiddenVisibility);
            this.mLayout8.setVisibility(viewModelSectionsHiddenVisibility);
        }
        // mLabel5 follows getBetlLevel() and mLabel6 below follows getBetlUsage().
        if ((dirtyFlags & 0xc0100L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel5, viewModelLabel5ValueGetToString);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel6, viewModelLabel6ValueGetToString);
        }
        // mSwitch5 and the alpha of mLayout6 follow getStoActive().
        if ((dirtyFlags & 0xc8000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mSwitch5, viewModelSwitch5CheckedBoolean);
            if (getBuildSdkInt() >= 11) {
                this.mLayout6.setAlpha(viewModelSwitch5CheckedAlpha);
            }
        }
        // mLabel7 follows getStoLevel() through the 0xd0000 mask.
        if ((dirtyFlags & 0xd0000L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel7, viewModelLabel7ValueGetToString);
        }
        // mSwitch6 follows getTalon(); only its checked state is set here, its enabled state comes
        // from getActive() above.
        if ((dirtyFlags & 0xc4000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mSwitch6, viewModelSwitch6CheckedBoolean);
        }
        // mLabel8 follows getStoUsage().
        if ((dirtyFlags & 0xc1000L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel8, viewModelLabel8ValueGetToString);
        }
        // mSwitch7 and the alpha of mLayout8 follow getSg2x7Active(); the visibility of mLayout8
        // comes from getVolenyFlag() instead.
        if ((dirtyFlags & 0xc2000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mSwitch7, viewModelSwitch7CheckedBoolean);
            if (getBuildSdkInt() >= 11) {
                this.mLayout8.setAlpha(viewModelSwitch7CheckedAlpha);
            }
        }
        // mLabel9 follows getSg2x7Level() and is the last view this pass updates.
        if ((dirtyFlags & 0xc0040L) != 0) {
            TextViewBindingAdapter.setText(this.mLabel9, viewModelLabel9ValueGetToString);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): viewModel.getBetlUsage()
    //   flag 1 (0x2L): viewModel.getDurchActive()
    //   flag 2 (0x4L): viewModel.getLepsiStoLevel()
    //   flag 3 (0x8L): viewModel.getVolenyFlag()
    //   flag 4 (0x10L): viewModel.getSg2x7Usage()
    //   flag 5 (0x20L): viewModel.getActive()
    //   flag 6 (0x40L): viewModel.getSg2x7Level()
    //   flag 7 (0x80L): viewModel.getLepsiStoUsage()
    //   flag 8 (0x100L): viewModel.getBetlLevel()
    //   flag 9 (0x200L): viewModel.getLepsiStoActive()
    //   flag 10 (0x400L): viewModel.getDurchUsage()
    //   flag 11 (0x800L): viewModel.getBetlActive()
    //   flag 12 (0x1000L): viewModel.getStoUsage()
    //   flag 13 (0x2000L): viewModel.getSg2x7Active()
    //   flag 14 (0x4000L): viewModel.getTalon()
    //   flag 15 (0x8000L): viewModel.getStoActive()
    //   flag 16 (0x10000L): viewModel.getStoLevel()
    //   flag 17 (0x20000L): activity
    //   flag 18 (0x40000L): viewModel
}
