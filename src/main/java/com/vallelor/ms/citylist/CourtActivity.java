/*
 * Lets the user pick a court by name, filtering the court table as they type, and returns the
 * choice as the "CourtName" extra with RESULT_OK. The database is opened once in onCreate, kept in
 * db for every search and closed in onDestroy. Each text change reruns loadCourts, which refills
 * the courtList shared with the adapter. openCourtDB picks the database file and copies it from
 * assets when neither expected location has it.
 */
package com.vallelor.ms.citylist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.db.DBManager;
import com.vallelor.ms.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布公告：选择法院(court.db)，返回CourtName
 */
public class CourtActivity extends BaseActivity {
	private static final String TAG = "CourtActivity";
	private EditText et_search;
	private ListView lv_court;
	private List<String> courtList = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_court_list);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择法院");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The database and the adapter must both exist before the first loadCourts call below,
		// since it queries db and then notifies mAdapter.
		db = openCourtDB();
		lv_court = (ListView) findViewById(R.id.lv_court);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, courtList);
		lv_court.setAdapter(mAdapter);
		lv_court.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("CourtName", courtList.get(position));
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});

		et_search = (EditText) findViewById(R.id.et_court_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				loadCourts(s.toString().trim());
			}
		});
		// An empty key gives the pattern "%%", which matches every court, so the full list shows
		// at start.
		loadCourts("");
	}

	private void loadCourts(String key) {
		courtList.clear();
		// The key is bound as a parameter, but any '%' or '_' the user types still acts as a LIKE
		// wildcard; for key "abc" the pattern is "%abc%".
		Cursor cursor = db.query("court", new String[] { "CourtName" }, "CourtName like ?",
				new String[] { "%" + key + "%" }, null, null, "_id");
		while (cursor.moveToNext()) {
			courtList.add(cursor.getString(0));
		}
		cursor.close();
		// courtList is the same list the adapter was built with, so notifying the adapter is
		// enough to redraw.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 启动页已由DBManager复制到DB_PATH；复制没成(数据库目录当时还不存在)时，从assets复制到本应用的数据库目录
	 */
	private SQLiteDatabase openCourtDB() {
		File f = new File(DBManager.DB_PATH);
		// When the shared path is missing, the file is taken from this app's own database path
		// instead.
		if (!f.exists()) {
			f = getDatabasePath(DBManager.DB_NAME);
			if (!f.exists()) {
				try {
					f.getParentFile().mkdirs();
					InputStream is = getAssets().open(DBManager.DB_NAME);
					FileOutputStream fos = new FileOutputStream(f);
					byte[] buffer = new byte[4096];
					int count = 0;
					// Copies in 4096-byte chunks until read reports the end of the stream.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return SQLiteDatabase.openOrCreateDatabase(f, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that was kept open for searches.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
