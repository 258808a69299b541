package com.lanratra.ibraceletplus.tecnoband.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Sizes, the number font, and the small animations of the screens.
 */
public class ViewUtil {
    private static Typeface typeface;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5px. Negative values are cut toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getScreen(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The font of the big numbers, from assets/fonts/number.ttf.
     */
    public static Typeface getTypeface(Context context) {
        // The font is loaded once from the first context's assets and shared from then on.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
        }
        return typeface;
    }

    /**
     * Sets the compound drawable at pos (0 left, 1 top, 2 right, 3 bottom); resId 0 clears them.
     */
    public static void setDrawable(Context context, TextView textView, int resId, int pos) {
        // All four slots start null, so a resId of 0 clears every side. Otherwise pos must be 0 to
        // 3, or the array index throws.
        Drawable[] drawables = new Drawable[4];
        if (resId != 0) {
            drawables[pos] = ContextCompat.getDrawable(context, resId);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Turns the view round and round, as the sync icons do while a command waits.
     */
    public static void startRotate(View view) {
        // Pivots at the view's own centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // A linear speed keeps the turn from slowing at each 360-degree restart.
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static void stopAnim(View view) {
        // Stops the rotation and the drift alike.
        view.clearAnimation();
    }

    /**
     * Lets a background drift slowly left and right.
     */
    public static void translate(Context context, View view) {
        // The view moves 60dp left over 20 s. REVERSE brings it back, so one full swing takes 40
        // s.
        TranslateAnimation drift = new TranslateAnimation(0, -dp2px(context, 60), 0, 0);
        drift.setDuration(20000);
        drift.setRepeatCount(Animation.INFINITE);
        drift.setRepeatMode(Animation.REVERSE);
        view.startAnimation(drift);
    }
}
