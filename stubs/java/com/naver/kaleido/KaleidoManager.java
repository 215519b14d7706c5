/*
 * Stand-in for Naver's Kaleido realtime-sync client (com.naver.kaleido), whose service can't be
 * had here: makes and unloads the clients.
 */
package com.naver.kaleido;

public class KaleidoManager {

    private static AndroidContext context;

    public static void init(AndroidContext androidContext) {
        context = androidContext;
    }

    public static KaleidoClient getClient(Authentication authentication, String serviceName, String key) {
        if (context == null) {
            throw new IllegalStateException("KaleidoManager.init was not called");
        }
        return new KaleidoClient();
    }

    public static void unloadClient(KaleidoClient client) {
        client.unload();
    }
}
