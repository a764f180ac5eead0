package gms.client;

import auth.AuthCallbacks;

/**
 * Client that also accepts auth callback listeners and can be disconnected.
 */
public interface ClientListenerApi extends api.ServiceApi.Client {
    void registerListener(AuthCallbacks listener);

    void disconnect();
}
