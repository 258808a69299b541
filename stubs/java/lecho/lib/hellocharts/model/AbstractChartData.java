/*
 * Stand-in for the hellocharts library class AbstractChartData: the axes and value-label settings
 * that column and line charts share.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

public abstract class AbstractChartData {
    private Axis axisXBottom;
    private Axis axisYLeft;
    private Axis axisYRight;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor = Color.DKGRAY;
    private boolean valueLabelTouchAll;

    public AbstractChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public AbstractChartData setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
        return this;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public AbstractChartData setAxisYRight(Axis axisYRight) {
        this.axisYRight = axisYRight;
        return this;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    /** When true a value label's background takes the colour of its column or line. */
    public AbstractChartData setValueLabelBackgroundAuto(boolean valueLabelBackgroundAuto) {
        this.valueLabelBackgroundAuto = valueLabelBackgroundAuto;
        return this;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public AbstractChartData setValueLabelBackgroundColor(int valueLabelBackgroundColor) {
        this.valueLabelBackgroundColor = valueLabelBackgroundColor;
        return this;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    /** Kept only. */
    public AbstractChartData setValueLabelTouchAll(boolean valueLabelTouchAll) {
        this.valueLabelTouchAll = valueLabelTouchAll;
        return this;
    }
}
