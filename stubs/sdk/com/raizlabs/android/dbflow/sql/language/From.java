// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// From, the table part of a SELECT or DELETE; the rest is Where's.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

import java.util.List;

public class From<T> {

    private final Query queryBase;
    private final Class<T> table;

    From(Query queryBase, Class<T> table) {
        this.queryBase = queryBase;
        this.table = table;
    }

    Query getQueryBase() {
        return queryBase;
    }

    Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public void execute() {
        where().execute();
    }
}
