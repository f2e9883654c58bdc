/*
 * Holds one page of messages: the current page number, the total page count and that page's
 * entries. Comparing page with total_page shows whether more remain, e.g. page 2 of total_page 3
 * leaves one more.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListData {

    private int page;
    private int total_page;
    private List<DataListBean> data_list;

    public int getPage() {
        return page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    /**
     * Serializable, with setters for title and content while addtime stays read-only.
     */
    public static class DataListBean implements Serializable {

        private String title;
        private String content;
        private String addtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
