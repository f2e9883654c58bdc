/*
 * Maps rows of the `SearchPDDRebateDBModel` table to and from SearchPDDRebateModel objects for
 * DBFlow, supplying SQL text and binding the model's id and name into statements by position. An
 * insert without `id` lets SQLite pick the key, and updateAutoIncrement then copies it into the
 * model. The full-column insert and the update bind the id the model already holds. A name that is
 * already stored replaces its row instead of adding a second one.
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

public final class SearchPDDRebateAdapter extends ModelAdapter<SearchPDDRebateModel> {
    public final static Property<Long> idProperty = new Property<>(SearchPDDRebateModel.class, "id");
    public final static Property<String> nameProperty = new Property<>(SearchPDDRebateModel.class, "name");
    public final static IProperty[] allColumns = {idProperty, nameProperty};
    public SearchPDDRebateAdapter(DatabaseDefinition databaseDefinition) {
        
        super(databaseDefinition);
    }
    @Override
    public final Number getAutoIncrementingId(SearchPDDRebateModel model) {
        
        return model.id;
    }
    @Override
    public final String getAutoIncrementingColumnName() {
        
        return "id";
    }
    @Override
    public final void updateAutoIncrement(SearchPDDRebateModel model, Number id) {
        
        // Takes the key from an insert via getInsertStatementQuery; longValue converts any Number
        // to the long field.
        model.id = id.longValue();
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SearchPDDRebateModel model, int start) {
        
        // The slot is 1 + start: start 0 puts name in slot 1 of the id-less insert, and start 1
        // from bindToStatement puts it in slot 2 behind the id.
        statement.bindStringOrNull(1 + start, model.name);
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SearchPDDRebateModel model) {
        
        // Binding order mirrors getUpdateStatementQuery: SET id (1), name (2), WHERE id (3), so
        // the id appears twice and is left unchanged.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.name);
        statement.bindLong(3, model.id);
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SearchPDDRebateModel model) {
        
        statement.bindLong(1, model.id);
    }
    @Override
    public final String getCompiledStatementQuery() {
        
        // Paired with bindToStatement; supplying `id` keeps the model's current key.
        return "INSERT INTO `SearchPDDRebateDBModel`(`id`,`name`) VALUES (?,?)";
    }
    @Override
    public final SearchPDDRebateModel newInstance() {
        
        return new SearchPDDRebateModel();
    }
    @Override
    public final String getUpdateStatementQuery() {
        
        return "UPDATE `SearchPDDRebateDBModel` SET `id`=?,`name`=? WHERE `id`=?";
    }
    @Override
    public final String getDeleteStatementQuery() {
        
        return "DELETE FROM `SearchPDDRebateDBModel` WHERE `id`=?";
    }
    @Override
    public final String getTableName() {
        
        return "`SearchPDDRebateDBModel`";
    }
    @Override
    public final String getInsertStatementQuery() {
        
        // `id` is omitted so AUTOINCREMENT assigns it.
        return "INSERT INTO `SearchPDDRebateDBModel`(`name`) VALUES (?)";
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        
        return allColumns;
    }
    @Override
    public final  Class<SearchPDDRebateModel> getModelClass() {
        return SearchPDDRebateModel.class;
    }
    @Override
    public final  ModelSaver<SearchPDDRebateModel> createSingleModelSaver() {
        
        return new AutoIncrementModelSaver<>();
    }
    @Override
    public final  String getCreationQuery() {
        
        // With `name` UNIQUE ON CONFLICT REPLACE, inserting an existing name deletes the earlier
        // row first, so the surviving row gets a new id and the old id no longer exists.
        return "CREATE TABLE IF NOT EXISTS `SearchPDDRebateDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT UNIQUE ON CONFLICT REPLACE)";
    }
    @Override
    public final void bindToContentValues(ContentValues values, SearchPDDRebateModel model) {
        
        // Backticked keys match the quoted column names in the SQL; the name is added by
        // bindToInsertValues.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }
    @Override
    public final void bindToInsertValues(ContentValues values, SearchPDDRebateModel model) {
        
        values.put("`name`", model.name);
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement, SearchPDDRebateModel model) {
        
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }
    @Override
    public final boolean exists(SearchPDDRebateModel model, DatabaseWrapper wrapper) {
        
        // When the id is 0 or below, the && skips the query and returns false; only a positive id
        // triggers the count on the primary key.
        return model.id > 0
                && SQLite.selectCountOf()
                .from(SearchPDDRebateModel.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(SearchPDDRebateModel model) {
        
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.id));
        return clause;
    }
    @Override
    public final  Property getProperty(String name) {
        // Accepts quoted or bare column names; anything other than id or name throws.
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
    public final void loadFromCursor(FlowCursor cursor,SearchPDDRebateModel model) {
        
        // An absent or null id reads back as 0, which exists treats as unsaved.
        model.id = cursor.getLongOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
    }
}
