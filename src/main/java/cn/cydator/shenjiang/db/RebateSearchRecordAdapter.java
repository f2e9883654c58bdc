/*
 * Maps SearchTBRebateModel objects onto the `SearchTBRebateDBModel` SQLite table for DBFlow. It
 * turns each model into statement bindings or ContentValues, and rebuilds models from cursor rows.
 * The table has an autoincrement `id` key and a `name` column that is unique with ON CONFLICT
 * REPLACE, so saving a name that is already stored deletes the old row and inserts a new one with
 * a fresh id. Inserts leave `id` out and let SQLite assign it. Updates, deletes and existence
 * checks all key on model.id.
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

public final class RebateSearchRecordAdapter extends ModelAdapter<SearchTBRebateModel> {
  public static final Property<Long> idColumn = new Property<>(SearchTBRebateModel.class, "id");

  public static final Property<String> nameColumn = new Property<>(SearchTBRebateModel.class, "name");

  /**
   * The order here matches the compiled insert and bindAllColumns: id first, then name.
   */
  public static final IProperty[] allColumns = {idColumn, nameColumn};

  public RebateSearchRecordAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchTBRebateModel> getModelClass() {
    return SearchTBRebateModel.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchTBRebateDBModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either "name" or "`name`"; any other column name, including
    // one from a different table, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return idColumn;
      }
      case "`name`": {
        return nameColumn;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Number getAutoIncrementingId(SearchTBRebateModel model) {
    // A fresh model holds 0 here, and recordExists treats that as not yet saved.
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final void putNameValue(ContentValues contentValues, SearchTBRebateModel model) {
    // Writes only `name`, for inserts where SQLite must choose the id.
    contentValues.put("`name`", model.name);
  }

  public final void setRecordId(SearchTBRebateModel model, Number id) {
    // Narrows whatever Number the saver reports to a long.
    model.id=id.longValue();
  }

  private final void bindNameColumn(DatabaseStatement statement, SearchTBRebateModel model,
      int position) {
    // Statement indexes are 1-based and position is an offset. The plain insert passes 0, so name
    // binds to index 1; bindAllColumns passes 1, so name lands at index 2 after id. A null name
    // binds SQL NULL.
    statement.bindStringOrNull(1 + position, model.name);
  }

  private final void putIdValues(ContentValues contentValues, SearchTBRebateModel model) {
    // Unlike putNameValue, this includes `id`, for writes that must carry the existing key.
    contentValues.put("`id`", model.id);
    putNameValue(contentValues,model);
  }

  private final void bindDeleteArgs(DatabaseStatement statement, SearchTBRebateModel model) {
    // Fills the single `id`=? placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  private final void bindAllColumns(DatabaseStatement statement, SearchTBRebateModel model) {
    statement.bindLong(1, model.id);
    bindNameColumn(statement,model,1);
  }

  private final void bindUpdateArgs(DatabaseStatement statement, SearchTBRebateModel model) {
    // Binds the three placeholders of getUpdateStatementQuery in order: SET `id` (1), SET `name`
    // (2), WHERE `id` (3). The id is bound twice so the row keeps its key; for example, id 7 and
    // name "a" bind 7, "a", 7.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(1 + 1, model.name);
    statement.bindLong(1 + 2, model.id);
  }

  private final SearchTBRebateModel createRecord() {
    return new SearchTBRebateModel();
  }

  private final void loadRecord(FlowCursor cursor, SearchTBRebateModel model) {
    // Columns are read by name, so their order in the cursor does not matter; a missing or null
    // column falls back to the cursor's default value.
    model.id=cursor.getLongOrDefault("id");
    model.name=cursor.getStringOrDefault("name");
  }

  private final boolean recordExists(SearchTBRebateModel model, DatabaseWrapper wrapper) {
    // A non-positive id short-circuits to false without a query, so an unsaved model is never
    // counted; otherwise a COUNT over the id clause decides.
    return model.id > 0 && SQLite.selectCountOf()
        .from(SearchTBRebateModel.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    // The ON CONFLICT REPLACE on `name` means a repeated name replaces the earlier row instead of
    // failing the insert.
    return "CREATE TABLE IF NOT EXISTS `SearchTBRebateDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT UNIQUE ON CONFLICT REPLACE)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      SearchTBRebateModel model, int start) {
    // The caller's start is passed on as the offset, so with 0 the name fills the one placeholder
    // of getInsertStatementQuery.
    bindNameColumn(statement,model,start);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SearchTBRebateModel model) {
    putIdValues(contentValues,model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchTBRebateModel model) {
    bindDeleteArgs(statement,model);
  }

  @Override
  public final void updateAutoIncrement(SearchTBRebateModel model, Number id) {
    setRecordId(model, id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchTBRebateDBModel`(`name`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike getInsertStatementQuery, this lists `id` as well; bindToStatement fills it with id at
    // index 1 and name at index 2.
    return "INSERT INTO `SearchTBRebateDBModel`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchTBRebateModel model) {
    bindAllColumns(statement,model);
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchTBRebateDBModel` SET `id`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchTBRebateModel model) {
    bindUpdateArgs(statement,model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SearchTBRebateModel model) {
    putNameValue(contentValues,model);
  }

  @Override
  public final ModelSaver<SearchTBRebateModel> createSingleModelSaver() {
    // After an insert, this saver reads back the generated row id and stores it in the model
    // through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchTBRebateDBModel` WHERE `id`=?";
  }

  public final OperatorGroup buildIdCondition(SearchTBRebateModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Builds a single AND term, id = model.id, which recordExists uses through
    // getPrimaryConditionClause to find exactly one row.
    clause.and(idColumn.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchTBRebateModel model) {
    loadRecord(cursor,model);
  }

  @Override
  public final SearchTBRebateModel newInstance() {
    return createRecord();
  }

  @Override
  public final boolean exists(SearchTBRebateModel model, DatabaseWrapper wrapper) {
    return recordExists(model,wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchTBRebateModel model) {
    return buildIdCondition(model);
  }
}
