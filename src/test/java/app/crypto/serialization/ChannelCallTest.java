/*
 * Exercises the channel-call path of TinkKeyParser: each test dispatches an argument list for one
 * variant number and checks the reply together with the state left on the Firestore client that
 * the app's name selects. The client is fetched by app name, and the stub keeps one per name, so
 * the test's own client field is expected to be the object the dispatched call changes when it is
 * handed this app. A reply of a one-null list marks a call that finished without a value.
 */
package app.crypto.serialization;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import pigeon.PigeonApp;
import pigeon.PigeonSource;

public class ChannelCallTest {
    /**
     * Collections.singletonList accepts null, which List.of would reject, so this list can hold
     * the single null that a call without a result replies with.
     */
    private static final List<Object> DONE = Collections.singletonList(null);
    /**
     * JUnit makes a new instance per test, and nanoTime gives each one its own app name and so its
     * own client; a fixed name would carry batches and flags from one test into the next.
     */
    private final PigeonApp app = new PigeonApp("app-" + System.nanoTime());
    private final FirebaseFirestore client = FirebaseFirestore.getInstance(app.appName);

    // Dispatches one channel call and waits for its reply.
    private static Object call(int variant, Object... args) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        // asList gives a fixed-size list, so the arguments are copied into an ArrayList; the reply
        // arrives through a callback, which completes the future.
        new TinkKeyParser(null, variant).dispatchAsync(new ArrayList<>(asList(args)), reply::complete);
        // The five-second limit turns a call that never replies into a TimeoutException rather
        // than a hung test run.
        return reply.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void commitsWritesAsOneBatch() throws Exception {
        // Both writes are expected to land in one recorded batch, in the order given.
        assertEquals(DONE, call(20, app, asList("set a", "delete b")));
        assertEquals(asList(asList("set a", "delete b")), client.committedBatches);
    }

    @Test
    public void answersANamedQueryOrTheErrorShape() throws Exception {
        client.namedQueries.put("recent", "result");
        assertEquals(asList("result"), call(21, app, "recent", PigeonSource.CACHE));
        // A missing name doesn't fail the call: the reply is a three-element list of message,
        // exception simple class name and null.
        assertEquals(asList("Named query not found: missing", "IllegalArgumentException", null),
                call(21, app, "missing", PigeonSource.SERVER_AND_CACHE));
        // With the network off, the SERVER lookup hits the stub's serverOnly check, so a query
        // that was found before now replies with IllegalStateException as the second element.
        call(24, app);
        assertEquals("IllegalStateException", ((List<?>) call(21, app, "recent", PigeonSource.SERVER)).get(1));
    }

    @Test
    public void persistentCacheIndexRequestPicksTheLevelByIndex() throws Exception {
        // The index picks the action: 0 turns auto-creation on, 1 turns it off, and 2 removes the
        // stored configuration.
        assertEquals(DONE, call(22, app, 0));
        assertTrue(client.indexAutoCreation);
        call(22, app, 1);
        assertFalse(client.indexAutoCreation);
        // A configuration is set first so that the null after index 2 proves the call removed it.
        client.indexConfiguration = "{}";
        call(22, app, 2);
        assertNull(client.indexConfiguration);
    }

    @Test
    public void setsTheIndexConfiguration() throws Exception {
        assertEquals(DONE, call(28, app, "{\"indexes\":[]}"));
        assertEquals("{\"indexes\":[]}", client.indexConfiguration);
    }

    @Test
    public void clearsPersistenceAndWaitsForPendingWrites() throws Exception {
        // One batch is committed first, so waiting (27) can be seen to keep it and clearing (23)
        // to remove it.
        call(20, app, asList("set a"));
        assertEquals(DONE, call(27, app));
        assertEquals(1, client.committedBatches.size());
        assertEquals(DONE, call(23, app));
        assertTrue(client.committedBatches.isEmpty());
    }

    @Test
    public void turnsTheNetworkOffAndOnAndTerminates() throws Exception {
        assertEquals(DONE, call(24, app));
        assertFalse(client.networkEnabled);
        assertEquals(DONE, call(25, app));
        assertTrue(client.networkEnabled);
        assertEquals(DONE, call(26, app));
        assertTrue(client.terminated);
    }

    @Test
    public void otherVariantsTurnLoggingOnOrOff() throws Exception {
        // Variant 0 is expected to set the static logging flag from its one boolean; the false
        // call after it puts the flag back to its default for later tests.
        assertEquals(DONE, call(0, true));
        assertTrue(FirebaseFirestore.loggingEnabled);
        call(0, false);
        assertFalse(FirebaseFirestore.loggingEnabled);
    }
}
