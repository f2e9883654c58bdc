/*
 * Maps TaobaoOrderRecord objects to the `TaobaoOrderModel` SQLite table for DBFlow. It has an
 * autoincrement `id` stored from recordId, a `taobaoUid` column that is unique with ON CONFLICT
 * REPLACE, and an unconstrained `lastOrderId`. Saving a record whose uid is already present
 * therefore replaces that whole row, new lastOrderId included, under a new id. Inserts omit `id`
 * so SQLite assigns it, and the saver writes it back into recordId. Updates, deletes and existence
 * checks match on recordId.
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

public final class TaobaoOrderRecordAdapter extends ModelAdapter<TaobaoOrderRecord> {
  public static final Property<Long> idColumn = new Property<>(TaobaoOrderRecord.class, "id");
  public static final Property<String> taobaoUidColumn = new Property<>(TaobaoOrderRecord.class, "taobaoUid");
  public static final Property<String> lastOrderIdColumn = new Property<>(TaobaoOrderRecord.class, "lastOrderId");
  /**
   * The order matches the compiled insert and bindAllColumns: id, taobaoUid, lastOrderId.
   */
  public static final IProperty[] allColumns = {idColumn, taobaoUidColumn,lastOrderIdColumn};

  public TaobaoOrderRecordAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaobaoOrderRecord> getModelClass() {
    return TaobaoOrderRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`TaobaoOrderModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Either quoted or bare names are accepted for the three columns; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return idColumn;
      }
      case "`taobaoUid`": {
        return taobaoUidColumn;
      }
      case "`lastOrderId`": {
          return lastOrderIdColumn;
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
  public final Number getAutoIncrementingId(TaobaoOrderRecord model) {
    // A new record holds 0 here until an insert fills it in.
    return model.recordId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final void putOrderValues(ContentValues contentValues, TaobaoOrderRecord model) {
    // Writes both text columns without the key, for inserts where SQLite assigns `id`.
    contentValues.put("`taobaoUid`", model.taobaoUid);
    contentValues.put("`lastOrderId`", model.lastOrderId);
  }

  public final void setRecordId(TaobaoOrderRecord model, Number id) {
    // Copies the generated key into recordId as a long.
    model.recordId=id.longValue();
  }

  private final void bindOrderColumns(DatabaseStatement statement, TaobaoOrderRecord model,
      int position) {
    // Binds two consecutive 1-based indexes from the offset. Offset 0 (plain insert) gives
    // taobaoUid at 1 and lastOrderId at 2; offset 1 (compiled insert) shifts them to 2 and 3 after
    // the id. Null strings bind NULL.
    statement.bindStringOrNull(1 + position, model.taobaoUid);
    statement.bindStringOrNull(1 + position + 1, model.lastOrderId);
  }

  private final void putIdValues(ContentValues contentValues, TaobaoOrderRecord model) {
    // Puts the key first, then both text columns, for writes that target an existing row.
    contentValues.put("`id`", model.recordId);
    putOrderValues(contentValues,model);
  }

  private final void bindDeleteArgs(DatabaseStatement statement, TaobaoOrderRecord model) {
    // Binds the one `id`=? placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.recordId);
  }

  private final void bindAllColumns(DatabaseStatement statement, TaobaoOrderRecord model) {
    statement.bindLong(1, model.recordId);
    bindOrderColumns(statement,model,1);
  }

  private final void bindUpdateArgs(DatabaseStatement statement, TaobaoOrderRecord model) {
    // Fills the four placeholders of getUpdateStatementQuery: SET `id` (1), `taobaoUid` (2),
    // `lastOrderId` (3), WHERE `id` (4). Because recordId is bound at both 1 and 4, the key does
    // not change; for example, recordId 3 binds 3, uid, order id, 3.
    statement.bindLong(1, model.recordId);
    statement.bindStringOrNull(1 + 1, model.taobaoUid);
    statement.bindStringOrNull(1 + 2, model.lastOrderId);
    statement.bindLong(1 + 3, model.recordId);
  }

  private final TaobaoOrderRecord createRecord() {
    return new TaobaoOrderRecord();
  }

  private final void loadRecord(FlowCursor cursor, TaobaoOrderRecord model) {
    // Each field is read by column name, so cursor column order is irrelevant; missing or null
    // columns fall back to the cursor's defaults.
    model.recordId=cursor.getLongOrDefault("id");
    model.taobaoUid=cursor.getStringOrDefault("taobaoUid");
    model.lastOrderId=cursor.getStringOrDefault("lastOrderId");
  }

  private final boolean recordExists(TaobaoOrderRecord model, DatabaseWrapper wrapper) {
    // A recordId of 0 or less returns false without querying; otherwise a COUNT over the id clause
    // decides.
    return model.recordId > 0 && SQLite.selectCountOf()
        .from(TaobaoOrderRecord.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    // Only `taobaoUid` is unique, so each uid has at most one row, while `lastOrderId` values may
    // repeat across rows.
    return "CREATE TABLE IF NOT EXISTS `TaobaoOrderModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `taobaoUid` TEXT UNIQUE ON CONFLICT REPLACE, `lastOrderId` TEXT)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      TaobaoOrderRecord model, int start) {
    // Passes the caller's start as the offset, so with 0 the two strings fill the placeholders of
    // getInsertStatementQuery in order.
    bindOrderColumns(statement,model,start);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TaobaoOrderRecord model) {
    putIdValues(contentValues,model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TaobaoOrderRecord model) {
    bindDeleteArgs(statement,model);
  }

  @Override
  public final void updateAutoIncrement(TaobaoOrderRecord model, Number id) {
    setRecordId(model, id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TaobaoOrderModel`(`taobaoUid`,`lastOrderId`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Also lists `id`; bindToStatement binds recordId at 1 and then the two strings at 2 and 3.
    return "INSERT INTO `TaobaoOrderModel`(`id`,`taobaoUid`,`lastOrderId`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TaobaoOrderRecord model) {
    bindAllColumns(statement,model);
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TaobaoOrderModel` SET `id`=?,`taobaoUid`=?,`lastOrderId`=? WHERE `id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TaobaoOrderRecord model) {
    bindUpdateArgs(statement,model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TaobaoOrderRecord model) {
    putOrderValues(contentValues,model);
  }

  @Override
  public final ModelSaver<TaobaoOrderRecord> createSingleModelSaver() {
    // After an insert, this saver writes the generated row id back through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TaobaoOrderModel` WHERE `id`=?";
  }

  public final OperatorGroup buildIdCondition(TaobaoOrderRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // One AND term on `id` equal to recordId; recordExists uses it through
    // getPrimaryConditionClause to match a single row.
    clause.and(idColumn.eq(model.recordId));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TaobaoOrderRecord model) {
    // Populates the given model in place; newInstance supplies the empty one.
    loadRecord(cursor,model);
  }

  @Override
  public final TaobaoOrderRecord newInstance() {
    return createRecord();
  }

  @Override
  public final boolean exists(TaobaoOrderRecord model, DatabaseWrapper wrapper) {
    return recordExists(model,wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TaobaoOrderRecord model) {
    return buildIdCondition(model);
  }
}
