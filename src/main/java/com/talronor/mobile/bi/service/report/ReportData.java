package com.talronor.mobile.bi.service.report;

/**
 * Pobrane dane raportu wraz z layoutem z serwera
 */
public class ReportData {

    private String layout;
    /**
     * Held by reference, so getReportId and getTable follow later changes to the report's id.
     */
    private final Report report;
    private final ReportColumnList columns;
    private long timestamp;

    /**
     * Konstruktor
     */
    public ReportData(Report report) {
        if (report == null) {
            throw new IllegalArgumentException("Report can not be null.");
        }
        this.report = report;
        // The list object never changes. setColumnList copies entries into it, so later changes to
        // the caller's list do not affect it.
        columns = new ReportColumnList();
        layout = null;
    }

    /**
     * Pobierz liste kolumn.
     * 
     * @return Lista kolumn tabeli raportu.
     */
    public ReportColumnList getColumnList() {
        return columns;
    }

    /**
     * Pobierz layout raportu
     * 
     * @return Layout raportu.
     */
    public String getLayout() {
        return layout;
    }

    /**
     * Zewnetrzny identyfikator raportu.
     * 
     * @return Identyfikator raportu z serwera.
     * @see Report#getId()
     */
    public int getReportId() {
        return report.getId();
    }

    /**
     * Pobiera wewnetrzna nazwe tabeli
     * 
     * @return Nazwa tabeli SQLite
     */
    public String getTable() {
        // Example: id 7 and timestamp 1500 give "REP_7_1500". A new timestamp therefore names a
        // different table.
        return "REP_" + report.getId() + "_" + this.timestamp;
    }

    /**
     * Pobiera date ostatniej synchronizacji zwrocona przez serwer podczas
     * pobierania raportu.
     * 
     * @return Timestamp ostatniej synchronizacji raportu.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Metoda do ustawienia listy pobranych kolumn
     */
    public void setColumnList(ReportColumnList columnList) {
        // Null leaves the list empty.
        if (columnList == this.columns) {
            return;
        }
        this.columns.clear();
        if (columnList != null) {
            this.columns.addAll(columnList);
        }
    }

    /**
     * Ustawia layout raportu
     * 
     * @param layout
     *            Layout raportu.
     */
    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Ustawia date ostatniej synchronizacji
     * 
     * @param timestamp
     *            Timestamp ostatniej synchronizacji zwrocony przez serwer.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
