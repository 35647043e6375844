/*
 * Makes one index-setting change on the app's Firestore client, chosen by level, and runs it
 * through ReplyCallback. Success answers null, and a failure answers its error details.
 */
package tasks;

import callbacks.ReplyCallback;
import com.google.firebase.firestore.FirebaseFirestore;
import pigeon.PigeonApp;

// A persistent cache index request on an app's Firestore client. The variant names the call;
// only one is made here, so it is not stored.
public final class SettingTask implements Runnable {
    private final PigeonApp app;
    private final int level;
    private final ReplyCallback callback;

    public SettingTask(PigeonApp app, int level, int variant, ReplyCallback callback) {
        this.app = app;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.answer(() -> {
            FirebaseFirestore client = FirebaseFirestore.getInstance(app.appName);
            // Level 1 turns automatic index creation on and 2 turns it off. Every other level, 3
            // included, clears the configuration and leaves automatic creation as it was.
            switch (level) {
                case 1: client.indexAutoCreation = true; break;
                case 2: client.indexAutoCreation = false; break;
                // 3: delete all indexes, the configured ones included.
                default: client.indexConfiguration = null;
            }
            return null;
        });
    }
}
