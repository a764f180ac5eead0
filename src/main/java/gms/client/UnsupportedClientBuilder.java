package gms.client;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ServiceApi;
import auth.AuthClient;
import common.ConnectionSettings;

final class UnsupportedClientBuilder extends ServiceApi.ClientFactory {
    /**
     * Never returns a client: every call ends by throwing a NullPointerException, so callers must
     * treat this factory as unsupported.
     */
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object options, ApiConnection.ConnectionCallbacks callbacks, ApiConnection.FailureListener failureListener) {
        android.support.v4.media.session.b_2.a(options);
        int version = AuthClient.VERSION;
        throw null;
    }
}
