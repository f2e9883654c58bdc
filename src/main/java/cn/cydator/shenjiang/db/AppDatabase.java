package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The database definition DBFlow's annotation processor generates for the app: one database
 * holding every table mapped by the *Adapter classes of this package.
 */
public final class AppDatabase extends DatabaseDefinition {

    /**
     * getDatabaseName returns this name, and DBFlow uses it to identify this database.
     */
    public static final String NAME = "AppDatabase";

    /**
     * getDatabaseVersion returns this number.
     */
    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        // One adapter per mapped table. A table whose adapter is not added here is not registered
        // with this database.
        addModelAdapter(new LoginReturnDataAdapter(this), holder);
        addModelAdapter(new RebateSearchRecordAdapter(this), holder);
        addModelAdapter(new SearchHistoryRecordAdapter(this), holder);
        addModelAdapter(new SearchJDRebateAdapter(this), holder);
        addModelAdapter(new SearchOrderHistoryAdapter(this), holder);
        addModelAdapter(new SearchPDDRebateAdapter(this), holder);
        addModelAdapter(new TaobaoOrderRecordAdapter(this), holder);
        addModelAdapter(new UserNameDBModelAdapter(this), holder);
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
