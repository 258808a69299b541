/*
 * Stand-in for the hellocharts library class LineChartView: draws the lines of a LineChartData as
 * plain polylines; a tap selects the nearest point and reports it to the listener.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends BaseChartView {
    private LineChartData data = new LineChartData();
    private LineChartOnValueSelectListener listener;
    private int selectedLine = -1;
    private int selectedPoint = -1;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the data; the viewport becomes the data's extent. */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        selectedLine = -1;
        selectedPoint = -1;
        resetViewport(dataViewport());
    }

    public LineChartData getLineChartData() {
        return data;
    }

    /** Shows the given part of the data. */
    public void setCurrentViewport(Viewport viewport) {
        currentViewport = copy(viewport);
        postInvalidate();
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    /** The smallest box holding every point of every line. */
    private Viewport dataViewport() {
        Viewport v = new Viewport();
        boolean first = true;
        List<Line> lines = data.getLines();
        for (int i = 0; i < lines.size(); i++) {
            List<PointValue> points = lines.get(i).getValues();
            for (int j = 0; j < points.size(); j++) {
                PointValue p = points.get(j);
                if (first) {
                    v.left = v.right = p.getX();
                    v.top = v.bottom = p.getY();
                    first = false;
                }
                v.left = Math.min(v.left, p.getX());
                v.right = Math.max(v.right, p.getX());
                v.bottom = Math.min(v.bottom, p.getY());
                v.top = Math.max(v.top, p.getY());
            }
        }
        return v;
    }

    @Override
    AbstractChartData chartData() {
        return data;
    }

    @Override
    void drawData(Canvas canvas) {
        paint.setPathEffect(null);
        List<Line> lines = data.getLines();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            List<PointValue> points = line.getValues();
            // A point whose hasLine is false starts a new segment instead of joining the one before.
            Path path = new Path();
            Path fill = new Path();
            for (int j = 0; j < points.size(); j++) {
                PointValue p = points.get(j);
                float x = toX(p.getX());
                float y = toY(p.getY());
                if (j == 0 || !p.hasLine()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                    PointValue previous = points.get(j - 1);
                    fill.moveTo(toX(previous.getX()), toY(previous.getY()));
                    fill.lineTo(x, y);
                    fill.lineTo(x, plot.bottom);
                    fill.lineTo(toX(previous.getX()), plot.bottom);
                    fill.close();
                }
            }
            if (line.isFilled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getColor());
                paint.setAlpha(Color.alpha(line.getColor()) / 4);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getStrokeWidth() * density);
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
            if (line.getPointRadius() > 0) {
                paint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < points.size(); j++) {
                    PointValue p = points.get(j);
                    canvas.drawCircle(toX(p.getX()), toY(p.getY()), line.getPointRadius() * density, paint);
                }
            }
        }
    }

    @Override
    void drawValueLabels(Canvas canvas) {
        List<Line> lines = data.getLines();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if (!line.hasLabels()) {
                continue;
            }
            List<PointValue> points = line.getValues();
            for (int j = 0; j < points.size(); j++) {
                if (line.hasLabelsOnlyForSelected() && (i != selectedLine || j != selectedPoint)) {
                    continue;
                }
                PointValue p = points.get(j);
                float x = toX(p.getX());
                float y = toY(p.getY());
                if (x < plot.left || x > plot.right || y < plot.top || y > plot.bottom) {
                    continue;
                }
                String text = p.getLabel() != null ? p.getLabel() : format(p.getY());
                int background = data.isValueLabelBackgroundAuto() ? line.getColor() : data.getValueLabelBackgroundColor();
                float offset = line.getPointRadius() * density;
                drawValueLabel(canvas, text, x, line.isLabelTop() ? y - offset : y + offset, line.isLabelTop(), background);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            select(event.getX(), event.getY(), action == MotionEvent.ACTION_DOWN);
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /** Selects the point nearest to the pixel (x, y) and tells the listener when that changes. */
    private void select(float x, float y, boolean always) {
        computePlot();
        int bestLine = -1, bestPoint = -1;
        float bestDistance = Float.MAX_VALUE;
        List<Line> lines = data.getLines();
        for (int i = 0; i < lines.size(); i++) {
            List<PointValue> points = lines.get(i).getValues();
            for (int j = 0; j < points.size(); j++) {
                float dx = toX(points.get(j).getX()) - x;
                float dy = toY(points.get(j).getY()) - y;
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestLine = i;
                    bestPoint = j;
                }
            }
        }
        boolean changed = bestLine != selectedLine || bestPoint != selectedPoint;
        boolean hadSelection = selectedLine >= 0;
        selectedLine = bestLine;
        selectedPoint = bestPoint;
        if (changed) {
            postInvalidate();
        }
        if (listener == null || (!changed && !always)) {
            return;
        }
        if (bestLine >= 0) {
            listener.onValueSelected(bestLine, bestPoint, lines.get(bestLine).getValues().get(bestPoint));
        } else if (hadSelection) {
            listener.onValueDeselected();
        }
    }
}
