/*
 * Shows the grid of legal-service tools and opens the screen for whichever entry is tapped.
 * onCreateView inflates the layout, caches the host activity and calls initView, which sets up the
 * title bar and registers this fragment as the click listener for twelve text entries. onClick
 * dispatches on the view id. Six document categories go through go2SearchWSActivity, which opens
 * SearchWSActivity with a type code. The other six start their own activities. Every Intent uses
 * mActivity as its context, so clicks depend on onCreateView having run first.
 */
package com.vallelor.ms.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.calculator.LawSuitActivity;
import com.vallelor.ms.calculator.PersonTax;
import com.vallelor.ms.ui.AJJDListActivity;
import com.vallelor.ms.ui.SearchGGActivity1;
import com.vallelor.ms.ui.SearchSsjlActivity;
import com.vallelor.ms.ui.SearchWSActivity;
import com.vallelor.ms.ui.SearchZxxxActivity;
import com.vallelor.ms.ui.base.BaseFragment;

/**
 * 常用工具
 * 
 */
public class CommonToolsFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Returned by getFragmentTag as this fragment's identifier.
	 */
	private static final String TAG = "CommonToolsFragment";
	/**Activity*/
	private Activity mActivity;
	/**应用名称*/
	private String  appName;
	
	private ImageView search;// 搜索
	private TextView tv_title;
	private ImageView iv_title;
	
	private TextView tv_fygg;// 法院公告
	private TextView tv_zxxx;// 执行信息
	private TextView tv_cpws;// 裁判文书
	private TextView tv_ssjl;// 审判经历
	private TextView tv_ajjd;// 案件进度
	private TextView tv_sszn;// 诉讼指南
	private TextView tv_wsmb;// 文书模板
	private TextView tv_fgdq;// 法规大全
	private TextView tv_zdal;// 指导案例
	private TextView tv_jdal;// 经典案例
	private TextView tv_gsjs;// 个税计算
	private TextView tv_ssfjs;// 诉讼费计算
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_commontools, container, false);
		// Cached here and used as the Context for every Intent built in onClick and
		// go2SearchWSActivity.
		mActivity = getActivity();
		appName = mActivity.getResources().getString(R.string.app_name);
		initView(view);
		return view;
	}

	/**初始化视图*/
	private void initView(View view){
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		iv_title = (ImageView) view.findViewById(R.id.iv_title);
		search = (ImageView) view.findViewById(R.id.titlebar_search);// 顶栏搜索
		// The shared title bar shows only a text title on this screen: the search icon and the
		// title image are hidden.
		search.setVisibility(View.GONE);
		// 设置标题
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("法律服务");
		iv_title.setVisibility(View.GONE);
		
		// Each entry uses this fragment as its listener, so every tap goes through onClick's
		// switch on view id. A new entry needs both a registration here and a matching case there.
		tv_fygg = (TextView) view.findViewById(R.id.tv_fygg);
		tv_fygg.setOnClickListener(this);
		tv_zxxx = (TextView) view.findViewById(R.id.tv_zxxx);
		tv_zxxx.setOnClickListener(this);
		tv_cpws = (TextView) view.findViewById(R.id.tv_cpws);
		tv_cpws.setOnClickListener(this);
		tv_ssjl = (TextView) view.findViewById(R.id.tv_ssjl);
		tv_ssjl.setOnClickListener(this);
		tv_ajjd = (TextView) view.findViewById(R.id.tv_ajjd);
		tv_ajjd.setOnClickListener(this);
		tv_sszn = (TextView) view.findViewById(R.id.tv_sszn);
		tv_sszn.setOnClickListener(this);
		tv_wsmb = (TextView) view.findViewById(R.id.tv_wsmb);
		tv_wsmb.setOnClickListener(this);
		tv_fgdq = (TextView) view.findViewById(R.id.tv_fgdq);
		tv_fgdq.setOnClickListener(this);
		tv_zdal = (TextView) view.findViewById(R.id.tv_zdal);
		tv_zdal.setOnClickListener(this);
		tv_jdal = (TextView) view.findViewById(R.id.tv_jdal);
		tv_jdal.setOnClickListener(this);
		tv_gsjs = (TextView) view.findViewById(R.id.tv_gsjs);
		tv_gsjs.setOnClickListener(this);
		tv_ssfjs = (TextView) view.findViewById(R.id.tv_ssfjs);
		tv_ssfjs.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Entries whose id is not listed fall to default and do nothing.
		switch (id) {
		case R.id.tv_sszn://诉讼指南
			// The codes are Strings, not ints, because go2SearchWSActivity stores them with the
			// String overload of putExtra. For example, 诉讼指南 sends "2" and 文书模板 sends "10".
			go2SearchWSActivity("2");
			break;
		case R.id.tv_cpws://裁判文书
			go2SearchWSActivity("3");
			break;
		case R.id.tv_jdal://经典案例
			go2SearchWSActivity("4");
			break;
		case R.id.tv_zdal://指导案例
			go2SearchWSActivity("5");
			break;
		case R.id.tv_fgdq://法规大全
			go2SearchWSActivity("9");
			break;
		case R.id.tv_wsmb://文书模板
			go2SearchWSActivity("10");
			break;
		case R.id.tv_gsjs://个税计算
			// The two calculators, PersonTax and LawSuitActivity, are started with no extras.
			Intent intent6 = new Intent(mActivity, PersonTax.class);
			startActivity(intent6);
			break;
		case R.id.tv_ssfjs://诉讼费计算
			Intent intent7 = new Intent(mActivity, LawSuitActivity.class);
			startActivity(intent7);
			break;
		case R.id.tv_fygg:// 法院公告
			// The court-notice, enforcement, trial-history and case-progress screens likewise get
			// a bare Intent with no parameters.
			Intent intent1 = new Intent(mActivity, SearchGGActivity1.class);
			startActivity(intent1);
			break;
		case R.id.tv_zxxx:// 执行信息查询
			Intent intent2 = new Intent(mActivity, SearchZxxxActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_ssjl:// 审判经历
			Intent intent3 = new Intent(mActivity, SearchSsjlActivity.class);
			startActivity(intent3);
			break;
		case R.id.tv_ajjd:// 案件进度
			Intent intent4 = new Intent(mActivity, AJJDListActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
	
	/**跳转到SearchWSActivity*/
	private void go2SearchWSActivity(String type){
		// Every call opens the same activity. Only the value under the extra key "type" differs
		// between the six categories.
		Intent intent = new Intent(mActivity, SearchWSActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
