/*
 * Carries one SearchView.SearchType value, which is set by the constructor and can be replaced
 * through setType. Neither checks it, so null is kept as given.
 */
package cn.cydator.shenjiang.bean.eventBus;

import cn.cydator.shenjiang.widget.SearchView;

public class SearchRebateHistoryUpdateEvent {
    private SearchView.SearchType type;

    public SearchRebateHistoryUpdateEvent(SearchView.SearchType type) {
        this.type = type;
    }

    public SearchView.SearchType getType() {
        return type;
    }

    public void setType(SearchView.SearchType type) {
        this.type = type;
    }
}
