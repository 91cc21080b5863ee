package com.talronor.mobile.bi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import biserver.BiServer;

import com.talronor.mobile.bi.services.MainServicesInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the application as the launcher does, against the stand-in BI server on 127.0.0.1:4567,
 * and saves a screenshot of every screen it reaches under target/screenshots/. Run with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    /**
     * The server's loopback port, as entered in the preferences.
     */
    private static final int PORT = 4567;

    @Test
    public void start() throws Exception
    {
        // A copy of the data under target/, so the server writes nothing into the tree.
        BiServer server = TestServer.start(PORT, TestServer.copy(new File("target/start-server-data")));
        try
        {
            // The server settings, as the user enters them in the preferences.
            new MainServicesInitializer(RuntimeEnvironment.getApplication()).initialize();
            TestServer.point(PORT);

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
            for (int screen = 1; intent != null && screen <= 5; screen++)
            {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                // StartupActivity shows nothing: it finishes as soon as it has started the next screen.
                if (!activity.isFinishing())
                    screenshot(activity, screen);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        finally
        {
            server.close();
        }
    }

    /**
     * Lets background tasks (the report loading) finish and their results reach the screen.
     */
    private static void settle() throws InterruptedException
    {
        for (int i = 0; i < 50; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Draws the activity's window at 480x800 into target/screenshots/&lt;n&gt;-&lt;activity&gt;.png.
     */
    private static void screenshot(Activity activity, int screen) throws Exception
    {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
