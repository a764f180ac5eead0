package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.a_2;

/**
 * The getters are not final, so a subclass that overrides getViewModel() changes what the binding
 * receives.
 */
public abstract class BindingActivity extends AppCompatActivity {
    private ViewDataBinding binding;
    private a_2 viewModel;

    private ViewDataBinding setupBinding(final LayoutInflater layoutInflater) {
        final ViewDataBinding binding = inflateBinding(layoutInflater);
        binding.setVariable(5, this);
        binding.setVariable(6, getViewModel());
        binding.setLifecycleOwner(this);
        return binding;
    }

    public abstract ViewDataBinding inflateBinding(final LayoutInflater layoutInflater);

    public abstract a_2 createViewModel();

    public ViewDataBinding getBinding() {
        return binding;
    }

    public a_2 getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before setupBinding runs, because the binding reads getViewModel() and would
        // otherwise get null.
        this.viewModel = createViewModel();
        this.binding = setupBinding(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
