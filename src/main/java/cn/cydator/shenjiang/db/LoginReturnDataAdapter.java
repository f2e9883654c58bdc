/*
 * Maps LoginReturnData to and from the SQLite table LoginReturnDataModel for DBFlow. It supplies
 * the table's create, insert, update and delete SQL, binds model fields to statement placeholders
 * or ContentValues, and fills a model from a cursor row. The column order is shared by the insert
 * queries, bindFields, bindUpdateStatement, putColumns, loadFromCursor and allColumns, so adding
 * or moving a column means editing all of them together. The id column auto-increments, and the
 * generated key reaches the model through updateAutoIncrement and setRowId. Exists, update and
 * delete identify a row by id alone.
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

public final class LoginReturnDataAdapter extends ModelAdapter<LoginReturnData> {
  /**
   * Typed column handles for building queries; this one is named "id" although the model field is
   * rowId, matching the table's primary key.
   */
  public static final Property<Long> rowIdColumn = new Property<>(LoginReturnData.class, "id");

  public static final Property<String> userIdColumn = new Property<>(LoginReturnData.class, "userId");

  public static final Property<String> tokenColumn = new Property<>(LoginReturnData.class, "token");

  public static final Property<String> sceneColumn = new Property<>(LoginReturnData.class, "scene");

  public static final Property<Long> hidColumn = new Property<>(LoginReturnData.class, "hid");

  public static final Property<Long> alipayHidColumn = new Property<>(LoginReturnData.class, "alipayHid");

  public static final Property<String> taobaoNickColumn = new Property<>(LoginReturnData.class, "taobaoNick");

  public static final Property<String> mobileColumn = new Property<>(LoginReturnData.class, "mobile");

  public static final Property<String> emailColumn = new Property<>(LoginReturnData.class, "email");

  public static final Property<String> dataColumn = new Property<>(LoginReturnData.class, "data");

  public static final Property<String> h5UrlColumn = new Property<>(LoginReturnData.class, "h5Url");

  public static final Property<String> checkCodeIdColumn = new Property<>(LoginReturnData.class, "checkCodeId");

  public static final Property<String> checkCodeUrlColumn = new Property<>(LoginReturnData.class, "checkCodeUrl");

  public static final Property<String> extMapColumn = new Property<>(LoginReturnData.class, "extMap");

  public static final Property<String> showLoginIdColumn = new Property<>(LoginReturnData.class, "showLoginId");

  public static final Property<String> deviceTokenKeyColumn = new Property<>(LoginReturnData.class, "deviceTokenKey");

  public static final Property<String> deviceTokenSaltColumn = new Property<>(LoginReturnData.class, "deviceTokenSalt");

  public static final Property<String> loginTypeColumn = new Property<>(LoginReturnData.class, "loginType");

  public static final Property<String> cookieDataColumn = new Property<>(LoginReturnData.class, "cookieData");

  public static final Property<Long> updateTimeColumn = new Property<>(LoginReturnData.class, "updateTime");

  /**
   * Returned by getAllColumnProperties, in the same order as the columns in getCreationQuery.
   */
  public static final IProperty[] allColumns = {rowIdColumn, userIdColumn, tokenColumn, sceneColumn, hidColumn, alipayHidColumn, taobaoNickColumn, mobileColumn, emailColumn, dataColumn, h5UrlColumn, checkCodeIdColumn, checkCodeUrlColumn, extMapColumn, showLoginIdColumn, deviceTokenKeyColumn, deviceTokenSaltColumn, loginTypeColumn, cookieDataColumn, updateTimeColumn};

  @Override
  public final Class<LoginReturnData> getModelClass() {
    return LoginReturnData.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are first brought to backtick-quoted form, so both userId and `userId` reach the same
    // case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return rowIdColumn;
      }
      case "`userId`": {
        return userIdColumn;
      }
      case "`token`": {
        return tokenColumn;
      }
      case "`scene`": {
        return sceneColumn;
      }
      case "`hid`": {
        return hidColumn;
      }
      case "`alipayHid`": {
        return alipayHidColumn;
      }
      case "`taobaoNick`": {
        return taobaoNickColumn;
      }
      case "`mobile`": {
        return mobileColumn;
      }
      case "`email`": {
        return emailColumn;
      }
      case "`data`": {
        return dataColumn;
      }
      case "`h5Url`": {
        return h5UrlColumn;
      }
      case "`checkCodeId`": {
        return checkCodeIdColumn;
      }
      case "`checkCodeUrl`": {
        return checkCodeUrlColumn;
      }
      case "`extMap`": {
        return extMapColumn;
      }
      case "`showLoginId`": {
        return showLoginIdColumn;
      }
      case "`deviceTokenKey`": {
        return deviceTokenKeyColumn;
      }
      case "`deviceTokenSalt`": {
        return deviceTokenSaltColumn;
      }
      case "`loginType`": {
        return loginTypeColumn;
      }
      case "`cookieData`": {
        return cookieDataColumn;
      }
      case "`updateTime`": {
        return updateTimeColumn;
      }
      default: {
        // Any name that is not a column of this table lands here, including case variants such as
        // UserId, because the switch on strings is case-sensitive.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    // The SQL table name differs from the model class name, and every query string below uses it.
    return "`LoginReturnDataModel`";
  }

  public LoginReturnDataAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final ModelSaver<LoginReturnData> createSingleModelSaver() {
    // After inserting, this saver passes the database-generated key to updateAutoIncrement, so the
    // model's rowId matches its row.
    return new AutoIncrementModelSaver<LoginReturnData>();
  }

  public final LoginReturnData createRecord() {
    // The new model has null strings except deviceTokenKey, deviceTokenSalt and cookieData, which
    // start as ''.
    return new LoginReturnData();
  }

  @Override
  public LoginReturnData newInstance() {
    return createRecord();
  }

  @Override
  public Number getAutoIncrementingId(LoginReturnData model) {
    // Returned boxed; a value of 0 or less means the model has no row yet, and exists() treats it
    // as absent without querying.
    return model.rowId;
  }

  public final void setRowId(LoginReturnData model, Number rowId) {
    // Narrows whatever Number type the insert returned to the long field.
    model.rowId = rowId.longValue();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Given unquoted, unlike the backtick-quoted keys used in ContentValues and the SQL strings.
    return "id";
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement databaseStatement, LoginReturnData model,
      int start) {
    // start is the index before the first placeholder. With the 19-placeholder insert query it is
    // 0, so userId binds at 1 and updateTime at 19.
    bindFields(databaseStatement, model, start);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LoginReturnData model) {
    putColumns(values, model);
  }

  /**
   * Adds id ahead of the other columns. bindToInsertValues calls putColumns alone, so the database
   * assigns id on that path.
   */
  public final void putWithRowId(ContentValues values, LoginReturnData model) {
    values.put("`id`", model.rowId);
    putColumns(values, model);
  }

  /**
   * Keys carry backticks to match the quoted column names in the SQL. Null strings are put as
   * null, and the primitive hid and alipayHid are boxed.
   */
  public final void putColumns(ContentValues values, LoginReturnData model) {
    values.put("`userId`", model.userId);
    values.put("`token`", model.token);
    values.put("`scene`", model.scene);
    values.put("`hid`", model.hid);
    values.put("`alipayHid`", model.alipayHid);
    values.put("`taobaoNick`", model.taobaoNick);
    values.put("`mobile`", model.mobile);
    values.put("`email`", model.email);
    values.put("`data`", model.data);
    values.put("`h5Url`", model.h5Url);
    values.put("`checkCodeId`", model.checkCodeId);
    values.put("`checkCodeUrl`", model.checkCodeUrl);
    values.put("`extMap`", model.extMap);
    values.put("`showLoginId`", model.showLoginId);
    values.put("`deviceTokenKey`", model.deviceTokenKey);
    values.put("`deviceTokenSalt`", model.deviceTokenSalt);
    values.put("`loginType`", model.loginType);
    values.put("`cookieData`", model.cookieData);
    values.put("`updateTime`", model.updateTime);
  }

  @Override
  public final void bindToContentValues(ContentValues values, LoginReturnData model) {
    putWithRowId(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, LoginReturnData model) {
    bindRowIdAndFields(databaseStatement, model);
  }

  public final void bindRowIdAndFields(DatabaseStatement databaseStatement, LoginReturnData model) {
    // Placeholder 1 is id, and bindFields with endIndex 1 then fills 2 through 20, which matches
    // the 20 placeholders of getCompiledStatementQuery.
    databaseStatement.bindLong(1, model.rowId);
    bindFields(databaseStatement, model, 1);
  }

  /**
   * endIndex is the last placeholder already bound, and each field goes at endIndex plus its
   * position. For example, endIndex 1 puts userId at 2 and updateTime at 20.
   */
  public final void bindFields(DatabaseStatement databaseStatement, LoginReturnData model,
      int endIndex) {
    databaseStatement.bindStringOrNull(endIndex + 1, model.userId);
    databaseStatement.bindStringOrNull(endIndex + 2, model.token);
    databaseStatement.bindStringOrNull(endIndex + 3, model.scene);
    // hid and alipayHid are primitives, so they are always bound with a value, 0 when never set.
    databaseStatement.bindLong(endIndex + 4, model.hid);
    databaseStatement.bindLong(endIndex + 5, model.alipayHid);
    databaseStatement.bindStringOrNull(endIndex + 6, model.taobaoNick);
    databaseStatement.bindStringOrNull(endIndex + 7, model.mobile);
    databaseStatement.bindStringOrNull(endIndex + 8, model.email);
    databaseStatement.bindStringOrNull(endIndex + 9, model.data);
    databaseStatement.bindStringOrNull(endIndex + 10, model.h5Url);
    databaseStatement.bindStringOrNull(endIndex + 11, model.checkCodeId);
    databaseStatement.bindStringOrNull(endIndex + 12, model.checkCodeUrl);
    databaseStatement.bindStringOrNull(endIndex + 13, model.extMap);
    databaseStatement.bindStringOrNull(endIndex + 14, model.showLoginId);
    databaseStatement.bindStringOrNull(endIndex + 15, model.deviceTokenKey);
    databaseStatement.bindStringOrNull(endIndex + 16, model.deviceTokenSalt);
    databaseStatement.bindStringOrNull(endIndex + 17, model.loginType);
    databaseStatement.bindStringOrNull(endIndex + 18, model.cookieData);
    // updateTime is boxed and may be null; bindNumberOrNull then binds SQL NULL.
    databaseStatement.bindNumberOrNull(endIndex + 19, model.updateTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      LoginReturnData model) {
    bindUpdateStatement(databaseStatement, model);
  }

  /**
   * Binds 21 placeholders for getUpdateStatementQuery. Placeholders 1 to 20 set every column
   * including id, and 21 is the id in the WHERE clause, so the row is rewritten under its own key.
   */
  public final void bindUpdateStatement(DatabaseStatement databaseStatement, LoginReturnData model) {
    databaseStatement.bindLong(1, model.rowId);
    databaseStatement.bindStringOrNull(2, model.userId);
    databaseStatement.bindStringOrNull(3, model.token);
    databaseStatement.bindStringOrNull(4, model.scene);
    databaseStatement.bindLong(5, model.hid);
    databaseStatement.bindLong(6, model.alipayHid);
    databaseStatement.bindStringOrNull(7, model.taobaoNick);
    databaseStatement.bindStringOrNull(8, model.mobile);
    databaseStatement.bindStringOrNull(9, model.email);
    databaseStatement.bindStringOrNull(10, model.data);
    databaseStatement.bindStringOrNull(11, model.h5Url);
    databaseStatement.bindStringOrNull(12, model.checkCodeId);
    databaseStatement.bindStringOrNull(13, model.checkCodeUrl);
    databaseStatement.bindStringOrNull(14, model.extMap);
    databaseStatement.bindStringOrNull(15, model.showLoginId);
    databaseStatement.bindStringOrNull(16, model.deviceTokenKey);
    databaseStatement.bindStringOrNull(17, model.deviceTokenSalt);
    databaseStatement.bindStringOrNull(18, model.loginType);
    databaseStatement.bindStringOrNull(19, model.cookieData);
    databaseStatement.bindNumberOrNull(20, model.updateTime);
    databaseStatement.bindLong(21, model.rowId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      LoginReturnData model) {
    bindDeleteStatement(databaseStatement, model);
  }

  public final void bindDeleteStatement(DatabaseStatement databaseStatement, LoginReturnData model) {
    // The single placeholder is the id in the WHERE clause of getDeleteStatementQuery.
    databaseStatement.bindLong(1, model.rowId);
  }

  @Override
  public final void updateAutoIncrement(LoginReturnData model, Number id) {
    // Receives the key generated by an insert and stores it in the model through setRowId.
    setRowId(model, id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LoginReturnData model) {
    // Columns are read by name, so their order in the cursor does not matter. A NULL or absent
    // column yields 0 for longs and null for strings, which overwrites the '' defaults of
    // deviceTokenKey, deviceTokenSalt and cookieData with null.
    model.rowId = cursor.getLongOrDefault("id");
    model.userId = cursor.getStringOrDefault("userId");
    model.token = cursor.getStringOrDefault("token");
    model.scene = cursor.getStringOrDefault("scene");
    model.hid = cursor.getLongOrDefault("hid");
    model.alipayHid = cursor.getLongOrDefault("alipayHid");
    model.taobaoNick = cursor.getStringOrDefault("taobaoNick");
    model.mobile = cursor.getStringOrDefault("mobile");
    model.email = cursor.getStringOrDefault("email");
    model.data = cursor.getStringOrDefault("data");
    model.h5Url = cursor.getStringOrDefault("h5Url");
    model.checkCodeId = cursor.getStringOrDefault("checkCodeId");
    model.checkCodeUrl = cursor.getStringOrDefault("checkCodeUrl");
    model.extMap = cursor.getStringOrDefault("extMap");
    model.showLoginId = cursor.getStringOrDefault("showLoginId");
    model.deviceTokenKey = cursor.getStringOrDefault("deviceTokenKey");
    model.deviceTokenSalt = cursor.getStringOrDefault("deviceTokenSalt");
    model.loginType = cursor.getStringOrDefault("loginType");
    model.cookieData = cursor.getStringOrDefault("cookieData");
    // The explicit null default keeps updateTime null rather than 0 when the column is NULL.
    model.updateTime = cursor.getLongOrDefault("updateTime", null);
  }

  @Override
  public final boolean exists(LoginReturnData model, DatabaseWrapper wrapper) {
    // A rowId of 0 or less returns false without a query; otherwise a COUNT filtered by id
    // decides.
    return model.rowId > 0 && SQLite.selectCountOf()
    .from(LoginReturnData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LoginReturnData model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id identifies a row here, even though userId is declared unique in the table.
    clause.and(rowIdColumn.eq(model.rowId));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // userId is UNIQUE ON CONFLICT REPLACE, so inserting a row whose userId already exists deletes
    // the old row and stores the new one, with a newly assigned id when the insert omits id.
    // SQLite lets several rows have a NULL userId.
    return "CREATE TABLE IF NOT EXISTS `LoginReturnDataModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT UNIQUE ON CONFLICT REPLACE, `token` TEXT, `scene` TEXT, `hid` INTEGER, `alipayHid` INTEGER, `taobaoNick` TEXT, `mobile` TEXT, `email` TEXT, `data` TEXT, `h5Url` TEXT, `checkCodeId` TEXT, `checkCodeUrl` TEXT, `extMap` TEXT, `showLoginId` TEXT, `deviceTokenKey` TEXT, `deviceTokenSalt` TEXT, `loginType` TEXT, `cookieData` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so AUTOINCREMENT assigns it; its 19 placeholders are filled by
    // bindToInsertStatement.
    return "INSERT INTO `LoginReturnDataModel`(`userId`,`token`,`scene`,`hid`,`alipayHid`,`taobaoNick`,`mobile`,`email`,`data`,`h5Url`,`checkCodeId`,`checkCodeUrl`,`extMap`,`showLoginId`,`deviceTokenKey`,`deviceTokenSalt`,`loginType`,`cookieData`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Lists id as placeholder 1 before the other 19 columns; bindToStatement fills all 20.
    return "INSERT INTO `LoginReturnDataModel`(`id`,`userId`,`token`,`scene`,`hid`,`alipayHid`,`taobaoNick`,`mobile`,`email`,`data`,`h5Url`,`checkCodeId`,`checkCodeUrl`,`extMap`,`showLoginId`,`deviceTokenKey`,`deviceTokenSalt`,`loginType`,`cookieData`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET clause includes id, which is bound to its current value so the key does not change.
    return "UPDATE `LoginReturnDataModel` SET `id`=?,`userId`=?,`token`=?,`scene`=?,`hid`=?,`alipayHid`=?,`taobaoNick`=?,`mobile`=?,`email`=?,`data`=?,`h5Url`=?,`checkCodeId`=?,`checkCodeUrl`=?,`extMap`=?,`showLoginId`=?,`deviceTokenKey`=?,`deviceTokenSalt`=?,`loginType`=?,`cookieData`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LoginReturnDataModel` WHERE `id`=?";
  }
}
