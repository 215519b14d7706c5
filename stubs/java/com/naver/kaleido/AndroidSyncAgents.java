/*
 * Stand-in for Naver's Kaleido realtime-sync client (com.naver.kaleido), whose service can't be
 * had here: the realtime agent a client connects through.
 */
package com.naver.kaleido;

public class AndroidSyncAgents {

    public static class SyncAgent {
    }

    public static SyncAgent createRealtime() {
        return new SyncAgent();
    }

    public static SyncAgent createRealtime(boolean waitForConnection) {
        return new SyncAgent();
    }
}
