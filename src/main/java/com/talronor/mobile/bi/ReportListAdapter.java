/*
 * Feeds a list view with the subfolders and reports of one folder, folders first, and draws each
 * kind of row from its own layout. populateReportList reloads the items from the report service
 * whenever the owner starts or the folder changes. As a sync listener it redraws the list when a
 * report's sync is queued, starts, progresses, finishes or is cancelled. It stores the progress on
 * the report for the row's progress bar, and rows of reports that are queued or syncing are
 * disabled. The owner must pair registerSyncListener with unregisterSyncListener.
 */
package com.talronor.mobile.bi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talronor.mobile.bi.core.Folder;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.SyncService;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.core.util.StringUtils;
import com.talronor.mobile.bi.service.report.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends ArrayAdapter<Object> implements SyncListener {

    private Context context = null;

    private LayoutInflater inflater = null;

    private ReportService reportService = null;

    private Folder folder;

    private final SyncService syncService;

    /**
     * Holds mixed Folder and Report objects; getCount, getItem and getView all read this list
     * rather than ArrayAdapter's own storage.
     */
    private List<Object> items = null;

    public ReportListAdapter(final Context context, final Folder folder) {
        super(context, R.string.report_list);

        this.context = context;
        this.folder = folder;
        
        inflater = LayoutInflater.from(context);
        reportService = ServiceFactory.getInst().getReportService();
        syncService = ServiceFactory.getInst().getSyncService();
        items = new ArrayList<Object>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Folder getFolder(){
    	return folder;
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable across a reload.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Object item = getItem(position);

        if (item instanceof Report){
        	return getReportView((Report) item, convertView, parent);
        }
        else{
        	// Anything that is not a Report is cast to Folder, so the items list must hold only
        	// these two types.
        	return getFolderView((Folder) item, convertView, parent);
        }
    }

    @Override
    public boolean isEnabled(final int position) {
        Object item = items.get(position);

        if (item instanceof Report) {
            Report report = (Report) item;

            // A report that is queued or executing a sync cannot be tapped; a null sync service
            // leaves every row enabled.
            if (syncService != null && (syncService.isPendingReportSync(report) || syncService.isExecutingReportSync(report))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onStateChanged(final SyncService sender, final SyncServiceState state) {
    }

    @Override
    public void onSyncReportCancel(final SyncService sender, final Report report) {
        notifyDataSetChanged();
    }

    @Override
    public void onSyncReportFinished(final SyncService sender, final Report report, final SyncStatus status) {
        notifyDataSetChanged();
    }

    @Override
    public void onSyncReportListFinished(final SyncService sender, final SyncStatus status) {
    }

    @Override
    public void onSyncReportListStarting(final SyncService sender) {
    }

    @Override
    public void onSyncReportPending(final SyncService sender, final Report report) {
        notifyDataSetChanged();
        // getReportView puts the stored progress into the row's bar; pending and starting both
        // reset it to 0.
        report.progress = 0;
    }

    @Override
    public void onSyncReportProgress(final SyncService sender, final Report report, final int progress) {
        notifyDataSetChanged();
        report.progress = progress;
    }

    @Override
    public void onSyncReportStarting(final SyncService sender, final Report report) {
        notifyDataSetChanged();
        report.progress = 0;
    }

    public void populateReportList() {
        // Clearing first means a reload never shows stale or duplicate rows, and folders are added
        // before reports, so they always come first.
        items.clear();
        
        List<Folder> folders = reportService.getFolderList(folder);
        List<Report> reports = reportService.getReportList(folder);
        
        items.addAll(folders);
        items.addAll(reports);
        
        notifyDataSetChanged();
    }

    public void registerSyncListener() {
        if (syncService != null) {
            syncService.addSyncListener(this);
        }
    }

    public void setFolder(Folder folder){
    	this.folder = folder;
    	// Changing the folder reloads the items for it straight away.
    	onFolderChanged();
    }
    
    public void unregisterSyncListener() {
        if (syncService != null) {
            syncService.removeSyncListener(this);
        }
    }

    protected void onFolderChanged() {
    	populateReportList();
	}

    private View getFolderView(Folder folder, View convertView, final ViewGroup parent){
        FolderViewHolder holder = null;
        
        // A recycled row built for a report carries a ReportViewHolder and cannot be reused here,
        // so a fresh folder row is inflated instead.
        if (convertView != null && !(convertView.getTag() instanceof ReportViewHolder)) {
            holder = (FolderViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.report_list_folder_item_view, parent, false);

            holder = new FolderViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.reportListFolderNameTextView);

            convertView.setTag(holder);
        }

        holder.name.setText(folder.getName());
        
        return convertView;
    }
    
    private View getReportView(final Report report, final View contentView, final ViewGroup parent) {
        View convertView = contentView;
        ReportViewHolder holder = null;

        // Mirrors the folder check: a recycled folder row is replaced by a freshly inflated report
        // row.
        if (convertView != null && !(convertView.getTag() instanceof FolderViewHolder)) {
            holder = (ReportViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.report_list_item, parent, false);

            holder = new ReportViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.reportListNameTextView);
            holder.image = (ImageView) convertView.findViewById(R.id.reportListImageView);
            holder.owner = (TextView) convertView.findViewById(R.id.reportListOwnerTextView);
            holder.createdTime = (TextView) convertView.findViewById(R.id.reportListCreatedTimeTextView);
            holder.syncProgress = (ProgressBar) convertView.findViewById(R.id.reportListSyncProgressBar);

            convertView.setTag(holder);
        }

        String owner = report.getOwner();

        holder.name.setText(report.getName());
        // The report's tag must hold its thumbnail bitmap; a tag of another type would make this
        // cast fail.
        holder.image.setImageBitmap((Bitmap) report.getTag());
        // A blank or missing owner falls back to the platform's localized unknown-name string.
        holder.owner.setText(StringUtils.isNullOrWhiteSpace(owner) ? context.getString(android.R.string.unknownName) : owner);
        holder.createdTime.setText(report.getCreatedDateString());
        // INVISIBLE rather than GONE keeps the bar's space, so rows have the same height whether
        // or not a sync is running.
        holder.syncProgress.setVisibility(syncService != null && (syncService.isPendingReportSync(report) || syncService.isExecutingReportSync(report)) ? View.VISIBLE : View.INVISIBLE);
        holder.syncProgress.setProgress(report.progress);

        return convertView;
    }

    private static class ReportViewHolder {
        TextView name;
        ImageView image;
        TextView owner;
        TextView createdTime;
        ProgressBar syncProgress;
    }
    
    private static class FolderViewHolder {
        TextView name;
    }
}
