/*
 * Lists the user's notice applications with type, order number, creation time and cost, in a paid
 * or unpaid mode fixed at construction. In paid mode the auditor status picks a label and an icon;
 * in unpaid mode rows that are not rejected show a checkbox for selecting them. Checkbox state
 * lives in static maps keyed by row position: isSelectedMap holds checked flags and ggMap holds
 * the chosen entities, which other code reads through the public field and static getter. Each
 * construction replaces both maps, so selections from an earlier adapter are dropped.
 */
package com.vallelor.ms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.ggEntity.MyApplyEntity;

import java.util.HashMap;
import java.util.List;

public class MyGGAdapter extends BaseAdapter{

	private List<MyApplyEntity> maList;
	private LayoutInflater inflater;
	private boolean ispay;//false未缴费，true已缴费
	/**
	 * Static and keyed by list position, so selection outlives row recycling; a position absent
	 * from the map is treated as unchecked.
	 */
	private static HashMap<Integer, Boolean> isSelectedMap;
	/**
	 * Holds the entities whose checkboxes are currently checked, keyed by position; clicks add and
	 * remove entries.
	 */
	public static HashMap<Integer, MyApplyEntity> ggMap;
	
	public MyGGAdapter(Context context,List<MyApplyEntity> maList,boolean ispay) {
		this.maList = maList;
		this.inflater = LayoutInflater.from(context);
		this.ispay = ispay;
		isSelectedMap = new HashMap<Integer, Boolean>();
		ggMap = new HashMap<Integer, MyApplyEntity>();
	}
	@Override
	public int getCount() {
		return maList.size();
	}

	@Override
	public Object getItem(int position) {
		return maList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Fetched before inflation and declared final so the click listener below can capture this
		// row's entity.
		final MyApplyEntity mae = maList.get(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_mygglist_item, null);
			holder = new ViewHolder();
			holder.tv_item_ggtype = (TextView)convertView.findViewById(R.id.tv_item_ggtype);
			holder.tv_item_money = (TextView)convertView.findViewById(R.id.tv_item_money);
			holder.tv_item_slh = (TextView)convertView.findViewById(R.id.tv_item_slh);
			holder.tv_item_ggtime = (TextView)convertView.findViewById(R.id.tv_item_ggtime);
			holder.iv_ggshenhe = (ImageView)convertView.findViewById(R.id.iv_ggshenhe);
			holder.tv_ggshenhe = (TextView)convertView.findViewById(R.id.tv_ggshenhe);
			holder.cb_unpaygg = (CheckBox)convertView.findViewById(R.id.cb_unpaygg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_item_ggtype.setText(mae.getNoticeTypeName());
		holder.tv_item_slh.setText("[受理号:"+mae.getNoticeOrderNo()+"]");
		holder.tv_item_ggtime.setText(mae.getCreateTime());
		holder.tv_item_money.setText(mae.getNoticeCost()+"元");
		// Status 1 shows the pending-layout label with no icon, 2 the rejected label and icon, 3
		// the published label and icon; any other status leaves the row's label and icon as they
		// were.
		if(ispay){
			if("1".equals(mae.getAuditorStatus())){
				holder.tv_ggshenhe.setText("待发排");
				holder.iv_ggshenhe.setVisibility(View.GONE);
			}else if("2".equals(mae.getAuditorStatus())){
				holder.tv_ggshenhe.setText("审核不过");
				holder.iv_ggshenhe.setVisibility(View.VISIBLE);
				holder.iv_ggshenhe.setImageResource(R.drawable.ggsh_f);
			}else if("3".equals(mae.getAuditorStatus())){
				holder.tv_ggshenhe.setText("已发布");
				holder.iv_ggshenhe.setVisibility(View.VISIBLE);
				holder.iv_ggshenhe.setImageResource(R.drawable.ggsh_s);
			}
		}else{
			// INVISIBLE rather than GONE keeps the hidden views' space, so rows line up whether or
			// not the checkbox shows.
			if("2".equals(mae.getAuditorStatus())){//如果代表审核不过
				holder.tv_ggshenhe.setVisibility(View.VISIBLE);
				holder.tv_ggshenhe.setText("审核不过");
				holder.iv_ggshenhe.setVisibility(View.VISIBLE);
				holder.iv_ggshenhe.setImageResource(R.drawable.ggsh_f);
				holder.cb_unpaygg.setVisibility(View.INVISIBLE);
			}else{
				holder.iv_ggshenhe.setVisibility(View.INVISIBLE);
				holder.tv_ggshenhe.setVisibility(View.INVISIBLE);
				holder.cb_unpaygg.setVisibility(View.VISIBLE);
			}
			// An unseen position is stored as false so the checkbox does not carry over the
			// checked state of the row it last showed.
			if(getIsSelected().get(position) == null){
				getIsSelected().put(position, false);
				holder.cb_unpaygg.setChecked(false);
			}else
				holder.cb_unpaygg.setChecked(getIsSelected().get(position));
			// A new listener is set on every bind so a recycled checkbox acts on the current
			// position and entity, not those of its previous row.
			holder.cb_unpaygg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the stored flag and mirrors it in ggMap: checking puts this entity,
					// unchecking removes it, while the CheckBox toggles its own display on click.
					if(getIsSelected().get(position) == null)
						getIsSelected().put(position, false);
					if(getIsSelected().get(position)){//如果已选中
						getIsSelected().put(position, false);
						setIsSelected(isSelectedMap);
						ggMap.remove(position);
					}else{
						getIsSelected().put(position, true);
						setIsSelected(isSelectedMap);
						ggMap.put(position, mae);
					}
				}
			});
		}
		
		
		return convertView;
	}
	public class ViewHolder{
		TextView tv_item_ggtype;
		TextView tv_item_slh;
		TextView tv_item_ggtime;
		TextView tv_item_money;
		ImageView iv_ggshenhe;
		TextView tv_ggshenhe;
		public CheckBox cb_unpaygg;
	}
	
	/**
	 * Returns the live shared map, so callers read and change the same selection state the rows
	 * use.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelectedMap;
	}
	
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyGGAdapter.isSelectedMap = isSelected;
	}
}
