/*
 * Stand-in for the hellocharts library class ColumnChartData: the columns and axes of a column chart.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends AbstractChartData {
    private List<Column> columns = new ArrayList<>();
    private boolean stacked;
    private float fillRatio = 0.75f;
    private int subSpace = 1;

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
        // Stored unclamped; hellocharts limits the ratio to 0..1.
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
}
