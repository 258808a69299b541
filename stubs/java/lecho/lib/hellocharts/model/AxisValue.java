/*
 * Stand-in for the hellocharts library class AxisValue: one labelled position on an axis.
 */
package lecho.lib.hellocharts.model;

public class AxisValue {
    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The label, or null when none was set (the charts then show the value). */
    public String getLabel() {
        return label;
    }
}
