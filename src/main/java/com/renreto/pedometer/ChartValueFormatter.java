package com.renreto.pedometer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import work.ListUtils;

/**
 * Chart label formatter whose text is built from fields of the shared StepSessionData. formatType
 * picks the field: 0 is lastTime, 1 is cadence, 2 is max speed or pace, 3 is stepCount, and any
 * other value is distance.
 */
public final class ChartValueFormatter implements ValueFormatter {
    public final int formatType;
    public final StepSessionData state;
    /**
     * The session object is held by reference, so each label uses the index and value fields as
     * they stand when the chart asks for it.
     */
    public ChartValueFormatter(StepSessionData stepSession, int format) {
        this.formatType = format;
        this.state = stepSession;
    }
    // Values near the start of a series get leading spaces, values near its end trailing ones.
    @Override
    public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {return (switch (this.formatType) {
        // Padding widths by offset from an end are 14, 11, 9, 8, 7, 6, 5, 5, 4, 4, 4, then 3 for
        // offsets 11 to 14. The same widths are used as leading spaces counted from the start and
        // as trailing spaces counted from the end.
        case 0->
                {
                    // %.1f uses the default locale and half-up rounding, so 1.25 with unitFactor 1
                    // shows "1.3", and some locales show "1,3".
                    String m = String.format("%.1f", state.lastTime * state.unitFactor);
                    // The start checks run first, so in a series of 15 or fewer points every index
                    // gets leading padding. With 10 points the last one (index 9) gets 4 leading
                    // spaces, not 14 trailing.
                    if(state.speedIndex == 0) {
                        m = "              " + m;
                    }
                    else if (state.speedIndex == 1) {
                        m = "           " + m;
                    }
                    else if (state.speedIndex == 2) {
                        m = "         " + m;
                    }
                    else if (state.speedIndex == 3) {
                        m = "        " + m;
                    }
                    else if (state.speedIndex == 4) {
                        m = "       " + m;
                    }
                    else if (state.speedIndex == 5) {
                        m = "      " + m;
                    }
                    else if (state.speedIndex == 6) {
                        m = "     " + m;
                    }
                    else if (state.speedIndex == 7) {
                        m = "     " + m;
                    }
                    else if (state.speedIndex == 8) {
                        m = "    " + m;
                    }
                    else if (state.speedIndex == 9) {
                        m = "    " + m;
                    }
                    else if (state.speedIndex == 10) {
                        m = "    " + m;
                    }
                    else if (state.speedIndex == 11) {
                        m = "   " + m;
                    }
                    else if (state.speedIndex == 12) {
                        m = "   " + m;
                    }
                    else if (state.speedIndex == 13) {
                        m = "   " + m;
                    }
                    else if (state.speedIndex == 14) {
                        m = "   " + m;
                    }

                    else if (state.speedIndex == state.speedHistory.size() - 1) {
                        // Trailing padding is measured against speedHistory and is reached only
                        // for indices of 15 or more. With 40 points, index 39 gets 14 trailing
                        // spaces and indices 15 to 25 get none.
                        m = m + "              ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 2) {
                        m = m + "           ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 3) {
                        m = m + "         ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 4) {
                        m = m + "        ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 5) {
                        m = m + "       ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 6) {
                        m = m + "      ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 7) {
                        m = m + "     ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 8) {
                        m = m + "     ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 9) {
                        m = m + "    ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 10) {
                        m = m + "    ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 11) {
                        m = m + "    ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 12) {
                        m = m + "   ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 13) {
                        m = m + "   ";
                    }
                    else if (state.speedIndex == state.speedHistory.size() - 14) {
                        m = m + "   ";
                    }
                    // A negative index, or one past the series end, matches no branch, so the
                    // number comes back unpadded.
                    yield m;
                }
        case 1 ->
                {
                    String m = ListUtils.format(new StringBuilder(), state.cadence, "");
                    // A two-point series has its own widths: 11 leading spaces at index 0, and 10
                    // trailing spaces for the other point whatever its index.
                    if(state.paceHistory.size() == 2) {
                        if (state.paceIndex == 0) {
                            m = "           " + m;
                        } else {
                            m = m + "          ";
                        }
                    }
                    else { if(state.paceIndex == 0) {
                        // For any other size, including one point, the start-then-end rules of
                        // case 0 apply, with paceIndex and paceHistory.
                        m = "              " + m;
                    }
                    else if (state.paceIndex == 1) {
                        m = "           " + m;
                    }
                    else if (state.paceIndex == 2) {
                        m = "         " + m;
                    }
                    else if (state.paceIndex == 3) {
                        m = "        " + m;
                    }
                    else if (state.paceIndex == 4) {
                        m = "       " + m;
                    }
                    else if (state.paceIndex == 5) {
                        m = "      " + m;
                    }
                    else if (state.paceIndex == 6) {
                        m = "     " + m;
                    }
                    else if (state.paceIndex == 7) {
                        m = "     " + m;
                    }
                    else if (state.paceIndex == 8) {
                        m = "    " + m;
                    }
                    else if (state.paceIndex == 9) {
                        m = "    " + m;
                    }
                    else if (state.paceIndex == 10) {
                        m = "    " + m;
                    }
                    else if (state.paceIndex == 11) {
                        m = "   " + m;
                    }
                    else if (state.paceIndex == 12) {
                        m = "   " + m;
                    }
                    else if (state.paceIndex == 13) {
                        m = "   " + m;
                    }
                    else if (state.paceIndex == 14) {
                        m = "   " + m;
                    }

                    else if (state.paceIndex == state.paceHistory.size() - 1) {
                        m = m + "              ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 2) {
                        m = m + "           ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 3) {
                        m = m + "         ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 4) {
                        m = m + "        ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 5) {
                        m = m + "       ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 6) {
                        m = m + "      ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 7) {
                        m = m + "     ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 8) {
                        m = m + "     ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 9) {
                        m = m + "    ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 10) {
                        m = m + "    ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 11) {
                        m = m + "    ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 12) {
                        m = m + "   ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 13) {
                        m = m + "   ";
                    }
                    else if (state.paceIndex == state.paceHistory.size() - 14) {
                        m = m + "   ";
                    }
                    }


                    yield m;
                }
        case 2 -> {
            String m;
            // showSpeed chooses speed, which is maxSpeed times speedFactor, or pace, which is 60
            // divided by maxSpeed times paceFactor. maxSpeed 12 with paceFactor 1 shows "5.0".
            if(state.showSpeed) {
                m = String.format("%.1f", state.maxSpeed * state.speedFactor);
            }
            else{
                m = String.format("%.1f", 60.0/state.maxSpeed * state.paceFactor);
            }

            // With two markers, index 0 gets 11 leading spaces and the other index gets 11
            // trailing, one more than the two-point cadence case.
            if(state.markerSeries.size() == 2) {
                if (state.chartIndex == 0) {
                    m = "           " + m;
                } else {
                    m = m + "           ";
                }
            } else {
                // Otherwise chartIndex follows the same start-then-end rules, with markerSeries as
                // the series.
                if (state.chartIndex == 0) {
                    m = "              " + m;
                } else if (state.chartIndex == 1) {
                    m = "           " + m;
                } else if (state.chartIndex == 2) {
                    m = "         " + m;
                } else if (state.chartIndex == 3) {
                    m = "        " + m;
                } else if (state.chartIndex == 4) {
                    m = "       " + m;
                } else if (state.chartIndex == 5) {
                    m = "      " + m;
                } else if (state.chartIndex == 6) {
                    m = "     " + m;
                } else if (state.chartIndex == 7) {
                    m = "     " + m;
                } else if (state.chartIndex == 8) {
                    m = "    " + m;
                } else if (state.chartIndex == 9) {
                    m = "    " + m;
                } else if (state.chartIndex == 10) {
                    m = "    " + m;
                } else if (state.chartIndex == 11) {
                    m = "   " + m;
                } else if (state.chartIndex == 12) {
                    m = "   " + m;
                } else if (state.chartIndex == 13) {
                    m = "   " + m;
                } else if (state.chartIndex == 14) {
                    m = "   " + m;
                }

                else if (state.chartIndex == state.markerSeries.size() - 1) {
                    m = m + "              ";
                } else if (state.chartIndex == state.markerSeries.size() - 2) {
                    m = m + "           ";
                } else if (state.chartIndex == state.markerSeries.size() - 3) {
                    m = m + "         ";
                } else if (state.chartIndex == state.markerSeries.size() - 4) {
                    m = m + "        ";
                } else if (state.chartIndex == state.markerSeries.size() - 5) {
                    m = m + "       ";
                } else if (state.chartIndex == state.markerSeries.size() - 6) {
                    m = m + "      ";
                } else if (state.chartIndex == state.markerSeries.size() - 7) {
                    m = m + "     ";
                } else if (state.chartIndex == state.markerSeries.size() - 8) {
                    m = m + "     ";
                } else if (state.chartIndex == state.markerSeries.size() - 9) {
                    m = m + "    ";
                } else if (state.chartIndex == state.markerSeries.size() - 10) {
                    m = m + "    ";
                } else if (state.chartIndex == state.markerSeries.size() - 11) {
                    m = m + "    ";
                } else if (state.chartIndex == state.markerSeries.size() - 12) {
                    m = m + "   ";
                } else if (state.chartIndex == state.markerSeries.size() - 13) {
                    m = m + "   ";
                } else if (state.chartIndex == state.markerSeries.size() - 14) {
                    m = m + "   ";
                }
            }
            yield m;
        }
        case 3 -> {
             // stepCount is written as plain decimal with no grouping, so 12345 shows "12345".
             String m =  state.stepCount + "";


            // Start positions are counted on stepsIndex, while the end is measured from
            // goalSeries. The size of goalSeries therefore decides which indices get trailing
            // padding.
            if(state.stepsIndex == 0) {
                m = "              " + m;
            }
            else if (state.stepsIndex == 1) {
                m = "           " + m;
            }
            else if (state.stepsIndex == 2) {
                m = "         " + m;
            }
            else if (state.stepsIndex == 3) {
                m = "        " + m;
            }
            else if (state.stepsIndex == 4) {
                m = "       " + m;
            }
            else if (state.stepsIndex == 5) {
                m = "      " + m;
            }
            else if (state.stepsIndex == 6) {
                m = "     " + m;
            }
            else if (state.stepsIndex == 7) {
                m = "     " + m;
            }
            else if (state.stepsIndex == 8) {
                m = "    " + m;
            }
            else if (state.stepsIndex == 9) {
                m = "    " + m;
            }
            else if (state.stepsIndex == 10) {
                m = "    " + m;
            }
            else if (state.stepsIndex == 11) {
                m = "   " + m;
            }
            else if (state.stepsIndex == 12) {
                m = "   " + m;
            }
            else if (state.stepsIndex == 13) {
                m = "   " + m;
            }
            else if (state.stepsIndex == 14) {
                m = "   " + m;
            }

            else if (state.stepsIndex == state.goalSeries.size() - 1) {
                m = m + "              ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 2) {
                m = m + "           ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 3) {
                m = m + "         ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 4) {
                m = m + "        ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 5) {
                m = m + "       ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 6) {
                m = m + "      ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 7) {
                m = m + "     ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 8) {
                m = m + "     ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 9) {
                m = m + "    ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 10) {
                m = m + "    ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 11) {
                m = m + "    ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 12) {
                m = m + "   ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 13) {
                m = m + "   ";
            }
            else if (state.stepsIndex == state.goalSeries.size() - 14) {
                m = m + "   ";
            }


            yield m;
        }
        default ->
                {

                    // Distance is scaled by unitFactor like case 0, so distance 2.5 with
                    // unitFactor 2 shows "5.0".
                    String m = String.format("%.1f", state.distance * state.unitFactor);
                    if(state.distanceIndex == 0) {
                        m = "              " + m;
                    }
                    else if (state.distanceIndex == 1) {
                        m = "           " + m;
                    }
                    else if (state.distanceIndex == 2) {
                        m = "         " + m;
                    }
                    else if (state.distanceIndex == 3) {
                        m = "        " + m;
                    }
                    else if (state.distanceIndex == 4) {
                        m = "       " + m;
                    }
                    else if (state.distanceIndex == 5) {
                        m = "      " + m;
                    }
                    else if (state.distanceIndex == 6) {
                        m = "     " + m;
                    }
                    else if (state.distanceIndex == 7) {
                        m = "     " + m;
                    }
                    else if (state.distanceIndex == 8) {
                        m = "    " + m;
                    }
                    else if (state.distanceIndex == 9) {
                        m = "    " + m;
                    }
                    else if (state.distanceIndex == 10) {
                        m = "    " + m;
                    }
                    else if (state.distanceIndex == 11) {
                        m = "   " + m;
                    }
                    else if (state.distanceIndex == 12) {
                        m = "   " + m;
                    }
                    else if (state.distanceIndex == 13) {
                        m = "   " + m;
                    }
                    else if (state.distanceIndex == 14) {
                        m = "   " + m;
                    }

                    else if (state.distanceIndex == state.speedHistory.size() - 1) {
                        // The end is measured against speedHistory, not a distance series, so
                        // distanceIndex is compared with the length of speedHistory.
                        m = m + "              ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 2) {
                        m = m + "           ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 3) {
                        m = m + "         ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 4) {
                        m = m + "        ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 5) {
                        m = m + "       ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 6) {
                        m = m + "      ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 7) {
                        m = m + "     ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 8) {
                        m = m + "     ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 9) {
                        m = m + "    ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 10) {
                        m = m + "    ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 11) {
                        m = m + "    ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 12) {
                        m = m + "   ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 13) {
                        m = m + "   ";
                    }
                    else if (state.distanceIndex == state.speedHistory.size() - 14) {
                        m = m + "   ";
                    }


                    // As in case 0, an index outside both ranges leaves the text unpadded.
                    yield m;
                }
    });
    }
}
