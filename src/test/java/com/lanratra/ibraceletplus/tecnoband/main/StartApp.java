package com.lanratra.ibraceletplus.tecnoband.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import band.Bracelet;
import server.VendorServer;

/**
 * The README's start command: the app in Robolectric, its host, with the server stand-in up and
 * the stand-in bracelet in range (Bluetooth on). Prints the first screen's visible text and writes
 * it as target/start.png: on a first run, the guide the launcher opens. Not a test: surefire runs
 * it only when asked (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first and stopped in finally, even when the start fails.
        VendorServer server = VendorServer.start();
        try {
            // Created before the app starts, so it is in range at the first scan.
            new Bracelet(RuntimeEnvironment.getApplication());
            Activity shown = AppHost.start().get();
            // Three seconds gives the start flow time to open its next screen.
            AppHost.idle(3000);
            // the start flow may open another screen on top (the guide on a first run)
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // Builds whatever activity the intent names, and hands it that intent.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                AppHost.idle(1000);
            }
            View screen = shown.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collect(screen, text);
            System.out.println("---- " + shown.getClass().getSimpleName() + " ----\n" + text);
            // Sized to the laid-out decor view, whose size comes from the qualifiers. createBitmap
            // rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("---- written: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void collect(View view, StringBuilder text) {
        // Views that are GONE or INVISIBLE, together with all their children, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
