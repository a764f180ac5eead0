package app.cards2;

/**
 * Handler of the cut analysis screen's bound action icon.
 */
public interface SnimaniPresenter {

    void openSettings();
}
