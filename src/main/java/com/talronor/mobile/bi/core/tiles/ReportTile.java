/*
 * Shows one Report as a tile. Each accessor reads from the wrapped report on every call, so the
 * tile follows later changes to that report. A null report is allowed: the accessors then return
 * null, and getReportId returns -1.
 */
package com.talronor.mobile.bi.core.tiles;

import android.graphics.Bitmap;

import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;

public class ReportTile extends Tile
{
    /**
     * Report
     */
    private Report report;

    /**
     * Non-default constructor
     * @param report
     */
    public ReportTile(Report report) {
        super(TileType.REPORT);
        this.report = report;
    }

    /**
     * @return the report
     */
    public Report getReport() {
        return report;
    }

    /**
     * @return the reportId
     */
    public int getReportId() {
        // -1 stands in for the id when there is no report.
        return this.report != null ? this.report.getId() : -1;
    }

    /**
     * @return the path
     */
    @Override
    public String getPath() {
        return this.report != null ? this.report.getPath() : null;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return this.report != null ? this.report.getName() : null;
    }

    /**
     * @return the owner
     */
    public String getOwner() {
        return this.report != null ? this.report.getOwner() : null;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return this.report != null ? this.report.getCreatedDateString() : null;
    }

    /**
     * @return the report status
     */
    public ReportDownloadStatus getStatus() {
        return this.report != null ? this.report.getStatus() : null;
    }

    /**
     * @return the image
     */
    @Override
    public Bitmap getImage() {
        // The image is the report's tag cast to Bitmap. A null tag gives null, and a tag of any
        // other type throws ClassCastException.
        return this.report != null ? (Bitmap)this.report.getTag() : null;
    }
}
