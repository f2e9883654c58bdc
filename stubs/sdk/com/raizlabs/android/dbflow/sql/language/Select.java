// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// Select, SELECT * or SELECT COUNT(*).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class Select implements Query {

    private final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    boolean isCount() {
        return "COUNT(*)".equals(columns);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    @Override
    public String getQuery() {
        return "SELECT " + columns;
    }
}
