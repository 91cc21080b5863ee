package com.talronor.mobile.bi.core.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.Folder;
import com.talronor.mobile.bi.core.FolderList;
import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.database.DatabaseManager;
import com.talronor.mobile.bi.core.demo.DemoReport;
import com.talronor.mobile.bi.core.demo.DemoReportDataSet;
import com.talronor.mobile.bi.core.demo.DemoReportProvider;
import com.talronor.mobile.bi.core.tiles.FolderTile;
import com.talronor.mobile.bi.core.tiles.ReportTile;
import com.talronor.mobile.bi.core.tiles.TileList;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.report.Path;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportData;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The report list in memory: the stored reports of the current database entry and, in demo mode,
 * the demo reports. Hidden reports are kept but left out of every list.
 */
public class ReportService extends BaseService
{
    private final String TAG = "ReportService";

    /**
     * Gives the tile image of a report that brought none from the server.
     */
    public interface ReportImageProvider
    {
        public Bitmap getReportImage(Report report);
    }

    private final ReportImageProvider imageProvider;

    /**
     * Every loaded report, hidden ones too. reloadReportList replaces the list as a whole, so a
     * reader on another thread never sees it half filled.
     */
    private volatile ReportList reports = new ReportList();

    private volatile boolean loaded = false;

    /**
     * Non-default constructor
     * @param context
     * @param imageProvider
     */
    public ReportService(Context context, ReportImageProvider imageProvider)
    {
        super(context);
        this.imageProvider = imageProvider;
    }

    /**
     * @return true once the report list has been loaded
     */
    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Loads the report list from the report list database and, in demo mode, the demo reports,
     * whose databases are filled from the demo data when they have none. Each report gets its tile
     * image as tag.
     */
    public synchronized void reloadReportList()
    {
        ApplicationPreferencesManager preferences = new ApplicationPreferencesManager(getContext());
        ReportList list = new ReportList();
        try
        {
            for (Report report : getDatabaseService().getReportListDatabase().selectReportList())
            {
                if (report.checkMeta(preferences.getDatabaseEntryName()))
                    list.add(report);
            }
        }
        catch (DatabaseException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        if (preferences.isApplicationDemoMode())
            list.addAll(loadDemoReports());

        for (Report report : list)
            report.setTag(getImage(report));
        list.sort();

        reports = list;
        loaded = true;
    }

    /**
     * @return the loaded report with the id, or null
     */
    public Report getReport(int reportId)
    {
        for (Report report : reports)
        {
            if (report.getId() == reportId)
                return report;
        }
        return null;
    }

    /**
     * @return the reports that are not hidden
     */
    public ReportList getReportList()
    {
        ReportList list = new ReportList();
        for (Report report : reports)
        {
            if (!report.isHidden())
                list.add(report);
        }
        return list;
    }

    /**
     * The statuses are read from the report list database, because a push message changes them
     * there after the list was loaded; the loaded reports take them over.
     *
     * @return the reports that are not hidden and have the status
     */
    public ReportList getReportList(ReportDownloadStatus status)
    {
        ReportList list = new ReportList();
        try
        {
            ReportList stored = getDatabaseService().getReportListDatabase().selectReportList(status);
            for (Report report : getReportList())
            {
                if (stored.contains(report))
                {
                    report.setStatus(status);
                    list.add(report);
                }
            }
        }
        catch (DatabaseException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }
        return list;
    }

    /**
     * @return the reports that lie directly in the folder
     */
    public ReportList getReportList(Folder folder)
    {
        return getReportsInFolder(getReportList(), folder);
    }

    /**
     * @return the folders directly below the folder that hold reports, sorted by name
     */
    public FolderList getFolderList(Folder folder)
    {
        return getSubfolders(getReportList(), folder);
    }

    /**
     * @return tiles for the folders below the folder and the reports in it, of the reports whose
     *         name contains the filter; a folder is shown when it holds such a report at any depth
     */
    public TileList getTileListRec(Folder folder, String filter)
    {
        ReportList filtered = filterReports(filter);
        TileList tiles = new TileList();
        for (Folder subfolder : getSubfolders(filtered, folder))
            tiles.add(new FolderTile(subfolder));
        for (Report report : getReportsInFolder(filtered, folder))
            tiles.add(new ReportTile(report));
        return tiles;
    }

    /**
     * @return tiles for all reports whose name contains the filter, without folders
     */
    public TileList getTileListOnlyReports(String filter)
    {
        TileList tiles = new TileList();
        for (Report report : filterReports(filter))
            tiles.add(new ReportTile(report));
        return tiles;
    }

    /**
     * @return the number of reports in the folder and below it
     */
    public int getReportInFolderRec(Folder folder)
    {
        int count = 0;
        for (Report report : getReportList())
        {
            if (locate(report, folder) != null)
                count++;
        }
        return count;
    }

    /**
     * @return the number of reports in the folder and below it whose sync is pending or running
     */
    public int getSynchroReportInFolderRec(Folder folder)
    {
        int count = 0;
        for (Report report : getReportList())
        {
            if (locate(report, folder) != null && report.progress < 100)
                count++;
        }
        return count;
    }

    /**
     * @return the number of hidden reports
     */
    public int getHiddenReportsCount()
    {
        return reports.size() - getReportList().size();
    }

    /**
     * Shows every hidden report again.
     */
    public void unhideAllReports()
    {
        for (Report report : reports)
            report.setHidden(false);
    }

    private DatabaseService getDatabaseService()
    {
        return ServiceFactory.getInst().getDatabaseService();
    }

    /**
     * @return the demo reports, or none when the demo data cannot be read
     */
    private ReportList loadDemoReports()
    {
        ReportList demoReports;
        try
        {
            demoReports = new DemoReportProvider(getContext()).getDemoReports();
        }
        catch (IOException e)
        {
            Logger.error(TAG, e.getMessage(), e);
            return new ReportList();
        }
        catch (DemoReportDataSet.ReportFormatException e)
        {
            Logger.error(TAG, e.getMessage(), e);
            return new ReportList();
        }

        DatabaseManager databaseManager = new DatabaseManager(getContext());
        for (Report report : demoReports)
        {
            if (!databaseManager.existReportDatabase(report))
                fillDemoReportDatabase((DemoReport) report);
        }
        return demoReports;
    }

    /**
     * Writes the demo report's columns, layout and rows into its database.
     */
    private void fillDemoReportDatabase(DemoReport report)
    {
        DemoReportDataSet data = report.getData();
        ReportData reportData = new ReportData(report);
        reportData.setColumnList(data.getReportColumns());
        reportData.setLayout(data.getLayout());
        List<String[]> rows = new ArrayList<String[]>(data.getRowCount());
        for (int i = 0; i < data.getRowCount(); i++)
            rows.add(data.getRow(i));
        try
        {
            getDatabaseService().getReportDatabase(report).updateReport(reportData, rows.iterator());
        }
        catch (DatabaseException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * @return the image the report brought, else the provider's
     */
    private Bitmap getImage(Report report)
    {
        byte[] image = report.getImage();
        return image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : imageProvider.getReportImage(report);
    }

    /**
     * @return the reports whose name contains the filter, ignoring case
     */
    private ReportList filterReports(String filter)
    {
        ReportList list = new ReportList();
        for (Report report : getReportList())
        {
            if (report.getName().toLowerCase().contains(filter.toLowerCase()))
                list.add(report);
        }
        return list;
    }

    private ReportList getReportsInFolder(ReportList from, Folder folder)
    {
        ReportList list = new ReportList();
        for (Report report : from)
        {
            if (folder.equals(locate(report, folder)))
                list.add(report);
        }
        return list;
    }

    private FolderList getSubfolders(ReportList from, Folder folder)
    {
        FolderList folders = new FolderList();
        for (Report report : from)
        {
            Folder located = locate(report, folder);
            if (located != null && !located.equals(folder) && !folders.contains(located))
                folders.add(located);
        }
        folders.sort();
        return folders;
    }

    /**
     * @return null when the report lies outside the folder, the folder when the report lies
     *         directly in it, else the folder directly below it that holds the report
     */
    private Folder locate(Report report, Folder folder)
    {
        List<Folder> reportFolders = new Folder(Path.split(report.getPath())).getFolderPath();
        int level = folder.getFolderPath().size();
        if (level > reportFolders.size() || (level > 0 && !reportFolders.get(level - 1).equals(folder)))
            return null;
        return level == reportFolders.size() ? folder : reportFolders.get(level);
    }
}
