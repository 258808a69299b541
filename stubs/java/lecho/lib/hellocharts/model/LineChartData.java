/*
 * Stand-in for the hellocharts library class LineChartData: the lines and axes of a line chart.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {
    private List<Line> lines = new ArrayList<>();
    private Axis axisXBottom;
    private Axis axisYLeft;
    private Axis axisYRight;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor = Color.DKGRAY;
    private boolean valueLabelTouchAll;

    /** Keeps the given list itself, so lines added to it later are drawn too. */
    public LineChartData setLines(List<Line> lines) {
        this.lines = lines;
        return this;
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public LineChartData setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
        return this;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public LineChartData setAxisYRight(Axis axisYRight) {
        this.axisYRight = axisYRight;
        return this;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    /** When true a value label's background takes the colour of its line. */
    public LineChartData setValueLabelBackgroundAuto(boolean valueLabelBackgroundAuto) {
        this.valueLabelBackgroundAuto = valueLabelBackgroundAuto;
        return this;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public LineChartData setValueLabelBackgroundColor(int valueLabelBackgroundColor) {
        this.valueLabelBackgroundColor = valueLabelBackgroundColor;
        return this;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    /** Kept only. */
    public LineChartData setValueLabelTouchAll(boolean valueLabelTouchAll) {
        this.valueLabelTouchAll = valueLabelTouchAll;
        return this;
    }
}
