/*
 * Maps SearchHistoryRecord objects onto the `SearchWenZhangHistoryDBModel` SQLite table through
 * DBFlow. The model field recordId is stored in the `id` column, while searchContent keeps its own
 * name. Inserts let SQLite assign the autoincrement id, and the saver copies it back into
 * recordId. Because `searchContent` is UNIQUE ON CONFLICT REPLACE, saving the same text again
 * removes the older row and stores a new one with a new id. Updates, deletes and the exists check
 * match rows on recordId.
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

public final class SearchHistoryRecordAdapter extends ModelAdapter<SearchHistoryRecord> {
  public static final Property<Long> idColumn = new Property<>(SearchHistoryRecord.class, "id");

  public static final Property<String> searchContentColumn = new Property<>(SearchHistoryRecord.class, "searchContent");

  /**
   * The order matches the compiled insert and bindAllColumns: id, then searchContent.
   */
  public static final IProperty[] allColumns = {idColumn, searchContentColumn};

  public SearchHistoryRecordAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHistoryRecord> getModelClass() {
    return SearchHistoryRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchWenZhangHistoryDBModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts both "searchContent" and "`searchContent`"; any name other than the two columns
    // throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return idColumn;
      }
      case "`searchContent`": {
        return searchContentColumn;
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
  public final Number getAutoIncrementingId(SearchHistoryRecord model) {
    // The value comes from recordId even though the column is called id, because that is where
    // this adapter stores the key.
    return model.recordId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // This is the SQL column name, not the Java field name recordId.
    return "id";
  }

  public final void putSearchContentValue(ContentValues contentValues, SearchHistoryRecord model) {
    // Sends only the text column, so SQLite picks the id on insert.
    contentValues.put("`searchContent`", model.searchContent);
  }

  public final void setRecordId(SearchHistoryRecord model, Number id) {
    // Stores the generated key into recordId as a long, whatever Number type the saver passes.
    model.recordId=id.longValue();
  }

  private final void bindSearchContentColumn(DatabaseStatement statement, SearchHistoryRecord model,
      int position) {
    // The index is 1-based, plus an offset: offset 0 gives index 1 for the plain insert, and
    // offset 1 gives index 2 after the id in the compiled insert. A null searchContent binds NULL.
    statement.bindStringOrNull(1 + position, model.searchContent);
  }

  private final void putIdValues(ContentValues contentValues, SearchHistoryRecord model) {
    // Includes the key under `id` before the text, for writes that target an existing row.
    contentValues.put("`id`", model.recordId);
    putSearchContentValue(contentValues,model);
  }

  private final void bindDeleteArgs(DatabaseStatement statement, SearchHistoryRecord model) {
    // The only placeholder in getDeleteStatementQuery is the id.
    statement.bindLong(1, model.recordId);
  }

  private final void bindAllColumns(DatabaseStatement statement, SearchHistoryRecord model) {
    statement.bindLong(1, model.recordId);
    bindSearchContentColumn(statement,model,1);
  }

  private final void bindUpdateArgs(DatabaseStatement statement, SearchHistoryRecord model) {
    // Fills SET `id`, SET `searchContent` and WHERE `id` at indexes 1, 2 and 3. Binding the same
    // recordId at 1 and 3 keeps the key unchanged; for example, recordId 4 with text "x" binds 4,
    // "x", 4.
    statement.bindLong(1, model.recordId);
    statement.bindStringOrNull(1 + 1, model.searchContent);
    statement.bindLong(1 + 2, model.recordId);
  }

  private final SearchHistoryRecord createRecord() {
    return new SearchHistoryRecord();
  }

  private final void loadRecord(FlowCursor cursor, SearchHistoryRecord model) {
    // Reads the `id` column into recordId by column name; absent or null columns get the cursor's
    // default.
    model.recordId=cursor.getLongOrDefault("id");
    model.searchContent=cursor.getStringOrDefault("searchContent");
  }

  private final boolean recordExists(SearchHistoryRecord model, DatabaseWrapper wrapper) {
    // Only a positive recordId triggers the COUNT query; 0 or a negative value returns false at
    // once.
    return model.recordId > 0 && SQLite.selectCountOf()
        .from(SearchHistoryRecord.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    // The unique constraint on `searchContent` with REPLACE keeps each search text at most once in
    // the table.
    return "CREATE TABLE IF NOT EXISTS `SearchWenZhangHistoryDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `searchContent` TEXT UNIQUE ON CONFLICT REPLACE)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      SearchHistoryRecord model, int start) {
    // The caller's start becomes the offset, so with 0 the text fills the single placeholder of
    // getInsertStatementQuery.
    bindSearchContentColumn(statement,model,start);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SearchHistoryRecord model) {
    putIdValues(contentValues,model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchHistoryRecord model) {
    bindDeleteArgs(statement,model);
  }

  @Override
  public final void updateAutoIncrement(SearchHistoryRecord model, Number id) {
    setRecordId(model, id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchWenZhangHistoryDBModel`(`searchContent`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled form also names `id`, and bindToStatement binds recordId first and the text
    // second.
    return "INSERT INTO `SearchWenZhangHistoryDBModel`(`id`,`searchContent`) VALUES (?,?)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchHistoryRecord model) {
    bindAllColumns(statement,model);
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchWenZhangHistoryDBModel` SET `id`=?,`searchContent`=? WHERE `id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchHistoryRecord model) {
    bindUpdateArgs(statement,model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SearchHistoryRecord model) {
    putSearchContentValue(contentValues,model);
  }

  @Override
  public final ModelSaver<SearchHistoryRecord> createSingleModelSaver() {
    // This saver handles the autoincrement key, writing the generated id back through
    // updateAutoIncrement after an insert.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchWenZhangHistoryDBModel` WHERE `id`=?";
  }

  public final OperatorGroup buildIdCondition(SearchHistoryRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on the `id` column using recordId; recordExists reaches this clause through
    // getPrimaryConditionClause.
    clause.and(idColumn.eq(model.recordId));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchHistoryRecord model) {
    // Fills the model passed in rather than creating one; newInstance supplies the empty model.
    loadRecord(cursor,model);
  }

  @Override
  public final SearchHistoryRecord newInstance() {
    return createRecord();
  }

  @Override
  public final boolean exists(SearchHistoryRecord model, DatabaseWrapper wrapper) {
    return recordExists(model,wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchHistoryRecord model) {
    return buildIdCondition(model);
  }
}
