// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// Operator, one column condition such as `name` LIKE ?. A null value is written as NULL.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;

    public Operator(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    /**
     * Binds values, where DBFlow inlines them into SQL.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation);
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value);
        }
    }
}
