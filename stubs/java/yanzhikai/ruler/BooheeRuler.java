/*
 * Stand-in for the ruler library's view (yanzhikai.ruler.BooheeRuler), which no registry serves.
 * A plain horizontal ruler: one small tick per scale unit, a long tick with a label every `count`
 * units (the label is the scale times `factor`), and a pointer in the middle at the current
 * value. Dragging sideways moves the value by whole units within min..max; each change is shown
 * by a bound KgNumberLayout and reported to the callback.
 */
package yanzhikai.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class BooheeRuler extends View {
    private int minScale = 0;
    private int maxScale = 100;
    private int count = 10;
    private float factor = 1f;
    private float currentScale = 0f;
    private RulerCallback callback;
    private KgNumberLayout numberLayout;

    private final float unitWidth;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downScale;

    public BooheeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        unitWidth = dp(10);
        tickPaint.setColor(Color.LTGRAY);
        tickPaint.setStrokeWidth(dp(1));
        pointerPaint.setColor(0xff4caf50);
        pointerPaint.setStrokeWidth(dp(3));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
        invalidate();
    }

    public void setCallback(RulerCallback callback) {
        this.callback = callback;
    }

    /** Applies the settings: the value is put on a whole unit within the range, then redrawn. */
    public void refreshRuler() {
        currentScale = clamp(currentScale);
        notifyScale();
        invalidate();
    }

    float getCurrentScale() {
        return currentScale;
    }

    void setNumberLayout(KgNumberLayout numberLayout) {
        this.numberLayout = numberLayout;
    }

    private float clamp(float scale) {
        return Math.max(minScale, Math.min(maxScale, Math.round(scale)));
    }

    private void notifyScale() {
        if (numberLayout != null) {
            numberLayout.showScale(currentScale);
        }
        if (callback != null) {
            callback.onScaleChanging(currentScale);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // once laid out the ruler reports the value it shows
        notifyScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScale = currentScale;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragging left brings higher values under the pointer
                float scale = clamp(downScale - (event.getX() - downX) / unitWidth);
                if (scale != currentScale) {
                    currentScale = scale;
                    notifyScale();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float middle = width / 2f;
        float shortTick = height / 4f;
        float longTick = height / 2f;
        canvas.drawLine(0, 0, width, 0, tickPaint);
        int first = Math.max(minScale, (int) Math.floor(currentScale - middle / unitWidth));
        int last = Math.min(maxScale, (int) Math.ceil(currentScale + middle / unitWidth));
        for (int value = first; value <= last; value++) {
            float x = middle + (value - currentScale) * unitWidth;
            boolean isLong = count > 0 && value % count == 0;
            canvas.drawLine(x, 0, x, isLong ? longTick : shortTick, tickPaint);
            if (isLong) {
                String label = Utils.RulerStringUtil.resultValueOf(value * factor, 0);
                canvas.drawText(label, x, longTick + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        canvas.drawLine(middle, 0, middle, longTick * 1.2f, pointerPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
