/*
 * Builds the demo report list from text files in the "Demo" assets folder. getDemoReports lists
 * the folder, parses each file with DemoReportDataSet and wraps it in a DemoReport. Each report's
 * id, path and language come from the file's position and name. A single unreadable or malformed
 * file aborts the whole list with its exception.
 */
package com.talronor.mobile.bi.core.demo;

import android.content.Context;
import android.content.res.AssetManager;

import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportLanguage;
import com.talronor.mobile.bi.service.report.ReportList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class DemoReportProvider
{
    private static String ASSETS_DEMO_REPORTS_PATH = "Demo";
    /**
     * Database entry marker set on every demo report.
     */
    public static String DEMO_DATABASE_ENTRY = "DEMO_ENTRY";
    
    // Archieve with demo reports.
    protected AssetManager assets;
    
    public DemoReportProvider(Context context)
    {
        assets = context.getAssets();
    }

    public ReportList getDemoReports() throws IOException, DemoReportDataSet.ReportFormatException
    {
        ReportList reports = new ReportList();
        
        // The returned names are relative to the folder, which is why createDemoReportDataSet adds
        // the folder prefix.
        String[] fileNames = assets.list(ASSETS_DEMO_REPORTS_PATH);
        
        for (int i = 0 ; i < fileNames.length; i++)
        {
            DemoReportDataSet data = createDemoReportDataSet(fileNames[i]);
            // Ids are -i - 2: the first file gets -2 and the third gets -4, so demo ids are always
            // -2 or lower.
            Report report = createDemoReport(-i - 2, data.getReportName(), getPath(fileNames[i]), data, getLanguage(fileNames[i]));
            reports.add(report);
        }
        
        return reports;
    }
    
    /*
     * Tworzenie uproszczonego raportu
     */
    protected DemoReport createDemoReport(int id, String name, String path, DemoReportDataSet data, ReportLanguage language)
    {
        DemoReport report = new DemoReport();
        report.setId(id);
        // Both timestamps are in seconds, from integer division of the current milliseconds, and
        // each reads the clock separately.
        report.setCreatedTimestamp(Calendar.getInstance().getTimeInMillis()/1000L);
        report.setSynchroTimestamp(Calendar.getInstance().getTimeInMillis()/1000L);
        report.setData(data);
        report.setDemo(true);
        report.setName(name);
        report.setPath(path);
        report.setLanguage(language);
        report.setDatabaseEntry(DEMO_DATABASE_ENTRY);
        return report;
    }
    
    /*
     * Generowanie jezyka na podstawie nazwy pliku. PL - default
     */
    protected ReportLanguage getLanguage(String fileName)
    {
        // Tests run in the order _en, _fr, _de on the lower-cased name, and the first match wins.
        // "sales_EN.txt" and "sales_de_en.txt" both give EN, and a name with none of them gives
        // PL. The text can match anywhere in the name, not only as a suffix.
        fileName = fileName.toLowerCase();
        if (fileName.contains("_en"))
            return ReportLanguage.EN;
        else
            if (fileName.contains("_fr"))
                return ReportLanguage.FR;
            else
                if (fileName.contains("_de"))
                    return ReportLanguage.DE;
                else
                    return ReportLanguage.PL;
                
    }
    
    /*
     * Generowanie sciezki na podstawie nazwy pliku
     */
    protected String getPath(String fileName)
    {
        // Uses the same tests in the same order as getLanguage, so each report's folder name is in
        // the same language as the report.
        fileName = fileName.toLowerCase();
        if (fileName.contains("_en"))
            return "Sample Reports";
        else
            if (fileName.contains("_fr"))
               return "Rapports d’exemple";
            else
                if (fileName.contains("_de"))
                    return "Beispielberichte";
                else
                    return "Przykładowe raporty";
    }

    private DemoReportDataSet createDemoReportDataSet(String fileName) throws IOException, DemoReportDataSet.ReportFormatException
    {
        // readFromStream's finally block closes this stream; its format errors pass up to
        // getDemoReports.
        InputStream inputStream = assets.open(ASSETS_DEMO_REPORTS_PATH + "/" + fileName, AssetManager.ACCESS_BUFFER);
        
        DemoReportDataSet data = new DemoReportDataSet();
        data.readFromStream(inputStream);
        return data;
    }
}
