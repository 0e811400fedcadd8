/*
 * start builds each activity from its intent's class name and idles the main looper. The loop
 * follows getNextStartedActivity while the current screen is finishing, so a chain of hand-off
 * screens ends at the first screen that stays. That screen's decor view is drawn into an ARGB_8888
 * bitmap, which relies on the native graphics mode set on the class. The bitmap is saved at the
 * start.png system property, or at the default path if none is set.
 */
package protect.eye.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
 * Starts the app as a launcher would: the Application from the manifest, then the launcher
 * activity, following it to the screen it hands over to (the guide on a first run), and writes
 * a PNG of what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAndRender {

    @Test
    public void launchAndRender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops here if the manifest declares no launcher activity.
        assertNotNull("no launcher activity", launch);
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        Activity shown = start(launch);
        while (shown.isFinishing()) {
            Intent next = shadowOf(shown).getNextStartedActivity();
            // A screen that finishes without starting another fails with its class name, instead
            // of passing a null intent to start.
            assertNotNull(shown.getClass().getName() + " finished without starting a screen", next);
            shown = start(next);
        }
        File png = new File(System.getProperty("start.png", "target/start/screen.png"));
        // Creates any missing folders. Using the absolute file keeps getParentFile from returning
        // null for a bare file name.
        png.getAbsoluteFile().getParentFile().mkdirs();
        View decor = shown.getWindow().getDecorView();
        // setup has laid out the decor at the configured screen size; createBitmap throws if the
        // width or height is zero.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + shown.getClass().getSimpleName() + " " + bmp.getWidth() + "x" + bmp.getHeight()
                + " written to " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Class.forName throws if the class is not on the test classpath, and asSubclass throws if
        // it is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
