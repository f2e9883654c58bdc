// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// QueryBuilder's column-name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Wraps the name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
