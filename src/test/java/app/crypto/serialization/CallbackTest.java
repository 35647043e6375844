/*
 * Tests TinkKeyParser's variants through each role it plays. The variant picks the component
 * provider for the settings and the registrar factory, shuts down the channel, and turns task
 * outcomes into values, void tasks or FirestoreExceptions.
 */
package app.crypto.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import firestore.CacheSettings;
import firestore.FirestoreErrorCode;
import firestore.FirestoreException;
import firestore.FirestoreSettings;
import firestore.PersistentCacheSettings;
import io.grpc.ManagedChannel;
import io.grpc.Status;
import io.grpc.inprocess.InProcessChannelBuilder;
import java.util.Map;
import keyformat.KeySerialization;
import model.MaybeDocument;
import org.junit.Test;
import providers.MemoryComponentProvider;
import providers.SqliteComponentProvider;
import rpc.RpcChannel;
import rpc.StatusException;
import rpc.StatusRuntimeException;

public class CallbackTest {
    /**
     * Builds a fresh parser for every call, so the variant alone decides how the task's outcome is
     * converted.
     */
    private static Object then(int variant, Task<?> task) throws Exception {
        return new TinkKeyParser(variant).then(task);
    }

    @Test
    public void picksTheComponentProviderForTheSettings() {
        // Persistent cache settings choose SQLite even with persistence off; with no cache
        // settings, persistenceEnabled true chooses it.
        FirestoreSettings[] sqlite = {new FirestoreSettings(new PersistentCacheSettings(), false), new FirestoreSettings(null, true)};
        // Plain cache settings choose memory even with persistence on; no cache settings and
        // persistence off also give memory.
        FirestoreSettings[] memory = {new FirestoreSettings(new CacheSettings(), true), new FirestoreSettings(null, false)};
        for (FirestoreSettings settings : sqlite) {
            Object provider = new TinkKeyParser(5).apply(settings);
            assertEquals(SqliteComponentProvider.class, provider.getClass());
            // The provider must keep the identical settings object it was given, not a copy.
            assertSame(settings, ((MemoryComponentProvider) provider).settings);
        }
        for (FirestoreSettings settings : memory) {
            Object provider = new TinkKeyParser(5).apply(settings);
            assertEquals(MemoryComponentProvider.class, provider.getClass());
            assertSame(settings, ((MemoryComponentProvider) provider).settings);
        }
    }

    @Test
    public void getComponentsCallsTheRegistrarOfTheVariant() {
        KeySerialization container = new KeySerialization(null, null, null, null);
        // Indexed by variant: variants 0 to 2 give transport registrar factories, and 3 gives the
        // Firestore one.
        String[] factories = {"TransportRegistrar.c", "TransportRegistrar.b", "TransportRegistrar.a", "FirestoreRegistrar.a"};
        for (int variant = 0; variant < factories.length; variant++) {
            // Each component is checked as an entry of the factory name and the untouched
            // container.
            Map.Entry<?, ?> component = (Map.Entry<?, ?>) new TinkKeyParser(variant).getComponents(container);
            assertEquals(factories[variant], component.getKey());
            assertSame(container, component.getValue());
        }
    }

    @Test
    public void getThrows() {
        // get is not supported for variant 0 and must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new TinkKeyParser(0).get());
    }

    @Test
    public void onSuccessShutsTheChannelDownAndOnErrorDropsTheError() {
        // An in-process channel lets the shutdown be observed without a network.
        ManagedChannel channel = InProcessChannelBuilder.forName("callback-test").build();
        new TinkKeyParser(0).onSuccess(new RpcChannel(channel));
        assertTrue(channel.isShutdown());
        // The only requirement here is that onError returns normally.
        new TinkKeyParser(0).onError(new Exception("dropped"));
    }

    @Test
    public void cachedDocumentIsFoundMissingOrUnavailable() throws Exception {
        MaybeDocument found = new MaybeDocument("data", false);
        // A found document comes back as the same object.
        assertSame(found, then(8, Tasks.forResult(found)));
        // A confirmed-missing document yields null.
        assertNull(then(8, Tasks.forResult(new MaybeDocument(null, true))));
        // A document that is neither found nor missing is reported as UNAVAILABLE.
        FirestoreException unknown = assertThrows(FirestoreException.class, () -> then(8, Tasks.forResult(new MaybeDocument(null, false))));
        assertEquals(FirestoreErrorCode.UNAVAILABLE, unknown.code);
    }

    @Test
    public void variant9TurnsTheOutcomeIntoAVoidTask() throws Exception {
        // Variant 9 returns a Task rather than a value, and success gives a null result whatever
        // the input was.
        assertNull(((Task<?>) then(9, Tasks.forResult("ignored"))).getResult());
        Exception failure = new Exception("failed");
        // The failure travels unchanged inside the returned task instead of being thrown.
        assertSame(failure, ((Task<?>) then(9, Tasks.forException(failure))).getException());
    }

    @Test
    public void otherVariantsMapFailuresToFirestoreExceptions() throws Exception {
        // A successful null result passes through as null.
        assertNull(then(0, Tasks.forResult(null)));
        // Checked and unchecked gRPC failures both map to the Firestore code of the same name.
        FirestoreException fromChecked = assertThrows(FirestoreException.class,
                () -> then(0, Tasks.forException(new StatusException(Status.NOT_FOUND.withDescription("gone")))));
        assertEquals(FirestoreErrorCode.NOT_FOUND, fromChecked.code);
        FirestoreException fromUnchecked = assertThrows(FirestoreException.class,
                () -> then(0, Tasks.forException(new StatusRuntimeException(Status.PERMISSION_DENIED))));
        assertEquals(FirestoreErrorCode.PERMISSION_DENIED, fromUnchecked.code);
        FirestoreException firestore = new FirestoreException("aborted", FirestoreErrorCode.ABORTED);
        // An existing FirestoreException is rethrown as is, not wrapped.
        assertSame(firestore, assertThrows(FirestoreException.class, () -> then(0, Tasks.forException(firestore))));
        Exception other = new IllegalStateException("other");
        // Any other exception is wrapped with the code UNKNOWN, and the original is kept as the
        // cause.
        FirestoreException wrapped = assertThrows(FirestoreException.class, () -> then(0, Tasks.forException(other)));
        assertEquals(FirestoreErrorCode.UNKNOWN, wrapped.code);
        assertSame(other, wrapped.getCause());
    }
}
