/*
 * Maps rows of the `SearchJDRebateDBModel` table to and from JdRebateSearchModel objects for
 * DBFlow, supplying the SQL for create, insert, update and delete and binding the model's rowId
 * and name into it by position. There are two insert forms. One leaves out `id`, so SQLite assigns
 * the key and updateAutoIncrement copies it back into rowId. The other binds `id` first through
 * bindToStatement.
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

public final class SearchJDRebateAdapter extends ModelAdapter<JdRebateSearchModel> {
    public final static Property<Long> idProperty = new Property<>(JdRebateSearchModel.class, "id");
    public final static Property<String> nameProperty = new Property<>(JdRebateSearchModel.class, "name");
    public final static IProperty[] allColumns = {idProperty, nameProperty};
    public SearchJDRebateAdapter(DatabaseDefinition databaseDefinition) {
        
        super(databaseDefinition);
    }
    @Override
    public final Number getAutoIncrementingId(JdRebateSearchModel model) {
        
        return model.rowId;
    }
    @Override
    public final String getAutoIncrementingColumnName() {
        
        return "id";
    }
    @Override
    public final void updateAutoIncrement(JdRebateSearchModel model, Number id) {
        
        // Receives the key SQLite assigned after an insert through getInsertStatementQuery;
        // longValue narrows any Number type to the long field.
        model.rowId = id.longValue();
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, JdRebateSearchModel model, int start) {
        
        // Slots are 1-based and shifted by start: with start 0 (the insert without `id`) name goes
        // to slot 1, and bindToStatement passes 1 so name lands in slot 2 after the id.
        statement.bindStringOrNull(1 + start, model.name);
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, JdRebateSearchModel model) {
        
        // Slots follow getUpdateStatementQuery: 1 is SET `id`, 2 is the name, 3 is the WHERE `id`,
        // so rowId is bound twice and the key is set to itself.
        statement.bindLong(1, model.rowId);
        statement.bindStringOrNull(2, model.name);
        statement.bindLong(3, model.rowId);
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, JdRebateSearchModel model) {
        
        statement.bindLong(1, model.rowId);
    }
    @Override
    public final String getCompiledStatementQuery() {
        
        return "INSERT INTO `SearchJDRebateDBModel`(`id`,`name`) VALUES (?,?)";
    }
    @Override
    public final JdRebateSearchModel newInstance() {
        
        return new JdRebateSearchModel();
    }
    @Override
    public final String getUpdateStatementQuery() {
        
        return "UPDATE `SearchJDRebateDBModel` SET `id`=?,`name`=? WHERE `id`=?";
    }
    @Override
    public final String getDeleteStatementQuery() {
        
        return "DELETE FROM `SearchJDRebateDBModel` WHERE `id`=?";
    }
    @Override
    public final String getTableName() {
        
        return "`SearchJDRebateDBModel`";
    }
    @Override
    public final String getInsertStatementQuery() {
        
        // Leaving `id` out lets AUTOINCREMENT choose the key.
        return "INSERT INTO `SearchJDRebateDBModel`(`name`) VALUES (?)";
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        
        return allColumns;
    }
    @Override
    public final  Class<JdRebateSearchModel> getModelClass() {
        return JdRebateSearchModel.class;
    }
    @Override
    public final  ModelSaver<JdRebateSearchModel> createSingleModelSaver() {
        
        return new AutoIncrementModelSaver<>();
    }
    @Override
    public final  String getCreationQuery() {
        
        // Because `name` is UNIQUE ON CONFLICT REPLACE, inserting a name already stored deletes
        // the old row and inserts a new one with a fresh id, so saving the same name twice leaves
        // a single row carrying the later id.
        return "CREATE TABLE IF NOT EXISTS `SearchJDRebateDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT UNIQUE ON CONFLICT REPLACE)";
    }
    @Override
    public final void bindToContentValues(ContentValues values, JdRebateSearchModel model) {
        
        // Keys keep the backticks used in the SQL above; the id goes in first, then
        // bindToInsertValues adds the name.
        values.put("`id`", model.rowId);
        bindToInsertValues(values, model);
    }
    @Override
    public final void bindToInsertValues(ContentValues values, JdRebateSearchModel model) {
        
        values.put("`name`", model.name);
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement, JdRebateSearchModel model) {
        
        statement.bindLong(1, model.rowId);
        bindToInsertStatement(statement, model, 1);
    }
    @Override
    public final boolean exists(JdRebateSearchModel model, DatabaseWrapper wrapper) {
        
        // If rowId is 0 or negative, the && short-circuits and no query runs, so an unsaved model
        // counts as absent; otherwise a count on the primary key decides.
        return model.rowId > 0
                && SQLite.selectCountOf()
                .from(JdRebateSearchModel.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(JdRebateSearchModel model) {
        
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.rowId));
        return clause;
    }
    @Override
    public final  Property getProperty(String name) {
        // Quoting first lets callers pass `id` or id alike; any other name throws.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`id`":
                return idProperty;
            case "`name`":
                return nameProperty;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    @Override
    public final void loadFromCursor(FlowCursor cursor,JdRebateSearchModel model) {
        
        // getLongOrDefault yields 0 for an absent or null column, the same value exists treats as
        // unsaved.
        model.rowId = cursor.getLongOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
    }
}
