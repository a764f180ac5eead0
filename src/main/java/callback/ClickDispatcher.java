package callback;

import android.view.View;

/**
 * Click listener of a bound view: passes the click on to its handler with the id it was made
 * with, so one handler can serve several views.
 */
public class ClickDispatcher implements View.OnClickListener {

    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }

    private final ClickHandler handler;
    private final int sourceId;

    public ClickDispatcher(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
