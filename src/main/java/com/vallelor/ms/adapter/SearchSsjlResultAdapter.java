/*
 * Backs one list view with one of three result lists, picked by the type string given once at
 * construction: "1" uses the SearchGGInfoEntity list, "2" the SearchZxxxEntity list and "3" the
 * SearchInfoEntity list. Every row reuses the same two-text layout and only the getters that fill
 * it change. Since type never changes, count, item and view always read the same list.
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
import com.vallelor.ms.model.searchEntity.SearchInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchZxxxEntity;

import java.util.List;

public class SearchSsjlResultAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	private List<SearchInfoEntity> sieList;
	private List<SearchGGInfoEntity> sgieList;
	private List<SearchZxxxEntity> szeList;
	private String type;
	
	public SearchSsjlResultAdapter(Context context,List<SearchInfoEntity> sieList,List<SearchGGInfoEntity> sgieList,List<SearchZxxxEntity> szeList,String type){
		this.inflater = LayoutInflater.from(context);
		this.sieList = sieList;
		this.sgieList = sgieList;
		this.szeList = szeList;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		// Only the list matching type is read, so the other two may be null; for type "2" with 5
		// entries the count is 5, and any type other than "1", "2" or "3" gives zero rows.
		return "1".equals(type)?sgieList.size():"2".equals(type)?szeList.size():"3".equals(type)?sieList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// An unknown type yields null, though with a count of zero no row asks for it.
		return "1".equals(type)?sgieList.get(position):"2".equals(type)?szeList.get(position):"3".equals(type)?sieList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_ws_search_item, null);
		}
		TextView tv_search_title = (TextView)convertView.findViewById(R.id.tv_search_title);
		TextView tv_search_time = (TextView)convertView.findViewById(R.id.tv_search_time);
		
		// The three checks are separate ifs, but with a single type at most one of them fills the
		// row.
		if("1".equals(type)){
			tv_search_title.setText(sgieList.get(position).getLegalPerson());
			tv_search_time.setText(sgieList.get(position).getPubDate());
		}
		if("2".equals(type)){
			tv_search_title.setText(szeList.get(position).getIName());
			tv_search_time.setText(szeList.get(position).getPublicDate());
		}
		if("3".equals(type)){
			tv_search_title.setText(sieList.get(position).getTitle());
			tv_search_time.setText(sieList.get(position).getPubDate());
		}
		return convertView;
	}

}
