package com.lanratra.ibraceletplus.tecnoband.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of screens and views, for sharing.
 */
public class ImageUtil {

    public static Bitmap takeScreenShot(Activity activity) {
        return createBitmap(activity.getWindow().getDecorView());
    }

    /**
     * The view as it is drawn now, on white.
     */
    public static Bitmap createBitmap(View view) {
        // A view not yet laid out has a width or height of 0, and Bitmap.createBitmap throws on a
        // zero size, so such a view gives a 1x1 picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent parts of the view come out white, and stay white once saved as JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * bottom drawn under top, starting yOffset pixels down.
     */
    public static Bitmap combineBitmap(Bitmap top, Bitmap bottom, int yOffset) {
        // The canvas holds both pictures: with top at 1080x600 and bottom at 1080x400 drawn from
        // yOffset 500, the result is 1080x900.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                Math.max(top.getHeight(), yOffset + bottom.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, yOffset, null);
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A failed write is only printed, and the caller gets no sign of it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
