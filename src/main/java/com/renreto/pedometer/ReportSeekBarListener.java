package com.renreto.pedometer;

import android.widget.SeekBar;

import activity.ReportHost;

/**
 * Stores seek bar progress on the report host. The host must be the class that kind expects, or
 * the cast throws ClassCastException.
 */
public final class ReportSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final ReportHost report;

    public ReportSeekBarListener(ReportHost report, int kind) {
        this.kind = kind;
        this.report = report;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Kind 0 and 1 write Report1Video's primary and secondary progress. Any other kind writes
        // Report1VideoSettings. Every change is stored, whether fromUser is true or not.
        switch (kind) {
            case 0:
                ((Report1Video) report).primaryProgress = progress;
                break;
            case 1:
                ((Report1Video) report).secondaryProgress = progress;
                break;
            default:
                ((Report1VideoSettings) report).seekBarProgress = progress;
                break;
        }
    }

    private void idleBarA(SeekBar sb) {}
    private void idleBarB(SeekBar sb) {}
    private void idleBarC(SeekBar sb) {}
    private void idleBarD(SeekBar sb) {}
    private void idleBarE(SeekBar sb) {}
    private void idleBarF(SeekBar sb) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
