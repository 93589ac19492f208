/*
 * Registered as Application activity-lifecycle callbacks. It keeps a static reference to the
 * latest created or resumed activity and compares each activity's class name with one configured
 * name. A match drives the two callbacks AdManager supplies: the load callback builds the ads on
 * creation, and the show callback displays them on resume. Only create, resume and destroy do
 * anything; the other callbacks are empty.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activities: keeps the current one, and for the main activity (MAIN_ACTIVITY) calls
 * the load callback when it is created and the show callback when it resumes.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every tracker instance shares it. It is null before the first activity is created
     * and after the current one is destroyed.
     */
    private static Activity currentActivity;
    private final String mainClassName;
    private final AdShowCallback showCallback;
    private final AdLoadCallback loadCallback;

    public interface AdLoadCallback {
        void onLoad(Activity activity);
    }

    public interface AdShowCallback {
        void onShow(Activity activity);
    }

    public ActivityLifecycleTracker(String mainClassName, AdShowCallback showCallback, AdLoadCallback loadCallback) {
        this.mainClassName = mainClassName;
        this.showCallback = showCallback;
        this.loadCallback = loadCallback;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        // Compares full class names from getName(), so a subclass of the main activity does not
        // match.
        if (activity.getClass().getName().equals(mainClassName)) {
            loadCallback.onLoad(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Fires on every resume of the main activity, not only the first, so the show callback
        // runs again each time the activity comes back.
        if (activity.getClass().getName().equals(mainClassName)) {
            showCallback.onShow(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one. Destroying an older
        // activity after a newer one has resumed keeps the newer reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
