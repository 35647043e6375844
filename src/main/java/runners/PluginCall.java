/*
 * Runs one argument-taking Firestore call through ReplyCallback. The client is looked up by app
 * name at run time, and the variant chooses between committing a list and setting the index
 * configuration. Success always answers null, and a failure answers its error details.
 */
package runners;

import callbacks.ReplyCallback;
import com.google.firebase.firestore.FirebaseFirestore;
import pigeon.PigeonApp;

import java.util.List;

// A channel call that hands one argument to an app's Firestore client; the variant picks the call.
public final class PluginCall implements Runnable {
    private final PigeonApp app;
    private final Object argument;
    private final ReplyCallback callback;
    private final int variant;

    public PluginCall(PigeonApp app, Object argument, ReplyCallback callback, int variant) {
        this.app = app;
        this.argument = argument;
        this.callback = callback;
        this.variant = variant;
    }

    @Override
    public void run() {
        callback.answer(() -> {
            FirebaseFirestore client = FirebaseFirestore.getInstance(app.appName);
            // A List cast that fails for variant 16, or a String cast that fails otherwise, throws
            // ClassCastException, which answer catches and reports as an error.
            switch (variant) {
                case 16: client.commit((List<?>) argument); break;
                // 12, and any other variant: the argument is the index configuration's JSON text.
                default: client.indexConfiguration = (String) argument;
            }
            // Neither call yields a value, so success answers null.
            return null;
        });
    }
}
