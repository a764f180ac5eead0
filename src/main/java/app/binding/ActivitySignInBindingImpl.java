/*
 * Implements the sign-in binding by only locating views. It has no variables and no observed data,
 * so its dirty flag only ever holds the single full-rebind bit. A static table maps view ids to
 * slots of the array filled by mapBindings, and the private constructor casts each slot into the
 * field the superclass expects.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import xiix.eu.licitak.R;

public class ActivitySignInBindingImpl extends app.binding.ActivitySignInBinding {

    /**
     * Values 1 to 15 are indexes into the bindings array; slot 0 is read separately as the root
     * ScrollView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rlLoginTop, 1);
        sparseIntArray.put(R.id.rlEmail, 2);
        sparseIntArray.put(R.id.textEmail, 3);
        sparseIntArray.put(R.id.editEmail, 4);
        sparseIntArray.put(R.id.rlHeslo, 5);
        sparseIntArray.put(R.id.textHeslo, 6);
        sparseIntArray.put(R.id.editHeslo, 7);
        sparseIntArray.put(R.id.buttonPrihlasit, 8);
        sparseIntArray.put(R.id.rlAlias, 9);
        sparseIntArray.put(R.id.textAlias, 10);
        sparseIntArray.put(R.id.editAlias, 11);
        sparseIntArray.put(R.id.buttonAlias, 12);
        sparseIntArray.put(R.id.rlOdhlasit, 13);
        sparseIntArray.put(R.id.buttonOdhlasit, 14);
        sparseIntArray.put(R.id.textLoginInfo, 15);
    }

    private final ScrollView scrollView;
    /**
     * Starts at -1 (all bits set), so the object counts as pending until invalidateAll narrows it
     * to 0x1.
     */
    private long dirtyFlags = -1L;

    public ActivitySignInBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 16 must stay one more than the highest slot in sViewsWithIds, or index 15 would fall
        // outside the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, null, sViewsWithIds));
    }

    private ActivitySignInBindingImpl(
            DataBindingComponent bindingComponent,
            View view,
            Object[] bindings) {
        // Slots are reordered to match the superclass parameters: for example, slot 12
        // (buttonAlias) goes first and slot 14 (buttonOdhlasit) goes second.
        super(bindingComponent, view, 0, (Button) bindings[12], (Button) bindings[14],
                (Button) bindings[8], (EditText) bindings[11], (EditText) bindings[4],
                (EditText) bindings[7], (RelativeLayout) bindings[9], (RelativeLayout) bindings[2],
                (RelativeLayout) bindings[5], (RelativeLayout) bindings[1], (RelativeLayout) bindings[13],
                (TextView) bindings[10], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[15]
        );
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag drops the marker that was used to find this view during mapping.
        this.scrollView.setTag(null);
        setRootTag(view);

        // Leaves a full rebind pending so that the first frame runs executeBindings.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the single full-rebind bit, then calls requestRebind().
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        return variableSet;
    }

    /**
     * Nothing is bound, so each pass only resets dirtyFlags to zero under the lock, after which
     * hasPendingBindings reports false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
