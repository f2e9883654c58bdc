// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// ModelSaver, which runs an adapter's insert and delete statements on its table's database.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public class ModelSaver<TModel> {

    private ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<TModel> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * Inserts with the adapter's insert statement, which leaves the key for SQLite to assign.
     */
    public long insert(TModel model) {
        return insert(model, false);
    }

    /**
     * withKey picks the compiled statement, which binds every column including the key.
     */
    protected long insert(TModel model, boolean withKey) {
        DatabaseStatement statement = modelAdapter.getDatabaseDefinition().getWritableDatabase()
                .compileStatement(withKey ? modelAdapter.getCompiledStatementQuery()
                        : modelAdapter.getInsertStatementQuery());
        try {
            if (withKey) {
                modelAdapter.bindToStatement(statement, model);
            } else {
                modelAdapter.bindToInsertStatement(statement, model, 0);
            }
            long id = statement.executeInsert();
            if (id > -1) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean delete(TModel model) {
        DatabaseStatement statement = modelAdapter.getDatabaseDefinition().getWritableDatabase()
                .compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
