/*
 * Binds a list of CollectList items to home_hotlist_item rows, showing title, author name, post
 * count and an optional thumbnail. getView inflates a row only when no recycled view is offered,
 * caching the row's child views in a ViewHolder tag, and then fills them from the item at that
 * position. Thumbnails go through the shared Universal Image Loader instance, using the options
 * built once in the constructor.
 */
package com.vallelor.ms.dbi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CollectListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the count and rows follow whatever the caller later does
     * to this list.
     */
    private List<CollectList> cls;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    public CollectListAdapter(Activity context,
            List<CollectList> cls) {
        this.context = context;
        this.cls = cls;
        this.mInflater = LayoutInflater.from(context);
        // Images are cached in memory and on disk and decoded as RGB_565 (two bytes per pixel, no
        // alpha) at full size. The view is not cleared before loading, so a recycled row keeps its
        // old picture until the new one arrives.
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.NONE)
        .resetViewBeforeLoading(false)
        .considerExifParams(false)
        .build();
        imageLoader = ImageLoader.getInstance();
        
    }
        @Override
        public int getCount() {
            return cls.size();
        }

        @Override
        public Object getItem(int position) {
            return cls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the thread id, so the id passed to item listeners is the thread id rather than
            // the position.
            return cls.get(position).getThreadid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflation and findViewById run only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView==null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_hotlist_item, null);
                holder.title= (TextView) convertView.findViewById(R.id.bbsTextItemTitle);
                holder.authorname= (TextView) convertView.findViewById(R.id.bbsTextItemAuthor);
                holder.postcount= (TextView) convertView.findViewById(R.id.bbsTextItemView);
                holder.thread_img = (ImageView) convertView.findViewById(R.id.ThreadImage);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            CollectList cl = cls.get(position);
            holder.title.setText(cl.getTitle());
            holder.authorname.setText(cl.getAuthorname());
            holder.postcount.setText(cl.getPostcount()+"");
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state.
            if (cl.getImg()!=null&&!cl.getImg().equals("")) {
                holder.thread_img.setVisibility(View.VISIBLE);
                imageLoader.displayImage(cl.getImg(), holder.thread_img, options, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason)
                    {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                    }
                });
            }else {
                holder.thread_img.setVisibility(View.GONE);
            }
            return convertView;
        }
        static class ViewHolder {
            public TextView title;
            public TextView authorname;
            public TextView postcount;
            public ImageView thread_img;
        }
}
