// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// FlowManager. init() loads the app's generated database holder by its conventional name,
// GeneratedDatabaseHolder, from the db sub-package of the application package.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {

    static final String DEFAULT_DATABASE_HOLDER_NAME = "GeneratedDatabaseHolder";

    private static FlowConfig config;

    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        // This stub looks the holder up in the application package's db sub-package, whereas
        // DBFlow loads GeneratedDatabaseHolder from its own config package.
        String holderName = flowConfig.getContext().getPackageName() + ".db." + DEFAULT_DATABASE_HOLDER_NAME;
        try {
            databaseHolder = (DatabaseHolder) Class.forName(holderName).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + holderName, e);
        }
        config = flowConfig;
    }

    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("You must call FlowManager.init() first");
        }
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (databaseHolder == null) {
            throw new IllegalStateException("You must call FlowManager.init() first");
        }
        DatabaseDefinition databaseDefinition = databaseHolder.getDatabaseForTable(table);
        if (databaseDefinition == null) {
            // This stub throws IllegalArgumentException for an unregistered table, where DBFlow
            // throws its InvalidDBConfiguration.
            throw new IllegalArgumentException("Model object: " + table.getName()
                    + " is not registered with a Database.");
        }
        return databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
