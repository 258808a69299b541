/*
 * Draws a scrolling ECG trace from queued samples. setData adds samples from any thread.
 * startThread clears all state and starts a loop that asks for a redraw about every 20 ms while
 * samples are waiting. Each onDraw takes up to speed samples, writes them into alPath at the sweep
 * position and draws the whole trace with a scan line. Once a sweep has gone across the width,
 * later samples overwrite the older trace from the left. Nothing is drawn until startThread runs,
 * and stopThread ends the loop.
 */
package com.lanratra.ibraceletplus.tecnoband.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class MyEcgSurfaceView extends View implements Runnable {
    private String TAG = getClass().getSimpleName();
    /**
     * Set by startThread and stopThread and read by the loop in run. While it is true, a further
     * startThread call starts no new thread.
     */
    private boolean isDrawing;

    private Paint mPaint;
    private Paint mLinePaint;

    //当前绘制点索引
    private int current = 0;

    //一个Queue的双端队列, safe to fill from a data thread while onDraw polls it
    public Deque<Double> ECGdatadeque = new LinkedBlockingDeque<Double>();

    /**
     * Horizontal spacing in pixels between consecutive samples. The sweep wraps after getWidth() /
     * offset samples, so a 1080 px view at 1.0 holds 1080 samples per pass.
     */
    public float offset = 1.f;

    /**
     * Maximum number of samples consumed per frame. At one frame per 20 ms, 5 gives up to about
     * 250 samples per second.
     */
    public int speed = 5;

    public String name = "";

    public OnLoadingListener onLoadingListener;

    /**
     * 屏幕上显示的心电值,因为存在覆盖的可能，所以这里要判断
     */
    private ArrayList<Float> alPath = new ArrayList<Float>();
    private Context context;

    /**
     * Called once for each consumed sample with its index in alPath, its value and the number of
     * samples still queued.
     */
    public interface OnLoadingListener {
        void onLoading(int position, double eco, int last);
    }

    public MyEcgSurfaceView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public MyEcgSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    /**
     * Resetting current and both lists means a restart draws a fresh trace from the left edge, not
     * leftover data.
     */
    public void startThread() {
        if (!isDrawing) {
            isDrawing = true;
            current = 0;
            ECGdatadeque.clear();
            alPath.clear();
            new Thread(this).start();
        }
    }

    public void stopThread() {
        isDrawing = false;
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        setKeepScreenOn(true);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyEcgSurfaceView, 0, 0);
        mLinePaint.setColor(ta.getColor(R.styleable.MyEcgSurfaceView_line_color, 0xfff38340));
        mLinePaint.setStrokeWidth(ta.getDimension(R.styleable.MyEcgSurfaceView_line_width,
                ViewUtil.dp2px(context, 1.5f)));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ta.getColor(R.styleable.MyEcgSurfaceView_line_color_scan, 0xff51dca9));
        mPaint.setStrokeWidth(ViewUtil.dp2px(context, 0.5f));
        ta.recycle();
    }

    @Override
    public void run() {
        // No redraw is posted while the queue is empty, so the trace stays still until data
        // arrives. The sleep pads each pass to roughly 20 ms.
        while (isDrawing) {
            long start = System.currentTimeMillis();
            if (!ECGdatadeque.isEmpty())
                postInvalidate();
            int timer = (int) (System.currentTimeMillis() - start);
            if (timer < 20) {
                try {
                    Thread.sleep(20 - timer);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path;
        int count = speed;

        // Takes fewer than speed samples when the queue is short, so the polls below stay within
        // the samples counted here.
        if (ECGdatadeque.size() < count)
            count = ECGdatadeque.size();

        for (int i = 0; i < count; i++) {
            float y = (float) ECGdatadeque.poll().doubleValue();
            // After the first pass has filled alPath, indices below its size are overwritten in
            // place, so the new sweep replaces the old one point by point.
            if (alPath.size() > i + current) {
                alPath.set(i + current, y);
            } else {
                alPath.add(y);
            }
            if (null != onLoadingListener) {
                onLoadingListener.onLoading(current + i, y, ECGdatadeque.size());
            }
        }
        current += count;
        path = new Path();
        for (int i = 0; i < alPath.size(); i++) {
            float y = alPath.get(i);
            // Starting a new subpath at current leaves a gap between the newest sample and the
            // oldest one still shown, so the two passes are not joined by a stray line.
            if (0 == i || i == current) {
                path.moveTo(i * offset, y);
            } else {
                path.lineTo(i * offset, y);
            }
        }
        canvas.drawPath(path, mLinePaint);
        canvas.drawLine(current, 0.0f, current, getHeight(), mPaint);
        // Wraps the sweep. For example, a 1080 px width with offset 2 wraps after 540 samples.
        if (current >= getWidth() / offset) {
            current = 0;
        }
    }


    /**
     * Called from any thread; the deque is a concurrent one, so onDraw may poll it on the UI
     * thread meanwhile.
     */
    public void setData(double data) {
        ECGdatadeque.add(data);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

}
