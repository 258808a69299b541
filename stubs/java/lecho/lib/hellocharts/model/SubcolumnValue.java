/*
 * Stand-in for the hellocharts library class SubcolumnValue: one bar (or stacked part) of a column.
 */
package lecho.lib.hellocharts.model;

public class SubcolumnValue {
    private float value;
    private int color;
    private String label;
    private boolean labelTop;
    private int touchWidth;
    private boolean arrow;
    private boolean round;

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public SubcolumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public SubcolumnValue setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The label, or null when none was set (the chart then shows the value). */
    public String getLabel() {
        return label;
    }

    /** Kept only; labels are always drawn above the column. */
    public SubcolumnValue setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }

    /** Kept only. */
    public SubcolumnValue setTouchWidth(int touchWidth) {
        this.touchWidth = touchWidth;
        return this;
    }

    /** Kept only. */
    public SubcolumnValue setArrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    /** Kept only; bars are drawn square. */
    public SubcolumnValue setRound(boolean round) {
        this.round = round;
        return this;
    }
}
