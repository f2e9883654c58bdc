/*
 * Extends an edit text into a search box whose behaviour depends on a SearchType. Typing refreshes
 * a shared suggestions list from the SearchDao history for that type and notifies the
 * SearchCallback. The Enter or Search key, an external search view, or a tapped suggestion row
 * saves the text to the matching history table through performSearch and then calls onSearch. Each
 * of these search paths runs only after a callback has been set with setICallBack. An optional
 * delete view is shown only while the text is non-empty, and clears the text when tapped.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.CommonAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.db.JdRebateSearchModel;
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.db.SearchPDDRebateModel;
import cn.cydator.shenjiang.db.SearchTBRebateModel;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索输入框
 */
public class SearchView extends AppCompatEditText {

    private final String tag = getClass().getName();

    /**
     * Receives suggestion refreshes and search requests, each with the current text.
     */
    public interface SearchCallback {
        void onSuggestionsChanged(String seq);

        void onSearch(String seq);
    }

    /**
     * Selects which history table searches are saved to and suggestions are read from; MYTEAM
     * saves and suggests nothing, and WENZHANG only saves browse history.
     */
    public enum SearchType {
        TAOBAO_REBATE, JD_REBATE, PINDUODUO_REBATE, MYTEAM, WENZHANG;
    }

    /**
     * Raw list filled from SearchDao; the class of its elements depends on the type that filled
     * it, and RecordAdapter casts entries to the class that matches its own type.
     */
    private List suggestions;
    private RecordAdapter recordAdapter;
    private PopupWindow popupWindow;
    private View delView;
    private SearchCallback callback;
    private String emptyHint = "请输入您要搜索的内容!";
    private SearchType searchType = SearchType.TAOBAO_REBATE;
    private boolean popupShowing = false;

    /**
     * Binds suggestion rows; both type and searchView must be set before binding, since convert
     * switches on type and reads rows from searchView.suggestions.
     */
    class RecordAdapter extends CommonAdapter<BaseModel> {
        private SearchType type;

        SearchView searchView;

        protected RecordAdapter() {
            super(null, 0, null);
        }

        @Override
        public void convert(CommonViewHolder commonViewHolder, int i, BaseModel sugg) {
            CommonViewHolder commonViewHolder1 = null;
            OnClickListener onClickListener = null;
            // Switching on a null type throws; WENZHANG falls into the default branch and binds
            // nothing.
            switch (type) {
                case TAOBAO_REBATE:
                    final SearchTBRebateModel searchTBRebateModel = (SearchTBRebateModel) (searchView.suggestions.get(i));
                    commonViewHolder1 = commonViewHolder.setText(R.id.tv_record, searchTBRebateModel.name);
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setText also fires onTextChanged, so the suggestions are refreshed
                            // before the search runs.
                            searchView.setText(searchTBRebateModel.name);
                            searchView.setSelection(searchView.getText().length());
                            if (searchView.callback != null) {
                                //执行搜索
                                searchView.performSearch();
                                searchView.callback.onSearch(searchView.getText().toString());
                            }
                        }
                    };
                    break;
                case JD_REBATE:
                    final JdRebateSearchModel jdRebateSearchModel = (JdRebateSearchModel) (searchView.suggestions.get(i));
                    commonViewHolder1 = commonViewHolder.setText(R.id.tv_record, jdRebateSearchModel.name);
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchView.setText(jdRebateSearchModel.name);
                            searchView.setSelection(searchView.getText().length());
                            if (searchView.callback != null) {
                                //执行搜索
                                searchView.performSearch();
                                searchView.callback.onSearch(searchView.getText().toString());
                            }
                        }
                    };
                    break;
                case PINDUODUO_REBATE:
                    final SearchPDDRebateModel searchPDDRebateModel = (SearchPDDRebateModel) (searchView.suggestions.get(i));
                    commonViewHolder1 = commonViewHolder.setText(R.id.tv_record, searchPDDRebateModel.name);
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchView.setText(searchPDDRebateModel.name);
                            searchView.setSelection(searchView.getText().length());
                            if (searchView.callback != null) {
                                //执行搜索
                                searchView.performSearch();
                                searchView.callback.onSearch(searchView.getText().toString());
                            }
                        }
                    };
                    break;
                case MYTEAM:
                    return;
                default:
                    LogUtils.error(searchView.tag, "错误类型, 请指明类型");
                    return;
            }
            // Reached only from the three rebate branches, each of which sets both the holder and
            // the listener.
            commonViewHolder1.setOnClickListener(onClickListener);
        }
    }

    public SearchView(Context context) {
        super(context);
        this.suggestions = new ArrayList();
        this.initView();
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.suggestions = new ArrayList();
        this.initView();
    }

    public SearchView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.suggestions = new ArrayList();
        this.initView();
    }

    private void initView() {
        this.setFocusable(true);
    }


    /**
     * INVISIBLE rather than GONE keeps the delete view's space in the layout while it is hidden.
     */
    private void updateDelVisibility() {
        if (this.delView != null) {
            boolean z = !StringUtils.isEmpty(getText().toString());
            this.delView.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        }
    }

    //执行搜索
    private void performSearch() {
        String sequence = this.getText().toString();
        // Saves the text to the table for searchType, while MYTEAM saves nothing; nothing follows
        // the switch, so break and return act the same.
        switch (searchType) {
            case TAOBAO_REBATE:
                //保存搜索历史
                SearchDao.saveSearchHistory(sequence);
                break;
            case JD_REBATE:
                SearchDao.saveJdRebateSearch(sequence);
                return;
            case MYTEAM:
                break;
            case PINDUODUO_REBATE:
                SearchDao.saveProductSearch(sequence);
                return;
            case WENZHANG:
                //保存浏览历史
                SearchDao.saveBrowseHistory(sequence);
                return;
            default:
                LogUtils.error(this.tag, "错误类型, 请指明类型");
                return;
        }

    }

    private void updateSuggestions() {
        String sequence = this.getText().toString();
        // Cleared first, so MYTEAM, WENZHANG and any other type end with an empty list.
        this.suggestions.clear();
        switch (searchType) {
            case TAOBAO_REBATE:
                suggestions.addAll(SearchDao.searchSearchHistory(sequence));
                break;
            case JD_REBATE:
                suggestions.addAll(SearchDao.searchJdRebateSearches(sequence));
                break;
            case PINDUODUO_REBATE:
                suggestions.addAll(SearchDao.searchProductSearches(sequence));
                break;
            case MYTEAM:

                break;
            case WENZHANG:
                break;
            default:
                LogUtils.error(this.tag, "错误类型, 请指明类型");
                break;
        }

        // Calls the callback without a null check; both callers test it first.
        this.callback.onSuggestionsChanged(sequence);
    }

    /**
     * Message shown as a toast when a search is attempted with empty text.
     */
    public String getAlterNotNullInfo() {
        return this.emptyHint;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Enter and Search are consumed here even when no callback is set, so they never reach the
        // default edit-text handling.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.callback != null) {
                if (TextUtils.isEmpty(this.getText().toString())) {
                    ToastUtil.show(this.emptyHint);
                } else {
                    //执行搜索
                    performSearch();
                    this.callback.onSearch(this.getText().toString());
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        this.updateDelVisibility();
        // The null check also keeps updateSuggestions from running on text changes before
        // setICallBack is called.
        if (this.callback != null) {
            this.updateSuggestions();
        }
        super.onTextChanged(charSequence, i, i1, i2);
    }

    public void setAlterNotNullInfo(String str) {
        this.emptyHint = str;
    }

    public void setDelView(View view) {
        this.delView = view;
        this.delView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which already refreshes the suggestions
                // when a callback is set, so the call below refreshes them a second time.
                SearchView.this.setText("");
                if (SearchView.this.callback != null) {
                    SearchView.this.updateSuggestions();
                }
            }
        });
        // Brings the visibility in line with the current text at once instead of waiting for the
        // next change.
        this.updateDelVisibility();
    }

    public void setICallBack(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    public void setSearchView(View view) {
        // Unlike the key handler, this handler shows the empty-text toast even when no callback is
        // set.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickView) {
                // Read once, so the same text is both saved and passed to onSearch.
                String sequence = SearchView.this.getText().toString();
                if (TextUtils.isEmpty(sequence)) {
                    ToastUtil.show(SearchView.this.emptyHint);
                    return;
                }

                if (SearchView.this.callback != null) {
                    //执行搜索
                    SearchView.this.performSearch();
                    SearchView.this.callback.onSearch(sequence);
                }
            }
        });
    }

    /**
     * Sets the text with the caret at the end, which still refreshes suggestions through
     * onTextChanged; the popup is dismissed only when popupShowing is set and both recordAdapter
     * and popupWindow exist.
     */
    public void setTextNoShowDialog(String str) {
        this.setText(str);
        this.setSelection(str.length());
        if (this.popupShowing) {
            if (this.recordAdapter == null) {
                return;
            }
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        }
    }

    /**
     * Changes only where searches are saved and where suggestions come from; RecordAdapter keeps
     * its own type.
     */
    public void setType(SearchType type2) {
        this.searchType = type2;
    }
}
