package com.talronor.mobile.bi.service.report;

public class ReportInfo {
    /**
     * Data i czas dodania/zmiany.
     */
    private long createdTimestamp;

    /**
     * Stored as given; the getter treats it as seconds since the epoch.
     */
    public ReportInfo(long createTimestamp) {
        this.createdTimestamp = createTimestamp;
    }

    /**
     * Metoda zwraca date utworzenia w sekundach
     * @return Liczba sekund od polnocy 01.01.1970.
     */
    public long getCreatedTimestamp() {
        return createdTimestamp;
    }
}
