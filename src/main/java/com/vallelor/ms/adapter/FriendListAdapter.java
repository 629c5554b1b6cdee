/*
 * Feeds a ListView with friends from a FriendList, each row showing the name, a points label, a
 * gender icon and an optional avatar. setList replaces the backing list and appendList extends it,
 * and each is followed by notifyDataSetChanged. getView reuses inflated rows through a ViewHolder
 * tag. It requests avatars from the shared ImageLoader, depending on the user's image setting and
 * the Wi-Fi state.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.userEntity.Friend;
import com.vallelor.ms.model.userEntity.FriendList;
import com.vallelor.ms.utils.NetUtil;
import com.vallelor.ms.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 自定义ListView适配器
 */
public class FriendListAdapter extends BaseAdapter {
	XListView mListView;
	/**
	 * Starts as an empty list so getCount works before setList; setList stores the caller's object
	 * by reference.
	 */
	private FriendList dataList = new FriendList();
	
	Activity mActivity;
	LayoutInflater mInflater;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public FriendListAdapter(Activity mActivity,XListView mListView) {
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
		// Avatars are cached in memory and on disk, decoded as RGB_565 (half the bytes per pixel
		// of ARGB_8888), not scaled, with EXIF orientation ignored and the view not cleared before
		// loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false).build();

		imageLoader = ImageLoader.getInstance();
	}
	
	
	public void setList(FriendList mList) {
		// A null argument is replaced by an empty FriendList, so getCount and getView keep a
		// non-null object to read.
		this.dataList = mList != null ? mList : new FriendList();
		
		if(mList != null){
			mList.getPageIndex();
			mList.getPageCount();
		}
		
		notifyDataSetChanged();
	}

	public void appendList(FriendList mList) {
		if(mList != null){
			if(mList.getDataList() != null
					&& mList.getDataList().size() > 0){
				// Friends are added after those already shown, so existing rows keep their
				// positions; a null or empty page adds nothing, but the adapter is still notified.
				dataList.getDataList().addAll(mList.getDataList());
			}
		}
		
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return dataList.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataList.getObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow slots, not particular friends.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position comes from the ListView and lies below the value getCount last returned.
		Friend item = dataList.getDataList().get(position);

		ViewHolder holder;
		// A row is inflated only when none is recycled; its child views are looked up once and
		// stored in a ViewHolder set as the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myfriend_list_item, null);
			holder.userface = (ImageView)convertView.findViewById(R.id.friend_listitem_userface);
			holder.name = (TextView)convertView.findViewById(R.id.friend_listitem_name);
			holder.salt = (TextView)convertView.findViewById(R.id.friend_listitem_salt);
			holder.sex = (ImageView)convertView.findViewById(R.id.friend_listitem_gender);
			holder.sendmsg = (TextView)convertView.findViewById(R.id.friend_listitem_send);
			holder.userface = (ImageView)convertView.findViewById(R.id.friend_listitem_userface);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.name.setText(item.getUserName());
        // The label is joined with the salt value, so a value of 50 shows as 工分：50.
        holder.salt.setText("工分："+item.getSalt());
        // Only the value 1 selects the woman icon, and 0 or any other value falls to the man icon;
        // both branches set a drawable, so a recycled row never keeps the previous friend's icon.
        if(item.getSex()==1){//女性
        	holder.sex.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.user_gender_woman));
        }else{//男
        	holder.sex.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.user_gender_man));
        }
        
        // The setting is read again for each row bound, so a change shows on the next getView
        // call.
        boolean mIsShow = UserManager.getUserManager(mActivity)
				.getUserSettingImage();

        // An avatar is shown only for a non-null, non-empty icon URL, and otherwise the view is
        // set to GONE; the VISIBLE call undoes that when a hidden row is recycled.
        if(item.getUserIcon() != null && !item.getUserIcon().equals("")){
        	holder.userface.setVisibility(View.VISIBLE);
        	// With the setting true the avatar is requested only on a Wi-Fi connection; with it
        	// false the avatar is requested on any connection.
        	if (mIsShow) {
				if (NetUtil.isWIFIConnection(mActivity)) {
					imageLoader.displayImage(item.getUserIcon(), holder.userface,options, 
			        		new SimpleImageLoadingListener(){
		        		@Override
		        		public void onLoadingStarted(String imageUri, View view){
		        		}
		        		
		        		@Override
		        		public void onLoadingFailed(String imageUri, View view,
		        				FailReason failReason){
		        			
		        		}
		        		
		        		@Override
		        		public void onLoadingComplete(String imageUri, View view,
		        				Bitmap loadedImage){
		        			
		        		}
		        	});
				}
			}else{
				imageLoader.displayImage(item.getUserIcon(), holder.userface,options, 
		        		new SimpleImageLoadingListener(){
	        		@Override
	        		public void onLoadingStarted(String imageUri, View view){
	        		}
	        		
	        		@Override
	        		public void onLoadingFailed(String imageUri, View view,
	        				FailReason failReason){
	        			
	        		}
	        		
	        		@Override
	        		public void onLoadingComplete(String imageUri, View view,
	        				Bitmap loadedImage){
	        			
	        		}
	        	});
			}
        	
        }else{
        	holder.userface.setVisibility(View.GONE);
        }
		
		return convertView;
	}

	/**
	 * Holds one inflated row's child views between getView calls.
	 */
	static class ViewHolder {
        public ImageView userface;
        public TextView name;
        public TextView salt;
        public ImageView sex;
        public TextView sendmsg;
    }
}
