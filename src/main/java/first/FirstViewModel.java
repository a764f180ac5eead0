/*
 * Holds two text holders that start with no value until something sets them.
 */
package first;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Title and subtitle texts bound into activity_first.
 */
public class FirstViewModel extends ViewModel {

    private final MutableLiveData<String> titleData = new MutableLiveData<>();
    private final MutableLiveData<String> subtitleData = new MutableLiveData<>();

    /**
     * Returns the mutable holder itself, so a caller can set the text and every observer sees the
     * change.
     */
    public MutableLiveData<String> getTitleData() {
        return titleData;
    }

    public MutableLiveData<String> getSubtitleData() {
        return subtitleData;
    }
}
