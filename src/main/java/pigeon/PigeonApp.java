/*
 * Carries the app name that the call runners pass to FirebaseFirestore.getInstance.
 */
package pigeon;

// The app a channel call is for; its name picks the Firestore instance.
public final class PigeonApp {
    public final String appName;

    public PigeonApp(String appName) {
        this.appName = appName;
    }
}
