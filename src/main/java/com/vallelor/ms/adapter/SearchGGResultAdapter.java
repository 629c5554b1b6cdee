/*
 * Shows a list of SearchGGInfoEntity results as rows of a title and a time, using the
 * activity_ws_search_item layout.
 */
package com.vallelor.ms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.searchEntity.SearchGGInfoEntity;

import java.util.List;

public class SearchGGResultAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	private List<SearchGGInfoEntity> sieList;
	
	public SearchGGResultAdapter(Context context,List<SearchGGInfoEntity> sieList){
		this.inflater = LayoutInflater.from(context);
		this.sieList = sieList;
	}
	
	@Override
	public int getCount() {
		return sieList.size();
	}

	@Override
	public Object getItem(int position) {
		return sieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no own key, so the position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled below; a new one is inflated only when the list gives none.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_ws_search_item, null);
		}
		TextView tv_search_title = (TextView)convertView.findViewById(R.id.tv_search_title);
		// The title slot shows the legal person and the time slot the publish date, for example
		// row 0 shows the first entity's two values.
		tv_search_title.setText(sieList.get(position).getLegalPerson());
		
		TextView tv_search_time = (TextView)convertView.findViewById(R.id.tv_search_time);
		tv_search_time.setText(sieList.get(position).getPubDate());
		
		return convertView;
	}

}
