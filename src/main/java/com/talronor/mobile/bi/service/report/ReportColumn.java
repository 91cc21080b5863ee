package com.talronor.mobile.bi.service.report;

import com.talronor.mobile.bi.xmlm.XmlmReportColumn;

/**
 * Kolumna raportu. Posiada nazwe, naglowek oraz typ danych.
 */
public class ReportColumn {
    /**
     * Typy kolumn
     */
    public static final int TEXT = 1;
    public static final int INTEGER = 2;
    public static final int REAL = 3;
    public static final int BLOB = 4;
    public static final int SPARK = 5;

    /**
     * Tekst opisowy kolumny
     */
    private String caption;

    /**
     * Nazwa kolumny.
     */
    private String name;

    /**
     * Typ kolumny
     */
    private int type;

    /**
     * Przepisuje dane z obiektu pobranego z serwera.
     * 
     * @param xmlmReportColumn
     *            Obiekt pobrany z serwera.
     * @see XmlmReportColumn
     */
    public void assign(XmlmReportColumn xmlmReportColumn) {
        name = xmlmReportColumn.getName();
        caption = xmlmReportColumn.getCaption();
        // Unknown or null type names become TEXT.
        type = mapStringToType(xmlmReportColumn.getType());
    }

    /**
     * Pobiera naglowek kolumny, a gdy go brak - nazwe kolumny.
     * 
     * @return Pelna nazwa kolumny.
     */
    public String getCaption() {
        // A null or empty caption falls back to the column name.
        return (caption == null || caption.isEmpty()) ? name : caption;
    }

    /**
     * Pobiera nazwe przypisana do bazy danych.
     * 
     * @return Kod kolumny na potrzeby bazy danych.
     */
    public String getName() {
        return name;
    }

    /**
     * Pobiera typ kolumny.
     * 
     * @return Typ kolumny.
     */
    public int getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Metoda do porownywania obiektow
     */
    public boolean equals(ReportColumn reportColumn) {
        // Compares the fallback caption, so a column without a caption equals one whose caption
        // matches its name.
        return getCaption().equals(reportColumn.getCaption()) && getName().equals(reportColumn.getName()) && getType() == reportColumn.getType();
    }

    /**
     * Zamienia nazwe typu na stala typu kolumny; nieznane typy traktowane sa jako TEXT.
     */
    private int mapStringToType(String type) {
        // The checks are independent and at most one can match. Matching is case-sensitive, so
        // "int" maps to TEXT.
        int returnedType = TEXT;

        if ("INT".equals(type)) {
            returnedType = INTEGER;
        }

        if ("REAL".equals(type)) {
            returnedType = REAL;
        }

        if ("SPARK".equals(type)) {
            returnedType = SPARK;
        }

        if ("BLOB".equals(type)) {
            returnedType = BLOB;
        }

        return returnedType;
    }

}
