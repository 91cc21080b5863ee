package com.talronor.mobile.bi.service.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Lista raportow. Dodatkowo zawiera metody pomocnicze.
 */
public class ReportList extends ArrayList<Report> {

    /**
     * A non-static inner class, so an instance needs an enclosing list. Names are compared
     * case-sensitively.
     */
    public class ReportComparator implements Comparator<Report> {

        /**
         * Porownuje dwa raporty po nazwie.
         * 
         * @param r0 Element porownywany
         * @param r1 Element porownywany
         * @return Wartosc wieksza od 0 oznacza, ze pierwszy raport jest wiekszy
         */
        @Override
        public int compare(Report r0, Report r1) {

            return r0.getName().compareTo(r1.getName());
        }
    }

    private static final long serialVersionUID = -2297490426620446214L;

    public ReportList() {

    }

    public ReportList(Collection<Report> reports) {
        super(reports);
    }

    public ReportList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Sprawdza czy raport znajduje sie wsrod elementow listy.
     *
     * @param id ID raportu.
     * @param dbIdent Identyfikator kanalu komunikacji.
     * @return wartosc <b>true</b> jesli element znajduje sie wsrod elementow, lub <b>false</b> jesli element nie istenieje.
     * @see Collection#contains(Object)
     */
    public boolean contains(int id, String dbIdent) {
        // Identity is id plus database entry, not object equality.
        return (find(id, dbIdent) != null);
    }

    /**
     * Zwraca liste zawierajaca rozniace sie elementy.
     * 
     * @param other Lista, z ktorej nalezy usunac elementy.
     * @return Nowa lista z elementami aktualnej listy nie wystepujacymi w liscie other.
     */
    public ReportList except(ReportList other) {
        // Always returns a new list and leaves this one unchanged. A null other copies every
        // element. Each lookup scans other, so the cost is the product of both sizes.
        ReportList list = new ReportList();

        if (other == null)
            list.addAll(this);
        else {
            for (Report entry : this) {
                if (!other.contains(entry))
                    list.add(entry);
            }
        }

        return list;
    }

    /**
     * Aktualizuje status raportow
     * 
     * @param reportList
     *            Lista do wyszukaniu raportow
     * @return Liczba zaktualizowanych raportow
     */
    public int updateStatus(ReportList reportList) {
        // Every matching pair is counted. If reportList holds duplicates, each one is applied in
        // turn, the last wins, and each adds to the count. Only status and hidden are copied.
        int updateCnt = 0;

        for (Report reportThis : this) {
            for (Report reportOther : reportList) {
                if (reportThis.equals(reportOther))// the same ID and META
                {
                    reportThis.setStatus(reportOther.getStatus());
                    reportThis.setHidden(reportOther.isHidden());
                    updateCnt++;
                }
            }
        }

        return updateCnt;
    }

    /**
     * Wyszukuje element o podanym ID
     * 
     * @param id
     *            Zewnetrzny identyfikator raportu.
     * @param dbIdent
     *            Wewnetrzny identyfikator raportu.
     * @return Obiekt szukany lub <b>null</b> jesli raportu brak w liscie.
     */
    public Report find(int id, String dbIdent) {
        Iterator<Report> iterator = iterator();

        while (iterator.hasNext()) {
            Report item = iterator.next();

            // The first match in list order is returned.
            if (item.equals(id, dbIdent))
                return item;
        }

        return null;
    }

    /**
     * Sprawdza czy podany raport znajduje sie wsrod elementow listy.
     * 
     * @param report Szukany obiekt.
     * @return wartosc <b>true</b> jesli element znajduje sie wsrod elementow, lub <b>false</b> jesli element nie istenieje.
     * @see Collection#contains(Object)
     */
    public boolean contains(Report report) {
        // Chosen over ArrayList.contains(Object) only when the argument's static type is Report.
        return contains(report.getId(), report.getDatabaseEntry());
    }

    /**
     * Sortuje liste raportow po nazwie
     */
    public void sort() {
        Collections.sort(this, new ReportComparator());
    }

    /**
     * Tworzy liste z podanych raportow.
     * 
     * @param reports Raporty
     * @return Lista raportow
     */
    public static ReportList asReportList(Report... reports) {
        // The constructor copies the elements, so the result is an independent, resizable list.
        return new ReportList(Arrays.asList(reports));
    }

}
