package com.talronor.mobile.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.tiles.Tile;
import com.talronor.mobile.bi.services.MainServicesInitializer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start as the launcher runs it: straight to the tile grid, or through the login screen when an
 * application password is set.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest
{
    @Before
    public void setUp() throws Exception
    {
        reset();
    }

    /**
     * Empties the process-wide service registry and runs background tasks at once, so each test
     * starts like a fresh process.
     */
    static void reset() throws Exception
    {
        TestServer.resetFactory();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startOpensTheGridOfDemoReports()
    {
        Robolectric.buildActivity(StartupActivity.class).setup();
        GridMainActivity grid = next(GridMainActivity.class).get();

        assertEquals(Arrays.asList("Sales by region", "Sprzedaż miesięczna"), tiles(grid));
        assertEquals(R.style.Theme_TalronorBIMobile_Light, ServiceFactory.getInst().getConfigurationService().getAppTheme());
    }

    @Test
    public void passwordIsAskedBeforeTheGrid()
    {
        new MainServicesInitializer(RuntimeEnvironment.getApplication()).initialize();
        ApplicationService application = ServiceFactory.getInst().getApplicationService();
        application.setApplicationPasswordEnabled(true);
        application.setApplicationPassword("secret");
        Robolectric.buildActivity(StartupActivity.class).setup();
        LoginActivity login = next(LoginActivity.class).get();
        EditText password = (EditText) login.findViewById(R.id.loginPasswordEditText);
        Button button = (Button) login.findViewById(R.id.loginButton);

        password.setText("wrong");
        button.performClick();
        assertEquals(login.getString(R.string.login_invalid_password), String.valueOf(password.getError()));
        assertFalse(button.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        password.setText("secret");
        button.performClick();
        assertTrue(login.isFinishing());
        assertEquals(2, tiles(next(GridMainActivity.class).get()).size());
    }

    /**
     * Starts the activity the last screen started, as the system would, and lets it settle.
     */
    static <T extends Activity> ActivityController<T> next(Class<T> type)
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        settle();
        return controller;
    }

    /**
     * Runs the main thread on for a second: animations end, layouts and posted work run.
     */
    static void settle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * @return the names of the tiles the grid shows
     */
    static List<String> tiles(GridMainActivity grid)
    {
        GridView view = (GridView) grid.findViewById(R.id.tiles_grid_view);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            names.add(((Tile) view.getAdapter().getItem(i)).getName());
        return names;
    }
}
