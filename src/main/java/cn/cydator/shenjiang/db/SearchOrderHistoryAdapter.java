/*
 * Maps rows of the `SearchOrderHistoryDBModel` table to and from SearchOrderHistoryModel objects
 * for DBFlow, supplying the SQL text and binding the model's id and searchContent into statements
 * by position. An insert without `id` lets SQLite assign the key, which updateAutoIncrement writes
 * back to the model. The full-column insert and the update both carry the id explicitly. Repeating
 * a search text does not add a second row, because the column's conflict rule replaces the
 * existing one.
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

public final class SearchOrderHistoryAdapter extends ModelAdapter<SearchOrderHistoryModel> {
    public final static Property<Long> idProperty = new Property<>(SearchOrderHistoryModel.class, "id");
    public final static Property<String> searchContentProperty = new Property<>(SearchOrderHistoryModel.class, "searchContent");
    public final static IProperty[] allColumns = {idProperty, searchContentProperty};
    public SearchOrderHistoryAdapter(DatabaseDefinition databaseDefinition) {
        
        super(databaseDefinition);
    }
    @Override
    public final Number getAutoIncrementingId(SearchOrderHistoryModel model) {
        return model.id;
    }
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }
    @Override
    public final void updateAutoIncrement(SearchOrderHistoryModel model, Number id) {
        
        // Stores the key produced by an insert through getInsertStatementQuery; longValue accepts
        // whatever Number subtype the caller passes.
        model.id = id.longValue();
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SearchOrderHistoryModel model, int start) {
        
        // Position is 1 + start: 0 gives slot 1 for the id-less insert, and bindToStatement passes
        // 1 so the text follows the id in slot 2.
        statement.bindStringOrNull(1 + start, model.searchContent);
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SearchOrderHistoryModel model) {
        
        // Three slots match getUpdateStatementQuery: the SET id, the text, then the WHERE id, so
        // the same id is bound twice.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.searchContent);
        statement.bindLong(3, model.id);
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SearchOrderHistoryModel model) {
        
        statement.bindLong(1, model.id);
    }
    @Override
    public final String getCompiledStatementQuery() {
        
        // Used with bindToStatement, so the row keeps the id already held by the model instead of
        // getting a new one.
        return "INSERT INTO `SearchOrderHistoryDBModel`(`id`,`searchContent`) VALUES (?,?)";
    }
    @Override
    public final SearchOrderHistoryModel newInstance() {
        
        return new SearchOrderHistoryModel();
    }
    @Override
    public final String getUpdateStatementQuery() {
        
        return "UPDATE `SearchOrderHistoryDBModel` SET `id`=?,`searchContent`=? WHERE `id`=?";
    }
    @Override
    public final String getDeleteStatementQuery() {
        
        return "DELETE FROM `SearchOrderHistoryDBModel` WHERE `id`=?";
    }
    @Override
    public final String getTableName() {
        
        return "`SearchOrderHistoryDBModel`";
    }
    @Override
    public final String getInsertStatementQuery() {
        
        // Only searchContent is supplied, so AUTOINCREMENT picks the id.
        return "INSERT INTO `SearchOrderHistoryDBModel`(`searchContent`) VALUES (?)";
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        
        return allColumns;
    }
    @Override
    public final  Class<SearchOrderHistoryModel> getModelClass() {
        return SearchOrderHistoryModel.class;
    }
    @Override
    public final  ModelSaver<SearchOrderHistoryModel> createSingleModelSaver() {
        
        return new AutoIncrementModelSaver<>();
    }
    @Override
    public final  String getCreationQuery() {
        
        // UNIQUE ON CONFLICT REPLACE removes any existing row with the same searchContent before
        // the insert. Saving "shoes" again therefore leaves one "shoes" row with a new, higher id,
        // so ordering by id reflects the latest search.
        return "CREATE TABLE IF NOT EXISTS `SearchOrderHistoryDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `searchContent` TEXT UNIQUE ON CONFLICT REPLACE)";
    }
    @Override
    public final void bindToContentValues(ContentValues values, SearchOrderHistoryModel model) {
        
        // Column keys include backticks to match the quoted names in the SQL strings;
        // bindToInsertValues supplies the remaining column.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }
    @Override
    public final void bindToInsertValues(ContentValues values, SearchOrderHistoryModel model) {
        
        values.put("`searchContent`", model.searchContent);
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement, SearchOrderHistoryModel model) {
        
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }
    @Override
    public final boolean exists(SearchOrderHistoryModel model, DatabaseWrapper wrapper) {
        
        // An id of 0 or less stops evaluation before any query, so a model never saved reports
        // false; a positive id is checked with a count on the key.
        return model.id > 0
                && SQLite.selectCountOf()
                .from(SearchOrderHistoryModel.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(SearchOrderHistoryModel model) {
        
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.id));
        return clause;
    }
    @Override
    public final  Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks so both spellings match; unknown columns
        // throw IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`id`":
                return idProperty;
            case "`searchContent`":
                return searchContentProperty;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    @Override
    public final void loadFromCursor(FlowCursor cursor,SearchOrderHistoryModel model) {
        
        // A missing or null id column reads as 0, the value exists treats as not stored.
        model.id = cursor.getLongOrDefault("id");
        model.searchContent = cursor.getStringOrDefault("searchContent");
    }
}
