package com.talronor.mobile.bi.service.report;

import java.util.Arrays;

/**
 * Narzedzie do pracy na sciezkach raportow.
 */
public final class Path {
    /**
     * Nazwa katalogu glownego drzewa raportow.
     */
    public static final String ROOT_FOLDER_NAME = "ROOT";

    /**
     * Separator nazw katalogow
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * Sklejanie czastkowych sciezek w jedna
     * 
     * @param pathItems
     *            Tablica z poszczegolnymi katalogami.
     * @return Polaczona sciezka.
     */
    public static String combine(String[] pathItems) {
        return combine(pathItems, pathItems.length);
    }

    /**
     * Sklejanie czastkowych sciezek w jedna
     * 
     * @param pathItems
     *            Tablica z poszczegolnymi katalogami.
     * @param count
     *            Ilosc elementow do polaczenia ze sciezki
     * @return Polaczona sciezka.
     */
    public static String combine(String[] pathItems, int count) {
        // The result always starts with the separator. For example {"a","b"} gives "/a/b", and an
        // empty array gives "/".
        StringBuilder pathBuilder = new StringBuilder(PATH_SEPARATOR);

        // A count larger than the array is clamped, so all items are joined.
        count = Math.min(pathItems.length, count);

        for (int i = 0; i < count; i++) {
            // Null items, empty items and items containing the separator are skipped.
            if (isValidFolderName(pathItems[i])) {
                if (pathBuilder.length() > PATH_SEPARATOR.length()) {
                    pathBuilder.append(PATH_SEPARATOR);
                }

                pathBuilder.append(pathItems[i]);
            }
        }

        return pathBuilder.toString();
    }

    /**
     * Generuje poprawna sciezke.
     * 
     * @param path
     *            Sciezka do zweryfikowania, podana w dowolnym formacie.
     * 
     * @return Poprawnie sformatowana sciezka.
     */
    public static String getCorrectPath(String path) {
        // Null is treated as the root path "/".
        if (path == null) {
            path = getRootPath();
        }

        // Example: "a/b/" becomes "/a/b/" here and "/a/b" after the next step. The root "/" keeps
        // its only separator.
        if (!path.startsWith(PATH_SEPARATOR)) {
            path = PATH_SEPARATOR + path;
        }

        if (!isRootPath(path) && path.endsWith(PATH_SEPARATOR)) {
            path = path.substring(0, path.length() - 1);
        }

        return path;
    }

    /**
     * Pobiera nazwe katalogu z pelnej sciezki.
     * 
     * @param path
     *            Sciezka, dla ktorej ma byc zwrocona nazwa.
     * 
     * @return Nazwa katalogu lub {@link #ROOT_FOLDER_NAME}, jesli sciezka
     *         wskazuje glowny katalog drzewa.
     * @see #ROOT_FOLDER_NAME
     */
    public static String getDirectoryName(String path) {
        // Returns the text after the last separator, so "/a/b" gives "b".
        return (isRootPath(path)) ? Path.ROOT_FOLDER_NAME : path.substring(path.lastIndexOf(PATH_SEPARATOR) + 1);
    }

    /**
     * Pobiera sciezke rodzica.
     * 
     * @param path
     *            Sciezka podana w dowolnym formacie.
     * 
     * @return poprawna sciezka rodzica, wzgledem przekazanej jako parametr.
     */
    public static String getParentPath(String path) {
        String[] pathItems = Path.split(path);

        // "/a/b" gives "/a" and "/a" gives "/". The root "/" splits into no items and yields null.
        return pathItems.length > 0 ? Path.combine(pathItems, pathItems.length - 1) : null;
    }

    /**
     * Pobiera aktualna glebokosc drzewa.
     * 
     * @param path
     *            Sciezka do przeliczenia
     * @return Glebokosc drzewa.
     */
    public static int getPathLevel(String path) {
        return (path == null) ? Path.split(getRootPath()).length : Path.split(path).length;
    }

    /**
     * Pobiera sciezke glownego katalogu drzewa.
     * 
     * @return Sciezka glownego katalogu.
     */
    public static String getRootPath() {
        return PATH_SEPARATOR;
    }

    /**
     * Sprawdza czy podana sciezka odwoluje sie do glownego katalogu.
     * 
     * @param path
     *            Sciezka do zweryfikowania.
     * @return wartosc <b>true</b> jesli podana sciezka wskazuje na glowny
     *         katalog lub <b>false</b> w przeciwnym razie.
     */
    public static boolean isRootPath(String path) {
        return Path.getRootPath().equals(path);
    }

    /**
     * Weryfikuje popawnosc nazwy katalogu.
     * 
     * @param folderName
     *            Nazwa katalogu.
     * @return <b>true</b> jesli katalog ma poprawna nazwe, <b>false</b> w
     *         przeciwnym razie
     */
    public static boolean isValidFolderName(String folderName) {
        return (folderName != null) && !folderName.isEmpty() && !folderName.contains(PATH_SEPARATOR);
    }

    /**
     * Dzieli sciezke katalogow na teblice osobnych nazw.
     * 
     * @param path
     *            Sciezka do podzialu.
     * @return Tablica kolejnych elementow.
     */
    public static String[] split(String path) {
        String[] pathItems = null;
        if (path != null) {
            // String.split takes a regular expression, and "/" has no special meaning in one. A
            // leading or doubled separator produces empty items that are filtered out below.
            pathItems = path.split(PATH_SEPARATOR);

            // "unused" counts the kept items. They are compacted to the front in place and the
            // array is then trimmed, so "/a//b/" gives {"a","b"}. A null path returns null.
            int i, unused = 0;
            for (i = 0; i < pathItems.length; i++) {
                if ((pathItems[i] != null) && !pathItems[i].isEmpty()) {
                    pathItems[unused++] = pathItems[i];
                }
            }

            pathItems = Arrays.copyOfRange(pathItems, 0, unused);
        }
        return pathItems;
    }
}
