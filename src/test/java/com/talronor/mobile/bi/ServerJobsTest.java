/*
 * Exercises the app's server flows in Robolectric, tapping preferences, dialogs, menu items and
 * tiles as a user would. For each test, the TestServer rule provides a fresh copy of the server
 * data and a running BiServer, and setUp provides a freshly initialized service registry. Replies
 * arrive on real threads, so checks go through waitFor, which keeps idling the main looper until
 * the condition holds or ten seconds pass. Toast counts add up over a test, so each expected count
 * includes earlier toasts. The helpers open, ok, enterServer, enterUser and entries share the
 * dialog field: open stores the latest preference dialog and the others act on it.
 */
package com.talronor.mobile.bi;

import static com.talronor.mobile.bi.TestServer.syncList;
import static com.talronor.mobile.bi.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.TempStaticFieldsClass;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.DeviceService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.tiles.ReportTile;
import com.talronor.mobile.bi.core.tiles.Tile;
import com.talronor.mobile.bi.pivot.PivotDataSourceInfo;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.preferences.DatabaseEntryNamePreference;
import com.talronor.mobile.bi.preferences.GmailAccountPreferences;
import com.talronor.mobile.bi.preferences.ServerNamePreference;
import com.talronor.mobile.bi.preferences.UserAccountPreference;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.services.MainServicesInitializer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Connection test, sign-in, entry choice and sync against the stand-in server, through the settings
 * screen and the tile grid as the user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest
{
    /**
     * For each test, the rule copies the server data into a temporary folder and serves it on a
     * free loopback port; its data field exposes that copy, so tests can read files the server
     * writes or delete files it serves.
     */
    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private ConfigurationService configuration;
    /**
     * The last dialog returned by open; ok, enterServer and enterUser act on it, so each must
     * follow the open of the dialog it means.
     */
    private Dialog dialog;

    @Before
    public void setUp() throws Exception
    {
        // Resets the process-wide ServiceFactory and runs the initializer, so no service state
        // from an earlier test carries over.
        configuration = TestServer.services(new MainServicesInitializer(context)).getConfigurationService();
        configuration.setAppTheme(R.style.Theme_TalronorBIMobile_Light);
    }

    @After
    public void tearDown()
    {
        // Restores the flag that userAndPasswordOpenTheEntryList clears, since static state can
        // outlive a test.
        TempStaticFieldsClass.GMAIL_AUTHENTICATION = true;
    }

    @Test
    public void serverDialogTestsTheConnection() throws Exception
    {
        PreferenceActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        enterServer(activity, server.getPort());
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(text(R.string.preferences_server_test_connection_success), ShadowToast.getTextOfLatestToast());

        // Binds a free port and closes the socket at once, leaving a port with nothing listening,
        // so this connection test fails.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0))
        {
            deadPort = socket.getLocalPort();
        }
        enterServer(activity, deadPort);
        // The count goes on from the first test's toast, and the failure message must be the
        // latest.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(text(R.string.preferences_server_test_connection_failed), ShadowToast.getTextOfLatestToast());
        // The port is stored even though its connection test failed.
        assertEquals(deadPort, configuration.getServerPort());
    }

    @Test
    public void deviceAccountOpensTheEntryList() throws Exception
    {
        // Only the com.google account may reach the list; the second account's type tests the
        // filter, as the count of 1 shows.
        shadowOf(AccountManager.get(context)).addAccount(new Account("anna@gmail.com", "com.google"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("anna@example.com", "com.example"));
        PreferenceActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        enterServer(activity, server.getPort());
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        ListView accounts = (ListView) open(activity, GmailAccountPreferences.class).findViewById(R.id.gmailAccountsListView);
        assertEquals(1, accounts.getCount());
        // Picks the single account; ok confirms it, which sets the authentication service's
        // account.
        accounts.performItemClick(null, 0, 0);
        ok();
        assertEquals("anna@gmail.com", ServiceFactory.getInst().getAuthenticationService().getAccount());
        // entries taps Sales but leaves the dialog unconfirmed, so no entry is chosen.
        assertEquals(Arrays.asList("Sales"), entries(activity));
        // No entry was chosen yet, so no GCM id went to the server (it would fail there).
        assertTrue(ShadowLog.getLogsForTag(DeviceService.TAG).isEmpty());
    }

    @Test
    public void userAndPasswordOpenTheEntryList() throws Exception
    {
        // Switches sign-in to user name and password; tearDown switches it back.
        TempStaticFieldsClass.GMAIL_AUTHENTICATION = false;
        PreferenceActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        enterServer(activity, server.getPort());
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        enterUser(activity, "piotr", "wrong");
        // Opening the entry dialog asks the server for its list, which fails with the wrong
        // password; this toast is the second, after the connection one.
        open(activity, DatabaseEntryNamePreference.class);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(text(R.string.notification_sync_authentication_failed), ShadowToast.getTextOfLatestToast());
        // Closes the entry dialog without choosing an entry.
        dialog.cancel();

        enterUser(activity, "piotr", "pass1234");
        assertEquals(Arrays.asList("Finance", "Sales"), entries(activity));
    }

    @Test
    public void entryChoiceSendsTheGcmIdOnceThereIsOne() throws Exception
    {
        // Sets server and account but passes null, so the stored entry is kept and the choice is
        // made through the dialog.
        server.connect(null);
        PreferenceActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        // The server writes this file under the entry once it receives a device id; it lives in
        // the rule's temporary copy.
        File devices = new File(server.data, "Sales/devices.txt");
        entries(activity);
        // Confirms the first entry, which entries has tapped.
        ok();
        assertEquals("Sales", configuration.getDatabaseEntryName());
        // The list loads on the background queue after any GCM id task, which must not run yet.
        entries(activity);
        // entries returned only after the list arrived, so any GCM task queued ahead of it would
        // have written the file by now.
        assertFalse(devices.exists());

        // The dialog field still holds the second entry dialog, so ok confirms Sales again, now
        // with an id to send.
        ServiceFactory.getInst().getDeviceService().setDeviceGCMID("gcm-7");
        ok();
        waitFor(() -> devices.length() > 0);
        // Only the end of the first line is checked: a semicolon, then the id.
        assertTrue(Files.readAllLines(devices.toPath()).get(0).endsWith(";gcm-7"));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void allSyncFillsTheGridWithTheServersReports() throws Exception
    {
        // Connects with entry Sales and waits until the grid's report list has loaded.
        GridMainActivity activity = grid("Sales");
        shadowOf(activity).clickMenuItem(R.id.main_menu_all_sync);
        // All sync ends after two toasts; by then its progress dialog must have closed.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GridView tiles = (GridView) activity.findViewById(R.id.tiles_grid_view);
        assertEquals(2, tiles.getChildCount());
        Report report = ServiceFactory.getInst().getReportService().getReport(1);
        // The stored image matches the server's PNG for report 1 byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(server.data, "Sales/1.png").toPath()), report.getImage());
        for (int i = 0; i < 2; i++)
        {
            ImageView image = (ImageView) tiles.getChildAt(i).findViewById(R.id.tile_image_view);
            // Each tile's ImageView draws the very Bitmap its tile holds.
            assertSame(((Tile) tiles.getAdapter().getItem(i)).getImage(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        }

        shadowOf(activity).clickMenuItem(R.id.main_menu_show_folders);
        // With folders shown, folder Europe comes first and report 1's tile holds the same Report
        // object the service returns.
        assertEquals("Europe", ((Tile) tiles.getAdapter().getItem(0)).getName());
        assertSame(report, ((ReportTile) tiles.getAdapter().getItem(1)).getReport());

        // A report the server no longer lists leaves the grid, and its folder with it.
        Files.delete(new File(server.data, "Sales/Europe/2.txt").toPath());
        // Syncs the list again against the changed data and waits for that sync to finish.
        syncList();
        assertEquals(1, tiles.getAdapter().getCount());
        assertEquals(1, ((ReportTile) tiles.getAdapter().getItem(0)).getReport().getId());
    }

    @Test
    public void reportSyncShowsProgressThenOpensThePivotGrid() throws Exception
    {
        // The list is synced before the grid is built, and grid(null) keeps this entry.
        server.connect("Sales");
        syncList();
        GridMainActivity activity = grid(null);
        GridView tiles = (GridView) activity.findViewById(R.id.tiles_grid_view);
        List<Float> shutter = new ArrayList<Float>();
        // A dynamic proxy implements SyncListener, so only the progress callback needs code; on
        // each progress event it builds tile 0's view afresh and records its left shutter weight.
        ServiceFactory.getInst().getSyncService().addSyncListener((SyncListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SyncListener.class }, (proxy, method, args) ->
                {
                    if (method.getName().equals("onSyncReportProgress"))
                    {
                        View left = tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.left_shutter);
                        shutter.add(((LinearLayout.LayoutParams) left.getLayoutParams()).weight);
                    }
                    // Boolean methods such as equals answer by identity with the first argument;
                    // all others, the void callbacks among them, return null.
                    return method.getReturnType() == boolean.class ? proxy == args[0] : null;
                }));

        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first tap raises a dialog; its positive button starts the report sync.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // Four progress events, each weight a quarter above the last, from 0.25 up to 1.
        assertEquals(Arrays.asList(0.25f, 0.5f, 0.75f, 1f), shutter);
        assertEquals(String.format(text(R.string.notification_report_sync_success), "Europe monthly sales"), ShadowToast.getTextOfLatestToast());

        // Tapping the report again, now synced, starts the pivot grid instead of raising the
        // dialog.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PivotGridActivity.class.getName(), intent.getComponent().getClassName());
        PivotDataSourceInfo info = (PivotDataSourceInfo) intent.getSerializableExtra("com.talronor.mobile.bi.PIVOT_DATA_SOURCE");
        assertEquals(3, info.getColumns().size());

        // The synced report shows its rows in the pivot table.
        PivotGridActivity pivot = Robolectric.buildActivity(PivotGridActivity.class, intent).setup().visible().get();
        // The pivot view fills its root later; waits for children before changing the view.
        waitFor(() -> root(pivot).getChildCount() > 0);
        shadowOf(pivot).clickMenuItem(com.talronor.mobile.bi.pivot.R.id.pivot_menu_change_view);
        waitFor(() -> hasText(root(pivot), "Poland"));
    }

    private static ViewGroup root(PivotGridActivity pivot)
    {
        return (ViewGroup) pivot.findViewById(com.talronor.mobile.bi.pivot.R.id.root);
    }

    private static boolean hasText(View view, String text)
    {
        // Depth-first: true for a TextView reading exactly the text, otherwise children are
        // searched until the first match ends the loop.
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            found = hasText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void unknownEntryGivesItsToast() throws Exception
    {
        GridMainActivity activity = grid("Nope");
        shadowOf(activity).clickMenuItem(R.id.main_menu_all_sync);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(text(R.string.notification_sync_database_not_exists), ShadowToast.getTextOfLatestToast());
        // The failed sync leaves the grid empty.
        assertEquals(0, ((GridView) activity.findViewById(R.id.tiles_grid_view)).getAdapter().getCount());
    }

    /**
     * The grid, showing server reports only, once its report list is loaded.
     */
    private GridMainActivity grid(String entry) throws Exception
    {
        new ApplicationPreferencesManager(context).putApplicationDemoMode(false);
        // null keeps the connection and entry the test already set.
        if (entry != null)
        {
            server.connect(entry);
        }
        GridMainActivity activity = Robolectric.buildActivity(GridMainActivity.class).setup().get();
        // The report list loads in the background; waiting here lets callers count tiles straight
        // away.
        waitFor(() -> ServiceFactory.getInst().getReportService().isLoaded());
        return activity;
    }

    private void enterServer(PreferenceActivity activity, int port)
    {
        open(activity, ServerNamePreference.class);
        ((EditText) dialog.findViewById(R.id.preferencesServerNameEditText)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.preferencesServerPortEditText)).setText(String.valueOf(port));
        // Confirming stores the values and starts the connection test, whose toast callers wait
        // for.
        ok();
    }

    private void enterUser(PreferenceActivity activity, String username, String password)
    {
        open(activity, UserAccountPreference.class);
        ((EditText) dialog.findViewById(R.id.preferencesUsernameEditText)).setText(username);
        ((EditText) dialog.findViewById(R.id.preferencesPasswordEditText)).setText(password);
        ok();
    }

    /**
     * Opens the database entry dialog and waits for the server's list.
     */
    private List<String> entries(PreferenceActivity activity) throws Exception
    {
        ListView list = (ListView) open(activity, DatabaseEntryNamePreference.class).findViewById(R.id.databaseListView);
        // The adapter is set only once the server's list arrives, so this waits for the reply.
        waitFor(() -> list.getAdapter() != null);
        // Taps the first entry but leaves the dialog open; callers confirm it with ok or cancel
        // it.
        list.performItemClick(null, 0, 0);
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++)
        {
            entries.add((String) list.getItemAtPosition(i));
        }
        return entries;
    }

    /**
     * Taps the preference of the type in the settings list.
     * @return its dialog
     */
    private Dialog open(PreferenceActivity activity, Class<? extends DialogPreference> type)
    {
        // Runs pending main-thread work first, so earlier dialogs have closed before the settings
        // list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Matches by type, so the first preference of that class is taken.
            if (type.isInstance(list.getAdapter().getItem(i)))
            {
                list.performItemClick(null, i, i);
                // Idling lets the click show the dialog before the preference is asked for it.
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ((DialogPreference) list.getAdapter().getItem(i)).getDialog();
                return dialog;
            }
        }
        // A missing preference fails the test, naming the type.
        throw new AssertionError(type);
    }

    private void ok()
    {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posts to the main thread before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int resId)
    {
        return context.getString(resId);
    }
}
