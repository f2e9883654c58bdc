package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The database holder DBFlow's annotation processor generates for the app; FlowManager.init
 * loads it by this name and it registers AppDatabase for every table.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // Only the constructor call with this holder matters here. The AppDatabase instance is not
        // kept in a field.
        new AppDatabase(this);
    }
}
