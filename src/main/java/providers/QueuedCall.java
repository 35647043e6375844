/*
 * Runs a named-query lookup through ReplyCallback, answering with the client's result or with the
 * error details.
 */
package providers;

import callbacks.ReplyCallback;
import com.google.firebase.firestore.FirebaseFirestore;
import pigeon.PigeonApp;
import pigeon.PigeonSource;

// Gets a named query's result from an app's Firestore client. The variant names the call; only
// one is made here, so it is not stored.
public final class QueuedCall implements Runnable {
    private final PigeonApp app;
    private final String name;
    private final ReplyCallback callback;
    private final PigeonSource source;

    public QueuedCall(PigeonApp app, String name, ReplyCallback callback, PigeonSource source, int variant) {
        this.app = app;
        this.name = name;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void run() {
        // The client is looked up by app name on each run; only SERVER passes true, while
        // SERVER_AND_CACHE and CACHE both pass false.
        callback.answer(() -> FirebaseFirestore.getInstance(app.appName).getNamedQuery(name, source == PigeonSource.SERVER));
    }
}
