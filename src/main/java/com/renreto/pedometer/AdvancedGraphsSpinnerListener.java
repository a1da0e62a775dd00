/*
 * Turns spinner selections on the AdvancedGraphs screen into changes to that screen's shared
 * state, and then reloads and redraws it. One class serves three spinners, chosen by mode. The
 * statistic spinner maps the position to a statistic code and hands it to selectStatistic. The
 * year spinner sets currentYear, and the month spinner sets currentMonth. For year and month, the
 * first selection event only sets hasDayData or hasMonthData. Later events reload the statistics
 * and then call updateChart, so the chart always redraws after its data is reloaded.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.AdapterView;

public final class AdvancedGraphsSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final AdvancedGraphs graphs;

    // mode 0: statistic spinner, 1: year spinner, any other value: month spinner
    public AdvancedGraphsSpinnerListener(AdvancedGraphs graphs, int mode) {
        this.graphs = graphs;
        this.mode = mode;
    }

    private void onNothingSelectedStatistic(AdapterView<?> parent) {}

    private void onNothingSelectedYear(AdapterView<?> parent) {}

    private void onNothingSelectedMonth(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 0) {
            // Picking the statistic that is already shown does nothing. The code is not position +
            // 1 for the first four entries (0→4, 1→2, 2→3, 3→1). From position 4 on it is position
            // + 1, so 4→5 and 10→11. A position above 10 calls nothing.
            if (graphs.selectedIndex != position) {
                switch (position) {
                    case 0:
                        AdvancedGraphs.selectStatistic(graphs, 4, position);
                        break;
                    case 1:
                        AdvancedGraphs.selectStatistic(graphs, 2, position);
                        break;
                    case 2:
                        AdvancedGraphs.selectStatistic(graphs, 3, position);
                        break;
                    case 3:
                        AdvancedGraphs.selectStatistic(graphs, 1, position);
                        break;
                    case 4:
                        AdvancedGraphs.selectStatistic(graphs, 5, position);
                        break;
                    case 5:
                        AdvancedGraphs.selectStatistic(graphs, 6, position);
                        break;
                    case 6:
                        AdvancedGraphs.selectStatistic(graphs, 7, position);
                        break;
                    case 7:
                        AdvancedGraphs.selectStatistic(graphs, 8, position);
                        break;
                    case 8:
                        AdvancedGraphs.selectStatistic(graphs, 9, position);
                        break;
                    case 9:
                        AdvancedGraphs.selectStatistic(graphs, 10, position);
                        break;
                    case 10:
                        AdvancedGraphs.selectStatistic(graphs, 11, position);
                        break;
                }
            }
        } else if (mode == 1) {
            // The year check compares against previousIndex, not selectedIndex, because the
            // statistic and year spinners track their last positions separately.
            if (graphs.previousIndex != position) {
                // currentYear is 2018 + position for positions 0 to 10, so position 3 gives 2021.
                // A larger position leaves the year unchanged but still triggers the reload below.
                switch (position) {
                    case 0:
                        graphs.currentYear = 2018;
                        break;
                    case 1:
                        graphs.currentYear = 2019;
                        break;
                    case 2:
                        graphs.currentYear = 2020;
                        break;
                    case 3:
                        graphs.currentYear = 2021;
                        break;
                    case 4:
                        graphs.currentYear = 2022;
                        break;
                    case 5:
                        graphs.currentYear = 2023;
                        break;
                    case 6:
                        graphs.currentYear = 2024;
                        break;
                    case 7:
                        graphs.currentYear = 2025;
                        break;
                    case 8:
                        graphs.currentYear = 2026;
                        break;
                    case 9:
                        graphs.currentYear = 2027;
                        break;
                    case 10:
                        graphs.currentYear = 2028;
                        break;
                }
                // A year change reloads daily and then monthly statistics before redrawing,
                // because both depend on currentYear.
                if (graphs.hasDayData) {
                    graphs.loadDailyStats();
                    graphs.loadMonthlyStats();
                    graphs.updateChart();
                } else {
                    graphs.hasDayData = true;
                }
            }
            // The position is stored even when it did not change, so the next event always
            // compares against the latest selection.
            graphs.previousIndex = position;
        } else {
            // The month branch has no duplicate check, so selecting the same month again reloads
            // again. currentMonth is position + 1, from 1 for position 0 to 12 for position 11.
            switch (position) {
                case 0:
                    graphs.currentMonth = 1;
                    break;
                case 1:
                    graphs.currentMonth = 2;
                    break;
                case 2:
                    graphs.currentMonth = 3;
                    break;
                case 3:
                    graphs.currentMonth = 4;
                    break;
                case 4:
                    graphs.currentMonth = 5;
                    break;
                case 5:
                    graphs.currentMonth = 6;
                    break;
                case 6:
                    graphs.currentMonth = 7;
                    break;
                case 7:
                    graphs.currentMonth = 8;
                    break;
                case 8:
                    graphs.currentMonth = 9;
                    break;
                case 9:
                    graphs.currentMonth = 10;
                    break;
                case 10:
                    graphs.currentMonth = 11;
                    break;
                case 11:
                    graphs.currentMonth = 12;
                    break;
            }
            // A month change reloads only the daily statistics. Monthly ones are left as the year
            // branch loaded them.
            if (graphs.hasMonthData) {
                graphs.loadDailyStats();
                graphs.updateChart();
            } else {
                graphs.hasMonthData = true;
            }
        }
    }

    /**
     * Nothing changes when the selection is cleared, so the last year, month and statistic remain
     * in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
