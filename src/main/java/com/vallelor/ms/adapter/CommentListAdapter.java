/*
 * Binds a list of comment entries to rows for an Android list, loads each avatar through Universal
 * Image Loader, and handles "zan" (like) votes on each comment. getView reads the local vote state
 * from DiscuzDB to choose the icon and whether the row is clickable. A tap records the vote
 * locally, updates the row at once, and calls getZanData, which sends a GET request on the
 * application's shared Volley queue. The context must be an Activity, because getZanData casts it
 * to one.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.db.biz.DiscuzDB;
import com.vallelor.ms.model.CommentEntity.CommentListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves each comment as one row; the first row uses a header layout that also shows the total
 * comment count.
 */
public class CommentListAdapter extends BaseAdapter {
	
	private Context context;	
	private LayoutInflater inflater;
	/**
	 * Replaced by the caller's list in the constructor, so later changes to that list show up
	 * after notifyDataSetChanged.
	 */
	private List<CommentListEntity> list = new ArrayList<CommentListEntity>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DiscuzDB db;


	public CommentListAdapter(Context context,List<CommentListEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.db = new DiscuzDB(context);
		// Avatars are cached in memory and on disk, decoded as RGB_565 and left unscaled; because
		// resetViewBeforeLoading is false, getView sets the placeholder itself.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false).considerExifParams(false).build();

		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow list order rather than the comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not used, so no row carries
		// state from another position.
		View view = null;
		// Not stored as a view tag; the click listener below captures it to reach this row's
		// views.
		final ViewHolder holder = new ViewHolder();
		final CommentListEntity cle = this.list.get(position);

			// Position 0 inflates the header layout, which also holds tv_comment_num.
			if(position==0){
				view = this.inflater.inflate(R.layout.activity_commentlist_top, null);
				holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
				holder.tv_comment_num.setText(" "+cle.getCommentNum());
			}else {
				view = this.inflater.inflate(R.layout.activity_commentlist_item, null);
			}
			holder.iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
			holder.iv_comment.setImageResource(R.drawable.right_nav_default_portrait);
			imageLoader.displayImage(cle.getFace(), holder.iv_comment, this.options);
			holder.tv_uname = (TextView) view.findViewById(R.id.tv_uname);
			holder.tv_uname.setText(cle.getPostAuthor());
			holder.tv_commentTime = (TextView) view.findViewById(R.id.tv_commentTime);
			holder.tv_commentTime.setText(cle.getPostDate());
			holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			holder.tv_comment.setText(cle.getBody());
			holder.tv_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);
			holder.iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
			holder.tv_zan1 = (TextView) view.findViewById(R.id.tv_zan1);
			holder.ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);

			// A nonzero state means this device already voted on the comment, so that row gets no
			// click listener. Integer.valueOf throws NumberFormatException if the post id is not
			// numeric.
			int state = db.getCommentVote(Integer.valueOf(cle.getPostID()));
			if(state!=0){
				holder.iv_zan.setBackgroundResource(R.drawable.zan_red);
				// 服务器返回的顶数已含本机的这一票
				holder.tv_zan_num.setText(" "+cle.getDigNum());
			}else{
				holder.iv_zan.setBackgroundResource(R.drawable.zan);
				holder.tv_zan_num.setText(" "+cle.getDigNum());
				final int postId = Integer.valueOf(cle.getPostID());
				holder.ll_zan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// remember the vote only once the user has actually tapped
						db.addCommentVote(postId,1);
						holder.iv_zan.setBackgroundResource(R.drawable.zan_red);
						// The server count does not yet include this tap, so one is added locally;
						// a count of 5 shows " 6".
						holder.tv_zan_num.setText(" " + (Integer.valueOf(cle.getDigNum()) + 1));
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.zan);
						holder.tv_zan1.setVisibility(View.VISIBLE);
						holder.tv_zan1.startAnimation(animation);
						// Hides the floating "+1" text 1000 ms after its animation starts.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								holder.tv_zan1.setVisibility(View.GONE);
							}
						}, 1000);
						getZanData(cle.getPostID());
						// Stops a second tap on this row from voting again before the view is
						// rebuilt.
						holder.ll_zan.setClickable(false);
					}
				});

			}


		return view;
	}

	/**
	 * The request goes out after the vote is already stored locally, so a failed request still
	 * leaves the row marked as voted. Both the response and the error are only logged.
	 */
	private void getZanData(String postid) {
		String url = "http://newsapi.zhongguofazhi.org/bbs/NewsClickPraise.aspx?threadID=&MsgSource=Android&upraiseType=2&postID="+postid;
		// userID is appended only when a user is signed in; otherwise the vote is sent without a
		// user.
		if (UserManager.getUserManager((Activity) context).getUser() != null) {
			url = url + "&userID="+ UserManager.getUserManager((Activity) context).getUser().getUserID();
		}
		Log.i("CommentListAdapter", "顶回复url:" + url);
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("CommentListAdapter", response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("CommentListAdapter", String.valueOf(error.getMessage()));
			}
		});

		TieXueAndroidApplication.getInstance().mQueue.add(jr);
	}

	/**
	 * tv_comment_num is set only for the header row and stays null for the others.
	 */
	static class ViewHolder {
		public ImageView iv_comment;
		public TextView tv_uname;
		public TextView tv_commentTime;
		public TextView tv_comment;
		public TextView tv_zan_num;
		public ImageView iv_zan;
		public TextView tv_zan1;
		public LinearLayout ll_zan;
		public TextView tv_comment_num;

	}
	
}
