/*
 * Lists city names from the city table of fayi.db and, when one is tapped, records it as the local
 * channel city. The choice is saved in shared preferences and written as the name of the cached
 * channel row with id -1. It is also returned to the caller as the "city" extra with RESULT_OK.
 */
package com.vallelor.ms.citylist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.commontools.Constants;
import com.vallelor.ms.commontools.DataBaseHelper;
import com.vallelor.ms.titlebar.ChannelDao;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地新闻：选择城市(fayi.db的city表)，选中后改写本地栏目(id=-1)
 */
public class CityActivity extends BaseActivity {
	private static final String TAG = "CityActivity";
	private ListView lv_city;
	private List<String> cityList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择城市");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		DataBaseHelper helper = new DataBaseHelper(this, "fayi.db", null, Constants.DataVersion);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reads the names in _id order on the main thread; the list is filled before the adapter
		// is built from it.
		Cursor cursor = db.query("city", new String[] { "AreaName" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			cityList.add(cursor.getString(0));
		}
		cursor.close();
		db.close();

		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityList));
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String city = cityList.get(position);
				SharedPreferencesHelper sph = SharedPreferencesHelper.getInstance(CityActivity.this);
				sph.putStringValue("channelCity", city);
				// 手动选过城市后，启动页的定位不再改写本地栏目
				sph.putBooleanValue("isChangeLocal", true);
				ContentValues cv = new ContentValues();
				cv.put("name", city);
				// Only the row whose id is -1, the local news channel, is renamed; other channel
				// rows are left as they are.
				new ChannelDao(CityActivity.this).updateCache(cv, "id=?", new String[] { "-1" });
				Intent data = new Intent();
				data.putExtra("city", city);
				// The caller receives the chosen name in the "city" extra; leaving through the
				// back button finishes without setting a result, so the default canceled result is
				// returned.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
