package gms.client;

import android.content.Context;
import android.os.Looper;

import api.ApiConnection;
import api.ServiceApi;
import auth.AuthClient;
import common.ConnectionSettings;

final class ClientBuilder extends ServiceApi.ClientFactory {
    /**
     * Builds an AuthClient whose options come from the settings; a non-null options of another
     * type fails the cast with ClassCastException.
     */
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object options, ApiConnection.ConnectionCallbacks callbacks, ApiConnection.FailureListener failureListener) {
        ClientOptions clientOptions = (ClientOptions)options;
        return new AuthClient(context, looper, true, settings, AuthClient.buildOptions(settings), callbacks, failureListener);
    }
}
