/*
 * Stand-in for the hellocharts library class ColumnChartData: the columns and axes of a column chart.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData {
    private List<Column> columns = new ArrayList<>();
    private boolean stacked;
    private float fillRatio = 0.75f;
    private int subSpace = 1;
    private Axis axisXBottom;
    private Axis axisYLeft;
    private Axis axisYRight;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor = Color.DKGRAY;
    private boolean valueLabelTouchAll;

    /** Keeps the given list itself. */
    public ColumnChartData setColumns(List<Column> columns) {
        this.columns = columns;
        return this;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** Whether the subcolumns of a column are stacked instead of drawn side by side. */
    public ColumnChartData setStacked(boolean stacked) {
        this.stacked = stacked;
        return this;
    }

    public boolean isStacked() {
        return stacked;
    }

    /** Column width as a share of the distance between two columns. */
    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    /** Gap in pixels between side-by-side subcolumns. */
    public ColumnChartData setSubSpace(int subSpace) {
        this.subSpace = subSpace;
        return this;
    }

    public int getSubSpace() {
        return subSpace;
    }

    public ColumnChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public ColumnChartData setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
        return this;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public ColumnChartData setAxisYRight(Axis axisYRight) {
        this.axisYRight = axisYRight;
        return this;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    /** When true a value label's background takes the colour of its value. */
    public ColumnChartData setValueLabelBackgroundAuto(boolean valueLabelBackgroundAuto) {
        this.valueLabelBackgroundAuto = valueLabelBackgroundAuto;
        return this;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public ColumnChartData setValueLabelBackgroundColor(int valueLabelBackgroundColor) {
        this.valueLabelBackgroundColor = valueLabelBackgroundColor;
        return this;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    /** Kept only. */
    public ColumnChartData setValueLabelTouchAll(boolean valueLabelTouchAll) {
        this.valueLabelTouchAll = valueLabelTouchAll;
        return this;
    }
}
