// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// BaseModel, which hands a model to the ModelAdapter registered for its class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    public boolean delete() {
        ModelAdapter<BaseModel> modelAdapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        return modelAdapter.delete(this);
    }
}
