/*
 * Runs TinkKeyParser variant 0 as a function over an in-memory SQLite database under Robolectric
 * and checks that it returns one TransportContextInfo for each transport context that has at least
 * one event. Priority is mapped from its stored number and extras come from their column. Before
 * each test a fresh database is built from the event_store.sql resource.
 */
package app.crypto.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteDatabase;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import priority.PriorityMapping;
import runtime.TransportContextInfo;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private SQLiteDatabase db;

    @Before
    public void openStore() throws Exception {
        // A null path gives an in-memory database, so each test's rows vanish with it.
        db = SQLiteDatabase.create(null);
        try (InputStream schema = getClass().getResourceAsStream("/event_store.sql")) {
            // execSQL runs one statement at a time, so the script is split on semicolons and blank
            // pieces, such as the text after the last one, are skipped; a semicolon inside a
            // literal in the schema would split its statement.
            for (String statement : new String(schema.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!statement.isBlank()) {
                    db.execSQL(statement);
                }
            }
        }
    }

    private List<?> contextsWithEvents() {
        return (List<?>) new TinkKeyParser(0).apply(db);
    }

    @Test
    public void readsEachTransportContextThatHasEvents() {
        // Columns are filled by position: id, backend name, priority number and extras.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'with events', 2, 'AQI='), (2, 'no extras', 0, NULL), (3, 'no events', 1, NULL)");
        // Three contexts exist, but with no events none of them qualifies.
        assertEquals(0, contextsWithEvents().size());
        // Context 1 gets two events and context 3 none, so each context must appear once and only
        // when an event points at it.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        List<TransportContextInfo> contexts = (List<TransportContextInfo>) contextsWithEvents();
        // Sorted by backend name so that the checks don't depend on the order in which the query
        // returns rows.
        contexts.sort(Comparator.comparing(TransportContextInfo::backendName));
        assertEquals(2, contexts.size());
        assertEquals("no extras", contexts.get(0).backendName());
        // Stored priority 0 reads as DEFAULT and 2 as HIGHEST, and a NULL extras column stays
        // null.
        assertEquals(PriorityMapping.DEFAULT, contexts.get(0).priority());
        assertNull(contexts.get(0).extras());
        assertEquals("with events", contexts.get(1).backendName());
        assertEquals(PriorityMapping.HIGHEST, contexts.get(1).priority());
        assertArrayEquals(new byte[] {1, 2}, contexts.get(1).extras());
    }

    @Test
    public void unknownPriorityNumberIsRejected() {
        // 7 is not a priority number the mapping knows, so reading it must throw rather than fall
        // back to a default.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'backend', 7, NULL)");
        db.execSQL("INSERT INTO events (context_id) VALUES (1)");
        assertThrows(IllegalArgumentException.class, this::contextsWithEvents);
    }
}
