package eu.telmevik.licitak.first;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.binding.ActivityFirstBinding;
import app.di.ViewModelActivity;
import first.FirstViewModel;
import app.layout.TableLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Entry screen. It sets the window mode, then hands this activity to TableLayout.init.
 */
public final class FirstActivity extends ViewModelActivity<ActivityFirstBinding, FirstViewModel> {

    public static final FirstCompanion companion = new FirstCompanion(null);

    @Override // ViewModelActivity
    public ActivityFirstBinding inflateBinding(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        ActivityFirstBinding inflate = ActivityFirstBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override // ViewModelActivity
    public FirstViewModel createViewModel() {
        return (FirstViewModel) new ViewModelProvider(this).get(FirstViewModel.class);
    }

    public static final class FirstCompanion {
        private FirstCompanion() {
        }

        public FirstCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override // ViewModelActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag follows the "check_fullscreen" setting, which counts as on
        // when unset. It is applied before TableLayout.init runs.
        if (Intrinsics.areEqual(TableLayout.cacheTranslation("check_fullscreen", "y"), "y")) {
            getWindow().addFlags(1024);
        } else {
            getWindow().clearFlags(1024);
        }
        TableLayout.init(this);
    }
}
