package com.talnora.testing;

import java.nio.file.Path;
import java.nio.file.Paths;

import standin.StandInServer;

/**
 * Starts the stand-in server (stubs/server) on the port that the game settings name.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    public static void start() throws Exception {
        start(Paths.get("stubs/server/data.json"));
    }

    public static void start(Path data) throws Exception {
        stop();
        server = StandInServer.start(StandInServer.DEFAULT_PORT, data);
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
