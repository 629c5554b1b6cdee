/*
 * Feeds a ListView with thread entries from an ImageThreadList, one row per entry showing title,
 * author, view count and an optional thumbnail. setList replaces the backing list and appendList
 * adds to it, and both then call notifyDataSetChanged so the ListView calls getCount and getView
 * again. getView reuses recycled rows through a ViewHolder kept in the row's tag. Thumbnails come
 * from the shared ImageLoader singleton, using one set of display options built in the
 * constructor.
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
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CollectListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount works before setList is called; setList stores the
     * caller's object by reference, so later changes to that object show up here.
     */
    private ImageThreadList dataList = new ImageThreadList();

    Activity mActivity;
    LayoutInflater mInflater;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public CollectListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);

        // Thumbnails are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888), never downscaled, and EXIF orientation is ignored;
        // resetViewBeforeLoading(false) leaves a recycled row's old image in place until the new
        // one arrives.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
                .resetViewBeforeLoading(false).considerExifParams(false).build();

        imageLoader = ImageLoader.getInstance();
    }


    public void setList(ImageThreadList mList) {
        // A null argument is replaced by an empty list, so getCount and getView always have a
        // non-null object to read.
        this.dataList = mList != null ? mList : new ImageThreadList();

        if (mList != null) {
            mList.getPageIndex();
            mList.getPageCount();
        }

        notifyDataSetChanged();
    }

    public void appendList(ImageThreadList mList) {
        if (mList != null) {
            if (mList.getDataList() != null
                    && mList.getDataList().size() > 0) {
                // New entries go to the end of the list currently held, so existing rows keep
                // their positions; a null or empty page adds nothing, but the adapter is still
                // notified.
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
        // The row position serves as the id, so an id means whatever entry fills that slot after
        // the next setList or appendList.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position comes from the ListView and lies below the value getCount last returned.
        ThreadDetail_Base item = dataList.getDataList().get(position);
        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle; its child views are looked
        // up once and stored in a ViewHolder set as the row's tag, so a recycled row gets them
        // back from getTag without searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_hotlist_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.bbsTextItemTitle);
            holder.time = (TextView) convertView.findViewById(R.id.bbsTextItemView);
            holder.username = (TextView) convertView.findViewById(R.id.bbsTextItemAuthor);
            holder.viewcount = (TextView) convertView.findViewById(R.id.bbsTextItemView);
            holder.thread_img = (ImageView) convertView.findViewById(R.id.ThreadImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(item.getTitle());
        holder.username.setText(item.getAuthorName());
        // Appending an empty string makes the count a String, so setText shows the number; a bare
        // int would select the overload that treats it as a string resource id.
        holder.viewcount.setText(item.getViewCount() + "");

        // Only a non-null, non-empty URL shows the thumbnail; otherwise the view is set to GONE,
        // and the VISIBLE call is needed because a recycled row may have been hidden earlier.
        if (item.getImgURL() != null && !item.getImgURL().equals("")) {
            holder.thread_img.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImgURL(), holder.thread_img,
                    options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {

                }
            });
        } else {
            holder.thread_img.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one inflated row's child views between getView calls.
     */
    static class ViewHolder {
        public TextView title;
        public TextView username;
        public TextView time;
        public TextView viewcount;
        public TextView postcount;
        public ImageView thread_img;
    }
}
