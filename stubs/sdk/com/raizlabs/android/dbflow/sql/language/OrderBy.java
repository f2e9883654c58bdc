// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// OrderBy. fromString keeps the given text as the ORDER BY term, as written.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class OrderBy implements Query {

    private final String orderByString;

    private OrderBy(String orderByString) {
        this.orderByString = orderByString;
    }

    public static OrderBy fromString(String orderByString) {
        return new OrderBy(orderByString);
    }

    @Override
    public String getQuery() {
        return orderByString;
    }
}
