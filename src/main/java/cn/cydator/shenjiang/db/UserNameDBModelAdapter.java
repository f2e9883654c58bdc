/*
 * A DBFlow ModelAdapter that maps SearchKeywordRecord objects to the UserNameDBModel table:
 * recordId goes to the auto-increment id column and keyword to the userName column. DBFlow calls
 * the Object-typed overrides, which cast to SearchKeywordRecord and forward to the typed helpers
 * that bind statements, fill ContentValues and read cursors. Because userName is UNIQUE ON
 * CONFLICT REPLACE, inserting an existing name replaces the old row instead of failing.
 * createSingleModelSaver returns an AutoIncrementModelSaver, and updateAutoIncrement stores the
 * generated key into recordId.
 */
package cn.cydator.shenjiang.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class UserNameDBModelAdapter extends ModelAdapter {

    /**
     * Property objects for type-safe queries; getProperty maps quoted column names back to them.
     */
    public static final Property<Long> idColumn = new Property<>(SearchKeywordRecord.class, "id");

    public static final Property<String> userNameColumn = new Property<>(SearchKeywordRecord.class, "userName");

    /**
     * The order matches the table's columns: id, then userName.
     */
    public static final IProperty[] allColumns = {idColumn, userNameColumn};

    public UserNameDBModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SearchKeywordRecord> getModelClass() {
        return SearchKeywordRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`UserNameDBModel`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final String getCreationQuery() {
        // A duplicate userName replaces the earlier row, and the replacing row gets a new id from
        // AUTOINCREMENT.
        return "CREATE TABLE IF NOT EXISTS `UserNameDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userName` TEXT UNIQUE ON CONFLICT REPLACE)";
    }

    public final SearchKeywordRecord newModel() {
        return new SearchKeywordRecord();
    }

    public final Number getIdValue(SearchKeywordRecord model) {
        return model.recordId;
    }

    public final void putUserName(ContentValues values, SearchKeywordRecord model) {
        values.put("`userName`", model.keyword);
    }

    public final void setAutoIncrementId(SearchKeywordRecord model, Number id) {
        model.recordId = id.longValue();
    }

    /**
     * Binds id at index 1, then userName at index 2 through bindStatementAt with start 1, matching
     * the compiled statement's (id, userName).
     */
    public final void bindStatement(DatabaseStatement statement, SearchKeywordRecord model) {
        statement.bindLong(1, model.recordId);
        bindStatementAt(statement, model, 1);
    }

    public final void bindStatementAt(DatabaseStatement statement, SearchKeywordRecord model, int start) {
        // Binding indexes are 1-based: with start 0 this fills the insert query's only
        // placeholder, and with start 1, as called from bindStatement, it fills the compiled
        // query's second one.
        statement.bindStringOrNull(start + 1, model.keyword);
    }

    public final void loadModelFromCursor(FlowCursor cursor, SearchKeywordRecord model) {
        model.recordId = cursor.getLongOrDefault("id");
        model.keyword = cursor.getStringOrDefault("userName");
    }

    public final boolean modelExists(SearchKeywordRecord model, DatabaseWrapper database) {
        // A recordId of 0 or less is treated as not yet saved, so the count query is skipped and
        // false is returned.
        return model.recordId > 0 && SQLite.selectCountOf()
            .from(SearchKeywordRecord.class)
            .where(getPrimaryKeyCondition(model)).hasData(database);
    }

    public final OperatorGroup getPrimaryKeyCondition(SearchKeywordRecord model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idColumn.eq(model.recordId));
        return clause;
    }

    public final void putIdAndUserName(ContentValues values, SearchKeywordRecord model) {
        // Includes id, unlike putUserName on its own, which bindToInsertValues uses so the
        // database assigns the id.
        values.put("`id`", model.recordId);
        putUserName(values, model);
    }

    /**
     * Fills the update query's three placeholders: the new id, the new userName, then the id in
     * WHERE. Both ids are the same recordId, so the key never changes.
     */
    public final void bindUpdateStatement(DatabaseStatement statement, SearchKeywordRecord model) {
        statement.bindLong(1, model.recordId);
        statement.bindStringOrNull(2, model.keyword);
        statement.bindLong(3, model.recordId);
    }

    @Override
    public void bindToContentValues(ContentValues values, Object model) {
        putIdAndUserName(values, (SearchKeywordRecord) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (SearchKeywordRecord) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindStatementAt(statement, (SearchKeywordRecord) model, start);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Object model) {
        putUserName(values, (SearchKeywordRecord) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Object model) {
        bindStatement(statement, (SearchKeywordRecord) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateStatement(statement, (SearchKeywordRecord) model);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getIdValue((SearchKeywordRecord) model);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public void updateAutoIncrement(Object model, Number id) {
        setAutoIncrementId((SearchKeywordRecord) model, id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, SearchKeywordRecord model) {
        // Fills the delete query's single placeholder.
        statement.bindLong(1, model.recordId);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so that SQLite's AUTOINCREMENT assigns it.
        return "INSERT INTO `UserNameDBModel`(`userName`) VALUES (?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Carries an explicit id, bound by bindToStatement.
        return "INSERT INTO `UserNameDBModel`(`id`,`userName`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UserNameDBModel` SET `id`=?,`userName`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserNameDBModel` WHERE `id`=?";
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass id or `id` alike; any other name throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return idColumn;
            }
            case "`userName`": {
                return userNameColumn;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final ModelSaver<SearchKeywordRecord> createSingleModelSaver() {
        // An auto-increment saver, so a saved model receives its generated id through
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper database) {
        return modelExists((SearchKeywordRecord) model, database);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryKeyCondition((SearchKeywordRecord) model);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadModelFromCursor(cursor, (SearchKeywordRecord) model);
    }

    @Override
    public Object newInstance() {
        return newModel();
    }

}
