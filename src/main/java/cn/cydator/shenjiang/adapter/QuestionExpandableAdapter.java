/*
 * Binds an expandable FAQ list: groups are categories with a title, image and expand icon, and
 * children are articles whose answer panel opens and closes in place. Child expansion is stored on
 * the child bean rather than in the list's own expand state, and a tap updates the bound views
 * directly without notifying the adapter. Group expansion comes from the isExpand argument the
 * list passes in.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.bean.ArticleCatListBean;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class QuestionExpandableAdapter extends BaseListAdapter<ArticleCatListBean.TypeListBean.ArticleListBean, ArticleCatListBean.TypeListBean> {

    /**
     * Kept for ImageLoader in convertGroup.
     */
    private Context context;

    public QuestionExpandableAdapter(Context context, List datas, int groupLayoutId, int childLayoutId) {
        super(context, datas, groupLayoutId, childLayoutId);
        this.context = context;
    }

    @Override
    public void convertChild(final CommonViewHolder holder,int groupPosition , int childPosition, boolean isLastChild, final ArticleCatListBean.TypeListBean.ArticleListBean child) {
        // Serializes the whole child to JSON on every bind for the log line.
        LogUtils.info("QuestionAdapter","子："+new com.google.gson.Gson().toJson(child));

        // Read from the bean, so a recycled row shows the state of the article now bound rather
        // than the previous one.
        final boolean isExpand = child.isExpand();

        holder.setImageResource(R.id.groupIndicator , isExpand? R.drawable.group_btn_arrow_up : R.drawable.group_btn_arrow_down)
                .setText(R.id.tv_question,child.getTitle())
                .setText(R.id.tv_content,child.getContent())
                .setVisibility(R.id.ll_answer , isExpand? View.VISIBLE :View.GONE)
                .setOnClickListener(R.id.ll_question, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flipped state is stored on the bean before the views change, so the
                        // next bind of this child matches what is on screen.
                        boolean expanded = !child.isExpand();
                        child.setExpand(expanded);
                        holder.setVisibility(R.id.ll_answer, expanded? View.VISIBLE :View.GONE)
                                .setImageResource(R.id.groupIndicator , expanded ? R.drawable.group_btn_arrow_up : R.drawable.group_btn_arrow_down);
                    }
                })
        ;
    }

    @Override
    public void convertGroup(CommonViewHolder holder, int groupPosition, boolean isExpand, ArticleCatListBean.TypeListBean group) {
        LogUtils.info("QuestionAdapter","父："+new com.google.gson.Gson().toJson(group));
        // The icon mirrors the group state given by the list.
        holder.setImageResource(R.id.img_expand,
                isExpand? R.drawable.question_expand : R.drawable.question_collapse);
        holder.setText(R.id.tv_title, group.getTitle());

        ImageView imageView = (ImageView) holder.getView(R.id.img_question);
        // The category image is loaded into the group row's image view using loadIntoUseFitWidth.
        ImageLoader.loadIntoUseFitWidth(context,group.getType_images() , imageView);
    }

}
