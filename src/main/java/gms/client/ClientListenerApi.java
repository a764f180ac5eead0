/*
 * Api.Client that can also register a zae listener and disconnect.
 */
package gms.client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zae;

public interface ClientListenerApi extends Api.Client {
    void registerListener(zae listener);

    void disconnect();
}
