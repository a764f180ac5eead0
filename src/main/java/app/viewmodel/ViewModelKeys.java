package app.viewmodel;

import kotlin.reflect.KClass;

public abstract class ViewModelKeys {
    /**
     * The key is the class name from getQualifiedName; a null class gives a null key.
     */
    public static final String keyOf(KClass kClass) {
        if (kClass == null) {
            return null;
        }
        return kClass.getQualifiedName();
    }
}
