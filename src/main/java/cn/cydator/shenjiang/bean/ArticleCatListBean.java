/*
 * Holds a paged list of article categories, where each category carries its own list of articles.
 * Field names follow the snake_case keys shown in the sample comments. The outer bean holds the
 * paging values count, is_page, page and total_page along with type_list. Each TypeListBean holds
 * its id, pid, title, images and article list. Each ArticleListBean holds the article text, its
 * images, its source and an expand flag. Every member is a plain getter or setter with no checks.
 */
package cn.cydator.shenjiang.bean;

import cn.cydator.shenjiang.base.ArticleCatBase;

import java.util.List;

public class ArticleCatListBean {


    /**
     * count and is_page are Strings here, while page and total_page are ints.
     */
    private String count;
    private String is_page;
    private int page;
    private int total_page;
    /**
     * This stays null until setType_list is called, and the getter returns the stored reference
     * itself.
     */
    private List<TypeListBean> type_list;

    public String getCount() {
        return count;
    }

    public String getIs_page() {
        return is_page;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIs_page(String is_page) {
        this.is_page = is_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setType_list(List<TypeListBean> type_list) {
        this.type_list = type_list;
    }

    /**
     * The type argument binds ArticleCatBase to this class's own ArticleListBean entries.
     */
    public static class TypeListBean extends ArticleCatBase<TypeListBean.ArticleListBean> {
        /**
         * id : 1
         * pid : 0
         * title : 分类1111
         * type_images : /Public/images/type1.png
         */

        private String id;
        /**
         * pid is kept as a String, like id.
         */
        private String pid;
        private String title;
        private String type_images;


        /**
         * Left null until set, and getArticle_list returns it as stored.
         */
        private List<ArticleListBean> article_list;

        public List<ArticleListBean> getArticle_list() {
            return article_list;
        }

        public String getId() {
            return id;
        }

        /**
         * This returns the images field declared further down, which is separate from type_images.
         */
        public String getImages() {
            return images;
        }

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getType_images() {
            return type_images;
        }

        /**
         * images has its own getter and setter, so setting type_images does not change it.
         */
        private String images;

        public void setArticle_list(List<ArticleListBean> article_list) {
            this.article_list = article_list;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType_images(String type_images) {
            this.type_images = type_images;
        }

        /**
         * One article inside a category. All its text fields are Strings and none is parsed here.
         */
        public static class ArticleListBean {
            /**
             * id : 1
             * addtime : 03-08 12:32
             * title : 标题标题标题标标题标题标题标题标题标题标题标
             * img : /Public/images/index/01.png
             * desc : 描述描述描述描述描述描述描述描述描述描述描述描述描述描述
             * content : 内容内容内容内容内容内容内容内容内容内容内容内容内容
             */

            private String id;
            /**
             * addtime is kept as the text it arrives in, not as a time value.
             */
            private String addtime;
            private String title;
            private String img;
            private String desc;
            private String content;
            /**
             * source is not in the sample keys above, so it stays null unless it is set.
             */
            private String source;
            /**
             * expand starts false and can be changed per article through setExpand.
             */
            private boolean expand = false;
            /**
             * small_img is a second image field next to img, with its own accessors.
             */
            private String small_img;

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getDesc() {
                return desc;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getSmall_img() {
                return small_img;
            }

            public String getSource() {
                return source;
            }

            public String getTitle() {
                return title;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSmall_img(String small_img) {
                this.small_img = small_img;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
