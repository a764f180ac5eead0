package app.settings;

import android.media.ToneGenerator;

/**
 * Sound played when a card is laid (Round, discarding to the talon).
 */
public class SoundSettings {
    public boolean cardSoundEnabled = true;
    public int cardSoundId = ToneGenerator.TONE_PROP_BEEP;
    public float cardSoundVolume = 0.5f;
}
