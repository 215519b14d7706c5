/*
 * Stand-in for Naver's Kaleido realtime-sync client (com.naver.kaleido), whose service can't be
 * had here: with no server to reach, connect and sync complete at once with nothing to exchange.
 */
package com.naver.kaleido;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class KaleidoClient {

    public Future<Void> connect(AndroidSyncAgents.SyncAgent agent) {
        return CompletableFuture.completedFuture(null);
    }

    public Future<Void> sync() {
        return CompletableFuture.completedFuture(null);
    }
}
