// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// AutoIncrementModelSaver. A model whose key is unset (0 or null) is inserted without the key so
// SQLite assigns it; a model with a key is inserted with it.
package com.raizlabs.android.dbflow.sql.saveable;

public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {

    @Override
    public long insert(TModel model) {
        Number id = getModelAdapter().getAutoIncrementingId(model);
        return insert(model, id != null && id.longValue() > 0);
    }
}
