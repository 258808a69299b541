/*
 * Stand-in for the hellocharts library interface LineChartOnValueSelectListener.
 */
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartOnValueSelectListener {
    /** A touch selected point pointIndex of line lineIndex. */
    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    /** A touch left no point selected. */
    void onValueDeselected();
}
