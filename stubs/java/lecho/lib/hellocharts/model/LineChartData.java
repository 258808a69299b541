/*
 * Stand-in for the hellocharts library class LineChartData: the lines and axes of a line chart.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    private List<Line> lines = new ArrayList<>();

    /** Keeps the given list itself, so lines added to it later are drawn too. */
    public LineChartData setLines(List<Line> lines) {
        this.lines = lines;
        return this;
    }

    public List<Line> getLines() {
        return lines;
    }
}
