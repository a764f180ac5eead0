package app.cards2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Values bound into activity_snimani: whether the game is volený (hides the talon label, icon
 * and divider), the talon size and the counts of eliminated and remaining cuts, as texts.
 */
public class SnimaniViewModel extends ViewModel {

    private final MutableLiveData<Boolean> volenyFlag = new MutableLiveData<>();
    private final MutableLiveData<String> talonValue = new MutableLiveData<>();
    private final MutableLiveData<String> eliminatedCount = new MutableLiveData<>();
    private final MutableLiveData<String> remainingCount = new MutableLiveData<>();

    public MutableLiveData<Boolean> getVolenyFlag() {
        return volenyFlag;
    }

    public MutableLiveData<String> getTalonValue() {
        return talonValue;
    }

    public MutableLiveData<String> getEliminatedCount() {
        return eliminatedCount;
    }

    public MutableLiveData<String> getRemainingCount() {
        return remainingCount;
    }
}
