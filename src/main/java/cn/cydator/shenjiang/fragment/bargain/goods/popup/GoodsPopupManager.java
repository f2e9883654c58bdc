/*
 * Drives a chain of popups that starts when a bargain button is clicked: a classify popup for
 * picking options, then a bargain popup, an add-address popup, an address form and a detail popup.
 * Each step dismisses the current popup before showing the next. Every popup is created on first
 * use and reused afterwards, and all open at the top-left of the root view's window except the
 * address form, which drops below a view. The classify state lives in selectedIndexes, one chosen
 * option per row. onBargainClicked sizes and resets it, addClassifyItems updates it, and
 * refreshClassifyParameters redraws every row from it.
 */
package cn.cydator.shenjiang.fragment.bargain.goods.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.fragment.bargain.goods.view.BargainHost;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

public class GoodsPopupManager implements GoodsCallback {
    private BargainHost view;
    private BaseActivity activity;
    private UIHelper viewHelper;

    /**
     * The activity and UI helper are read once from the host here, so the host must already
     * provide them when this manager is built.
     */
    public GoodsPopupManager(BargainHost view) {
        this.view = view;
        this.activity = view.getHostActivity();
        this.viewHelper = view.getUiHelper();
    }

    private MultiPopupWindow classifyPopup;
    private MultiPopupWindow bargainPopup;
    private MultiPopupWindow addAddressPopup;
    private MultiPopupWindow addressPopup;
    private MultiPopupWindow detailPopup;

    public void showDetailPopup() {
        if (detailPopup == null) {
            detailPopup = new MultiPopupWindow(activity, 22);
        }
        // NO_GRAVITY with 0,0 offsets places the popup at the top-left of the window that holds
        // the root view.
        detailPopup.showAtLocation(viewHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onBargainClicked(final int position) {
        // The popup is rebuilt only when it does not exist yet or was last built for another
        // position; clicking the same position again reopens it with the earlier selections kept.
        if (classifyPopup == null
                || (classifyPopup != null && classifyPopup.getInviteCodeIndex() != position)) {
            if (classifyPopup == null) {
                classifyPopup = new MultiPopupWindow(activity, 18);
            }
            // The confirm listener is set again on every rebuild, so it captures the current
            // position.
            classifyPopup.getHelper().setOnClickListener2(R.id.btn_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("todo 确定, position = " + position);
                    dismissClassifyPopup();
                    showBargainPopup(position);
                }
            });
            classifyPopup.setInviteCodeIndex(position);
            // The row count depends on position parity: even positions get 2 rows and odd ones 3,
            // e.g. position 3 gives 3 rows.
            selectedIndexes = new int[position%2 + 2];
            // Every row starts with its first option selected.
            for (int i = 0; i < selectedIndexes.length; i++) {
                selectedIndexes[i] = 0;
            }
            refreshClassifyParameters();
        }
        classifyPopup.showAtLocation(viewHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Holds the selected option index for each classify row; it is null until the first
     * onBargainClicked, and both refreshClassifyParameters and addClassifyItems rely on it.
     */
    private int[] selectedIndexes;

    public void addClassifyItems(View classifyParameter, final int parentPostion, int number) {
        FlowLayout flowLayout = (FlowLayout) classifyParameter.findViewById(R.id.flow_layout);
        flowLayout.removeAllViews();
        // Options are labelled from L1, so label Lk has index k - 1.
        for(int i = 0; i < number; i++){
            View item = LayoutInflater.from(viewHelper.getContext()).inflate(R.layout.item_flow_classify, null);
            TextView tv_item = (TextView) item.findViewById(R.id.tv_item);
            tv_item.setText("L" + (i + 1));
            // The selected option gets white text on the theme background, and the rest get gray
            // styling.
            if (i == selectedIndexes[parentPostion]) {
                tv_item.setTextColor(SystemUtils.getColor2(R.color.white));
                tv_item.setBackgroundResource(R.drawable.yuanjiao_filled_theme_radius4);
            } else {
                tv_item.setTextColor(SystemUtils.getColor2(R.color.black99));
                tv_item.setBackgroundResource(R.drawable.yuanjiao_filled_gray_f6_radius4);
            }
            final int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected changes nothing and skips the
                    // redraw.
                    if (finalI == selectedIndexes[parentPostion]) {
                        return;
                    }
                    selectedIndexes[parentPostion] = finalI;

                    // Choosing in one row resets every later row to its first option; for example,
                    // [1, 2, 0] with a tap on L4 in row 0 becomes [3, 0, 0].
                    if (parentPostion < selectedIndexes.length - 1) {
                        for (int i = parentPostion + 1; i < selectedIndexes.length; i++) {
                            selectedIndexes[i] = 0;
                        }
                    }

                    // Redraws all rows, not just this one, so later rows show their reset
                    // selection.
                    refreshClassifyParameters();
                }

            });
            flowLayout.addView(item);
        }
    }

    public void showAddressPopup() {
        if (addressPopup == null) {
            // The click listeners and the dismiss listener are attached only once, when the popup
            // is first created.
            addressPopup = new MultiPopupWindow(activity, 21);

            addressPopup.getHelper()
                    .setOnClickListener2(R.id.btn_save_address, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("todo 保存新地址");
                }
            }).setOnClickListener2(R.id.tv_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAddressPopup();
                    ToastUtil.show("todo 保存新地址");
                    showDetailPopup();
                }
            });

            addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // getCurrentFocus can return null, so the keyboard is hidden only when a view has focus.
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
        }
        // Unlike the other popups, this one drops below the host view R.id.v.
        addressPopup.showAsDropDown(viewHelper.findView(R.id.v), 0, 0);
    }

    public void showBargainPopup(final int position) {
        if (bargainPopup == null) {
            bargainPopup = new MultiPopupWindow(activity, 19);
            bargainPopup.getHelper().setOnClickListener2(R.id.btn_bargaining, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBargainPopup();
                    ToastUtil.show("todo 继续砍价, position = " + position);

                    showAddAddressPopup();
                }
            });
        }
        bargainPopup.showAtLocation(viewHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismissAddressPopup() {
        // Does nothing when the popup was never created or is already hidden; the other dismiss
        // methods follow the same pattern.
        if (addressPopup != null && addressPopup.isShowing()) {
            addressPopup.dismiss();
        }
    }

    public void showAddAddressPopup() {
        if (addAddressPopup == null) {
            addAddressPopup = new MultiPopupWindow(activity, 20);
            addAddressPopup.getHelper().setOnClickListener2(R.id.btn_add_address, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("todo 添加新地址");
                    dismissAddAddressPopup();
                    showAddressPopup();
                }
            });
        }
        addAddressPopup.showAtLocation(viewHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismissAddAddressPopup() {
        if (addAddressPopup != null && addAddressPopup.isShowing()) {
            addAddressPopup.dismiss();
        }
    }

    public void dismissBargainPopup() {
        if (bargainPopup != null && bargainPopup.isShowing()) {
            bargainPopup.dismiss();
        }
    }

    public void dismissClassifyPopup() {
        if (classifyPopup != null && classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        }
    }

    public void refreshClassifyParameters() {
        // Needs classifyPopup and selectedIndexes to exist, and onBargainClicked sets both before
        // its first call here.
        LinearLayout ll_classify_parameter = (LinearLayout) classifyPopup.getHelper().findView(R.id.ll_classify_parameter);
        ll_classify_parameter.removeAllViews();
        for (int i = 0; i < selectedIndexes.length; i++) {
            // Row i offers 5 - i options, so rows 0 to 2 get 5, 4 and 3.
            int number = 5 - i;
            View classifyParameter = LayoutInflater.from(viewHelper.getContext()).inflate(R.layout.item_popu_kanjia_classify, null);
            addClassifyItems(classifyParameter, i, number);
            ll_classify_parameter.addView(classifyParameter);
        }
    }
}
