/*
 * A list of report columns that adds a lookup by column name and an element-by-element comparison,
 * and stores a creation timestamp.
 */
package com.talronor.mobile.bi.service.report;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lista kolumn raportu
 */
public class ReportColumnList extends ArrayList<ReportColumn> {
    private static final long serialVersionUID = 1L;

    public ReportColumnList() {
        super();
    }

    public ReportColumnList(Collection<ReportColumn> columns) {
        super(columns);
    }

    public ReportColumnList(int defaultSize) {
        super(defaultSize);
    }
    
    private long createTimestamp;

    /**
     * Metoda do okreslenia czy dana kolumna istnieje w danym raporcie
     */
    public boolean contains(String columnName) {
        boolean s = false;
        // sprawdzamy czy dana kolumna istnieje
        for (ReportColumn column : this) {
            // A null name never matches, so contains(null) returns false even if a column has a
            // null name.
            if (columnName != null && columnName.equals(column.getName())) {
                s = true;
                break;
            }
        }
        return s;
    }

    /**
     * Metoda do porownywania obiektow
     */
    public boolean equals(ReportColumnList reportColumnList) {

        // Lists of different sizes differ at once; otherwise columns are compared pairwise in
        // order, so the same columns in another order are not equal.
        if (this.size() != reportColumnList.size()) {
            return false;
        }

        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).equals(reportColumnList.get(i)) == false) {
                return false;
            }
        }

        return true;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }
}
