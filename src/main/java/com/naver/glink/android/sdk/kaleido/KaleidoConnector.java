/*
 * Manages one Kaleido client: connect initializes the manager, builds the client from the
 * subclass's authentication, service name and resolved key, waits for the realtime connection,
 * then registers on the bus. Reconnect swaps the client without waiting and keeps the bus
 * registration. Disconnect syncs, unloads and clears the client before unregistering. A non-null
 * client field is what counts as connected.
 */
package com.naver.glink.android.sdk.kaleido;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.naver.glink.android.sdk.internal.Logger;
import com.naver.glink.android.sdk.internal.bus.BusRegistry;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.kaleido.AndroidContext;
import com.naver.kaleido.AndroidSyncAgents;
import com.naver.kaleido.Authentication;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoManager;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ExecutionException;

/**
 * Holds a single Kaleido client and keeps this connector registered on the event bus while connected.
 */
abstract class KaleidoConnector {

    private static final Logger logger = Logger.create(KaleidoConnector.class.getSimpleName());

    private KaleidoClient client;
    protected String clientKey;

    KaleidoClient connect(@NonNull Activity activity, String key) {
        if (client == null) {
            KaleidoManager.init(new AndroidContext(activity.getApplication()));
            clientKey = resolveServiceKey(key);
            client = KaleidoManager.getClient(createAuthentication(), getServiceName(), clientKey);
            try {
                // Blocks until the connection completes; a failure is only printed, so the client
                // is still kept and registered.
                client.connect(AndroidSyncAgents.createRealtime(true)).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Registration happens only here, so subscribers stay registered across later
            // reconnects.
            register();
            logger.log("connect!!! ");
        } else {
            logger.log("connect. but already connected ");
        }
        return client;
    }

    boolean reconnect(String key) {
        boolean success = false;
        if (client != null) {
            // Syncs and unloads the old client before replacing it; without a client, reconnect
            // does nothing and returns false.
            detach();
            clientKey = resolveServiceKey(key);
            client = KaleidoManager.getClient(createAuthentication(), getServiceName(), clientKey);
            success = true;
            // Unlike connect, this does not wait for the connection and uses the no-argument
            // realtime agent.
            client.connect(AndroidSyncAgents.createRealtime());
            logger.log("reconnect");
        }
        return success;
    }

    boolean isConnected() {
        return client != null;
    }

    protected KaleidoClient getClient() {
        return client;
    }

    void disconnect() {
        logger.log("disconnect Kaleido");
        // Unregisters only when a client was actually detached, so a repeated disconnect does not
        // unregister again.
        if (detach()) {
            unregister();
        }
    }

    private void syncClient(KaleidoClient client) {
        if (client != null) {
            try {
                // Blocks until the sync finishes; any failure is logged and swallowed.
                client.sync().get();
            } catch (Exception e) {
                logger.logException(e);
            }
        }
    }

    private boolean detach() {
        boolean success = false;
        logger.log("detach Kaleido" + client);
        if (client != null) {
            syncClient(client);
            KaleidoManager.unloadClient(client);
            client = null;
            success = true;
        }
        return success;
    }

    void sync() {
        syncClient(client);
    }

    private void register() {
        BusRegistry.register(this);
    }

    private void unregister() {
        BusRegistry.unregister(this);
    }

    @Subscribe abstract void onAuthEvent(LoginHelper.AuthEvent event);

    abstract String getServiceName();

    abstract String resolveServiceKey(String key);

    abstract Authentication createAuthentication();
}
