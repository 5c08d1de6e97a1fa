package com.fr.data.core.db.dialect;

import com.fr.data.core.db.dml.Table;

/**
 * How SQL names are written for one database: a name is quoted with the identifier quote that
 * the database reports, and a quote inside it is doubled.
 */
public class Dialect {
    private String quote;

    /**
     * @param quote the identifier quote of the database; blank when it does not quote names
     */
    public Dialect(String quote) {
        // Trimmed because JDBC reports a single space when quoting is unsupported; that space then
        // counts as no quote.
        this.quote = quote == null ? "" : quote.trim();
    }

    /**
     * @return the table's name as it stands in a FROM clause
     */
    public String table2SQL(Table table) {
        String name = table.getName();
        if (quote.length() == 0) {
            return name;
        }
        // For example, with the quote " the name a"b becomes "a""b".
        return quote + name.replace(quote, quote + quote) + quote;
    }
}
