/*
 * Lists the subfolders and reports of one folder and lets the user open them. The folder comes
 * from the launching intent, or the root folder when the intent has none. A ReportListAdapter
 * reloads the folder's contents on every onStart and redraws on sync events while it is
 * registered, from onCreate to onDestroy. Tapping a folder opens a new instance of this screen for
 * it, and tapping a report tries to open it. A long press on a non-demo report offers a sync. The
 * folder shown is kept across recreation through the saved instance state.
 */
package com.talronor.mobile.bi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.talronor.mobile.bi.core.Folder;
import com.talronor.mobile.bi.service.report.Report;

public class ReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    /**
     * Both keys hold the same string, so an extra that openFolder writes under FOLDER is found
     * under REPORT_LIST_FOLDER by getFolder.
     */
    public static final String REPORT_LIST_FOLDER = "com.talronor.mobile.bi.FOLDER";

    public static final String FOLDER = "com.talronor.mobile.bi.FOLDER";

    private ListView reportListView = null;

    private ReportListAdapter reportListAdapter = null;

    /**
     * Stacks a new list screen for the given folder rather than reusing this one, so Back returns
     * to the parent folder's list.
     */
    public void openFolder(Folder folder) {
        Intent intent = new Intent(this, ReportListActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(ReportListActivity.FOLDER, folder);

        startActivity(intent);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_list_view);
        
        Folder folder = getFolder();
        
        reportListAdapter = new ReportListAdapter(this, folder);
        // Registered here and removed in onDestroy, so sync updates reach the list for the whole
        // life of the activity.
        reportListAdapter.registerSyncListener();

        reportListView = (ListView) findViewById(R.id.reportListView);
        
        reportListView.setAdapter(reportListAdapter);
        reportListView.setEmptyView(findViewById(R.id.reportListEmptyTextView));
        reportListView.setOnItemClickListener(this);

        registerForContextMenu(reportListView);

        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(cutSeparator(folder.getPath()));
    }
    
    private String cutSeparator(String str){
    	// Drops only the first character, so a path that begins with a separator is shown without
    	// it; an empty path makes substring throw.
    	return str.substring(1, str.length());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportListAdapter.unregisterSyncListener();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart has already populated the list, so setFolder loads the
        // contents again, now for the restored folder.
        Folder folder = (Folder) savedInstanceState.getSerializable(FOLDER);
        reportListAdapter.setFolder(folder);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable(FOLDER, reportListAdapter.getFolder());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so returning from another screen shows the folder's current
        // contents.
        reportListAdapter.populateReportList();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Object obj = reportListAdapter.getItem(info.position);

        // Folders and demo reports get no menu items, so only non-demo reports can reach
        // onContextItemSelected.
        if (obj instanceof Report) {
            Report report = (Report) obj;

            if (!report.isDemo()) {
                menu.setHeaderTitle(report.getName());
                menu.add(R.string.report_list_context_menu_sync_item);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The cast depends on onCreateContextMenu building a menu only for reports.
        Report report = (Report) reportListAdapter.getItem(info.position);

        getSyncService().requestReportSync(report, true);

        return true;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Object item = reportListAdapter.getItem(position);
        
        if (item instanceof Report) {
            tryOpenReport((Report) item, false);
        }
        
        if (item instanceof Folder){
        	openFolder((Folder) item);
        }
    }

	private Folder getFolder() {
		Intent i = getIntent();
		Folder folder;
        // Without the extra, for example on a first launch, the list starts at the root folder.
        if (i != null && i.hasExtra(REPORT_LIST_FOLDER)){
        	folder = (Folder)i.getSerializableExtra(REPORT_LIST_FOLDER);
        }
        else{
			folder = Folder.Root;
        }
        
        return folder;
	}
}
