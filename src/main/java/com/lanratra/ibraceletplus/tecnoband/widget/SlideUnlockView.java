package com.lanratra.ibraceletplus.tecnoband.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider: dragging its knob to the right end unlocks it (and reports it); let go before the
 * end, the knob goes back.
 */
public class SlideUnlockView extends View {

    public interface OnUnLockListener {
        void setUnLocked(boolean unLocked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnUnLockListener listener;
    private float knobX;
    private boolean unlocked;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        this.listener = listener;
    }

    public void reset() {
        knobX = 0;
        unlocked = false;
        invalidate();
    }

    /**
     * The knob is a circle as wide as the view is high, so it travels width − height: 240px in a
     * 300x60 view.
     */
    private float travel() {
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        paint.setColor(Color.parseColor("#FF8F00"));
        // A radius of 0.85 leaves a margin between the knob and the track's edge.
        canvas.drawCircle(radius + knobX, radius, radius * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once unlocked, touches are ignored until reset().
        if (unlocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on or left of the knob starts a drag. Returning false here drops
                // the rest of the gesture.
                return event.getX() <= getHeight() + knobX;
            case MotionEvent.ACTION_MOVE:
                // Keeps the finger at the knob's centre, clamped to 0..travel.
                knobX = Math.max(0, Math.min(travel(), event.getX() - getHeight() / 2f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reaching 90% of the travel counts (216 of 240px). The knob then snaps to the end
                // or back to 0.
                unlocked = knobX >= travel() * 0.9f;
                knobX = unlocked ? travel() : 0;
                invalidate();
                if (listener != null) {
                    // Called on every release, with false when the knob falls back.
                    listener.setUnLocked(unlocked);
                }
                return true;
            default:
                return false;
        }
    }
}
