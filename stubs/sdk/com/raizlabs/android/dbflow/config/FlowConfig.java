// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// FlowConfig as MyApplication.initDatabase builds it.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    private final Context context;

    FlowConfig(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
