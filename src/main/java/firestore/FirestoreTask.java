/*
 * Runs one Firestore channel call through ReplyCallback, so the caller gets null on success or the
 * error details on failure. The variant number selects the client operation. The argument is read
 * as a PigeonApp for those operations and as a Boolean in the default branch.
 */
package firestore;

import callbacks.ReplyCallback;
import com.google.firebase.firestore.FirebaseFirestore;
import pigeon.PigeonApp;

// A channel call on an app's Firestore client, run on the plugin's thread pool; the variant picks it.
public final class FirestoreTask implements Runnable {
    private final int variant;
    /** The PigeonApp whose client is used, or the logging flag for the default variant. */
    private final Object argument;
    private final ReplyCallback callback;

    public FirestoreTask(int variant, Object argument, ReplyCallback callback) {
        this.variant = variant;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.answer(() -> {
            // A non-Boolean argument in the default branch, or a non-PigeonApp one elsewhere,
            // throws ClassCastException, which answer catches and sends back as an error.
            switch (variant) {
                case 22: client().clearPersistence(); break;
                case 23: client().networkEnabled = false; break;
                case 26: client().networkEnabled = true; break;
                case 27: client().waitForPendingWrites(); break;
                case 28: client().terminated = true; break;
                // 24, and any other variant.
                default: FirebaseFirestore.loggingEnabled = (Boolean) argument;
            }
            // None of the operations has a result, so success always answers null.
            return null;
        });
    }

    /**
     * Looked up on every call by the app's name, so the client is never cached in this task.
     */
    private FirebaseFirestore client() {
        return FirebaseFirestore.getInstance(((PigeonApp) argument).appName);
    }
}
