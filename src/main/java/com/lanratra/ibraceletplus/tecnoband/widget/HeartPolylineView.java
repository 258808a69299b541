/*
 * Draws a rolling line chart of up to 120 values, scaled between a minimum and maximum that widen
 * to fit the data, with dotted guide lines, value labels and minute labels. setHeartValue appends
 * a value and starts a growth animation that extends the curve to the new point. Once the queue is
 * full, it instead starts a slide animation that shifts the curve left by one point spacing. When
 * the slide ends, its handler drops the oldest value, appends the pending one and runs the growth
 * animation. Both animations only update shared fields and invalidate; onDraw reads those fields
 * to place the newest point.
 */
package com.lanratra.ibraceletplus.tecnoband.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

@SuppressLint("DrawAllocation")
public class HeartPolylineView extends View {
    /**
     * Margin in px around the plot; values map into the vertical band from padding to height -
     * padding.
     */
    private int padding = 40;
    /**
     * Horizontal px between neighbouring points, recomputed from the width in every onDraw.
     */
    private int pointPadding = 30;
    private int mTextWidth;
    private int pHeight, pWidth;
    private Paint paint;
    private Paint paintLine;
    /**
     * Plotted values with the oldest at the head; it holds at most maxPointPerScreen entries.
     */
    private Queue<Float> heart = new LinkedList<Float>();
    /**
     * Holds at most one value: the in-between height of the newest point during the growth
     * animation.
     */
    private Queue<Float> aniheart = new LinkedList<Float>();
    private Paint paintText;
    private Resources res;
    private float ani_coordinate_X = 0;
    private float translateDistance = 0;
    private HistogramAnimation animation;
    private AnimationTranslate animationTranslate;
    private Paint dotPaint;
    /**
     * 1000 and -1000 mark that no range is known yet. setHeartValue replaces them on the first
     * value, and resetData restores them.
     */
    private float MaxHeart = 1000;
    private float MinHeart = -1000;
    /**
     * Value waiting to be appended once the slide animation ends.
     */
    private float addHeart = 0;
    private boolean doTranslate = false;
    private float heartTranslatePoll = 0;
    private int maxPointPerScreen = 120;

    private String TAG = getClass().getSimpleName();

    public HeartPolylineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        animation = new HistogramAnimation();
        // Growth takes 800 ms and the slide 500 ms; the slide's end handler chains into the growth
        // animation.
        animation.setDuration(800);

        animationTranslate = new AnimationTranslate();
        animationTranslate.setDuration(500);
        animationTranslate.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Runs when the slide finishes: the oldest point is dropped and the pending value
                // appended, keeping the queue at its full size. After a reset there is none to
                // drop.
                if (heart.isEmpty()) {
                    doTranslate = false;
                    return;
                }
                // The head is the oldest value, about to be dropped. heartTranslatePoll gets its y
                // position by the same mapping onDraw uses.
                float currentHeight = Float.valueOf(heart.toArray()[0].toString());
                float currentRate = (currentHeight - MinHeart) / (MaxHeart - MinHeart);
                heartTranslatePoll = (int) ((1 - currentRate) * (pHeight - padding * 2) + padding);
                doTranslate = false;
                heart.poll();
                heart.offer(addHeart);

                // Qualified with HeartPolylineView.this because the parameter named animation
                // hides the field. The growth animation then draws the new tail point growing in.
                startAnimation(HeartPolylineView.this.animation);
            }
        });

        res = getResources();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(res.getColor(R.color.home_temp_text));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Style.STROKE);
        dotPaint.setStrokeWidth(3);
        dotPaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
        dotPaint.setColor(res.getColor(R.color.home_temp_grid));

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setStyle(Style.FILL);
        paintText.setTextSize(35);
        paintText.setColor(res.getColor(R.color.home_temp_text));
        paintText.setStrokeWidth(2);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(res.getColor(R.color.home_temp_line));
        paintLine.setStrokeWidth(5);
        paintLine.setStyle(Paint.Style.STROKE);

        mTextWidth = getTextWidth(paint, "000");
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pHeight = getHeight();
        pWidth = getWidth();
        // Integer division: a 1080 px width with a 60 px text width gives (1080 - 100 + 60) / 120
        // = 8 px per point.
        pointPadding = (pWidth - padding * 5 / 2 + mTextWidth) / maxPointPerScreen;
        Log.d(TAG, String.format("onDraw -----------------------------------------------------------"));

        // drawAxis
        canvas.drawLine(padding * 3 / 2 + mTextWidth, pHeight - padding, pWidth - padding, pHeight - padding, paint);

        canvas.drawText("" + (int) MinHeart, padding, pHeight - padding, paintText);

        if (MaxHeart < 1000 && MinHeart > -1000) {
            // Draws one dotted line per whole unit between the bounds. Max 37 and Min 35 give a
            // single line halfway down, labelled 36.
            int linenumber = ((int) (MaxHeart - MinHeart)) - 1;
            // drawLineSolid
            for (int i = 1; i <= linenumber; i++) {
                int xNumber = ((pHeight - padding * 2) * i / (linenumber + 1)) + padding;
                canvas.drawLine(padding * 3 / 2 + mTextWidth, xNumber, pWidth - padding, xNumber, dotPaint);
                canvas.drawText(((int) (MaxHeart - i)) + "", padding, xNumber, paintText);
            }
        }
        canvas.drawLine(padding * 3 / 2 + mTextWidth, padding, pWidth - padding, padding, dotPaint);
        canvas.drawText("" + (int) MaxHeart, padding, padding, paintText);

        long nowSeconds = new Date().getTime() / 1000;
        // startSeconds is the number of seconds past the current minute. Labels for the start of
        // this minute and of the previous one sit startSeconds and startSeconds + 60 point slots
        // back from slot 120, so 25 s past the minute gives slots 95 and 35.
        int startSeconds = (int) (nowSeconds % 60);
        int border = (int) (padding * 0.25);
        int timeLabelX = padding + (maxPointPerScreen - startSeconds) * pointPadding;
        canvas.drawText(DateUtil.getDateHM(new Date((nowSeconds - startSeconds) * 1000)), timeLabelX, pHeight - border, paintText);
        timeLabelX = padding + (maxPointPerScreen - startSeconds - 60) * pointPadding;
        canvas.drawText(DateUtil.getDateHM(new Date((nowSeconds - startSeconds - 60) * 1000)), timeLabelX, pHeight - border, paintText);

        if (heart.size() > 0) {
            // Right-aligns the series: with fewer than 120 values the missing slots stay empty at
            // the left. Each loop step adds pointPadding before placing a point.
            int pointX = padding * 2 + mTextWidth + (maxPointPerScreen - heart.size()) * pointPadding;
            Path mPath = new Path();
            int pointY = pHeight - padding, mTempX = padding * 3 / 2 + mTextWidth, mTempY = pHeight - padding;

            Object[] currentHeart = heart.toArray();
            // While sliding, every point is drawn shifted left by translateDistance; otherwise the
            // newest point is drawn last, where the grow animation has brought it.
            if (doTranslate) {
                for (int i = 0; i < heart.size(); i++) {
                    if (i == 0) {
                        // The first point gets the usual one-slot step minus translateDistance, so
                        // the whole curve moves left by up to one slot as the slide runs. In this
                        // branch the newest point is also drawn from the queue.
                        pointX = (int) (pointX + pointPadding - translateDistance);
                    }
                    else {
                        pointX += pointPadding;
                    }
                    // Maps MaxHeart to y = padding and MinHeart to height - padding. For example,
                    // 36 with bounds 35..37 and height 400 gives 0.5 * 320 + 40 = 200.
                    float currentRate = 1 - (Float.valueOf(currentHeart[i].toString()) - MinHeart) / (MaxHeart - MinHeart);
                    pointY = (int) (currentRate * (pHeight - padding * 2) + padding);
                    if (i >= 1) {
                        // The control point is the midpoint of the previous and current points, so
                        // each segment comes out straight.
                        mPath.quadTo((mTempX + pointX) / 2.0f, (mTempY + pointY) / 2.0f, pointX, pointY);
                    }
                    else {
                        mPath.moveTo(pointX, pointY);
                    }

                    mTempX = pointX;
                    mTempY = pointY;
                }
                canvas.drawPath(mPath, paintLine);
            }
            else {
                // Stops before the newest value, which is drawn below from aniheart at its
                // animated position.
                for (int i = 0; i < heart.size() - 1; i++) {
                    pointX += pointPadding;
                    float currentRate = 1 - (Float.valueOf(currentHeart[i].toString()) - MinHeart) / (MaxHeart - MinHeart);
                    pointY = (int) (currentRate * (pHeight - padding * 2) + padding);
                    if (i >= 1) {
                        mPath.quadTo((mTempX + pointX) / 2.0f, (mTempY + pointY) / 2.0f, pointX, pointY);
                    }
                    else {
                        mPath.moveTo(pointX, pointY);
                    }
                    mTempX = pointX;
                    mTempY = pointY;
                }
                // Before the growth animation's first frame there is no animated value, and that
                // frame draws no curve.
                if (aniheart.size() == 0) {
                    return;
                }
                float aniRate = 1 - (aniheart.peek() - MinHeart) / (MaxHeart - MinHeart);
                // ani_coordinate_X runs from 0 to pointPadding, so the newest point moves out from
                // the previous slot into its own.
                pointX += (int) ani_coordinate_X;
                pointY = (int) (aniRate * (pHeight - padding * 2) + padding);
                if (heart.size() > 1) {
                    mPath.quadTo((mTempX + pointX) / 2.0f, (mTempY + pointY) / 2.0f, pointX, pointY);
                }
                canvas.drawPath(mPath, paintLine);
            }
        }
    }

    public void setHeartParameter(int maxNumber) {
        this.MaxHeart = maxNumber;
    }

    public void resetData() {
        this.MaxHeart = 1000f;
        // Emptying the queue and restoring the markers makes the next value set fresh bounds.
        this.MinHeart = -1000f;

        heart.clear();
    }

    public void setHeartValue(float add_heart) {
        // Values outside the CommonAttributes body-temperature bounds are dropped with no redraw.
        if (add_heart > CommonAttributes.BODY_TEMPERATURE_MAX || add_heart < CommonAttributes.BODY_TEMPERATURE_MIN) {
            return;
        }
        // Bounds widen to the whole number beyond the value. A first value of 36.6 gives Max 37
        // and Min 35, and a later 38.2 raises Max to 39.
        if (MaxHeart == 1000 || add_heart > MaxHeart) {
            MaxHeart = (int) add_heart + 1;
        }
        if (MinHeart == -1000 || add_heart < MinHeart) {
            MinHeart = (int) add_heart - 1;
        }

        addHeart = add_heart;
        if (add_heart > MaxHeart) {
            add_heart = MaxHeart;
        }
        // A full queue does not grow here: the value waits in addHeart until the slide ends.
        if (heart.size() == maxPointPerScreen) {
            startAnimation(animationTranslate);
        }
        else {
            heart.offer(add_heart);
            startAnimation(animation);
        }
    }

    /**
     * Moves the newest point linearly from the previous value (0 when it is the only value) to its
     * own value. For example, 36 to 37 at interpolatedTime 0.5 gives 36.5. At 1.0 it stores the
     * exact end value and a full-slot offset.
     */
    private class HistogramAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (heart.size() < 1) {
                return;
            }
            Object[] currentHeart = heart.toArray();
            float lastH = 0;
            if (heart.size() == 1) {
                lastH = 0;
            }
            else {
                lastH = Float.valueOf(currentHeart[heart.size() - 2].toString());
            }
            float currentH = Float.valueOf(currentHeart[heart.size() - 1].toString());
            if (interpolatedTime < 1.0) {
                aniheart.clear();
                if (currentH > lastH) {
                    aniheart.offer((currentH - lastH) * interpolatedTime + lastH);
                }
                else {
                    aniheart.offer(lastH - (lastH - currentH) * interpolatedTime);
                }

                ani_coordinate_X = pointPadding * interpolatedTime;
            }
            else {
                aniheart.clear();
                aniheart.offer(currentH * 1);
                ani_coordinate_X = pointPadding * 1;
            }

            invalidate();
        }
    }

    /**
     * Sets the slide offset only while interpolatedTime is below 1. The listener's onAnimationEnd
     * clears doTranslate.
     */
    private class AnimationTranslate extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0) {
                doTranslate = true;
                translateDistance = pointPadding * interpolatedTime;
                invalidate();
            }
        }
    }

    /**
     * Sums the rounded-up width of each character, and null or empty text gives 0. init uses it to
     * reserve room for three-digit labels.
     */
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
