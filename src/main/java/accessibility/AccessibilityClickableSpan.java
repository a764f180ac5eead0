/*
 * Clickable span that turns a click into an accessibility action on the node it was built with,
 * performing the stored action with a Bundle that carries this span's id under
 * ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityNodeInfoCompat owner;
    private final int action;


    public AccessibilityClickableSpan(int id, AccessibilityNodeInfoCompat owner, int action) {
        this.spanId = id;
        this.owner = owner;
        this.action = action;
    }

    @Override public void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        owner.performAction(action, arguments);
    }
}
