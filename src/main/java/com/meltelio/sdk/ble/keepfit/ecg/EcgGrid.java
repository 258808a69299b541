/*
 * Draws an ECG-paper grid behind a trace. Vertical and horizontal lines are placed at a fixed
 * pixel step derived from the sampling rate, and every fifth line is drawn heavier. The three
 * colors come from the EcgGrid styled attributes and replace the field defaults in the
 * constructor. setRate can be called from any thread: it changes the step and schedules a redraw.
 */
package com.meltelio.sdk.ble.keepfit.ecg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meltelio.sdk.ble.keepfit.aidl.R;

public class EcgGrid extends View {

    private String TAG = getClass().getSimpleName();

    public Paint mPaint;

    /**
     * These initial colors are always overwritten in the constructor by the attribute values or
     * their own defaults.
     */
    private int mGridColor = Color.parseColor("#d4616e");
    private int mRGridColor = Color.parseColor("#990000");
    private int mSGridColor = Color.parseColor("#ffccdd");

    public float SAMPLINGRATE_256 = 256;

    /**
     * Divides the sampling rate, so a larger value widens the grid step.
     */
    public int offsetBS = 1;
    public int DEFAULT_RECT = 25;

    public EcgGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // A color attribute that is not set falls back to the hex default given in the getColor
        // call, not to the field initializers.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgGrid, 0, 0);
        this.mSGridColor = a.getColor(R.styleable.EcgGrid_grid_color_small, 0xFFF5F5F5);
        this.mGridColor = a.getColor(R.styleable.EcgGrid_grid_color_middle, 0xFFe9e9e9);
        this.mRGridColor = a.getColor(R.styleable.EcgGrid_grid_color_large, 0xFFe9e9e9);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect(canvas);
    }

    public void setRate(float rate) {
        this.SAMPLINGRATE_256 = rate;
        postInvalidate();
    }

    private void drawRect(Canvas canvas) {
        // The step works out to rate / (25 * offsetBS) pixels whatever the width; with rate 256,
        // offsetBS 1 and width 1000, sWidth is about 97.66 lines and radio is 10.24 px.
        float sWidth = getWidth() / (SAMPLINGRATE_256 / offsetBS) * DEFAULT_RECT;
        float radio = getWidth() / sWidth;
        float size = getHeight() / radio;
        for (int i = 0; i <= sWidth; i++) {
            mPaint.setColor(mSGridColor);
            mPaint.setStrokeWidth(1);
            canvas.drawLine(radio * i, 0, radio * i, getHeight(), mPaint);
            // Every line is first drawn thin in the small color. Multiples of 5 are then redrawn
            // at 1.5 px, and multiples of 25 use the large color.
            if ((i % 5) == 0) {
                mPaint.setColor(mGridColor);
                mPaint.setStrokeWidth(1.5f);
                if ((i % 25) == 0)
                    mPaint.setColor(mRGridColor);
                canvas.drawLine(radio * i, 0, radio * i, getHeight(), mPaint);
            }
        }

        for (int i = 0; i <= size; i++) {
            mPaint.setColor(mSGridColor);
            mPaint.setStrokeWidth(1);
            canvas.drawLine(0, i * radio, getWidth(), i * radio, mPaint);
            // Horizontal heavy lines use only the middle color; unlike vertical lines, they have
            // no 25-line accent.
            if (i % 5 == 0) {
                mPaint.setColor(mGridColor);
                mPaint.setStrokeWidth(1.5f);
                canvas.drawLine(0, i * radio, getWidth(), i * radio, mPaint);
            }
        }
    }
}
