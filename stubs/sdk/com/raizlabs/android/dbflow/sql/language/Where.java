// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// Where: WHERE, ORDER BY and LIMIT of a query, and running it on the table's database with the
// condition values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String buildQuery(int rowLimit, List<Object> args) {
        StringBuilder query = new StringBuilder(from.getQueryBase().getQuery())
                .append(" FROM ")
                .append(FlowManager.getModelAdapter(from.getTable()).getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (rowLimit >= 0) {
            query.append(" LIMIT ").append(rowLimit);
        }
        return query.toString();
    }

    private FlowCursor query(DatabaseWrapper wrapper, int rowLimit) {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(rowLimit, args);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        // Condition values reach SQLite as bound string arguments here, whereas DBFlow writes them
        // escaped into the SQL text and runs it without arguments.
        return wrapper.rawQuery(query, selectionArgs);
    }

    public List<T> queryList() {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(from.getTable());
        List<T> models = new ArrayList<>();
        FlowCursor cursor = query(FlowManager.getWritableDatabaseForTable(from.getTable()), limit);
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T querySingle() {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(from.getTable());
        FlowCursor cursor = query(FlowManager.getWritableDatabaseForTable(from.getTable()), 1);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelAdapter.newInstance();
            modelAdapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * For a COUNT(*) select, whether the count is above 0; otherwise whether any row matches.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper, limit);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            return !(from.getQueryBase() instanceof Select && ((Select) from.getQueryBase()).isCount())
                    || cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(limit, args);
        FlowManager.getWritableDatabaseForTable(from.getTable()).execSQL(query, args.toArray());
    }
}
