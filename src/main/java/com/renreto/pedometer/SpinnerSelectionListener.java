/*
 * Routes spinner selections from several screens through one callback: kind picks the screen, and
 * self, cast to that screen's class, holds the state to change. Share screens switch their layout
 * background, the large report map sets markerStep, video settings set mapType, the Share screen
 * sets a map type code and restyles the map, and the workout progress screen sets a display mode
 * and rebuilds its rows. A position that a case does not map leaves its screen unchanged, except
 * that kind 3 clamps and kind 5 still rebuilds.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object self;

    public SpinnerSelectionListener(int kind, Object self) {
        this.kind = kind;
        this.self = self;
    }

    private final void onFirstItemSelected(AdapterView<?> p0) {
    }

    private final void onSecondItemSelected(AdapterView<?> p0) {
    }

    private final void onThirdItemSelected(AdapterView<?> p0) {
    }

    private final void onFourthItemSelected(AdapterView<?> p0) {
    }

    private final void onFifthItemSelected(AdapterView<?> p0) {
    }

    private final void onSixthItemSelected(AdapterView<?> p0) {
    }

    private final void onSeventhItemSelected(AdapterView<?> p0) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                ChallengesShare challengesShare = (ChallengesShare) self;
                // Position 0 applies the white colour resource, and positions 1 and 2 load
                // background drawables; kinds 0 and 1 differ only in the activity and layout they
                // change.
                if (position == 0) {
                    challengesShare.shareLayout.setBackgroundResource(R.color.white);
                } else if (position == 1) {
                    challengesShare.shareLayout.setBackground(challengesShare.getDrawable(R.drawable.share_background_cloud));
                } else if (position == 2) {
                    challengesShare.shareLayout.setBackground(challengesShare.getDrawable(R.drawable.share_background_painting));
                }
                break;
            case 1:
                RecordShare recordShare = (RecordShare) self;
                if (position == 0) {
                    recordShare.challengeLayout.setBackgroundResource(R.color.white);
                } else if (position == 1) {
                    recordShare.challengeLayout.setBackground(recordShare.getDrawable(R.drawable.share_background_cloud));
                } else if (position == 2) {
                    recordShare.challengeLayout.setBackground(recordShare.getDrawable(R.drawable.share_background_painting));
                }
                break;
            case 2:
                Report1LargeMap report1LargeMap = (Report1LargeMap) self;
                // Positions 0 to 3 give markerStep values of 1, 2, 5 and 10; the value is only
                // stored here, and nothing is redrawn.
                if (position == 0) {
                    report1LargeMap.markerStep = 1;
                } else if (position == 1) {
                    report1LargeMap.markerStep = 2;
                } else if (position == 2) {
                    report1LargeMap.markerStep = 5;
                } else if (position == 3) {
                    report1LargeMap.markerStep = 10;
                }
                break;
            case 3:
                Report1VideoSettings videoSettings = (Report1VideoSettings) self;
                // Position p gives mapType p + 1, capped at 4: position 0 gives 1, position 3
                // gives 4, and position 6 also gives 4.
                videoSettings.mapType = position + 1;
                if (videoSettings.mapType > 4) {
                    videoSettings.mapType = 4;
                }
                break;
            case 4:
                Share share = (Share) self;
                // The code is the string "1" to "4", one above the position, and applyMapStyle
                // runs right after each assignment; positions above 3 skip both.
                if (position == 0) {
                    share.mapType = "1";
                    share.applyMapStyle();
                } else if (position == 1) {
                    share.mapType = "2";
                    share.applyMapStyle();
                } else if (position == 2) {
                    share.mapType = "3";
                    share.applyMapStyle();
                } else if (position == 3) {
                    share.mapType = "4";
                    share.applyMapStyle();
                }
                break;
            case 5:
                WorkoutProgress workoutProgress = (WorkoutProgress) self;
                // lastPosition holds the last applied position, so reselecting it skips the
                // rebuild.
                if (workoutProgress.lastPosition == position) {
                    workoutProgress.lastPosition = position;
                    break;
                } else {
                    // displayMode is position + 1 as a double, so position 4 gives 5.0; position 7
                    // or higher keeps the old mode but still rebuilds.
                    if (position == 0) {
                        workoutProgress.displayMode = 1.0d;
                    } else if (position == 1) {
                        workoutProgress.displayMode = 2.0d;
                    } else if (position == 2) {
                        workoutProgress.displayMode = 3.0d;
                    } else if (position == 3) {
                        workoutProgress.displayMode = 4.0d;
                    } else if (position == 4) {
                        workoutProgress.displayMode = 5.0d;
                    } else if (position == 5) {
                        workoutProgress.displayMode = 6.0d;
                    } else if (position == 6) {
                        workoutProgress.displayMode = 7.0d;
                    }
                    // Called after displayMode is set, so any read of it during the rebuild sees
                    // the new value.
                    workoutProgress.populateRows();
                    workoutProgress.lastPosition = position;
                    break;
                }
        }
    }

    /**
     * Left empty, so clearing the selection keeps whatever each screen last received.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
