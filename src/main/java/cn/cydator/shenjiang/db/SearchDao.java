/*
 * Static helpers that store and read short text entries in several DBFlow tables:
 * SearchOrderHistoryModel, SearchTBRebateModel, JdRebateSearchModel, SearchPDDRebateModel,
 * SearchHistoryRecord, TaobaoOrderRecord and SearchKeywordRecord. Each save builds a model and
 * inserts it through that class's ModelAdapter, printing and swallowing any exception, so the
 * caller gets no failure signal. Loads, searches and clears run SQLite builder queries directly.
 * No save checks whether an equal entry is already stored.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.List;

public class SearchDao {

    /**
     * There is no empty check here, so null or empty keywords are inserted as given.
     */
    public static void saveSearchKeyword(String keyword) {
        SearchOrderHistoryModel record = new SearchOrderHistoryModel();
        record.searchContent = keyword;
        ModelAdapter<SearchOrderHistoryModel> adapter = FlowManager.getModelAdapter(SearchOrderHistoryModel.class);
        try {
            adapter.insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<SearchOrderHistoryModel> loadSearchKeywords() {
        // Returns all rows with no ORDER BY and no limit.
        return SQLite.select()
                .from(SearchOrderHistoryModel.class)
                .queryList();
    }

    public static void clearSearchKeywords() {
        SQLite.delete()
                .from(SearchOrderHistoryModel.class)
                .execute();
    }

    /**
     * Deletes at most one matching row, so any duplicates of the same keyword remain.
     */
    public static void deleteSearchKeyword(String keyword) {
        // querySingle returns null when no row matches, so a keyword that is not stored is
        // left alone.
        SearchOrderHistoryModel model = new Select().from(SearchOrderHistoryModel.class)
                .where(SearchOrderHistoryAdapter.searchContentProperty.is(keyword))
                .querySingle();
        if (model != null) model.delete();
    }

    public static void saveSearchHistory(String name) {
        // Null or empty names are dropped before a model is built; the JD and product saves below
        // do the same.
        if (StringUtils.isEmpty(name)) return;
        SearchTBRebateModel record = new SearchTBRebateModel();
        record.name = name;
        ModelAdapter<SearchTBRebateModel> adapter = FlowManager.getModelAdapter(SearchTBRebateModel.class);
        try {
            adapter.insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<SearchTBRebateModel> loadSearchHistory() {
        // Returns the ten newest entries. ORDER BY -id sorts by negated id, so the highest id
        // comes first, and the builder emits LIMIT after ORDER BY whatever order the calls are
        // written in.
        return SQLite.select().from(SearchTBRebateModel.class)
                .limit(10)
                .orderBy(OrderBy.fromString("-id"))
                .queryList();

    }

    public static List<SearchTBRebateModel> searchSearchHistory(String name) {
        // Substring match: the name is wrapped in % wildcards, so abc matches xabcx. Any % or _
        // inside the name also acts as a wildcard, an empty name matches every row, and a null
        // name becomes the literal pattern %null%.
        return SQLite.select()
                .from(SearchTBRebateModel.class)
                .where(RebateSearchRecordAdapter.nameColumn.like("%" + name + "%"))
                .queryList();
    }

    public static void clearSearchHistory() {
        SQLite.delete()
                .from(SearchTBRebateModel.class)
                .execute();
    }

    public static void saveJdRebateSearch(String name) {
        if (StringUtils.isEmpty(name)) return;
        JdRebateSearchModel record = new JdRebateSearchModel();
        record.name = name;
        ModelAdapter<JdRebateSearchModel> adapter = FlowManager.getModelAdapter(JdRebateSearchModel.class);
        try {
            adapter.insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<JdRebateSearchModel> searchJdRebateSearches(String name) {
        // Uses the same substring LIKE as searchSearchHistory, with no ordering or limit.
        return SQLite.select()
                .from(JdRebateSearchModel.class)
                .where(SearchJDRebateAdapter.nameProperty.like("%" + name + "%"))
                .queryList();
    }

    public static void saveProductSearch(String name) {
        if (StringUtils.isEmpty(name)) return;
        SearchPDDRebateModel record = new SearchPDDRebateModel();
        record.name = name;
        ModelAdapter<SearchPDDRebateModel> adapter = FlowManager.getModelAdapter(SearchPDDRebateModel.class);
        try {
            adapter.insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<SearchPDDRebateModel> searchProductSearches(String name) {
        // Uses the same substring LIKE match, against the SearchPDDRebateModel table.
        return SQLite.select()
                .from(SearchPDDRebateModel.class)
                .where(SearchPDDRebateAdapter.nameProperty.like("%" + name + "%"))
                .queryList();
    }


    public static void saveBrowseHistory(String word){
        // There is no empty check, unlike the rebate saves.
        SearchHistoryRecord record = new SearchHistoryRecord();
        record.searchContent = word;
        ModelAdapter<SearchHistoryRecord> adapter= FlowManager.getModelAdapter(SearchHistoryRecord.class);
        try {
            adapter.insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static List<SearchHistoryRecord> loadBrowseHistory() {
        // Returns all rows with the highest id first and no limit.
        return SQLite.select()
                .from(SearchHistoryRecord.class)
                .orderBy(OrderBy.fromString("-id"))
                .queryList();
    }

    public static void clearBrowseHistory() {
        SQLite.delete()
                .from(SearchHistoryRecord.class)
                .execute();
    }


    public static void saveOrderInfo(String taobaoNick, String orderId) {
        // Inserts only when BaichuanUtils.isLogin2() is true and orderId is non-empty; otherwise
        // it shows a failure toast and stores nothing.
        if (BaichuanUtils.isLogin2() && !StringUtils.isEmpty(orderId)) {
            TaobaoOrderRecord record = new TaobaoOrderRecord();
            // The nick is stored in taobaoUid, while loadOrderInfo filters that column by
            // BaichuanUtils.getUserId(), so a lookup finds this row only when the two values are
            // equal.
            record.taobaoUid = taobaoNick;
            record.lastOrderId = orderId;
            ModelAdapter<TaobaoOrderRecord> adapter = FlowManager.getModelAdapter(TaobaoOrderRecord.class);
            try {
                adapter.insert(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            ToastUtil.show("保存订单信息失败!");
        }
    }

    public static TaobaoOrderRecord loadOrderInfo() {
        // Returns one matching row, or null if none match. If several rows share the uid, no ORDER
        // BY fixes which one is returned.
        return (TaobaoOrderRecord) SQLite.select().from(TaobaoOrderRecord.class)
                .where(TaobaoOrderRecordAdapter.taobaoUidColumn.is(BaichuanUtils.getUserId()))
                .querySingle();
    }

    public static void saveUserCache(String nickName) {
        // Stores the given nickName in the keyword column, with no empty check.
        SearchKeywordRecord record = new SearchKeywordRecord();
        record.keyword = nickName;
        ModelAdapter<SearchKeywordRecord> adapter = FlowManager.getModelAdapter(SearchKeywordRecord.class);
        try {
            adapter.insert(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
