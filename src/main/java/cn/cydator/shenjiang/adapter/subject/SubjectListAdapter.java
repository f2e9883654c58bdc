/*
 * Builds the subject page as a vertical list with one row per section. Each row holds the section
 * title and a horizontal RecyclerView driven by a new SubjectItemAdapter for that section's goods.
 * A null or empty section list yields a single no-data row instead. getItemViewType and
 * getItemCount key on the same emptiness check, and bindHolder dispatches on the type to fill
 * either the placeholder or a section.
 */
package cn.cydator.shenjiang.adapter.subject;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.subject.SubjectListBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter {

    private final int TYPE_NODATA = 0;
    private final int TYPE_ITEM = 1;

    private Context context;
    private ArrayList<SubjectListBean.SectionListBean> sections;
    private boolean hasMore = false;
    /**
     * One decoration instance with 12dp spacing is shared by every nested list this adapter binds.
     */
    private SpaceItemDecoration itemDecoration;

    public SubjectListAdapter(Context context, ArrayList<SubjectListBean.SectionListBean> sections) {
        this.context = context;
        this.sections = sections;
        itemDecoration = new SpaceItemDecoration(ScreenUtils.dpToPx(context, 12.0F));
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only the two types returned by getItemViewType reach this switch, so the -1 default is
        // never inflated.
        int layoutId = -1;
        switch (viewType) {
            case TYPE_NODATA:
                layoutId = R.layout.nodata_page;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.adapter_subject_item;
                break;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, view);
    }

    public void bindHolder(RecyclerViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_NODATA:
                // The message text is set and the retry label is made invisible, so it still takes
                // space but shows nothing.
                holder.getView(R.id.nodata_rootview).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.no_data_tv)).setText("暂无专题~");
                ((TextView) holder.getView(R.id.try_again_tv)).setVisibility(View.INVISIBLE);
                break;
            case TYPE_ITEM:
                bindSection(holder, sections.get(position));
                break;
        }
    }

    private void bindSection(RecyclerViewHolder holder, SubjectListBean.SectionListBean bean) {
        TextView title = (TextView) holder.getView(R.id.tv_subject_title);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview_subject);

        title.setText(bean.getSection_name());

        // Removing before adding keeps a recycled row from gaining a second copy of the shared
        // decoration each time it is rebound; the layout manager and nested adapter are replaced
        // on every bind.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(itemDecoration);
        // subject_id is turned into a String because SubjectItemAdapter takes the id as text and
        // hands it to SubjectMoreActivity when its footer is tapped.
        recyclerView.setAdapter(new SubjectItemAdapter(context, bean.getData_list(),
                bean.getSection_name(), String.valueOf(bean.getSubject_id())));
    }

    @Override
    public int getItemCount() {
        if (sections == null || sections.size() == 0) {
            return 1;
        } else if (hasMore) {
            return sections.size();
        } else {
            return sections.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (sections == null || sections.size() == 0) {
            return TYPE_NODATA;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
