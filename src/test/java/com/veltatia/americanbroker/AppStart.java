package com.veltatia.americanbroker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app, with Robolectric as its host (not one of the tests; surefire leaves it out
 * unless named): starts the stand-in server, launches the activity the manifest marks MAIN/LAUNCHER
 * with the launcher Intent, follows every activity started from there, prints the name of each
 * screen shown and writes a PNG of it to the build directory's screens/ folder (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** A screen that starts nothing else within this time is the one the start rests on. */
    private static final long QUIET_MS = 8000;

    @Test
    public void start() throws Exception {
        TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        File dir = new File(buildDir(), "screens");
        dir.mkdirs();
        int n = 0;
        while (intent != null) {
            if (intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("shown: " + type.getName());
            Activity tab = null;
            if (shown instanceof TabActivity) {
                // Robolectric's TabHost keeps each tab's Intent but hosts no activity: start the
                // current tab's activity as the device would inside the frame.
                Intent content = shadowOf(shadowOf(((TabActivity) shown).getTabHost()).getCurrentTabSpec())
                        .getContentAsIntent();
                tab = Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
                        .asSubclass(Activity.class), content).setup().get();
                System.out.println("shown in its current tab: " + tab.getClass().getName());
            }
            intent = next(app);
            n = save(shown, dir, n);
            if (tab != null) {
                n = save(tab, dir, n);
            }
        }
    }

    /** Runs the main looper (with the clock) until an activity is started; null after QUIET_MS. */
    private static Intent next(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + QUIET_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static int save(Activity shown, File dir, int n) throws Exception {
        File png = new File(dir, String.format("%02d-%s.png", n + 1, shown.getClass().getSimpleName()));
        save(shown.getWindow().getDecorView(), png);
        System.out.println("  screen: " + png);
        return n + 1;
    }

    private static void save(View decor, File png) throws Exception {
        if (decor.getWidth() == 0) {
            DisplayMetrics m = decor.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The build directory: the parent of the test classes folder (target, or -DbuildDir). */
    private static File buildDir() throws Exception {
        URL props = AppStart.class.getClassLoader().getResource("robolectric.properties");
        return props != null && "file".equals(props.getProtocol())
                ? new File(props.toURI()).getParentFile().getParentFile() : new File("target");
    }
}
