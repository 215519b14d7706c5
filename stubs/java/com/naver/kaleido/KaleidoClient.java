/*
 * Stand-in for Naver's Kaleido realtime-sync client (com.naver.kaleido), whose service can't be
 * had here: a client keeps its state in memory; with no server to reach, connect and sync complete
 * at once with nothing to exchange, and an unloaded client refuses both.
 */
package com.naver.kaleido;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class KaleidoClient {

    private boolean connected;
    private boolean unloaded;
    private int syncs;

    public Future<Void> connect(AndroidSyncAgents.SyncAgent agent) {
        if (unloaded) {
            return failed();
        }
        connected = true;
        return CompletableFuture.completedFuture(null);
    }

    public Future<Void> sync() {
        if (unloaded) {
            return failed();
        }
        syncs++;
        return CompletableFuture.completedFuture(null);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isUnloaded() {
        return unloaded;
    }

    /** How many times the client was synced. */
    public int getSyncCount() {
        return syncs;
    }

    void unload() {
        connected = false;
        unloaded = true;
    }

    private static Future<Void> failed() {
        CompletableFuture<Void> future = new CompletableFuture<>();
        future.completeExceptionally(new IllegalStateException("client unloaded"));
        return future;
    }
}
