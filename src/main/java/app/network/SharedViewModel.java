package app.network;

import androidx.lifecycle.o0_2;

/**
 * Declares no members; everything comes from its superclass.
 */
public final class SharedViewModel extends o0_2 {

}
