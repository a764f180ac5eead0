package app.viewmodel;

import reflection.ClassReference;

public abstract class ViewModelKeys {
    /**
     * The key is the class name from getName; a null class gives a null key.
     */
    public static final String keyOf(ClassReference kClass) {
        if (kClass == null) {
            return null;
        }
        return kClass.getName();
    }
}
