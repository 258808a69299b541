/*
 * Stand-in for the hellocharts library class PointValue: one point of a line.
 */
package lecho.lib.hellocharts.model;

public class PointValue {
    private float x;
    private float y;
    private String label;
    private boolean hasLine = true;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The label, or null when none was set (the chart then shows y). */
    public String getLabel() {
        return label;
    }

    /**
     * Whether a segment joins the previous point of the line to this one (true by default);
     * false starts a new segment here.
     */
    public PointValue setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        return this;
    }

    public boolean hasLine() {
        return hasLine;
    }

    /** There is no animation here, so the point moves to the target at once. */
    public PointValue setTarget(float targetX, float targetY) {
        this.x = targetX;
        this.y = targetY;
        return this;
    }

    @Override
    public String toString() {
        return "PointValue [x=" + x + ", y=" + y + "]";
    }
}
