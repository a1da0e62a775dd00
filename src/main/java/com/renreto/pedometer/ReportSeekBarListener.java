/*
 * Copies seek bar progress into a field of the hosting report activity, casting the activity by
 * kind. If kind does not match the activity's real class, the cast throws a ClassCastException on
 * the first progress change.
 */
package com.renreto.pedometer;

import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

public final class ReportSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final AppCompatActivity report;

    public ReportSeekBarListener(AppCompatActivity report, int kind) {
        this.kind = kind;
        this.report = report;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Kind 0 and 1 write Report1Video's animation speed and video quality. Any other kind writes
        // Report1VideoSettings. Every change is stored, whether fromUser is true or not.
        switch (kind) {
            case 0:
                ((Report1Video) report).animSpeed = progress;
                break;
            case 1:
                ((Report1Video) report).videoQuality = progress;
                break;
            default:
                ((Report1VideoSettings) report).animSpeed = progress;
                break;
        }
    }

    private void idleBarA(SeekBar sb) {}
    private void idleBarB(SeekBar sb) {}
    private void idleBarC(SeekBar sb) {}
    private void idleBarD(SeekBar sb) {}
    private void idleBarE(SeekBar sb) {}
    private void idleBarF(SeekBar sb) {}

    /**
     * Nothing is done when a drag starts or ends. Each change has already been stored in
     * onProgressChanged, so nothing is left to save when the drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
