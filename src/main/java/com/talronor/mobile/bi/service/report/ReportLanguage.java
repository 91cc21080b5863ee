/*
 * Converts report languages to and from lowercase two-letter codes; toString yields the same code
 * that fromString accepts, so the two round-trip.
 */
package com.talronor.mobile.bi.service.report;

/**
 * Definiuje dostepne jezyki raportow
 */
public enum ReportLanguage {
    PL, EN, FR, DE;

    public static ReportLanguage fromString(String language) {
        // Matching is case-sensitive, so "EN", an unknown code or null all yield null.
        ReportLanguage reportLanguage = null;
        if (language != null) {
            if (language.equals("en")) {
                reportLanguage = EN;
            } else if (language.equals("fr")) {
                reportLanguage = FR;
            } else if (language.equals("de")) {
                reportLanguage = DE;
            } else if (language.equals("pl")) {
                reportLanguage = PL;
            }
        }

        return reportLanguage;
    }

    @Override
    public String toString() {
        return this == EN ? "en" : this == FR ? "fr" : this == DE ? "de" : this == PL ? "pl" : null;
    }
}
