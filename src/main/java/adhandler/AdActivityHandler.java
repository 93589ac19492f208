/*
 * The game's hooks for activity creation and stop, handed to AdManager.setup as ExampleApp does.
 */
package adhandler;

import android.app.Activity;

/**
 * Handed in by the game with AdBase.setup.
 */
public interface AdActivityHandler {
    void onCreate(Activity activity);

    void onStop(Activity activity);
}
