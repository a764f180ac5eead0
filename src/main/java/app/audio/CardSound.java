package app.audio;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short tone for a card laid on the table.
 */
public class CardSound {

    private static final int DURATION_MS = 60;

    /**
     * Plays tone toneId (a ToneGenerator tone) at volume 0..1 when enabled.
     */
    public static void play(boolean enabled, int toneId, float volume) {
        if (!enabled) {
            return;
        }
        int level = Math.max(0, Math.min(ToneGenerator.MAX_VOLUME, Math.round(volume * ToneGenerator.MAX_VOLUME)));
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, level);
            tone.startTone(toneId, DURATION_MS);
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(tone::release, DURATION_MS * 2);
        } catch (RuntimeException e) {
            // ToneGenerator throws when the audio system cannot give a tone; the card is laid anyway.
        }
    }
}
