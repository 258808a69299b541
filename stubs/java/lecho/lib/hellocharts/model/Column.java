/*
 * Stand-in for the hellocharts library class Column: the subcolumn values at one x position.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Column {
    private List<SubcolumnValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;

    public Column() {
        this(new ArrayList<SubcolumnValue>());
    }

    /** Keeps the given list itself. */
    public Column(List<SubcolumnValue> values) {
        this.values = values;
    }

    public Column setValues(List<SubcolumnValue> values) {
        this.values = values;
        return this;
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    /** Whether the value labels are drawn (always, or only while selected; see below). */
    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /** Whether the labels are drawn only while the column is selected by a touch. */
    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        // Leaves hasLabels as is; hellocharts clears the other flag when either is set true.
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }
}
