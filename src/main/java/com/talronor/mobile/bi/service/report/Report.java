package com.talronor.mobile.bi.service.report;

import com.talronor.mobile.bi.xmlm.XmlmReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Report metadata received from the server. Identity is the external id together with the database
 * entry (META).
 */
public class Report {
    /**
     * Data i czas dodania/zmiany.
     */
    private long createdTimestamp = 0;
    
    private long synchroTimestamp = 0;

    /**
     * This final instance is updated in place by setImageCheckSum. hasImage reports whether a
     * checksum is set, not whether image bytes are loaded.
     */
    private final CheckSum imageCheckSum = new CheckSum();

    private String description;
    private boolean demo;
    /**
     * Zewnetrzne ID raportu
     */
    private int id = -1;

    private byte[] image;
    private String name;
    private String owner;
    private String path;

    private ReportLanguage language;
    private ReportDownloadStatus status;

    private String META;

    private boolean isHidden;

    /**
     * Dowolny obiekt pomocniczy przypisany do raportu.
     */
    private Object tag;

    /**
     * Public and mutable; starts at 100.
     */
    public int progress = 100;

    /**
     * Przepisuje dane z obiektu pobranego z serwera.
     * 
     * @param xmlmReport
     *            Obiekt pobrany z serwera.
     * @see XmlmReport
     */
    public void assign(XmlmReport xmlmReport) {
        // Only id, timestamp, description, checksum, name and path are copied. Image, language,
        // status, database entry, demo, hidden and synchro timestamp keep their current values.
        setId(xmlmReport.getId());

        setCreatedTimestamp(xmlmReport.getCreatedTimestamp());
        setDescription(xmlmReport.getDescription());
        setImageCheckSum(xmlmReport.getImageCheckSum());
        setName(xmlmReport.getName());
        setOwner(xmlmReport.getOwner());
        setPath(xmlmReport.getPath());
    }

    private Date getCreatedDate(long timestamp) {
        // Timestamps are seconds since the epoch and Date expects milliseconds, so 1700000000
        // becomes 1700000000000. The multiplication is done in long.
        return new Date(timestamp * 1000);
    }

    private String getDateString(long timestamp) {
        // A new SimpleDateFormat is created per call because the class is not thread-safe. Output
        // follows the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(getCreatedDate(timestamp));
    }

    private String getShortDateString(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(getCreatedDate(timestamp));
    }

    public String getCreatedDateString() {
        return getDateString(createdTimestamp);
    }

    public String getCreatedShortDateString() {
        return getShortDateString(createdTimestamp);
    }

    public String getSynchroDateString() {
        return getDateString(synchroTimestamp);
    }
    public String getSynchroShortDateString() {
        return getShortDateString(synchroTimestamp);
    }
    
    public boolean checkMeta(String meta) {
        // A null META never matches, even when the argument is also null.
        return META != null && META.equals(meta);
    }

    /**
     * Pobranie daty utworzenia jako liczba sekund od polnocy 01.01.1970 (epoki
     * Unixa).
     * 
     * @return Liczba sekund od polnocy 01.01.1970.
     */
    public long getCreatedTimestamp() {
        return createdTimestamp;
    }


    public long getSynchroTimestamp() {
        return synchroTimestamp;
    }
    
    /**
     * Pobiera opis.
     * 
     * @return Opis.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Identyfikator zewnetrznego raportu.
     * 
     * @return identyfikator zewnetrzny.
     */
    public int getId() {
        return id;
    }

    /**
     * Pobiera obrazek raportu.
     * 
     * @return Obrazek raportu w postaci tablicy bajtow.
     */
    public byte[] getImage() {
        return image;
    }

    public CheckSum getImageCheckSum() {
        return imageCheckSum;
    }

    /**
     * Nazwa raportu.
     * 
     * @return Nazwa raportu.
     */
    public String getName() {
        return name;
    }

    /**
     * Wlasciciel raportu.
     * 
     * @return Wlasciciel raportu.
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sciezka raportu.
     * 
     * @return Pelna sciezka raportu.
     */
    public String getPath() {
        return path;
    }

    /**
     * Zmienna dodatkowa.
     * 
     * @return Przypisany tag.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Informacja o dostepnosci obrazka raportu.
     * 
     * @return <b>true</b> jesli obrazek jest dostepny lub <b>false</b> w
     *         przeciwnym razie.
     */
    public boolean hasImage() {
        return imageCheckSum.hasValue();
    }

    public boolean isDemo() {
        return demo;
    }

    /**
     * Ustawia date utworzenia.
     * 
     * @param createTime
     *            Timestamp utworzenia.
     */
    public void setCreatedTimestamp(long createTime) {
        this.createdTimestamp = createTime;
    }

    public void setSynchroTimestamp(long syncTime) {
        this.synchroTimestamp = syncTime;        
    }
    
    public void setDemo(boolean isDemo) {
        demo = isDemo;
    }
    /**
     * Ustawienie opisu.
     * 
     * @param description
     *            Nowy opis.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Ustawienie identyfikatora raportu
     * 
     * @param id
     *            Nowy identyfikator zewnetrzny.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Ustawienie pliku graficznego.
     * 
     * @param image
     *            plik w postaci tablicy bajtow.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * Ustawienie sumy kontrolnej dla pliku graficznego.
     * 
     * @param imageCheckSum
     *            Suma kontrolna lub <b>null</b>, jesli obrazka brak.
     */
    public void setImageCheckSum(Integer imageCheckSum) {
        this.imageCheckSum.setCheckSum(imageCheckSum);
    }

    /**
     * Ustawienie nowej nazwy raportu.
     * 
     * @param name
     *            Nowa nazwa.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Ustawienie nowego wlasciciela raportu.
     * 
     * @param owner
     *            Wlasciciel raportu.
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Ustawienie nowej sciezki raportu w drzewie raportow.
     * 
     * @param path
     *            Pelna sciezka raportu.
     * @see Path#getCorrectPath(String)
     */
    public void setPath(String path) {
        // The path is normalised on store: "a/b/" becomes "/a/b", and null becomes "/".
        this.path = Path.getCorrectPath(path);
    }

    /**
     * Dodaje zmienna pomocnicza.
     * 
     * @param tag
     *            Tag danego raportu.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Zwraca jezyk raportu.
     * 
     * @return Jezyk raportu.
     */
    public ReportLanguage getLanguage() {
        return language;
    }

    public void setLanguage(ReportLanguage language) {
        this.language = language;
    }

    /**
     * Zwraca aktualny status pobrania raportu.
     */
    public ReportDownloadStatus getStatus() {
        return status;
    }

    public void setStatus(ReportDownloadStatus status) {
        this.status = status;
    }

    public String getDatabaseEntry() {
        return META;
    }

    public void setDatabaseEntry(String databaseEntry) {
        this.META = databaseEntry;
    }

    /**
     * Equal means same id and the same non-null database entry. This overloads rather than
     * overrides equals(Object), so Object-based lookups do not use it.
     */
    public boolean equals(Report report) {
        return (getId() == report.getId()) && checkMeta(report.getDatabaseEntry());
    }

    public boolean equals(int id, String meta) {
        return (getId() == id) && checkMeta(meta);
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }
    
    
}
