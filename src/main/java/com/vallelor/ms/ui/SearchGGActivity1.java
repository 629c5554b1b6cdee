/*
 * Screen for starting a notice search: a text field takes a party or company name, and a toggle
 * button opens a dialog for choosing a notice type. Tapping the search icon sends the trimmed text
 * and the chosen type number to SearchGGResultActivity, and the back view closes the screen. The
 * dialog stores its choice in selIndex, which is read on the next search.
 */
package com.vallelor.ms.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;

public class SearchGGActivity1 extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SearchGGActivity1";
	private ImageView iv_ws_search;
	private EditText et_ws_search;
	private TextView title, back;
	private String searchContent;
	private ToggleButton toggle_searchType;//搜索选项
	/**
	 * Stays 0 until a type is picked, so a search made before any choice sends noticeType "0", a
	 * value no dialog item produces.
	 */
	private int selIndex = 0;
	/**
	 * Kept parallel with selChannels: list position i maps to selChannels[i], so the first item
	 * gives 1 and the fifteenth gives 15.
	 */
	private String[] selTypes = {"诉状副本及开庭传票", "裁判文书", "宣告失踪、死亡", "执行文书", "公示催告", "破产文书", "海事文书", "仲裁文书", "拍卖公告", "清算公告", "遗失声明", "其他", "更正", "银行债券催收公告", "版权公告"};
	private int[] selChannels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gg_search);

		title = (TextView) findViewById(R.id.title);
		title.setText("法院公告");
		
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		et_ws_search = (EditText) findViewById(R.id.et_ws_search);
		et_ws_search.setHint("输入当事人姓名/企业名称");
		iv_ws_search = (ImageView) findViewById(R.id.iv_ws_search);
		iv_ws_search.setOnClickListener(this);

		toggle_searchType = (ToggleButton) findViewById(R.id.toggle_searchType);
		toggle_searchType.setVisibility(View.VISIBLE);
		toggle_searchType.setChecked(true);
		toggle_searchType.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		if (v == iv_ws_search) {
			searchContent = et_ws_search.getText().toString().trim();
			Intent intent = new Intent(SearchGGActivity1.this, SearchGGResultActivity.class);
			intent.putExtra("searchContent", searchContent);
			// Sent as text, so picking the third item sends "3".
			intent.putExtra("noticeType", String.valueOf(selIndex));
			startActivity(intent);
		}
		if (v == back) {
			finish();
		}
		if (v == toggle_searchType) {
			AlertDialog ad = new AlertDialog.Builder(SearchGGActivity1.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择公告类型")
					.setItems(selTypes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							selIndex = selChannels[which];
							// Both texts are set because tapping a ToggleButton also flips its
							// checked state, and with equal texts the chosen label shows either
							// way.
							toggle_searchType.setTextOn(selTypes[which]);
							toggle_searchType.setTextOff(selTypes[which]);
							toggle_searchType.setChecked(true);

							dialog.dismiss();
						}
					}).show();
			// These lookups run after show() because the dialog builds its views only when shown.
			// The ids are found by name among the platform's internal resources.
			int divierId = ad.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View divider = ad.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(R.color.tv_background));
			int titleId = ad.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
			// This local title shadows the activity's title field.
			TextView title = (TextView) ad.findViewById(titleId);
			title.setTextColor(getResources().getColor(R.color.tv_background));
		}
	}

	

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
