/*
 * Keeps seventeen MutableLiveData holders, one per setting, all created empty so each reads null
 * until a value is set. Each getter hands out the mutable holder itself, so the screen and any
 * binding read, observe and write the same instance, and a value set through one getter reaches
 * every observer of it. Because the holders live in a ViewModel, they outlive configuration
 * changes of the screen that owns it.
 */
package app.cards2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Values of the cut analysis settings screen (activity_snimani_set): the volený flag that hides
 * the talon and 2x7 rows, the active and talon switches, and per game (2x7, durch, lepší sto,
 * betl, sto) whether it is used, its level and its usage.
 */
public class SetViewModel extends ViewModel {

    /**
     * Every holder starts with no value, so unboxing a Boolean or Integer read before the first
     * set throws NullPointerException.
     */
    private final MutableLiveData<Boolean> volenyFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> active = new MutableLiveData<>();
    private final MutableLiveData<Boolean> talon = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sg2x7Active = new MutableLiveData<>();
    /**
     * Level and usage are separate holders, so an observer of one is not notified when the other
     * changes.
     */
    private final MutableLiveData<Integer> sg2x7Level = new MutableLiveData<>();
    private final MutableLiveData<Integer> sg2x7Usage = new MutableLiveData<>();
    /**
     * Durch has an active flag and a usage but no level holder, unlike the 2x7, lepší sto, betl
     * and sto groups.
     */
    private final MutableLiveData<Boolean> durchActive = new MutableLiveData<>();
    private final MutableLiveData<Integer> durchUsage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> lepsiStoActive = new MutableLiveData<>();
    private final MutableLiveData<Integer> lepsiStoLevel = new MutableLiveData<>();
    private final MutableLiveData<Integer> lepsiStoUsage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> betlActive = new MutableLiveData<>();
    private final MutableLiveData<Integer> betlLevel = new MutableLiveData<>();
    private final MutableLiveData<Integer> betlUsage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stoActive = new MutableLiveData<>();
    private final MutableLiveData<Integer> stoLevel = new MutableLiveData<>();
    private final MutableLiveData<Integer> stoUsage = new MutableLiveData<>();

    /**
     * Each getter returns the live holder; setValue must run on the main thread, while postValue
     * may be called from any thread.
     */
    public MutableLiveData<Boolean> getVolenyFlag() {
        return volenyFlag;
    }

    public MutableLiveData<Boolean> getActive() {
        return active;
    }

    public MutableLiveData<Boolean> getTalon() {
        return talon;
    }

    public MutableLiveData<Boolean> getSg2x7Active() {
        return sg2x7Active;
    }

    public MutableLiveData<Integer> getSg2x7Level() {
        return sg2x7Level;
    }

    public MutableLiveData<Integer> getSg2x7Usage() {
        return sg2x7Usage;
    }

    public MutableLiveData<Boolean> getDurchActive() {
        return durchActive;
    }

    public MutableLiveData<Integer> getDurchUsage() {
        return durchUsage;
    }

    public MutableLiveData<Boolean> getLepsiStoActive() {
        return lepsiStoActive;
    }

    public MutableLiveData<Integer> getLepsiStoLevel() {
        return lepsiStoLevel;
    }

    public MutableLiveData<Integer> getLepsiStoUsage() {
        return lepsiStoUsage;
    }

    public MutableLiveData<Boolean> getBetlActive() {
        return betlActive;
    }

    public MutableLiveData<Integer> getBetlLevel() {
        return betlLevel;
    }

    public MutableLiveData<Integer> getBetlUsage() {
        return betlUsage;
    }

    public MutableLiveData<Boolean> getStoActive() {
        return stoActive;
    }

    public MutableLiveData<Integer> getStoLevel() {
        return stoLevel;
    }

    /**
     * Like the other getters, callers write through this holder directly, because the class has no
     * separate setters.
     */
    public MutableLiveData<Integer> getStoUsage() {
        return stoUsage;
    }
}
