/*
 * Draws a circular gauge made of a faint background circle, a faint full outer ring, two animated
 * progress arcs that share one start angle, fixed arc segments taken from two maps, and centred
 * lines of text. Every setter stores its new values and restarts one ValueAnimator that runs from
 * 0 to 1 over one second. Its listener moves both arcs from their previous sweep toward their
 * target and requests a redraw, and onDraw reads the moved values. Angles are in degrees,
 * clockwise, and drawArcPoint subtracts 90 so that angle 0 means the top of the circle.
 */
package com.lanratra.ibraceletplus.tecnoband.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

import java.util.HashMap;

public class ProgressView extends View {

    private String TAG = "ProgressView";
    /**
     * 半径
     */
    private float mRadius;
    /**
     * 画圆环的画笔
     */
    private Paint mRingPaint;

    private Paint mOuterRingPaint;
    /**
     * 画圆环的画笔背景色
     */
    private Paint mRingBgPaint;
    private Paint mProgressPaint;
    /**
     * 画字体的画笔
     */
    private Paint mTitleTextPaint;

    /**
     * 画字体的画笔
     */
    private Paint mDataTextPaint;

    /**
     * 画字体的画笔
     */
    private Paint mDescTextPaint;

    /**
     * 圆环颜色
     */
    private int mRingColor;
    /**
     * 圆环背景颜色
     */
    private int mRingBgColor;

    private int mOuterRingColor;

    /**
     * 标题颜色
     */
    private int mTitleColor;

    /**
     * 数据颜色
     */
    private int mDataTextColor;

    /**
     * 描述颜色
     */
    private int mDescTextColor;

    /**
     * Sweep in degrees that the first arc animates from. It is moved to mProgressNext once the
     * animation reaches that target's integer part.
     */
    private float mProgressPre = 0;

    /**
     * Target sweep in degrees for the first arc, set by setProgress.
     */
    private float mProgressNext = 0;

    /**
     * Sweep currently drawn for the first arc, recomputed on each animation frame.
     */
    private float mProgressTemp = 0;

    /**
     * mProgressPre2, mProgressNext2 and mProgressTemp2 play the same roles for the second arc.
     */
    private float mProgressPre2 = 0;

    private float mProgressNext2 = 0;

    private float mProgressTemp2 = 0;

    /**
     * 圆环的宽度
     */
    private float mStrokeWidth;

    private float mOuterStrokeWidth;

    /**
     * 起始角度
     */
    private int mStart = 0;

    private String mCount = "";

    private String mTitle = "";

    private String mSubTitle = "";

    private String mSubTitle2 = "";

    /**
     * 动画效果
     */
    private ValueAnimator va;
    /**
     * 字体的宽
     */
    private float mTxtWidth;
    /**
     * 字体的高
     */
    private float mTxtHeight;
    private float mTxtHeight2;

    /**
     * Each entry is one segment: the key is a start offset in degrees added to mStart - 90, and
     * the value is its sweep. These segments are drawn with mRingPaint and flat ends.
     */
    private HashMap<Float, Float> mSleep = new HashMap<>();
    /**
     * Same layout as mSleep, drawn after it with mProgressPaint.
     */
    private HashMap<Float, Float> mDeep = new HashMap<>();

    /**
     * Given in dp and converted to pixels in initAttrs. It thickens the ring stroke by twice its
     * value and enlarges the background circle.
     */
    private int padding = 1;

    private Context context;

    /**
     * When true, a rounded outline is drawn around the lowest text row.
     */
    private boolean bBorder = false;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
        this.context = context;
        // The text sizes set in initPaint are derived from this radius, so it must be read first.
        mRadius = ta.getDimension(R.styleable.ProgressView_radius, ViewUtil.dp2px(context, 96));
        mRingBgColor = ta.getColor(R.styleable.ProgressView_ringBgColor, Color.WHITE);
        mRingColor = ta.getColor(R.styleable.ProgressView_ringColor, Color.WHITE);
        mStrokeWidth = ta.getDimension(R.styleable.ProgressView_strokeWidth, ViewUtil.dp2px(context, 8));
        mOuterRingColor = ta.getColor(R.styleable.ProgressView_outerRingColor, Color.WHITE);
        mOuterStrokeWidth = ta.getDimension(R.styleable.ProgressView_outerStrokeWidth, ViewUtil.dp2px(context, 9));
        mTitleColor = ta.getColor(R.styleable.ProgressView_titleColor, Color.WHITE);
        mDataTextColor = ta.getColor(R.styleable.ProgressView_dataTextColor, Color.WHITE);
        mDescTextColor = ta.getColor(R.styleable.ProgressView_descTextColor, Color.WHITE);
        // Converts the field in place, so this line must run only once per view. A second run
        // would scale the value again.
        padding = ViewUtil.dp2px(context, padding);
        va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear interpolation: with pre 90, next 180 and factor 0.5, the sweep is 135.
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * factor;
                mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * factor;
                ProgressView.this.postInvalidate();
                // When the integer part reaches the target, the start point moves to the target.
                // The next setProgress then animates from where the arc rests, not from the old
                // start.
                if ((int) mProgressTemp == (int) mProgressNext) {
                    mProgressPre = mProgressNext;
                }
                if ((int) mProgressTemp2 == (int) mProgressNext2) {
                    mProgressPre2 = mProgressNext2;
                }
            }
        });
    }

    private void initPaint() {
        // 底环画笔
        mRingBgPaint = new Paint();
        mRingBgPaint.setAntiAlias(true);
        mRingBgPaint.setColor(mRingBgColor);
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        // Alpha is set after setColor because setColor also replaces alpha; reversing the order
        // would draw the circle opaque. The outer ring paint follows the same order.
        mRingBgPaint.setAlpha(50);

        // 圆环画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Wider than mProgressPaint by two paddings, so the ring covers a little beyond the track
        // on both edges.
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setShadowLayer(8, 0, 0, 0xffffffff);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(context.getResources().getColor(R.color.blue_deep));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);

        mOuterRingPaint = new Paint();
        mOuterRingPaint.setAntiAlias(true);
        mOuterRingPaint.setColor(mOuterRingColor);
        mOuterRingPaint.setStyle(Paint.Style.STROKE);
        mOuterRingPaint.setStrokeWidth(mOuterStrokeWidth);
        mOuterRingPaint.setAlpha(50);

        //标题画笔
        mTitleTextPaint = new Paint();
        mTitleTextPaint.setAntiAlias(true);
        mTitleTextPaint.setStyle(Paint.Style.STROKE);
        mTitleTextPaint.setColor(mTitleColor);
        // Text sizes scale with the radius: title 1/6, data 1/2, description 1/7. For example, a
        // 96 dp radius gives 48 dp data text.
        mTitleTextPaint.setTextSize(mRadius / 6);
        mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitleTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));

        //数据
        mDataTextPaint = new Paint();
        mDataTextPaint.setAntiAlias(true);
        mDataTextPaint.setStyle(Paint.Style.FILL);
        mDataTextPaint.setColor(mDataTextColor);
        mDataTextPaint.setTextSize(mRadius / 2);
        mDataTextPaint.setTextAlign(Paint.Align.CENTER);
        mDataTextPaint.setTypeface(ViewUtil.getTypeface(context));

        //描述
        mDescTextPaint = new Paint();
        mDescTextPaint.setAntiAlias(true);
        mDescTextPaint.setStyle(Paint.Style.FILL);
        mDescTextPaint.setColor(mDescTextColor);
        mDescTextPaint.setTextSize(mRadius / 7);
        mDescTextPaint.setTextAlign(Paint.Align.CENTER);
        mDescTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));

        Paint.FontMetrics fm = mDataTextPaint.getFontMetrics();
        // Line height of the data text, used below to place every text row relative to the centre.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
        Paint.FontMetrics fm2 = mDescTextPaint.getFontMetrics();
        mTxtHeight2 = (int) Math.ceil(fm2.descent - fm2.ascent);
    }

    private void drawArcPoint(Canvas canvas, float radius, float sweepAngle,
                              float mSweepAngle, Paint paint) {
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;

        RectF oval = new RectF();//RectF对象
        oval.left = (centerX - radius);//左边
        oval.top = (centerY - radius);//上边
        oval.right = centerX + radius;//右边
        oval.bottom = centerY + radius;//下面

        // Subtracting 90 makes a start of 0 point to 12 o'clock. The stroke is centred on the
        // circle of the given radius.
        canvas.drawArc(oval, sweepAngle + -90, mSweepAngle, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取圆心的x坐标
        float centerX = getWidth() / 2;
        // 获取圆心的y坐标
        float centerY = getHeight() / 2;
        //画底白圈
        canvas.drawCircle(centerX, centerY, mRadius + padding, mRingBgPaint);

        // 方框，弧度固定，不随动画变
        RectF oval = new RectF();
        // The outer oval's radius is mRadius + mStrokeWidth + mOuterStrokeWidth / 2. This puts the
        // inner edge of the outer stroke on the outer edge of the progress ring.
        float radius = mRadius + mStrokeWidth;
        oval.left = (centerX - (radius + mOuterStrokeWidth / 2));//左边
        oval.top = (centerY - (radius + mOuterStrokeWidth / 2));//上边
        oval.right = centerX + (radius + mOuterStrokeWidth / 2);//右边
        oval.bottom = centerY + (radius + mOuterStrokeWidth / 2);//下面
        // 画最外圈圆弧
        canvas.drawArc(oval, -90, 360, false, mOuterRingPaint);

        if (mProgressTemp >= 0) {
            // Centring the stroke at mRadius + mStrokeWidth / 2 makes the progress ring span
            // mRadius to mRadius + mStrokeWidth.
            radius = mRadius + mStrokeWidth / 2;
            // 画圆弧
            if (mProgressNext >= 0) {
                // The first arc is drawn in the ring colour, then the second is drawn over it from
                // the same start, so the second covers the first wherever they overlap.
                drawArcPoint(canvas, radius, mStart, mProgressTemp, mRingPaint);
                // The second arc reuses mRingPaint in a fixed color, then resets it to the ring
                // color.
                mRingPaint.setColor(Color.parseColor("#e4b2f0"));
                drawArcPoint(canvas, radius, mStart, mProgressTemp2, mRingPaint);
                mRingPaint.setColor(mRingColor);
            }

            // 设置字体
            mTxtWidth = mDataTextPaint.measureText(mCount, 0, mCount.length());
            // Baselines are set from the data line height: data at +1/4, subtitles at +3/4 and
            // +5/4. A 40 px height puts them at centre +10, +30 and +50.
            canvas.drawText(mCount, centerX, centerY + mTxtHeight / 4, mDataTextPaint);
            mTxtWidth = mDescTextPaint.measureText(mSubTitle, 0, mSubTitle.length());
            canvas.drawText(mSubTitle, centerX, centerY + mTxtHeight * 3 / 4, mDescTextPaint);
            mTxtWidth = mDescTextPaint.measureText(mSubTitle2, 0, mSubTitle2.length());
            canvas.drawText(mSubTitle2, centerX, centerY + mTxtHeight * 5 / 4, mDescTextPaint);
            // The box uses mTxtWidth as last measured for mSubTitle2, so it is twice that width,
            // centred horizontally, around a point 7/6 line heights below the centre.
            if (bBorder) {
                Paint.FontMetrics fm = mTitleTextPaint.getFontMetrics();
                float txtHeight = (int) Math.ceil(fm.descent - fm.ascent);
                float tempY = centerY + mTxtHeight * 7 / 6;
                RectF rectF = new RectF(centerX - mTxtWidth, tempY - txtHeight / 2,
                        centerX + mTxtWidth, tempY + txtHeight * 1 / 2);
                canvas.drawRoundRect(rectF, mTxtHeight / 2, mTxtHeight / 2, mTitleTextPaint);
            }

            for (float key : mSleep.keySet()) {
                // The cap is switched to BUTT for each segment and restored afterwards, so the
                // main arcs keep their round ends on the next frame.
                mRingPaint.setStrokeCap(Paint.Cap.BUTT);
                // mStart - 90 + key and then another -90 inside drawArcPoint: with mStart 0 and
                // key 0, the segment starts at -180, the 9 o'clock position.
                drawArcPoint(canvas, radius, mStart - 90 + key, mSleep.get(key), mRingPaint);
                mRingPaint.setStrokeCap(Paint.Cap.ROUND);
            }
            for (float key : mDeep.keySet()) {
                drawArcPoint(canvas, radius, mStart - 90 + key, mDeep.get(key), mProgressPaint);
            }
        }
    }

    public void setBackground(String count, String title, String subTitle, String subTitle2) {
        // Restarts the animation from the sweep now shown. The targets are unchanged, so the arc
        // animates from where it is toward the same target.
        mProgressPre = mProgressTemp;
        mCount = count;
        mTitle = title;
        mSubTitle = subTitle;
        mSubTitle2 = subTitle2;
        // 开启动画
        va.start();
    }

    /**
     * Replaces the second subtitle line and toggles its outline, then restarts the animation,
     * which also triggers the redraws.
     */
    public void setButton(String title, boolean bBorder) {
        mSubTitle2 = title;
        this.bBorder = bBorder;
        // 开启动画
        va.start();
    }

    /**
     * 主线程中设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int startAngle, float progress, float progress2) {
        // The start sweep is not reset here. The animation begins from the previous sweep, which
        // the listener moved to the old target if the last run reached it.
        mStart = startAngle;
        mProgressNext = progress;
        mProgressNext2 = progress2;
        // 开启动画
        va.start();
    }

    public void setProgressTop(HashMap<Float, Float> values) {
        // Replaces the segment map drawn with mProgressPaint. Restarting the animator triggers the
        // redraws that show it.
        mDeep = values;
        // 开启动画
        va.start();
    }

    public void setProgressBottom(HashMap<Float, Float> values) {
        // Replaces the segment map drawn with the ring paint. The segments appear through the
        // redraws the animator posts.
        mSleep = values;
        // 开启动画
        va.start();
    }

}
