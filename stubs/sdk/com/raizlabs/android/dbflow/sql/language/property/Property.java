// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// Property, a table column that builds conditions on itself.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    /**
     * table is the model class the column belongs to; conditions need only the column name.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(columnName, "=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> like(String value) {
        return new Operator<>(columnName, " LIKE ", value);
    }
}
