package cards;

import androidx.lifecycle.ViewModel;

/**
 * View model of the card gallery; the screen keeps no state in it.
 */
public class CardsViewModel extends ViewModel {
}
