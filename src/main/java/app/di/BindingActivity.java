/*
 * Base activity whose onCreate asks the subclass for its view model and inflated binding, gives
 * both to the binding and shows the binding's root view.
 */
package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;

public abstract class BindingActivity<B extends ViewDataBinding, VM extends AndroidViewModel> extends AppCompatActivity {
    private B binding;
    private VM viewModel;

    private B setupBinding(final LayoutInflater layoutInflater) {
        final B binding = inflateBinding(layoutInflater);
        // setVariable returns false and sets nothing for an id the layout does not declare.
        binding.setVariable(5, this);
        binding.setVariable(6, getViewModel());
        binding.setLifecycleOwner(this);
        return binding;
    }

    public abstract B inflateBinding(final LayoutInflater layoutInflater);

    public abstract VM createViewModel();

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setupBinding, which reads getViewModel(); reversing the order would bind
        // null.
        this.viewModel = createViewModel();
        this.binding = setupBinding(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
