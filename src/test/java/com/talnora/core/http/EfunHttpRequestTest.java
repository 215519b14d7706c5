/*
 * Runs EfunHttpRequest against a local HttpServer on a free port. Paths under /empty/ answer 200
 * with no body, so the first domain gives nothing. Every other path records the request body and
 * returns the answer field. post sends one signed request for login.shtml and waits until the
 * callback reports success or failure. The tests check fallback to the spare domain, the JSON and
 * form bodies, and that code e1002 arrives through onFailed with the server's message.
 */
package com.talnora.core.http;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talnora.core.callback.EfunHttpRequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EfunHttpRequestTest {

    public static class Result {
        String code;
        String message;
    }

    private HttpServer server;
    private String base;
    private volatile String received;
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            byte[] out = new byte[0];
            // Only other paths set received, so it shows what reached the spare domain.
            if (!exchange.getRequestURI().getPath().startsWith("/empty/")) {
                received = body.toString("UTF-8");
                out = answer.getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells HttpServer there is no response body, which is how the empty
            // path answers.
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The fields are volatile because the callback may run on another thread while the test thread
     * polls them in waitUntil.
     */
    private static class Outcome<T> implements EfunHttpRequestCallback<T> {
        volatile T success;
        volatile String failure;

        @Override
        public void onSuccess(T result) {
            success = result;
        }

        @Override
        public void onFailed(String message) {
            failure = message;
        }
    }

    private Outcome<Result> post(String answer, boolean json) {
        this.answer = answer;
        Outcome<Result> outcome = new Outcome<>();
        // url takes the preferred domain, the spare domain and the interface name, in that order;
        // the preferred domain here is the empty path.
        new EfunHttpRequest.Builder()
                .context(RuntimeEnvironment.getApplication())
                .url(base + "empty/", base, "login.shtml")
                .postJson(json)
                .param("loginName", "kim")
                .digitalSignature(true)
                .callback(Result.class, outcome)
                .build()
                .execute();
        waitUntil(() -> outcome.success != null || outcome.failure != null);
        return outcome;
    }

    @Test
    public void spareDomainAnswersWhenPreferredGivesNothingAndParamsGoInTheJsonOrFormBody() {
        Outcome<Result> outcome = post("{\"code\":\"1000\",\"message\":\"ok\"}", true);

        assertNull(outcome.failure);
        assertEquals("1000", outcome.success.code);
        assertEquals("ok", outcome.success.message);
        assertTrue(received, received.contains("\"loginName\":\"kim\""));
        assertTrue(received, received.contains("\"signature\":"));

        // The second call sends form parameters, so the body must hold loginName=kim and a
        // signature field.
        post("{\"code\":\"1000\"}", false);
        assertTrue(received, received.contains("loginName=kim") && received.contains("signature="));
    }

    @Test
    public void businessIndependentCodeIsReportedAsFailureWithServerMessage() {
        Outcome<Result> outcome = post("{\"code\":\"e1002\",\"message\":\"bad signature\"}", true);

        assertNull(outcome.success);
        assertEquals("bad signature", outcome.failure);
    }
}
