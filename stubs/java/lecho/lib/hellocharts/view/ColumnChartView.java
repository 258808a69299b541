/*
 * Stand-in for the hellocharts library class ColumnChartView: draws the columns of a
 * ColumnChartData as plain bars; a touch selects the nearest column and shows its labels.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

public class ColumnChartView extends BaseChartView {
    private ColumnChartData data = new ColumnChartData();
    private boolean interactive = true;
    private int selectedColumn = -1;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the data; the viewport becomes the data's extent. */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        selectedColumn = -1;
        resetViewport(dataViewport());
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    public ColumnChartData getChartData() {
        return data;
    }

    /** Whether a touch selects a column. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** Column i sits at x = i; y spans 0 and the lowest and highest bar ends. */
    private Viewport dataViewport() {
        Viewport v = new Viewport();
        List<Column> columns = data.getColumns();
        v.left = -0.5f;
        v.right = columns.size() - 0.5f;
        for (int i = 0; i < columns.size(); i++) {
            float[] range = range(columns.get(i));
            v.bottom = Math.min(v.bottom, range[0]);
            v.top = Math.max(v.top, range[1]);
        }
        return v;
    }

    /** The lowest and highest y that a column's bars reach. */
    private float[] range(Column column) {
        float low = 0, high = 0, negative = 0, positive = 0;
        List<SubcolumnValue> values = column.getValues();
        for (int j = 0; j < values.size(); j++) {
            float value = values.get(j).getValue();
            if (value >= 0) {
                positive += value;
            } else {
                negative += value;
            }
            low = Math.min(low, data.isStacked() ? negative : value);
            high = Math.max(high, data.isStacked() ? positive : value);
        }
        return new float[]{low, high};
    }

    @Override
    AbstractChartData chartData() {
        return data;
    }

    /** Width in pixels of one column. */
    private float columnWidth() {
        return Math.abs(toX(1) - toX(0)) * data.getFillRatio();
    }

    @Override
    void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        List<Column> columns = data.getColumns();
        float width = columnWidth();
        for (int i = 0; i < columns.size(); i++) {
            float centre = toX(i);
            if (centre + width / 2 < plot.left || centre - width / 2 > plot.right) {
                continue;
            }
            List<SubcolumnValue> values = columns.get(i).getValues();
            float negative = 0, positive = 0;
            float subWidth = (width - data.getSubSpace() * (values.size() - 1)) / Math.max(1, values.size());
            for (int j = 0; j < values.size(); j++) {
                SubcolumnValue value = values.get(j);
                float from = 0, to = value.getValue();
                float left = centre - width / 2, right = centre + width / 2;
                if (data.isStacked()) {
                    from = to >= 0 ? positive : negative;
                    to += from;
                    if (value.getValue() >= 0) {
                        positive = to;
                    } else {
                        negative = to;
                    }
                } else {
                    left += j * (subWidth + data.getSubSpace());
                    right = left + subWidth;
                }
                paint.setColor(value.getColor());
                canvas.drawRect(left, Math.min(toY(from), toY(to)), right, Math.max(toY(from), toY(to)), paint);
            }
        }
    }

    @Override
    void drawValueLabels(Canvas canvas) {
        List<Column> columns = data.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (!column.hasLabels() || (column.hasLabelsOnlyForSelected() && i != selectedColumn)
                    || column.getValues().isEmpty()) {
                continue;
            }
            float centre = toX(i);
            if (centre < plot.left || centre > plot.right) {
                continue;
            }
            // The labels that are set, or else the values, go in one box above the column.
            StringBuilder text = new StringBuilder();
            StringBuilder numbers = new StringBuilder();
            int colour = 0;
            for (SubcolumnValue value : column.getValues()) {
                if (value.getLabel() != null) {
                    text.append(text.length() > 0 ? " " : "").append(value.getLabel());
                    colour = value.getColor();
                }
                numbers.append(numbers.length() > 0 ? " " : "").append(format(value.getValue()));
            }
            if (text.length() == 0) {
                text = numbers;
                colour = column.getValues().get(column.getValues().size() - 1).getColor();
            }
            int background = data.isValueLabelBackgroundAuto() ? colour : data.getValueLabelBackgroundColor();
            float top = Math.max(plot.top, toY(range(column)[1]));
            drawValueLabel(canvas, text.toString(), centre, top, true, background);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            computePlot();
            int index = Math.round(fromX(event.getX()));
            index = Math.max(0, Math.min(index, data.getColumns().size() - 1));
            if (index != selectedColumn) {
                selectedColumn = index;
                postInvalidate();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
