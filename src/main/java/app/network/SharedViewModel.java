/*
 * Empty ViewModel with no state or methods of its own.
 */
package app.network;

import androidx.lifecycle.ViewModel;

public final class SharedViewModel extends ViewModel {

}
