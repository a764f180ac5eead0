/*
 * Follows the same onCreate flow as BindingActivity: the subclass's view model is created first.
 * Its binding is then inflated, given the view model and this activity, tied to this activity's
 * lifecycle and set as content. Here the getters are final, and VM may be any ViewModel.
 */
package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

public abstract class ViewModelActivity<B extends ViewDataBinding, VM extends ViewModel>  extends AppCompatActivity {

    private B mBinding;

    private VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the binding, so that setupBinding binds a non-null view model.
        mViewModel = createViewModel();

        final LayoutInflater layoutInflater = getLayoutInflater();
        mBinding = setupBinding(layoutInflater);
        setContentView(mBinding.getRoot());
    }

    private B setupBinding(final LayoutInflater layoutInflater) {
        final B binding = inflateBinding(layoutInflater);
        binding.setVariable(6, getViewModel());
        binding.setVariable(5, this);
        // Lets LiveData used in the layout's expressions update the views while this activity's
        // lifecycle is active.
        binding.setLifecycleOwner(this);
        return binding;
    }

    public abstract B inflateBinding(final LayoutInflater layoutInflater);

    public abstract VM createViewModel();

    public final B getBinding() {
        return mBinding;
    }

    public final VM getViewModel() {
        return mViewModel;
    }
}
