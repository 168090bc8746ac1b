/*
 * Checks that the app repeats its IP access request on a timer. It serves an app config with the
 * local interval set to 1 and the IP timeout set to 0, lets the app start, then counts the IP
 * check requests the stub server logs before and after a further 3.5 seconds.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubs.host.ContentServer;
import stubs.host.Host;

/** LoginIpAccessController's timer repeats the IP access check on the app config's interval, once the IP timeout has passed. */
@RunWith(RobolectricTestRunner.class)
public class AccessCheckTimerTest {

    @Test
    public void theAccessCheckRepeatsOnTheConfiguredInterval() throws Exception {
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            String app;
            try (InputStream in = ContentServer.class.getResourceAsStream("/stubdata/app/JBSM.json")) {
                app = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The replacements only work if the stub file holds these exact texts, spacing
            // included; if they don't match, replace changes nothing and the app keeps the stub's
            // 30 and 7200.
            server.put("app/JBSM.json", app.replace("\"localTimeInterval\": 30", "\"localTimeInterval\": 1")
                    .replace("\"ipTimeoutInterval\": 7200", "\"ipTimeoutInterval\": 0"));
            Host.launchToHome();
            Host.run(1000);
            // The baseline is taken after a one-second settle so the start-up checks are left out.
            // Asking for at least two more leaves room for timer jitter.
            long before = ipChecks(server);
            Host.run(3500);
            long after = ipChecks(server);
            assertTrue(before + " IP checks before, " + after + " after", after - before >= 2);
        } finally {
            server.stop();
        }
    }

    private static long ipChecks(ContentServer server) {
        // Each logged request is compared whole, method and path together, so a query string or
        // another method is not counted.
        return server.requests.stream().filter("GET /ae/auth/st/ip"::equals).count();
    }
}
