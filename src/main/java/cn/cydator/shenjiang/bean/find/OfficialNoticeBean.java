/*
 * Maps a paged list of notices read from JSON. Gson's SerializedName binds the keys is_page and
 * data_list to hasNextPage and dataList, and four overridden methods fill the BasePTF contract.
 * Each DataListBean holds one notice with its like, comment, forward and link data plus a nested
 * page of Comment records. Many of its getters normalize stored values: null strings become empty,
 * article_type and link_type come back upper-cased, and Integer flags become booleans that are
 * true only for 1. A missing comment list reads as an empty one.
 */
package cn.cydator.shenjiang.bean.find;

import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;
import cn.cydator.shenjiang.utils.common.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfficialNoticeBean extends BasePTF<OfficialNoticeBean.DataListBean> {

    /**
     * Kept as a String here, so whatever text the JSON holds is returned unparsed.
     */
    private String count;
    private int page;
    private int total_page;
    /**
     * Bound to the JSON key is_page rather than to the field name, and returned by hasNextPage.
     */
    @SerializedName(value = "is_page")
    protected boolean hasNextPage;
    /**
     * Bound to the JSON key data_list; it may be null until parsed or set, and getDataList returns
     * it without a null check.
     */
    @SerializedName(value = "data_list")
    protected List<DataListBean> dataList;

    public String getCount() {
        return count;
    }

    @Override
    public List<OfficialNoticeBean.DataListBean> getDataList() {
        return dataList;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_page() {
        return total_page;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public void setDataList(List<OfficialNoticeBean.DataListBean> dataList) {
        this.dataList = dataList;
    }


    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }


    /**
     * Several string fields start as empty strings, and the getters below still guard against them
     * being set to null later.
     */
    public static class DataListBean {

        private String image;
        private String title;
        private String content;
        private String id;
        private String addtime;
        /**
         * Read by getIs_like, which is true only for the value 1; is_comment and is_forward below
         * work the same way.
         */
        private Integer is_like;
        private int like_num;
        private Integer is_comment;
        private Integer is_forward;
        /**
         * A plain int defaulting to 0, so isLink is false unless 1 is set.
         */
        private int is_link = 0;
        private String link = "";
        private String link_type = "";
        private String article_type = "";
        private String article_url = "";
        private String data_id;
        private Integer user_is_like;
        private String detail_image;
        private String notice_url = "";


        /**
         * Bound to the JSON key comment_is_page and read through hasMorePinglun.
         */
        @SerializedName(value = "comment_is_page")
        private boolean hasMorePinglun;
        /**
         * Bound to the JSON key comment_list; getPinglunData shields callers from it being null.
         */
        @SerializedName(value = "comment_list")
        private List<Comment> pinglunData;

        private String hintText = "";  // 为空代表默认

        private int remark_id = -1;
        private String order_type;

        public String getAddtime() {
            return addtime;
        }

        /**
         * Returns upper case: a stored value of notice yields NOTICE, and null yields an empty
         * string.
         */
        public String getArticle_type() {
            if (article_type == null) {
                // Writes the empty string back into the field, so this getter changes the bean and
                // later reads skip the branch.
                article_type = "";
            }
            return article_type.toUpperCase();
        }

        public String getArticle_url() {
            return article_url;
        }

        public String getContent() {
            return content;
        }

        public String getData_id() {
            // Same write-back of an empty string for null; otherwise the value is returned with no
            // case change.
            if (data_id == null) {
                data_id = "";
            }
            return data_id;
        }

        public String getDetail_image() {
            return detail_image;
        }

        public String getHintText() {
            // Returns an empty string whenever StringUtils.isEmpty judges hintText empty, and the
            // stored text otherwise; unlike the getters above, nothing is written back.
            if (StringUtils.isEmpty(hintText)) {
                return "";
            }
            return hintText;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public boolean getIs_comment() {
            // Unboxes the stored Integer and compares it with 1, so only 1 gives true and 0 or 2
            // give false.
            return 1 == is_comment;
        }

        public boolean getIs_forward() {
            return 1 == is_forward;
        }

        public boolean getIs_like() {
            return 1 == is_like;
        }

        public int getLike_num() {
            return like_num;
        }

        public String getLink() {
            if (link == null) {
                link = "";
            }
            return link;
        }

        public String getLink_type() {
            if (link_type == null) {
                link_type = "";
            }
            return link_type.toUpperCase();
        }

        public String getNotice_url() {
            return notice_url;
        }

        public String getOrder_type() {
            if (order_type == null) {
                order_type = "";
            }
            return order_type;
        }

        public List<Comment> getPinglunData() {
            // A null field yields a new empty list that is not stored, so adding to it leaves the
            // bean unchanged. A stored list is returned itself, so changes to it do reach the
            // bean.
            if (pinglunData == null) {
                return new ArrayList<>();
            }
            return pinglunData;
        }

        public int getRemark_id() {
            return remark_id;
        }

        public String getTitle() {
            return title;
        }

        public boolean getUser_is_like() {
            // A missing value (null) counts as false.
            return user_is_like != null && 1 == user_is_like;
        }

        public boolean hasMorePinglun() {
            return hasMorePinglun;
        }

        public boolean isLink() {
            // Only is_link equal to 1 counts; any other number, including the default 0, gives
            // false.
            return is_link == 1;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setArticle_type(String article_type) {
            this.article_type = article_type;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setDetail_image(String detail_image) {
            this.detail_image = detail_image;
        }


        public void setHasMorePinglun(boolean hasMorePinglun) {
            this.hasMorePinglun = hasMorePinglun;
        }

        public void setHintText(String hintText) {
            this.hintText = hintText;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Takes a primitive int and boxes it, so this setter and the two after it never store
         * null.
         */
        public void setIs_comment(int i) {
            this.is_comment = i;
        }

        public void setIs_forward(int i) {
            this.is_forward = i;
        }

        public void setIs_like(int i) {
            this.is_like = i;
        }

        public void setIs_link(int is_link) {
            this.is_link = is_link;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public void setNotice_url(String notice_url) {
            this.notice_url = notice_url;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setPinglunData(List<Comment> pinglunData) {
            this.pinglunData = pinglunData;
        }

        public void setRemark_id(int remark_id) {
            this.remark_id = remark_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_is_like(Integer user_is_like) {
            this.user_is_like = user_is_like;
        }

        @Override
        public String toString() {
            // Leaves out is_link, link, link_type, article_type, article_url, data_id,
            // detail_image, notice_url, remark_id and order_type, so two beans that print alike
            // can still differ.
            return "DataListBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", content='" + content + '\'' +
                    ", addtime=" + addtime +
                    ", is_like=" + is_like +
                    ", like_num=" + like_num +
                    ", is_comment=" + is_comment +
                    ", is_forward=" + is_forward +
                    ", hintText='" + hintText + '\'' +
                    ", user_is_like=" + user_is_like +
                    ", pinglunData=" + pinglunData +
                    ", hasMorePinglun=" + hasMorePinglun +
                    '}';
        }
    }
}
