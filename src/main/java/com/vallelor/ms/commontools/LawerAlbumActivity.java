/*
 * Shows a gallery of images for the lawyer id passed in the launching intent. init builds the
 * request URL and starts a background thread that stores the response in the shared result field,
 * then posts message 0. The handler parses the JSON array into ImageBean entries and either shows
 * the error view or binds the gallery and page counter. Selection changes then update the title
 * and the page number.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vallelor.ms.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawerAlbumActivity extends BaseStateActivity implements
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {

	ImageBean bean;

	int lawerId;

	int pageNum;

	int allNum;

	ArrayList<ImageBean> list;

	String LawerAlbumUrl;

	String result;

	MyHttpTool myHttpTool;

	ImageInfoAdapter adapter;

	LawerAlbumGallery gallery;

	TextView page;

	TextView all;

	TextView errorInfo;

	TextView ImgTitle;

	TextView xieGang;

	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawer_album);
		activity = this;
		list = new ArrayList<ImageBean>();
		init();

	}

	private void init() {

		ImgTitle = (TextView) findViewById(R.id.imgTitle);

		errorInfo = (TextView) findViewById(R.id.errorInfo);

		// Defaults to 0 when the intent has no "LawerId" extra, and that 0 still goes into the
		// URL.
		lawerId = getIntent().getIntExtra("LawerId", 0);

		LawerAlbumUrl = "http://mapi.lawapp.example/book/lawyerimage.aspx?id="
				+ lawerId;

		myHttpTool = new MyHttpTool();
		getData();
	}

	private void getData() {
		new Thread() {
			public void run() {

				result = myHttpTool.get(LawerAlbumUrl);
				// result is written before this send, so case 0 reads the finished response on the
				// handler's thread, where the views are updated.
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 刷新数据
				if (result == null)
					break;

				else {
					try {

						Log.i("LawerAlbumActivity", result);
						JSONArray ja = null;
						JSONObject jo = null;
						try {
							ja = new JSONArray(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// ja stays null if parsing failed, so the loop runs zero times and the
						// empty-list branch shows errorInfo.
						for (int i = 0; ja != null && i < ja.length(); i++) {
							try {
								jo = (JSONObject) ja.get(i);
							} catch (Exception e) {
								e.printStackTrace();
							}

							bean = new ImageBean();
							bean.setImgUrl(jo.getString("LawyerPicUrl"));
							bean.setImgTitle(jo.getString("LawyerPicTitle"));
							list.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (list.size() == 0)
						errorInfo.setVisibility(View.VISIBLE);
					else {
						errorInfo.setVisibility(View.GONE);
						allNum = list.size();

						xieGang = (TextView) findViewById(R.id.xiegang);
						xieGang.setText(" / ");
						page = (TextView) findViewById(R.id.p_page);
						// pageNum starts at 0, so with 5 images the counter first reads 1 / 5.
						page.setText(++pageNum + "");

						all = (TextView) findViewById(R.id.p_all);
						all.setText(allNum + "");

						gallery = (LawerAlbumGallery) findViewById(R.id.p_gallery);
						adapter = new ImageInfoAdapter(activity, list);
						gallery.setAdapter(adapter);

						gallery.setSelection(pageNum - 1);
						gallery.setOnItemSelectedListener(LawerAlbumActivity.this);
					}
				}
				break;
			}
		};
	};

	@Override
	public View makeView() {
		return null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		ImgTitle.setText(list.get(position).getImgTitle());

		// position is zero-based, so position 2 shows page 3.
		page.setText((position + 1) + "");

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
