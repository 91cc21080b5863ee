package com.talronor.mobile.bi.core.push;

/**
 * The report a push message names: its id and its name (the account it was sent to is not kept).
 */
public class PushReportInfo
{
    private final int reportId;
    private final String reportName;

    public PushReportInfo(int reportId, String reportName, String account)
    {
        this.reportId = reportId;
        this.reportName = reportName;
    }

    public int getReportId()
    {
        return reportId;
    }

    public String getReportName()
    {
        return reportName;
    }
}
