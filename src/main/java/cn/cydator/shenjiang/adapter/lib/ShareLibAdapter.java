/*
 * Lists the user's selection libraries and switches between a normal picking mode and a management
 * mode with rename and delete controls. In normal mode, tapping a row makes it current through the
 * fragment, or closes the dialog if it is already current, and the current row is tinted. In
 * management mode the row being renamed shows an EditText. The editing flag, the editing position
 * and the active EditText persist across binds and are reset by setEditing(false), which also
 * hides the keyboard and updates the fragment's add button. Row 0 never shows the edit or delete
 * controls.
 */
package cn.cydator.shenjiang.adapter.lib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
import cn.cydator.shenjiang.listener.EmojiInputWatcher;
import cn.cydator.shenjiang.fragment.ShareFragment;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

/**
 * 选品库列表适配器。
 */
public class ShareLibAdapter extends RecyclerView.Adapter {
	/**
	 * selectMode is the management mode; editing is true only while one row is being renamed, and
	 * editingPosition marks that row (it is also set when delete is pressed).
	 */
	private boolean selectMode = false;
	private boolean editing = false;
	private int selectedIndex = 0;
	private int editingPosition = -1;
	private EditText editingText = null;
	private ShareFragment fragment;
	private List<ShareLibs.FavoriteListBean> libs;
	
	public ShareLibAdapter(ShareFragment fragment, List<ShareLibs.FavoriteListBean> libs, int selectedIndex) {
		this.fragment = fragment;
		this.libs = libs;
		this.selectedIndex = selectedIndex;
	}
	
	/**绑定数据源*/
	private void bindItem(UIHelper helper, final int position) {
		final ShareLibs.FavoriteListBean lib = libs.get(position);
		helper.setText(R.id.tv_libs_name, lib.getName()).setEditText(R.id.edt_libs_name, lib.getName());
		
		// The row's EditText is captured here so the click listeners below read the name typed
		// into this exact row.
		final EditText text = (EditText) helper.findView(R.id.edt_libs_name);
		text.addTextChangedListener(new EmojiInputWatcher());
		
		if (selectMode) {
			helper.setEditTextColor(R.id.edt_libs_name, R.color.black66)
					.setTextColor(R.id.tv_libs_name, R.color.black66);
			// 对当前编辑项
			if (editingPosition == position && editing) {
				helper.setVisibility(R.id.edt_libs_name, View.VISIBLE)
						.setVisibility(R.id.tv_libs_name, View.GONE)
						.setVisibility(R.id.img_select, View.VISIBLE)
						.setVisibility(R.id.img_del, View.GONE)
						.setVisibility(R.id.img_edt, View.GONE);
				text.requestFocus();
				text.setSelection(text.getText().toString().length());
			}
			// 其他项
			else {
				// 非编辑状态
				if (!editing) {
					helper.setVisibility(R.id.edt_libs_name, View.GONE)
							.setVisibility(R.id.tv_libs_name, View.VISIBLE)
							.setVisibility(R.id.img_select, View.GONE)
							.setVisibility(R.id.img_del, View.VISIBLE)
							.setVisibility(R.id.img_edt, View.VISIBLE);
				}
				// 编辑状态
				else {
					// While another row is being renamed, every other row hides its delete and
					// edit buttons, so only one rename can be in progress at a time.
					helper.setVisibility(R.id.edt_libs_name, View.GONE)
							.setVisibility(R.id.tv_libs_name, View.VISIBLE)
							.setVisibility(R.id.img_select, View.GONE)
							.setVisibility(R.id.img_del, View.GONE)
							.setVisibility(R.id.img_edt, View.GONE);
				}
			}
			// 第一项只显示名称
			if (position == 0) {
				// Applied last, so it overrides whichever branch ran above for the first library.
				helper.setVisibility(R.id.edt_libs_name, View.GONE)
						.setVisibility(R.id.tv_libs_name, View.VISIBLE)
						.setEditTextColor(R.id.edt_libs_name, R.color.black66)
						.setTextColor(R.id.tv_libs_name, R.color.black66)
						.setVisibility(R.id.img_del, View.GONE)
						.setVisibility(R.id.img_edt, View.GONE)
						.setVisibility(R.id.img_select, View.GONE);
			}
		} else {
			// Outside management mode only the current row gets the theme colour and the check
			// image; with selectedIndex 2, row 2 is highlighted and the rest are grey.
			helper.setVisibility(R.id.edt_libs_name, View.GONE)
					.setVisibility(R.id.tv_libs_name, View.VISIBLE)
					.setEditTextColor(R.id.edt_libs_name, selectedIndex == position ? R.color.theme : R.color.black66)
					.setTextColor(R.id.tv_libs_name, selectedIndex == position ? R.color.theme : R.color.black66)
					.setVisibility(R.id.img_del, View.GONE)
					.setVisibility(R.id.img_edt, View.GONE)
					.setVisibility(R.id.img_select, selectedIndex == position ? View.VISIBLE : View.GONE);
		}
		
		helper.setRootOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row taps are ignored in management mode; otherwise any rename is ended first,
				// then tapping the current library closes the dialog, and tapping another one
				// makes it current and redraws the list.
				if (ShareLibAdapter.this.selectMode) return;
				ShareLibAdapter.this.setEditing(false);
				if (selectedIndex == position) {
					fragment.dismissLibDialog();
				} else {
					selectedIndex = position;
					fragment.switchLib(selectedIndex);
					notifyDataSetChanged();
				}
			}
		}).setOnClickListener2(R.id.img_select, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check image saves only during a rename: a blank trimmed name is rejected
				// with a toast, an unchanged name just ends editing, and a new name goes to the
				// fragment along with true and the library id.
				if (!editing) return;
				String name = text.getText().toString().trim();
				if (StringUtils.isEmpty(name)) {
					ToastUtil.show("请输入选品库名称! ");
					return;
				}
				if (lib.getName().equals(name)) {
					setEditing(false);
					notifyDataSetChanged();
				} else {
					fragment.saveLib(true, name, lib.getId());
				}
			}
		}).setOnClickListener2(R.id.img_del, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing ends first, then the target position is stored and handed to the
				// fragment's delete dialog.
				setEditing(false);
				editingPosition = position;
				fragment.showDeleteLibDialog(position);
			}
		}).setOnClickListener2(R.id.img_edt, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditing(true);
				editingPosition = position;
				editingText = text;
				// The full redraw switches this row to its EditText and hides the controls on
				// other rows before the keyboard is shown for it.
				notifyDataSetChanged();
				InputUtil.showKeyboard(editingText);
			}
		});
	}
	
	/**创建ViewHolder*/
	public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
		View view = inflater.inflate(R.layout.item_recycler_libs, parent, false);
		return new RecyclerViewHolder(fragment.getContext(), view);
	}
	
	/**设置选中项*/
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	/**绑定ViewHolder*/
	public void bindViewHolder(RecyclerViewHolder holder, int position) {
		UIHelper helper = new UIHelper(fragment.getContext(), holder.itemView);
		this.bindItem(helper, position);
	}
	
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	
	public boolean isSelectMode() {
		return this.selectMode;
	}
	
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public void setEditing(boolean editing) {
		this.editing = editing;
		// The fragment receives !editing for its add button; leaving edit mode also hides the
		// keyboard from the active EditText and forgets that EditText.
		fragment.updateAddButton(!this.editing);
		if (!this.editing) {
			InputUtil.hideKeyboard(editingText);
			editingText = null;
		}
	}
	
	public boolean isEditing() {
		return editing;
	}
	
	@Override
	public int getItemCount() {
		if (libs == null) return 0;
		return libs.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindViewHolder((RecyclerViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return this.createHolder(parent, viewType);
	}
}
