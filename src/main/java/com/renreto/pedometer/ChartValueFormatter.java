/*
 * Builds the text of one chart label from a StepSessionData: one summary value, chosen and
 * formatted by formatType, then padded with spaces on the side of the nearer end of its series. A
 * point in the later half gets trailing spaces from endPadding's width table. An earlier point
 * gets leading spaces of the same widths, so points the same distance from either end get the same
 * padding. The chart passes a value, an entry and a position, but none of them is read, so one
 * formatter gives the same text on every call until the session fields change.
 */
package com.renreto.pedometer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;


/**
 * Chart label formatter whose text is built from fields of the shared StepSessionData. formatType
 * picks the field: 0 is minElevation, 1 is maxHeartRate, 2 is max speed or pace, 3 is maxSteps, and
 * any other value is maxElevation.
 */
public final class ChartValueFormatter implements ValueFormatter {
    /**
     * Set once and checked on every call, so a given formatter always formats the same field.
     */
    public final int formatType;
    /**
     * Kept by reference and read afresh on each call, so changes to the session appear in labels
     * drawn afterwards without a new formatter; a null session fails with NullPointerException on
     * the first call, not in the constructor.
     */
    public final StepSessionData state;
    public ChartValueFormatter(StepSessionData stepSession, int format) {
        this.formatType = format;
        this.state = stepSession;
    }
    // Values near the start of a series get leading spaces, values near its end trailing ones.
    @Override
    public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {return (switch (this.formatType) {
        // Neither v, entry, i nor viewPortHandler is read: the label comes only from state and
        // formatType, so it is the same whichever entry the chart asks about.
        case 0->
                {
                    // %.1f uses the default locale and half-up rounding, so 1.25 with elevationFactor
                    // 1 shows "1.3", and some locales show "1,3".
                    String m = String.format("%.1f", state.minElevation * state.elevationFactor);
                    // A point in the later half of the series gets trailing padding by its offset
                    // from the end; other points go through the start checks, then the end checks.
                    // With 10 points the last one (index 9) gets 14 trailing spaces.
                    if (state.minElevationIndex * 2 >= state.elevationLabels.size()
                            && state.minElevationIndex < state.elevationLabels.size()) {
                        // Worked case: 10 elevation labels and minElevationIndex 7 pass the test
                        // because 14 >= 10 and 7 < 10, giving offset 10 - 1 - 7 = 2 and so 9
                        // trailing spaces.
                        m = m + endPadding(state.elevationLabels.size() - 1 - state.minElevationIndex);
                    }
                    else if(state.minElevationIndex == 0) {
                        // Index 0 lands here for any size: with one label 0 * 2 >= 1 fails, and
                        // with none 0 < 0 fails, so a single-label or empty series also gets 14
                        // leading spaces.
                        m = "              " + m;
                    }
                    else if (state.minElevationIndex == 1) {
                        // With exactly two labels, index 1 passes the end test instead and gets
                        // endPadding(0), 14 trailing spaces, so this width applies from three
                        // labels up or when the list is shorter than two.
                        m = "           " + m;
                    }
                    else if (state.minElevationIndex == 2) {
                        m = "         " + m;
                    }
                    else if (state.minElevationIndex == 3) {
                        m = "        " + m;
                    }
                    else if (state.minElevationIndex == 4) {
                        // Mirror positions match: with 10 labels, index 4 gets these 7 leading
                        // spaces because 8 >= 10 fails, and index 5 gets endPadding(4), also 7, as
                        // trailing spaces.
                        m = "       " + m;
                    }
                    else if (state.minElevationIndex == 5) {
                        m = "      " + m;
                    }
                    else if (state.minElevationIndex == 6) {
                        // Indices 6 and 7 share a width of 5, as offsets 6 and 7 do in endPadding,
                        // so the widths shrink unevenly: 14, 11, 9, 8, 7, 6, 5, 5.
                        m = "     " + m;
                    }
                    else if (state.minElevationIndex == 7) {
                        m = "     " + m;
                    }
                    else if (state.minElevationIndex == 8) {
                        m = "    " + m;
                    }
                    else if (state.minElevationIndex == 9) {
                        // Indices 8 to 10 all take 4 spaces and 11 to 14 take 3; endPadding's
                        // table holds the same sequence for offsets 0 to 13.
                        m = "    " + m;
                    }
                    else if (state.minElevationIndex == 10) {
                        m = "    " + m;
                    }
                    else if (state.minElevationIndex == 11) {
                        // An index at or past the end of the list also reaches this chain, because
                        // the end test needs index < size: index 12 with 10 labels gets 3 leading
                        // spaces here.
                        m = "   " + m;
                    }
                    else if (state.minElevationIndex == 12) {
                        m = "   " + m;
                    }
                    else if (state.minElevationIndex == 13) {
                        m = "   " + m;
                    }
                    else if (state.minElevationIndex == 14) {
                        // Index 14 still gets 3 leading spaces, while endPadding gives nothing
                        // from offset 14 on, so the two ends stop padding one position apart.
                        m = "   " + m;
                    }

                    else if (state.minElevationIndex == state.elevationLabels.size() - 1) {
                        // Trailing padding is measured against elevationLabels and is reached only
                        // for indices of 15 or more. With 40 points, index 39 gets 14 trailing
                        // spaces and indices 15 to 25 get none.
                        m = m + "              ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 2) {
                        // These widths follow the endPadding table by distance from the end: size
                        // - 2 is offset 1, so it takes 11 spaces.
                        m = m + "           ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 3) {
                        m = m + "         ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 4) {
                        m = m + "        ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 5) {
                        m = m + "       ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 6) {
                        m = m + "      ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 7) {
                        m = m + "     ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 8) {
                        m = m + "     ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 9) {
                        m = m + "    ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 10) {
                        m = m + "    ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 11) {
                        m = m + "    ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 12) {
                        m = m + "   ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 13) {
                        m = m + "   ";
                    }
                    else if (state.minElevationIndex == state.elevationLabels.size() - 14) {
                        m = m + "   ";
                    }
                    // The result carries at most 14 spaces, all on one side, since each chain adds
                    // padding in only one branch.
                    yield m;
                }
        case 1 ->
                {
                    // append("") adds nothing, so the text is the field's plain string form: an
                    // integer 142 gives "142", a float 142.0 gives "142.0", with no rounding or
                    // unit.
                    String m = new StringBuilder().append(state.maxHeartRate).append("").toString();
                    // A two-label series is checked before the general rule and has its own
                    // narrower widths; for every other size the end test and index chain apply.
                    if(state.heartRateLabels.size() == 2) {
                        if (state.maxHeartRateIndex == 0) {
                            m = "           " + m;
                        } else {
                            // Any index other than 0 lands here, including one out of range, and
                            // 10 trailing spaces is one fewer than the 11 leading spaces used for
                            // index 0.
                            m = m + "          ";
                        }
                    }
                    else { if (state.maxHeartRateIndex * 2 >= state.heartRateLabels.size()
                            && state.maxHeartRateIndex < state.heartRateLabels.size()) {
                        // For any other size, including one point, the rules of case 0 apply, with
                        // maxHeartRateIndex and heartRateLabels.
                        m = m + endPadding(state.heartRateLabels.size() - 1 - state.maxHeartRateIndex);
                    }
                    else if(state.maxHeartRateIndex == 0) {
                        // Index 0 gets 14 leading spaces for every size except two, which the
                        // branch above handles with 11.
                        m = "              " + m;
                    }
                    else if (state.maxHeartRateIndex == 1) {
                        m = "           " + m;
                    }
                    else if (state.maxHeartRateIndex == 2) {
                        m = "         " + m;
                    }
                    else if (state.maxHeartRateIndex == 3) {
                        m = "        " + m;
                    }
                    else if (state.maxHeartRateIndex == 4) {
                        m = "       " + m;
                    }
                    else if (state.maxHeartRateIndex == 5) {
                        m = "      " + m;
                    }
                    else if (state.maxHeartRateIndex == 6) {
                        m = "     " + m;
                    }
                    else if (state.maxHeartRateIndex == 7) {
                        m = "     " + m;
                    }
                    else if (state.maxHeartRateIndex == 8) {
                        m = "    " + m;
                    }
                    else if (state.maxHeartRateIndex == 9) {
                        m = "    " + m;
                    }
                    else if (state.maxHeartRateIndex == 10) {
                        m = "    " + m;
                    }
                    else if (state.maxHeartRateIndex == 11) {
                        m = "   " + m;
                    }
                    else if (state.maxHeartRateIndex == 12) {
                        m = "   " + m;
                    }
                    else if (state.maxHeartRateIndex == 13) {
                        m = "   " + m;
                    }
                    else if (state.maxHeartRateIndex == 14) {
                        m = "   " + m;
                    }

                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 1) {
                        // As in case 0, each width equals endPadding at the same offset from the
                        // last heart-rate label.
                        m = m + "              ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 2) {
                        m = m + "           ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 3) {
                        m = m + "         ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 4) {
                        m = m + "        ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 5) {
                        m = m + "       ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 6) {
                        m = m + "      ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 7) {
                        m = m + "     ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 8) {
                        m = m + "     ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 9) {
                        m = m + "    ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 10) {
                        m = m + "    ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 11) {
                        m = m + "    ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 12) {
                        m = m + "   ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 13) {
                        m = m + "   ";
                    }
                    else if (state.maxHeartRateIndex == state.heartRateLabels.size() - 14) {
                        m = m + "   ";
                    }
                    }


                    yield m;
                }
        case 2 -> {
            String m;
            // showSpeed selects one of two formulas on the same maxSpeed; both round to one
            // decimal place in the default locale.
            if(state.showSpeed) {
                // Speed is maxSpeed scaled by speedFactor: 4.0 with speedFactor 1.5 formats as
                // "6.0".
                m = String.format("%.1f", state.maxSpeed * state.speedFactor);
            }
            else{
                // Evaluated as (60.0 / maxSpeed) * paceFactor, and the double literal forces
                // floating division: maxSpeed 5 with paceFactor 1 gives "12.0", and maxSpeed 0
                // with a positive paceFactor gives Infinity, which %.1f prints as "Infinity".
                m = String.format("%.1f", 60.0/state.maxSpeed * state.paceFactor);
            }

            // With two markers, index 0 gets 11 leading spaces and the other index gets 11
            // trailing, one more than the two-point heart-rate case.
            if(state.speedLabels.size() == 2) {
                // The two-label check comes first here too, so a two-marker speed chart uses
                // neither endPadding nor the 14-space width.
                if (state.speedMarkerIndex == 0) {
                    m = "           " + m;
                } else {
                    m = m + "           ";
                }
            } else {
                // Otherwise speedMarkerIndex follows the same rules as case 0, with speedLabels as
                // the series.
                if (state.speedMarkerIndex * 2 >= state.speedLabels.size()
                        && state.speedMarkerIndex < state.speedLabels.size()) {
                    // Worked case: 20 speed labels and speedMarkerIndex 18 give 36 >= 20 and
                    // offset 20 - 1 - 18 = 1, so 11 trailing spaces.
                    m = m + endPadding(state.speedLabels.size() - 1 - state.speedMarkerIndex);
                } else if (state.speedMarkerIndex == 0) {
                    // Index 0 reaches this branch with one label or none, or with three or more
                    // labels.
                    m = "              " + m;
                } else if (state.speedMarkerIndex == 1) {
                    m = "           " + m;
                } else if (state.speedMarkerIndex == 2) {
                    m = "         " + m;
                } else if (state.speedMarkerIndex == 3) {
                    m = "        " + m;
                } else if (state.speedMarkerIndex == 4) {
                    m = "       " + m;
                } else if (state.speedMarkerIndex == 5) {
                    m = "      " + m;
                } else if (state.speedMarkerIndex == 6) {
                    m = "     " + m;
                } else if (state.speedMarkerIndex == 7) {
                    m = "     " + m;
                } else if (state.speedMarkerIndex == 8) {
                    m = "    " + m;
                } else if (state.speedMarkerIndex == 9) {
                    m = "    " + m;
                } else if (state.speedMarkerIndex == 10) {
                    m = "    " + m;
                } else if (state.speedMarkerIndex == 11) {
                    m = "   " + m;
                } else if (state.speedMarkerIndex == 12) {
                    m = "   " + m;
                } else if (state.speedMarkerIndex == 13) {
                    m = "   " + m;
                } else if (state.speedMarkerIndex == 14) {
                    m = "   " + m;
                }

                else if (state.speedMarkerIndex == state.speedLabels.size() - 1) {
                    // Widths match endPadding at the same offset from the last speed label.
                    m = m + "              ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 2) {
                    m = m + "           ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 3) {
                    m = m + "         ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 4) {
                    m = m + "        ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 5) {
                    m = m + "       ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 6) {
                    m = m + "      ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 7) {
                    m = m + "     ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 8) {
                    m = m + "     ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 9) {
                    m = m + "    ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 10) {
                    m = m + "    ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 11) {
                    m = m + "    ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 12) {
                    m = m + "   ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 13) {
                    m = m + "   ";
                } else if (state.speedMarkerIndex == state.speedLabels.size() - 14) {
                    m = m + "   ";
                }
            }
            yield m;
        }
        // Steps have no two-label special case: with two labels, maxStepIndex 0 gets 14 leading
        // spaces and 1 gets endPadding(0), 14 trailing, unlike the 11 and 10 used for heart rate.
        case 3 -> {
             // maxSteps is written as plain decimal with no grouping, so 12345 shows "12345".
             String m =  state.maxSteps + "";


            // Start positions are counted on maxStepIndex, while the end is measured from
            // stepLabels. The size of stepLabels therefore decides which indices get trailing
            // padding.
            if (state.maxStepIndex * 2 >= state.stepLabels.size()
                    && state.maxStepIndex < state.stepLabels.size()) {
                // Worked case: 5 step labels and maxStepIndex 3 give 6 >= 5 and offset 5 - 1 - 3 =
                // 1, so 11 trailing spaces; the middle index 2 fails 4 >= 5 and gets 9 leading
                // spaces, the width its offset 2 from the end would also give.
                m = m + endPadding(state.stepLabels.size() - 1 - state.maxStepIndex);
            }
            else if(state.maxStepIndex == 0) {
                // maxStepIndex 0 gets the full 14 leading spaces for every list size, including an
                // empty list.
                m = "              " + m;
            }
            else if (state.maxStepIndex == 1) {
                m = "           " + m;
            }
            else if (state.maxStepIndex == 2) {
                m = "         " + m;
            }
            else if (state.maxStepIndex == 3) {
                m = "        " + m;
            }
            else if (state.maxStepIndex == 4) {
                m = "       " + m;
            }
            else if (state.maxStepIndex == 5) {
                m = "      " + m;
            }
            else if (state.maxStepIndex == 6) {
                m = "     " + m;
            }
            else if (state.maxStepIndex == 7) {
                m = "     " + m;
            }
            else if (state.maxStepIndex == 8) {
                m = "    " + m;
            }
            else if (state.maxStepIndex == 9) {
                m = "    " + m;
            }
            else if (state.maxStepIndex == 10) {
                m = "    " + m;
            }
            else if (state.maxStepIndex == 11) {
                m = "   " + m;
            }
            else if (state.maxStepIndex == 12) {
                m = "   " + m;
            }
            else if (state.maxStepIndex == 13) {
                m = "   " + m;
            }
            else if (state.maxStepIndex == 14) {
                m = "   " + m;
            }

            else if (state.maxStepIndex == state.stepLabels.size() - 1) {
                // Each width matches endPadding at the same distance from the last step label.
                m = m + "              ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 2) {
                m = m + "           ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 3) {
                m = m + "         ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 4) {
                m = m + "        ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 5) {
                m = m + "       ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 6) {
                m = m + "      ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 7) {
                m = m + "     ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 8) {
                m = m + "     ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 9) {
                m = m + "    ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 10) {
                m = m + "    ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 11) {
                m = m + "    ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 12) {
                m = m + "   ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 13) {
                m = m + "   ";
            }
            else if (state.maxStepIndex == state.stepLabels.size() - 14) {
                m = m + "   ";
            }


            yield m;
        }
        // Any formatType other than 0 to 3 lands here, such as 4 or -1. Both elevation branches
        // measure against elevationLabels, so the minimum and maximum labels are placed on the
        // same list, each by its own index.
        default ->
                {

                    // maxElevation is scaled by elevationFactor like case 0, so 2.5 with
                    // elevationFactor 2 shows "5.0".
                    String m = String.format("%.1f", state.maxElevation * state.elevationFactor);
                    // Worked case: 6 elevation labels and maxElevationIndex 3 pass 6 >= 6 with 3 <
                    // 6, giving offset 2 and 9 trailing spaces; index 2 fails 4 >= 6 and gets 9
                    // leading spaces.
                    if (state.maxElevationIndex * 2 >= state.elevationLabels.size()
                            && state.maxElevationIndex < state.elevationLabels.size()) {
                        m = m + endPadding(state.elevationLabels.size() - 1 - state.maxElevationIndex);
                    }
                    else if(state.maxElevationIndex == 0) {
                        // Only size() of the label list is read, never an element, so an empty
                        // elevation list still formats, and index 0 gets 14 leading spaces.
                        m = "              " + m;
                    }
                    else if (state.maxElevationIndex == 1) {
                        m = "           " + m;
                    }
                    else if (state.maxElevationIndex == 2) {
                        m = "         " + m;
                    }
                    else if (state.maxElevationIndex == 3) {
                        m = "        " + m;
                    }
                    else if (state.maxElevationIndex == 4) {
                        m = "       " + m;
                    }
                    else if (state.maxElevationIndex == 5) {
                        m = "      " + m;
                    }
                    else if (state.maxElevationIndex == 6) {
                        m = "     " + m;
                    }
                    else if (state.maxElevationIndex == 7) {
                        m = "     " + m;
                    }
                    else if (state.maxElevationIndex == 8) {
                        m = "    " + m;
                    }
                    else if (state.maxElevationIndex == 9) {
                        m = "    " + m;
                    }
                    else if (state.maxElevationIndex == 10) {
                        m = "    " + m;
                    }
                    else if (state.maxElevationIndex == 11) {
                        m = "   " + m;
                    }
                    else if (state.maxElevationIndex == 12) {
                        m = "   " + m;
                    }
                    else if (state.maxElevationIndex == 13) {
                        m = "   " + m;
                    }
                    else if (state.maxElevationIndex == 14) {
                        m = "   " + m;
                    }

                    else if (state.maxElevationIndex == state.elevationLabels.size() - 1) {
                        // The end is measured against elevationLabels, as in case 0.
                        m = m + "              ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 2) {
                        m = m + "           ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 3) {
                        m = m + "         ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 4) {
                        m = m + "        ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 5) {
                        m = m + "       ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 6) {
                        m = m + "      ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 7) {
                        m = m + "     ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 8) {
                        m = m + "     ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 9) {
                        m = m + "    ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 10) {
                        m = m + "    ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 11) {
                        m = m + "    ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 12) {
                        m = m + "   ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 13) {
                        m = m + "   ";
                    }
                    else if (state.maxElevationIndex == state.elevationLabels.size() - 14) {
                        m = m + "   ";
                    }


                    yield m;
                }
    });
    }

    // Trailing spaces for a point the given number of places before the series end.
    private static String endPadding(int offset) {
        // Entry k is the trailing width for the point k places before the last one, so offset 0
        // (the last point) gets 14 and offset 13 gets 3.
        int[] widths = {14, 11, 9, 8, 7, 6, 5, 5, 4, 4, 4, 3, 3, 3};
        // Callers pass size - 1 - index only after checking index < size, so offset is never
        // negative; offsets of 14 or more return the empty string and add no padding.
        return offset < widths.length ? " ".repeat(widths[offset]) : "";
    }
}
