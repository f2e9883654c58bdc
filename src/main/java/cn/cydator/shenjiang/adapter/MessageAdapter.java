/*
 * Binds message-centre entries, one row per MessageCenter, with no empty or footer rows. Each row
 * loads the logo image and sets the title and content. It shows a new-marker when the message is
 * unread, and hides the divider on the last row. A click marks the message read in memory and,
 * depending on msg_type, opens one of two screens.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CommonActivity;
import cn.cydator.shenjiang.activity.MessageListActivity;
import cn.cydator.shenjiang.bean.MessageCenter;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private List<MessageCenter> messages;
    private Context context;

    public MessageAdapter(Context context, List<MessageCenter> messages) {
        this.context = context;
        this.messages = messages;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recycler_msg, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // Position maps straight into the list because getItemCount returns exactly
        // messages.size().
        final MessageCenter message = messages.get(position);
        ImageView imgLogo = (ImageView) holder.itemView.findViewById(R.id.img_logo);
        ImageLoader.getInstance().loadPlainImage(context, message.getImg(), imgLogo);
        ((TextView)holder.itemView.findViewById(R.id.tv_title)).setText(message.getMessage_title());
        ((TextView)holder.itemView.findViewById(R.id.tv_content)).setText(message.getContent());
        final View newView = holder.itemView.findViewById(R.id.img_new);
        // A msg_status of 0 shows the new-marker. Any other value hides it, which also clears a
        // marker left on a recycled row.
        newView.setVisibility(message.getMsg_status() == 0 ? View.VISIBLE : View.INVISIBLE);
        // Only the final row hides its divider. For example, with 5 messages, position 4 is
        // INVISIBLE and positions 0 to 3 are VISIBLE.
        holder.itemView.findViewById(R.id.v_line).setVisibility(position == messages.size() -1 ? View.INVISIBLE :View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is changed on the bean itself and the marker is hidden directly. A
                // later rebind from the same list therefore keeps the row shown as read, with no
                // notify call needed.
                message.setMsg_status(1);
                newView.setVisibility(View.INVISIBLE);
                // Type 1 does nothing beyond marking read. Type 2 opens CommonActivity with
                // argument 1. Types 3 and 4 open MessageListActivity with the type and title. Any
                // other type falls through with no navigation.
                switch (message.getMsg_type()){
                    case 1:
                        break;
                    case 2:
                        CommonActivity.start(context,1);
                                break;
                    case 3:
                    case 4:
                        MessageListActivity.start(context,message.getMsg_type(),message.getMessage_title());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
