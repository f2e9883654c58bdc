/*
 * Shows a list of selectable bitmaps with a blank edge row before the first image and after the
 * last. Tapping an image makes it the only selected entry and writes its index to
 * InviteFriendsActivity.selectedIndex. It then redraws every row so the checkmarks follow the new
 * selection.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.InviteFriendsActivity;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class PopInviteFriendAdapter extends RecyclerView.Adapter{
    private final int edgeType = 0;
    private final int itemType = 1;
    /**
     * One leading edge row; getItemCount adds one more row for the trailing edge.
     */
    private int headerCount = 1;
    private Context context;
    private ArrayList<SelectableBitmap> items;

    public PopInviteFriendAdapter(Context context,ArrayList<SelectableBitmap> items){
        this.context = context;
        this.items = items;
    }
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        switch(viewType){
            case edgeType:
                layoutResId = R.layout.pop_invitefriend_item_white;
                break;
            case itemType:
                layoutResId = R.layout.pop_invitefriend_item;
                break;
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(context,LayoutInflater.from(context).inflate(layoutResId,parent,false));
        return holder;
    }

    public void bindItem(final RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch(type){
            case edgeType:
                break;
            case itemType:
                ImageView imageView = (ImageView) holder.getView(R.id.iv_pop_main);
                // Subtracting headerCount turns the adapter position into an item index; for
                // example, position 1 reads items[0].
                imageView.setImageBitmap(items.get(position - headerCount).getBitmap());
                ImageView selectView = (ImageView) holder.getView(R.id.iv_pop_xuanze);
                // GONE removes the mark from the layout for items that are not selected.
                selectView.setVisibility(items.get(position - headerCount).isSelected() ? View.VISIBLE : View.GONE);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        for (int i = 0; i < items.size(); i++)
                        {
                            // Uses the holder's position at click time rather than the position it
                            // was bound at, so the match stays right if rows shift after binding.
                            // If the holder has no position, getAdapterPosition returns -1 and no
                            // index matches. Every item is then cleared, and selectedIndex is left
                            // unchanged.
                            if (i == holder.getAdapterPosition() - headerCount)
                            {
                                items.get(i).setSelected(true);
                                InviteFriendsActivity.selectedIndex = i;

                            } else
                            {
                                items.get(i).setSelected(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    public int getItemCount() {
        // Example: 3 items give 5 rows; positions 0 and 4 are edges, and positions 1 to 3 are
        // images.
        int totalCount = items.size() + headerCount + 1;
        return totalCount;
    }

    public int getItemViewType(int position) {
        int type = 0;
        // The trailing edge sits at items.size() + 1, one row past the last image.
        if (position == 0 ||
                position == items.size() + 1){
            type = edgeType;
        } else {
            type = itemType;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RecyclerViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }
}
