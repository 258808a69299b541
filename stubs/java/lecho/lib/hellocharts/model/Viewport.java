/*
 * Stand-in for the hellocharts library class Viewport: the visible data range of a chart.
 */
package lecho.lib.hellocharts.model;

public class Viewport {
    /** Data bounds; top is the larger y value. */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public float height() {
        return top - bottom;
    }

    /** Moves the edges inwards by dx and dy; negative values grow the viewport. */
    public void inset(float dx, float dy) {
        left += dx;
        right -= dx;
        top -= dy;
        bottom += dy;
    }
}
