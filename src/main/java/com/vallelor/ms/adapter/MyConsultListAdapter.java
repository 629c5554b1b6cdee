/*
 * Shows the user's consultation records, taken from the inherited items list, as list rows with
 * subject, solved state, reply count and post date, while the free-status view is always hidden. A
 * row's views are looked up once and cached in a ViewHolder stored as the view's tag, so recycled
 * rows skip findViewById.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.bbsEntity.BBSMyConsultEntity;

public class MyConsultListAdapter extends NormalAdapter<BBSMyConsultEntity> {

	public MyConsultListAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.zixun_list_item, null);
			holder = new ViewHolder();
			holder.contentView = (TextView)convertView.findViewById(R.id.zixun_content);
			holder.isFreeView = (TextView)convertView.findViewById(R.id.zixun_isfree);
			holder.isSolveView = (TextView)convertView.findViewById(R.id.isSolve);
			holder.replyCountView = (TextView)convertView.findViewById(R.id.replyNum);
			holder.zixunTimeView = (TextView)convertView.findViewById(R.id.zixunTime);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		BBSMyConsultEntity item = items.get(position);
		int isSolve = item.getAdviceStatus();
		holder.contentView.setText(item.getSubject());
		holder.isFreeView.setVisibility(View.GONE);
		// An advice status of 0 shows the unsolved label with its background, and any other value,
		// such as 1, shows the solved label with the other background.
		if(isSolve == 0 ){
			holder.isSolveView.setText("未解决");
			holder.isSolveView.setBackgroundResource(R.drawable.shape_userrenzheng);
		}else{
			holder.isSolveView.setText("已解决");
			holder.isSolveView.setBackgroundResource(R.drawable.shape_userunrenzheng);
		}
		// Concatenation turns the reply count into a CharSequence, so setText never treats it as a
		// resource id.
		holder.replyCountView.setText(""+item.getTotalreplies());
		holder.zixunTimeView.setText(item.getPostDate());
		
		return convertView;
	}

	public class ViewHolder{
		TextView contentView;//内容
		TextView replyCountView;//回复数
		TextView zixunTimeView;//时间
		TextView isFreeView;//是否免费
		TextView isSolveView;//是否解决
	}
}
