/*
 * Shows a sweeping ECG trace. Samples pushed with setData wait in a concurrent deque. A worker
 * started by startThread posts an invalidate about every 20 ms while samples are waiting. Each
 * onDraw moves up to speed samples into alPath at the scan index current, overwriting the previous
 * sweep, reports each one to the listener, draws the path and a scan line, and wraps current at
 * the right edge. The trace advances only between startThread and stopThread.
 */
package com.meltelio.sdk.ble.keepfit.ecg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meltelio.sdk.ble.keepfit.aidl.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class EcgView extends View implements Runnable {

    private String TAG = getClass().getSimpleName();

    private Paint mPaint, mLinePaint;

    private boolean isDrawing;

    /**
     * Slot in alPath where the next sample goes; onDraw also uses it directly as the scan line x
     * in pixels.
     */
    private int current = 0;
    /**
     * Producers call setData from any thread while onDraw polls on the UI thread, so the deque is
     * a concurrent one.
     */
    public Deque<Double> ECGdatadeque = new LinkedBlockingDeque<>();
    /**
     * Horizontal pixel distance between consecutive samples in the path.
     */
    public float offset = 1;

    /**
     * One y value per sample slot. The values are drawn as pixel y coordinates as they stand, so
     * samples must already be scaled to the view.
     */
    private ArrayList<Float> alPath = new ArrayList<>();
    private Context context;

    /**
     * The most samples consumed per frame. At one frame every 20 ms, 5 gives at most 250 samples
     * per second.
     */
    public int speed = 5;

    public String name = "";

    public EcgView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public void startThread() {
        Log.i(TAG, "startThread " + isDrawing);
        // The isDrawing guard keeps a second worker from starting. Clearing the queue and the path
        // makes a restart begin on an empty trace at x 0.
        if (!isDrawing) {
            isDrawing = true;
            current = 0;
            ECGdatadeque.clear();
            alPath.clear();
            new Thread(this).start();
        }
    }

    public void stopThread() {
        Log.i(TAG, "stopThread " + isDrawing);
        // The worker notices the flag at its next loop check and exits.
        isDrawing = false;
    }

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncation rounds to the nearest pixel; 1.5 dp at density 2.0 gives
        // 3.5, which becomes 3.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(AttributeSet attrs) {
        setKeepScreenOn(true);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgView, 0, 0);
        mLinePaint.setColor(a.getColor(R.styleable.EcgView_line_color, 0xFFF38340));
        // The trace width is taken from the line_width attribute or defaults to 1.5 dp; the scan
        // line is fixed at 0.5 dp.
        mLinePaint.setStrokeWidth(a.getDimension(R.styleable.EcgView_line_width, dp2px(context, 1.5f)));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(a.getColor(R.styleable.EcgView_line_color_scan, 0xFF51DCA9));
        mPaint.setStrokeWidth(dp2px(context, 0.5f));
    }

    @Override
    public void run() {
        while (isDrawing) {
            long start = System.currentTimeMillis();
            // No invalidate is posted while the queue is empty, so the trace freezes until new
            // samples arrive.
            if (!ECGdatadeque.isEmpty()) {
                postInvalidate();
            }
            long end = System.currentTimeMillis();
            int time = (int) (end - start);
            // Sleeps for the rest of a 20 ms period; an interrupt is printed and the loop goes on.
            if (time < 20) {
                try {
                    Thread.sleep(20 - time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int s = speed;
        // Takes min(speed, queued), so poll never runs on an empty deque as long as onDraw is the
        // only consumer.
        s = ECGdatadeque.size() < s ? ECGdatadeque.size() : s;
        for (int i = 0; i < s; i++) {
            double d = ECGdatadeque.poll();
            float value = (float) d;
            int size = alPath.size();
            // On the first sweep, slots are appended; on later sweeps, the value at the same index
            // is replaced.
            if (size > current + i) {
                alPath.set(current + i, value);
            } else {
                alPath.add(value);
            }
            if (onLoadingListener != null) {
                onLoadingListener.onLoading(current + i, value, ECGdatadeque.size());
            }
        }
        // current can pass the width by up to speed-1 before the wrap below.
        current += s;
        Path path = new Path();
        for (int i = 0; i < alPath.size(); i++) {
            float d = alPath.get(i);
            // the path is broken at the scan position so old and new data are not joined
            if (i == 0 || i == current) {
                path.moveTo(i * offset, d);
            } else {
                path.lineTo(i * offset, d);
            }
        }
        canvas.drawPath(path, mLinePaint);
        canvas.drawLine(current, 0, current, getHeight(), mPaint);
        // With width 1080 and offset 1, the scan index resets to 0 once it reaches 1080. The older
        // samples stay in alPath and are overwritten on the next sweep.
        if (current >= getWidth() / offset) {
            current = 0;
        }
    }

    public void setData(double d) {
        // Callable from any thread because the deque is a LinkedBlockingDeque.
        ECGdatadeque.add(d);
    }

    public interface OnLoadingListener {
        public void onLoading(int index, double mV, int size);
    }

    /**
     * Called on the UI thread from onDraw with the slot index, the value and the number of samples
     * still queued.
     */
    public OnLoadingListener onLoadingListener;

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }
}
