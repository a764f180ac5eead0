package eu.telmevik.licitak.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the main screen bound into activity_main: the game type shown as title, the version
 * as subtitle, whether the bedna (chest game) button shows and whether the devil menu shows.
 */
public class MainViewModel extends ViewModel {

    private final MutableLiveData<Boolean> bednaState = new MutableLiveData<>(false);
    private final MutableLiveData<String> title = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> devilMode = new MutableLiveData<>(false);
    private final MutableLiveData<String> subtitle = new MutableLiveData<>("");

    public MutableLiveData<Boolean> getBednaState() {
        return bednaState;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<Boolean> getDevilMode() {
        return devilMode;
    }

    public MutableLiveData<String> getSubtitle() {
        return subtitle;
    }
}
