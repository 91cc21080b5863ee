/*
 * Drives the app the way a user does: StartupActivity leads to the grid, the grid's menu opens
 * ConfigurationActivity, and each test taps one preference through click before checking the
 * application service, the open dialog or the grid. The grid is kept as a controller, so a test
 * can hand it the preferences' result and resume it. The click helper is package-visible and is
 * also used by the grid tests.
 */
package com.talronor.mobile.bi;

import static com.talronor.mobile.bi.StartupActivityTest.next;
import static com.talronor.mobile.bi.StartupActivityTest.settle;
import static com.talronor.mobile.bi.StartupActivityTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.preferences.ApplicationDeviceIdPreference;
import com.talronor.mobile.bi.preferences.ApplicationPasswordPreference;
import com.talronor.mobile.bi.preferences.ApplicationThemePreference;
import com.talronor.mobile.bi.preferences.ApplicationVersionPreference;
import com.talronor.mobile.bi.preferences.DemoPreference;
import com.talronor.mobile.bi.preferences.ServerNamePreference;
import com.talronor.mobile.bi.util.ThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The preferences screen as opened from the grid's menu: the application password, demo mode, the
 * theme switch and the rows that only show the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest
{
    /**
     * A controller rather than the activity, so tests can pause and resume the grid around the
     * preferences screen.
     */
    private ActivityController<GridMainActivity> grid;
    private ConfigurationActivity preferences;

    @Before
    public void setUp() throws Exception
    {
        StartupActivityTest.reset();
        // This fixed ANDROID_ID is what the device-id row must show later as its summary.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildActivity(StartupActivity.class).setup();
        grid = next(GridMainActivity.class);
        shadowOf(grid.get()).clickMenuItem(R.id.main_menu_preferences);
        // The grid is paused, as it would be when the preferences screen comes to the front; tests
        // that return to it resume it after delivering the result.
        grid.pause();
        preferences = next(ConfigurationActivity.class).get();
    }

    @Test
    public void passwordIsSetAndDeviceAndVersionShown()
    {
        // The tap opens the password dialog, which is then read back as the latest dialog.
        click(preferences, ApplicationPasswordPreference.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.preferencesApplicationPasswordCheckBox)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.preferencesApplicationPasswordEditText)).setText("secret");
        ((EditText) dialog.findViewById(R.id.preferencesApplicationPasswordConfirmationEditText)).setText("secret");
        // OK saves the checked box together with the matching password and confirmation.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // The check goes through the service factory, so it only passes if the dialog stored the
        // password in the application service.
        ApplicationService application = ServiceFactory.getInst().getApplicationService();
        assertTrue(application.isApplicationPasswordEnabled());
        // Logging on with the same text proves the stored password is "secret", not only that the
        // switch is on.
        assertTrue(application.logon("secret"));
        assertEquals("device-1", find(preferences, ApplicationDeviceIdPreference.class).getSummary());
        assertEquals("1.0", find(preferences, ApplicationVersionPreference.class).getSummary());
    }

    /**
     * A port past the int range leaves OK disabled, so closing the dialog cannot fail on it.
     */
    @Test
    public void serverPortPastIntRangeKeepsOkDisabled()
    {
        click(preferences, ServerNamePreference.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.preferencesServerNameEditText)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.preferencesServerPortEditText)).setText("99999999999");
        // 99999999999 is above Integer.MAX_VALUE (2147483647), so the port cannot be parsed as an
        // int; the OK button must stay disabled.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void demoModeOffEmptiesTheGrid()
    {
        // The tap toggles the demo preference; back then finishes the screen with a result code.
        click(preferences, DemoPreference.class);
        preferences.onBackPressed();
        // The result is handed to the grid by hand before it resumes, the same order the system
        // uses: the result first, then onResume.
        shadowOf(grid.get()).receiveResult(preferences.getIntent(), shadowOf(preferences).getResultCode(), null);
        grid.resume();

        assertTrue(tiles(grid.get()).isEmpty());
    }

    /**
     * The grid comes back in the dark theme and opens the preferences again, once: a grid
     * recreated later (a rotation) stays on its tiles.
     */
    @Test
    public void themeSwitchBringsTheGridBackDark()
    {
        // The theme tap starts a new grid; peek leaves that intent in the queue so that next can
        // still pick it up.
        click(preferences, ApplicationThemePreference.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("ChangeTheme", false));
        ActivityController<GridMainActivity> dark = next(GridMainActivity.class);

        assertEquals(R.drawable.menu_about_ico_dark, ThemeUtils.getResId(dark.get(), R.attr.menu_about_ico));
        // The dark grid opens the preferences again once; taking that start off the queue leaves
        // it empty for the check after recreate.
        next(ConfigurationActivity.class);
        dark.recreate();
        // A null means the recreated grid started nothing more and shows its two tiles instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, tiles(dark.get()).size());
    }

    /**
     * Clicks the preference of the type in the screen's list, as a tap does.
     */
    static Preference click(ConfigurationActivity preferences, Class<? extends Preference> type)
    {
        // The match is by identity against the object find returned. If no preference of the type
        // is listed, nothing is clicked and null is returned.
        ListView list = preferences.getListView();
        Preference preference = find(preferences, type);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (list.getAdapter().getItem(i) == preference)
                list.performItemClick(null, i, i);
        }
        settle();
        return preference;
    }

    /**
     * Walks the adapter in order and returns the first item of the type, subclasses included, or
     * null when none is listed.
     */
    private static Preference find(ConfigurationActivity preferences, Class<? extends Preference> type)
    {
        ListView list = preferences.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (type.isInstance(list.getAdapter().getItem(i)))
                return (Preference) list.getAdapter().getItem(i);
        }
        return null;
    }
}
