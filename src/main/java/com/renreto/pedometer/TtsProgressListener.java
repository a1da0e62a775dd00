/*
 * Text-to-speech progress callback for a SpeechController. When an utterance finishes, it releases
 * audio focus using the focus request the controller holds. Start and error events take no action.
 */
package com.renreto.pedometer;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {

    public final SpeechController owner;

    public TtsProgressListener(SpeechController speechController) {
        super();
        this.owner = speechController;
    }

    @Override
    public final void onDone(String speechId) {
        // Release audio focus once the utterance has been spoken

        SpeechController speech = this.owner;
        // abandonAudioFocusRequest needs the same AudioFocusRequest that gained focus, so the
        // controller's stored request is reused.
        speech.audioManager.abandonAudioFocusRequest(speech.focusRequest);
    }

    @Override
    public final void onError(String utteranceId) {
    }

    @Override
    public final void onStart(String utteranceID) {
    }
}
