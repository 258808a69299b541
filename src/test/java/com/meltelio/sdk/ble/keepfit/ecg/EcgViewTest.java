package com.meltelio.sdk.ble.keepfit.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The SDK's ECG trace and grid, drawn for real into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Draws view as its parent would, placed at left and top, 200 by 100 px. */
    private static Bitmap draw(View view, int left, int top) {
        // The bitmap covers only the view's own 200 by 100, so anything drawn using the parent
        // offset falls outside it.
        view.layout(left, top, left + 200, top + 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aTraceMadeInCodeIsDrawn() {
        EcgView ecg = new EcgView(context);
        for (int i = 0; i < 5; i++) {
            ecg.setData(50);
        }
        assertEquals(0xFFF38340, draw(ecg, 0, 0).getPixel(2, 50));
    }

    @Test
    public void theGridStartsAtTheViewsOwnEdgeWhereverItIsPlaced() {
        // Placed at 100, 50; the lines must still appear at local pixel 0.
        Bitmap grid = draw(new EcgGrid(context, null), 100, 50);
        // the first vertical line, and the first horizontal one
        assertNotEquals(0, Color.alpha(grid.getPixel(0, 75)));
        assertNotEquals(0, Color.alpha(grid.getPixel(155, 0)));
    }
}
