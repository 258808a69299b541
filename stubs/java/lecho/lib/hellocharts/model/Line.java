/*
 * Stand-in for the hellocharts library class Line: the points and looks of one line of a chart.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Line {
    private List<PointValue> values;
    private int color = Color.DKGRAY;
    /**
     * Defaults differ from hellocharts, where the stroke is 3 dp and the point radius 6 dp.
     */
    private int strokeWidth = 2;
    private int pointRadius = 4;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean labelTop = true;
    private boolean filled;
    private boolean hasGradientToTransparent;
    private int touchMargin;

    public Line() {
        this(new ArrayList<PointValue>());
    }

    /** Keeps the given list itself. */
    public Line(List<PointValue> values) {
        this.values = values;
    }

    public Line setValues(List<PointValue> values) {
        this.values = values;
        return this;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** Width in dp. */
    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** Radius in dp of the dot drawn at each point; 0 draws no dots. */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    /** Whether the point labels are drawn (always, or only while selected; see below). */
    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /** Whether a label is drawn only for the point selected by a touch. */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        // Leaves hasLabels as is; hellocharts clears the other flag when either is set true.
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    /** Whether labels go above the point (true) or below it. */
    public Line setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }

    public boolean isLabelTop() {
        return labelTop;
    }

    /** Whether the area under the line is filled with a faint version of its colour. */
    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    /** Kept only; a fill is drawn flat. */
    public Line setHasGradientToTransparent(boolean hasGradientToTransparent) {
        this.hasGradientToTransparent = hasGradientToTransparent;
        return this;
    }

    /** Kept only; a touch always picks the nearest point. */
    public Line setTouchMargin(int touchMargin) {
        this.touchMargin = touchMargin;
        return this;
    }
}
