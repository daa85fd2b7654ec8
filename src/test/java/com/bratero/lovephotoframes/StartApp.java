/*
 * Launches the app through the package manager's launch intent and clicks startBtn on the first
 * screen. It then builds whichever activity that click asked to start, and saves each screen as a
 * PNG under target. show() builds an activity from an intent's component and runs the main looper
 * for a while. It then draws the window into a bitmap and returns the activity so the next step
 * can act on it.
 */
package com.bratero.lovephotoframes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the launcher activity named in the manifest, then Start into
 * the dashboard. Each screen is written to target/screen-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = show(1, launch);
        splash.findViewById(R.id.startBtn).performClick();
        // Robolectric only records the intent from the click; it does not launch it, so show() has
        // to build that activity itself.
        show(2, shadowOf(splash).getNextStartedActivity());
    }

    private Activity show(int n, Intent intent) throws Exception {
        // The intent needs an explicit component naming an Activity subclass: a null component
        // throws NullPointerException and any other class throws ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Twenty rounds of 50 ms sleep, then idle(), let work posted to the main looper run before
        // the screen is drawn.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        View view = activity.getWindow().getDecorView();
        // The qualifiers give a 720 by 1280 pixel display (360x640 dp at xhdpi's factor of 2);
        // createBitmap throws if layout left the decor view at zero size.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        // The target directory must already exist, or FileOutputStream throws; screen 2 of a class
        // named X becomes target/screen-2-X.png.
        File png = new File("target", "screen-" + n + "-" + screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + n + ": " + screen.getSimpleName() + " -> " + png.getPath());
        return activity;
    }
}
