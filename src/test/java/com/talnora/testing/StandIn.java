package com.talnora.testing;

import java.nio.file.Path;
import java.nio.file.Paths;

import standin.StandInServer;

/**
 * Starts the stand-in server (stubs/server) on the port that the game settings name.
 */
public final class StandIn {

    /** The stand-in running with its data file around each test of a class. */
    public static class Running extends org.junit.rules.ExternalResource {
        /**
         * Started before each test and stopped after it, even when the test fails.
         */
        @Override
        protected void before() throws Exception {
            start();
        }

        @Override
        protected void after() {
            stop();
        }
    }

    private static StandInServer server;

    private StandIn() {
    }

    public static void start() throws Exception {
        start(Paths.get("stubs/server/data.json"));
    }

    public static void start(Path data) throws Exception {
        // Stopping first frees the port, so a test can restart the server with other data while
        // the rule's server is running.
        stop();
        server = StandInServer.start(StandInServer.DEFAULT_PORT, data);
    }

    /** A request to the stand-in made directly, as another device or the game would make it. */
    public static String post(String endpoint, String form) throws Exception {
        // Posts a form to /login/<endpoint>. Values are not URL-encoded, so callers must pass text
        // that is already form-safe.
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/login/" + endpoint).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream throws IOException for an error status, so a failed request fails the
        // calling test.
        try (java.io.InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static void register(String name, String password, String email) throws Exception {
        post("user_register.shtml", "loginName=" + name + "&loginPwd=" + password + "&email=" + email);
    }

    public static java.util.List<String> adsEvents() {
        // Throws NullPointerException once the server is stopped.
        return server.adsEvents();
    }

    public static void stop() {
        // Safe to call twice; the second call finds server null and does nothing.
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
