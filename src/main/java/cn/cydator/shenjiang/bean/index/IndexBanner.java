/*
 * Wraps only a nested SlidesBean that exposes a getter-only img string.
 */
package cn.cydator.shenjiang.bean.index;

public class IndexBanner {

    public static class SlidesBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
