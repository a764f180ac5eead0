package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Puts a new text into a text view (the main screen shows the new game type this way); when the
 * callback is a Runnable, it runs once the given time has passed.
 */
public class SnackbarHelper {

    public static final SnackbarHelper instance = new SnackbarHelper();

    public void show(TextView view, String text, long durationMs, final Object callback) {
        view.setText(text);
        if (callback instanceof Runnable) {
            new Handler(Looper.getMainLooper()).postDelayed((Runnable) callback, durationMs);
        }
    }
}
