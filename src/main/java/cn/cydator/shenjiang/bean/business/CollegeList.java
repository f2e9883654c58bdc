/*
 * Holds list data with extra parts: the CollegeList root carries the count, total_page, is_page,
 * page and pagesize values, one images string, a list of AdListBean entries, a list of
 * CategoryEntity entries and a list of Data_listEntity items. All accessors store or return fields
 * directly with no checks, and each list is null until its setter runs. Both nested types are
 * inner (non-static) classes, so each instance is bound to an enclosing CollegeList.
 */
package cn.cydator.shenjiang.bean.business;

import cn.cydator.shenjiang.bean.AdListBean;

import java.util.List;

public class CollegeList {

    private int count;
    private int total_page;
    private boolean is_page;
    /**
     * Unlike BusinessList, page and pagesize are int here, so unset values read as 0 rather than
     * null.
     */
    private int page;
    private int pagesize;
    /**
     * A single String, not a list; nothing in this class splits or parses it.
     */
    private String images;
    /**
     * The element type is the shared AdListBean class rather than a nested type, so changes to
     * that class affect this list too.
     */
    private List<AdListBean> ad_list;
    private List<CategoryEntity> category;
    private List<Data_listEntity> data_list;


    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public List<CategoryEntity> getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<Data_listEntity> getData_list() {
        return data_list;
    }

    public String getImages() {
        return images;
    }

    public void setAd_list(List<AdListBean> ad_list) {
        this.ad_list = ad_list;
    }

    public void setCategory(List<CategoryEntity> category) {
        this.category = category;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setData_list(List<Data_listEntity> data_list) {
        this.data_list = data_list;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Inner class: instances carry a reference to their CollegeList and need one to be created.
     */
    public class CategoryEntity {

        private int cid;
        private String title;
        private String type_images;
        /**
         * code appears both here and in Data_listEntity; nothing in this class links the two
         * values.
         */
        private String code;

        public int getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getType_images() {
            return type_images;
        }

        public String getCode() {
            return code;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType_images(String type_images) {
            this.type_images = type_images;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Distinct from BusinessList.Data_listEntity despite the same simple name, so imports and
     * references must name the right outer class.
     */
    public class Data_listEntity {

        private String title;
        private String addtime;
        /**
         * hits is an int that reads 0 until set; addtime stays a String, so no date parsing
         * happens here.
         */
        private int hits;
        private String small_img;
        private String desc;
        private String code;
        private String article_url;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getHits() {
            return hits;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getDesc() {
            return desc;
        }

        public String getCode() {
            return code;
        }

        public String getArticle_url() {
            return article_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setSmall_img(String small_img) {
            this.small_img = small_img;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }
    }

}
