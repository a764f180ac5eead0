/*
 * Creates a ViewModel through a factory. It tries create with the ClassReference and extras first,
 * then with the mapped Java Class and extras, and finally with the Java Class alone.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import extras.ModelExtras;
import jvm.ClassMapping;
import reflection.ClassReference;
import util.Checks;

public abstract class ViewModelCreator {
    public static final ViewModel createViewModel(ViewModelProvider.Factory factory, ClassReference modelClass, ModelExtras extras) {
        ViewModel viewModel;

        Checks.checkParameterNotNull(factory, "factory");
        Checks.checkParameterNotNull(modelClass, "modelClass");
        Checks.checkParameterNotNull(extras, "extras");

        // Fall back to older factory methods when the newer ones are not implemented
        try {
            viewModel = factory.create(modelClass, extras);
        } catch (AbstractMethodError ex) {
            try {
                viewModel = factory.create(ClassMapping.toJavaClass(modelClass), extras);
            } catch (AbstractMethodError ex2) {
                viewModel = factory.create(ClassMapping.toJavaClass(modelClass));
            }
        }

        return viewModel;
    }
}
