/*
 * Requests and releases audio focus for the game in step with the activity's lifecycle. onStart
 * must run first, because it stores the AudioManager that the other methods need. Before that,
 * every method does nothing. onResume asks for focus only while AdConfigHolder.playMusic is set.
 * onPause and onDestroy give focus back whatever that flag says.
 */
package com.ht.adsdk.core.music;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.ht.adsdk.core.config.AdConfigHolder;

/**
 * When the game plays music (PLAY_MUSIC), holds the audio focus while the game is started and
 * resumed.
 */
public class AdLifecycleManager {
    private static final AdLifecycleManager INSTANCE = new AdLifecycleManager();
    /**
     * The listener ignores focus changes, but the same instance is passed to both the request and
     * the abandon call, which lets abandonAudioFocus find the matching request.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };
    private AudioManager audioManager;

    public static AdLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void onStart(Activity activity) {
        // Taken from the application context, so the singleton keeps no reference to the activity.
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        onResume();
    }

    public void onResume() {
        // A null audioManager means onStart has not run yet, so no focus is asked for.
        if (AdConfigHolder.playMusic && audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void onPause() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public void onDestroy() {
        onPause();
    }
}
