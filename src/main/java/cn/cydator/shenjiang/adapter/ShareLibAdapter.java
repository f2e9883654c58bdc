/*
 * Binds each favorite list entry's name into a row and tracks a selected index, drawing the first
 * row's divider without margins.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.CommonAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;

import java.util.List;

public class ShareLibAdapter extends CommonAdapter<ShareLibs.FavoriteListBean> {

    private Context context;

    /**
     * Selected entry index; starts at 0 and changes only through setSelectedIndex.
     */
    private int selectedIndex = 0;

    public ShareLibAdapter(Context context, int layoutResId, List<ShareLibs.FavoriteListBean> sources) {
        super(context, layoutResId, sources);
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int pos) {
        int count = getCount();
        // Only an index below getCount is kept; otherwise the selection falls back to 0 and 0 is
        // stored in SecurePrefs under a per-user key, e.g. pos 5 with 3 entries. Negative values
        // pass this check unchanged.
        if (pos < count) {
            selectedIndex = pos;
        } else {
            selectedIndex = 0; //索引超出数据量时重置为第一项
            SecurePrefs.put("XuanPinKuTag" + RequestParams.getUserId(), 0);
        }
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position, ShareLibs.FavoriteListBean member) {
        View view = holder.findView(R.id.xuanpinku_line);
        // The first row's divider spans the full width; later rows are inset by dp_12 on the left
        // and dp_15 on the right.
        if (position == 0) {
            ScreenUtils.setMargins2(view, 0, 0, 0, 0);
        } else {
            ScreenUtils.setMargins2(view, context.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                    0, context.getResources().getDimensionPixelOffset(R.dimen.dp_15), 0);
        }
        holder.setText(R.id.xuanpinku_name_tv, member.getName() );
    }
}
