/*
 * Models one page of a listing: paging values, the loose strings tbmoney and ys_time, a
 * custom_menu that splits into in and out menus, and the mingxi_list rows. Every part is a mutable
 * field with a getter and setter that only store and return references, with no checks, copies or
 * defaults. toString walks the whole tree, handing off to the nested beans' own toString methods
 * and to List.toString for the lists, so a null part prints as the text null rather than failing.
 */
package cn.cydator.shenjiang.bean.profitsDetail;

import cn.cydator.shenjiang.base.ArticleCatBase;

import java.util.List;

public class ProfitsList {

    /**
     * count and page are Strings while total_page is an int, so comparing the current page with
     * the total needs a parse first; for example, page "3" must become 3 before it can be tested
     * against total_page 5.
     */
    private String count;
    private String page;
    private int total_page;
    /**
     * is_page is a primitive boolean, so an unset value reads as false and cannot be told apart
     * from an explicit false.
     */
    private boolean is_page;
    private String tbmoney;
    private String ys_time;

    private CustomMenuBean custom_menu;

    /**
     * The list is held by reference: getMingxi_list returns the same object given to
     * setMingxi_list, so edits made through either are shared.
     */
    private List<MingxiListBean> mingxi_list;

    public String getCount() {
        return count;
    }

    public CustomMenuBean getCustom_menu() {
        return custom_menu;
    }

    public List<MingxiListBean> getMingxi_list() {
        return mingxi_list;
    }

    public String getPage() {
        return page;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getYs_time() {
        return ys_time;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCustom_menu(CustomMenuBean custom_menu) {
        this.custom_menu = custom_menu;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setMingxi_list(List<MingxiListBean> mingxi_list) {
        this.mingxi_list = mingxi_list;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setYs_time(String ys_time) {
        this.ys_time = ys_time;
    }

    /**
     * Rows print through whatever toString MingxiListBean inherits, since that class declares none
     * of its own here.
     */
    @Override
    public String toString() {
        return "ProfitsList{" +
                "count='" + count + '\'' +
                ", page='" + page + '\'' +
                ", total_page=" + total_page +
                ", is_page=" + is_page +
                ", tbmoney='" + tbmoney + '\'' +
                ", ys_time='" + ys_time + '\'' +
                ", custom_menu=" + custom_menu +
                ", mingxi_list=" + mingxi_list +
                '}';
    }

    /**
     * InBean and OutBean have the same shape but are separate types, so one cannot be assigned
     * where the other is expected, and a change to one does not carry over to the other.
     */
    public static class CustomMenuBean {

        private InBean in;

        private OutBean out;

        public InBean getIn() {
            return in;
        }

        public OutBean getOut() {
            return out;
        }

        public void setIn(InBean in) {
            this.in = in;
        }

        public void setOut(OutBean out) {
            this.out = out;
        }

        @Override
        public String toString() {
            return "CustomMenuBean{" +
                    "in=" + in +
                    ", out=" + out +
                    '}';
        }

        public static class InBean {
            private String title;
            private List<String> child_menu;

            public List<String> getChild_menu() {
                return child_menu;
            }

            public String getTitle() {
                return title;
            }

            public void setChild_menu(List<String> child_menu) {
                this.child_menu = child_menu;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                return "InBean{" +
                        "title='" + title + '\'' +
                        ", child_menu=" + child_menu +
                        '}';
            }
        }

        public static class OutBean {
            private String title;
            private List<String> child_menu;

            public List<String> getChild_menu() {
                return child_menu;
            }

            public String getTitle() {
                return title;
            }

            public void setChild_menu(List<String> child_menu) {
                this.child_menu = child_menu;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                return "OutBean{" +
                        "title='" + title + '\'' +
                        ", child_menu=" + child_menu +
                        '}';
            }
        }
    }

    /**
     * Each row extends ArticleCatBase with ProfitsDetail as its argument; ProfitsDetail is
     * declared generic but is given no type argument here, so it is used as a raw type. The row
     * adds seven String fields of its own on top of whatever the base class holds.
     */
    public static class MingxiListBean extends ArticleCatBase<ProfitsDetail>{
        private String order_id;
        private String pub_value;
        /**
         * plat_type is a String here but an int in both subject DataListBean classes, so values
         * from the two cannot be compared without conversion.
         */
        private String plat_type;
        private String event_title;
        private String addtime;
        /**
         * is_open is text, not a boolean, so callers must compare its string value rather than
         * test it directly.
         */
        private String is_open;
        private String source;

        public String getAddtime() {
            return addtime;
        }

        public String getEvent_title() {
            return event_title;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPlat_type() {
            return plat_type;
        }

        public String getPub_value() {
            return pub_value;
        }

        public String getSource() {
            return source;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setEvent_title(String event_title) {
            this.event_title = event_title;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPlat_type(String plat_type) {
            this.plat_type = plat_type;
        }

        public void setPub_value(String pub_value) {
            this.pub_value = pub_value;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
