/*
 * Accepts audio focus change callbacks and takes no action on any of them.
 */
package com.renreto.pedometer;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
