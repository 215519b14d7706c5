/*
 * Checks the KaleidoConnector life cycle with a subclass that counts AuthEvent deliveries from the
 * bus. The single test expects reconnect to refuse before any connect, and connect to reuse its
 * client and register the connector on the bus. It expects reconnect to sync and unload the old
 * client once and use the new resolved key. disconnect is expected to be idempotent and to
 * unregister the connector from the bus.
 */
package com.naver.glink.android.sdk.kaleido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.naver.glink.android.sdk.internal.bus.BusRegistry;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.kaleido.Authentication;
import com.naver.kaleido.KaleidoClient;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KaleidoConnectorTest {

    /** A connector of the kind the cafe SDK makes, for one service. */
    static class ChatConnector extends KaleidoConnector {
        int authEvents;

        @Subscribe
        public void onAuthEvent(LoginHelper.AuthEvent event) {
            authEvents++;
        }

        String getServiceName() {
            return "chat";
        }

        /**
         * The connector's clientKey is built from this; the test expects "cafe-k1" for the key
         * "k1".
         */
        String resolveServiceKey(String key) {
            return "cafe-" + key;
        }

        Authentication createAuthentication() {
            return new Authentication() {
            };
        }
    }

    @Test
    public void connectOnceListenReconnectAndDisconnectOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatConnector connector = new ChatConnector();
        assertFalse(connector.reconnect("k0"));
        assertNull(connector.getClient());

        KaleidoClient client = connector.connect(activity, "k1");
        assertTrue(client.isConnected());
        // A second connect with another key returns the same client, and clientKey below still
        // holds the first key's "cafe-k1".
        assertSame(client, connector.connect(activity, "k2"));
        BusRegistry.post(new LoginHelper.AuthEvent());
        assertEquals(1, connector.authEvents);
        assertEquals("cafe-k1", connector.clientKey);

        assertTrue(connector.reconnect("k3"));
        KaleidoClient second = connector.getClient();
        assertNotSame(client, second);
        assertTrue(client.isUnloaded());
        assertEquals(1, client.getSyncCount());
        assertTrue(second.isConnected());
        assertEquals("cafe-k3", connector.clientKey);
        BusRegistry.post(new LoginHelper.AuthEvent());
        assertEquals(2, connector.authEvents);

        connector.disconnect();
        // The repeated disconnect must do nothing more: the sync count stays 1, and a later
        // AuthEvent no longer reaches the connector.
        connector.disconnect();
        assertFalse(connector.isConnected());
        assertEquals(1, second.getSyncCount());
        assertTrue(second.isUnloaded());
        BusRegistry.post(new LoginHelper.AuthEvent());
        assertEquals(2, connector.authEvents);
    }
}
