package com.talronor.mobile.bi.core.push;

/**
 * The report a push message names: its id, its name and the account it was sent to.
 */
public class PushReportInfo
{
    private final int reportId;
    private final String reportName;
    private final String account;

    public PushReportInfo(int reportId, String reportName, String account)
    {
        this.reportId = reportId;
        this.reportName = reportName;
        this.account = account;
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
