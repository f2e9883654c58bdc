/*
 * Test screen that fills one list with 15 strings and shows it twice: once in a plain RecyclerView
 * and once in a Pulltorefresh_RecycleView. Each view gets its own ItemAdapter, but both adapters
 * wrap the same list. The refresh, load-more and retry callbacks are empty. ItemAdapter writes
 * each string into the item layout's text view and shows a toast whenever the last row is bound.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.view.MScrollView;

import java.util.ArrayList;

public class TestActivity extends BasePullToRrefreshActivity {

    private Pulltorefresh_RecycleView refreshView;
    private MScrollView scrollView;
    private RecyclerView recyclerView;
    private ArrayList<String> data = new ArrayList<>();
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void showLoading() {
        // The base class setup runs before any views are looked up here.
        super.showLoading();
        refreshView = findViewById(R.id.rv_content);
        refreshView.setScrollable(false);
        recyclerView = findViewById(R.id.recyclerview);
        scrollView = findViewById(R.id.scrollview);
        // Appends "data:0" through "data:14"; the list is not cleared first, so each call adds
        // another 15 entries.
        for (int i = 0; i < 15; i++) {
            data.add("data:" + i);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ItemAdapter(this, data));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        refreshView.setLayoutManager(linearLayoutManager);
        // Both adapters reference the same data list, so a change to it affects both lists.
        refreshView.setAdapter(new ItemAdapter(this, data));

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Keeps the passed list by reference; getItemCount and binding read it directly.
     */
    class ItemAdapter extends RecyclerView.Adapter {
        private ArrayList<String> items;
        private Context context;

        ItemAdapter(Context context,ArrayList<String> items){
            this.items = items;
            this.context = context;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // The cast holds because every holder comes from createItemHolder.
            bindItemHolder((RecyclerViewHolder) holder,position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        public RecyclerViewHolder createItemHolder(@NonNull final ViewGroup parent, int viewType){
            // attachToRoot is false so the parent's layout params apply and RecyclerView adds the
            // view itself.
            View view = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_item,parent,false);
            RecyclerViewHolder holder = new RecyclerViewHolder(this.context,view);
            return holder;
        }

        public void bindItemHolder(@NonNull RecyclerViewHolder articleHolder, int position) {
            ((TextView) articleHolder.getView(R.id.txtview)).setText(items.get(position));
            // With 15 items the toast fires at position 14, and again each time that row is bound
            // after scrolling.
            if (position == items.size() -1) {
                Toast.makeText(context, "最后", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
