/*
 * Singleton factory whose ClassReference overload builds the model through
 * ReflectiveViewModelCreator from the mapped Java class. It uses extras only for the null check.
 * The two Class-based overloads pass this factory on to q0_2.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.q0_2;

import extras.ModelExtras;
import jvm.ClassMapping;
import reflection.ClassReference;
import util.Checks;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public static final ViewModelFactory instance = new ViewModelFactory();

    private ViewModelFactory() {
    }

    @Override
    public ViewModel create(Class modelClass) {
        return q0_2.b(this, modelClass);
    }

    @Override
    public ViewModel create(ClassReference modelClass, ModelExtras extras) {
        // Both arguments are null-checked before the class is mapped.
        Checks.checkParameterNotNull(modelClass, "modelClass");
        Checks.checkParameterNotNull(extras, "extras");
        return ReflectiveViewModelCreator.INSTANCE.create(ClassMapping.toJavaClass(modelClass));
    }

    @Override
    public ViewModel create(Class modelClass, ModelExtras extras) {
        return q0_2.c(this, modelClass, extras);
    }
}
