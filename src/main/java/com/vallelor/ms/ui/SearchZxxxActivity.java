/*
 * Builds a search form for enforcement records by name and/or number, with an optional province
 * filter, and opens SearchZxxxResultActivity with the entered values as intent extras. onCreate
 * wires the views, and onClick routes each click by comparing the clicked view with the stored
 * fields. The province toggle opens a list dialog that writes the chosen code into selIndex, which
 * the search click later reads. A drop-down popup is shown or hidden by onDialogButtonClick, but
 * only after iniPopupWindow has created it.
 */
package com.vallelor.ms.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.ToastUtil;

public class SearchZxxxActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SearchZxxxActivity";
	private EditText et_xxname, et_xxnum;
	private Button btn_zxxxSearch;
	private ToggleButton toggle_zxxxPro; // 执行信息所属省份
	private TextView title;
	private TextView back; // 返回
	private LinearLayout right_text;
	private int[] mLocation = new int[2];
	private TextView tv_ggmenu1;
	private TextView tv_ggmenu2;
	private PopupWindow pw;
	private String xxname = "";
	private String xxnum = "";
	/**
	 * Zero means no province has been picked; otherwise it holds the selChannels value of the last
	 * pick.
	 */
	private int selIndex = 0;
	/**
	 * selTypes and selChannels are parallel arrays of 34 entries each, so list position which in
	 * the dialog maps to the code selChannels[which].
	 */
	private String[] selTypes = new String[] { "[A]  安徽", "[A]  澳门", "[B]  北京", "[C]  重庆",
			"[F]  福建", "[G]  广东", "[G]  广西", "[G]  甘肃", "[G]  贵州", "[H]  河北", "[H]  河南",
			"[H]  湖南", "[H]  湖北", "[H]  海南", "[H]  黑龙江", "[J]  江苏", "[J]  江西", "[J]  吉林",
			"[L]  辽宁", "[N]  内蒙古", "[N]  宁夏", "[Q]  青海", "[S]  上海", "[S]  四川", "[S]  山西",
			"[S]  山东", "[S]  陕西", "[T]  天津", "[T]  台湾", "[X]  新疆", "[X]  香港", "[X]  西藏",
			"[Y]  云南", "[Z]  浙江" };
	private int[] selChannels = new int[] { 24, 3218, 8, 2, 26, 19, 10, 32, 29, 4, 13, 22, 31, 30,
			3, 12, 16, 20, 14, 15, 1, 9, 23, 21, 28, 33, 27, 11, 17, 7, 18, 6, 5, 25 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxxx_search);
		title = (TextView) findViewById(R.id.title);
		right_text = (LinearLayout) findViewById(R.id.right_text);
		right_text.setOnClickListener(this);
		right_text.setVisibility(View.GONE);
		title.setText("执行信息");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_xxname = (EditText) findViewById(R.id.et_xxname);
		et_xxnum = (EditText) findViewById(R.id.et_xxnum);
		btn_zxxxSearch = (Button) findViewById(R.id.btn_zxxxSearch);
		btn_zxxxSearch.setOnClickListener(this);
		toggle_zxxxPro = (ToggleButton) findViewById(R.id.toggle_zxxxPro);
		// Starting checked shows the on-text, and the picker keeps it checked, so only textOn
		// matters for the visible label.
		toggle_zxxxPro.setChecked(true);
		toggle_zxxxPro.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs, and each one matches by reference
		// identity against a stored view.
		if (v == btn_zxxxSearch) {
			xxname = et_xxname.getText().toString().trim();
			xxnum = et_xxnum.getText().toString().trim();
			// A name of "" with a number of "123" passes; a name of "张" with any number fails with
			// the second toast, since a non-empty name needs at least two characters.
			if ("".equals(xxname) && "".equals(xxnum)) {
				ToastUtil.showShortToast(this, "请至少填写一项搜索信息");
			} else if (!"".equals(xxname) && xxname.length() < 2) {
				ToastUtil.showShortToast(this, "请填写完整名称");
			} else {
				Intent intent = new Intent(this, SearchZxxxResultActivity.class);
				intent.putExtra("xxname", xxname);
				intent.putExtra("xxnum", xxnum);
				// Because every selChannels value is non-zero, zero here can only mean the
				// default, which sends an empty province extra.
				if (selIndex == 0) {
					intent.putExtra("xxPro", "");
				} else {
					intent.putExtra("xxPro", String.valueOf(selIndex));
				}
				startActivity(intent);
			}
		}
		if (v == right_text) {
			onDialogButtonClick();
		}
		// tv_ggmenu1 and tv_ggmenu2 stay null until iniPopupWindow runs; since v is never null,
		// the identity test fails first and pw is not dereferenced.
		if (v == tv_ggmenu1 && pw.isShowing()) {
			pw.dismiss();
		}
		if (v == tv_ggmenu2 && pw.isShowing()) {
			pw.dismiss();
		}
		if (v == back) {
			finish();
		}
		if (v == toggle_zxxxPro) {
			AlertDialog ad = new AlertDialog.Builder(this, 3).setTitle("选择省份")
					.setItems(selTypes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choosing position 2 ("[B]  北京") stores 8, which a later search sends
							// as xxPro "8".
							selIndex = selChannels[which];
							// Setting both texts keeps the chosen province label visible whichever
							// checked state the toggle ends up in.
							toggle_zxxxPro.setTextOn(selTypes[which]);
							toggle_zxxxPro.setTextOff(selTypes[which]);
							toggle_zxxxPro.setChecked(true);
							dialog.dismiss();
						}
					}).show();
			// The platform's title divider and title views are found by resource name at runtime,
			// and only after show(), when the dialog's views exist.
			int divierId = ad.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = ad.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(R.color.tv_background));
			int titleId = ad.getContext().getResources()
					.getIdentifier("android:id/alertTitle", null, null);
			TextView title = (TextView) ad.findViewById(titleId);
			title.setTextColor(getResources().getColor(R.color.tv_background));
		}
	}

	// 初始化弹窗
	protected void iniPopupWindow() {
		// Any exception while building the popup is only printed; if it occurs before pw is
		// constructed, pw stays null.
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout1 = inflater.inflate(R.layout.activity_gg_menu, null);
			tv_ggmenu1 = (TextView) layout1.findViewById(R.id.tv_ggmenu1);
			tv_ggmenu2 = (TextView) layout1.findViewById(R.id.tv_ggmenu2);
			tv_ggmenu1.setOnClickListener(this);
			tv_ggmenu2.setOnClickListener(this);
			// Making it focusable and outside-touchable and giving it a background drawable lets a
			// touch outside the popup dismiss it.
			pw = new PopupWindow(layout1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					false);
			pw.setFocusable(true);
			pw.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			pw.setOutsideTouchable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts as a show/hide toggle anchored below right_text, and does nothing while pw is null.
	 */
	public void onDialogButtonClick() {
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				right_text = (LinearLayout) findViewById(R.id.right_text);
				right_text.getLocationOnScreen(mLocation);
				pw.showAsDropDown(right_text);
			}
		}
	}

	@Override
	protected String getPageTag() {
		// Supplies this page's tag to BaseActivity through the overridden hook.
		return TAG;
	}
}
