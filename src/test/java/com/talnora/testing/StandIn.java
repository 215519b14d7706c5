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

    /** An account made on the stand-in directly, as another device would have made it. */
    public static void register(String name, String password, String email) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/login/user_register.shtml").openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(("loginName=" + name + "&loginPwd=" + password + "&email=" + email).getBytes());
        conn.getInputStream().close();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
