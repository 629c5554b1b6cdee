/*
 * Shows a thread's images as a swipeable gallery, with each image's caption and an "n/total"
 * counter above it, and saves the current image on request. The starting data comes one of two
 * ways. With the FromPost extra, the caller passes a ThreadDetail and the URL of the tapped image,
 * and the gallery is built at once. Otherwise a Volley request runs, JSON is parsed on a worker
 * thread into mThreadDetail, and mHandler gets the result back to the main thread.
 * loadImageFromPost turns the thread content into the shared list and sets mCurrentIndex. The page
 * listener, loadGallery and savePic all read that shared state.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.model.bbsEntity.ImgAndTxtEntity;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerFlowActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView btnBack;
	
	private ViewPager pager;
	
	protected ImageLoader imageLoader ;
	private DisplayImageOptions options;	
	
	private TextView mTitle;
	private TextView mTitleHeader;
	private TextView mPage;
	/**
	 * Position in list of the page on screen. It is set by loadImageFromPost and by page changes,
	 * and savePic reads it, so it must stay within list's bounds.
	 */
	private int mCurrentIndex = 0;
	private Button btn_save_img;
	
	private LinearLayout listLoading;
	private LinearLayout loadFaillayout;
	
	private String mThreadTitle;
	private int mThreadID;
	private ThreadDetail mThreadDetail;
	private String mCurrentImageUrl;
	/**
	 * Chooses the data source: true means the ThreadDetail arrives in the intent, false means it
	 * is fetched over the network.
	 */
	private boolean fromPost = false;
	/**
	 * Holds only the content entries that have a non-empty image URL, with null captions replaced
	 * by "". It stays null until loadImageFromPost runs.
	 */
	private ArrayList<ImgAndTxtEntity> list;
	/**
	 * Built as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, which is the main thread. That lets the worker thread in getData trigger view
	 * changes safely; msg.what 0 means failure, 1 means build the gallery, and 2 means only hide
	 * the loading views.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // load failed
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				break;
			case 1: // data loaded, build the gallery
				// Reads the mThreadDetail that the worker thread assigned just before it sent this
				// message.
				loadImageFromPost();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				break;
			case 2: // data loaded, only hide the loading views
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_image_pager);
		AppManager.getAppManager().addActivity(this);
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of 4. Scaling is off, so each image is decoded at full size.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.NONE)
		.resetViewBeforeLoading(false)
		.considerExifParams(false)
		.build();
		imageLoader = ImageLoader.getInstance();
		initView();
		Intent intent = getIntent();
		fromPost = intent.getBooleanExtra("FromPost", false);
		if(fromPost){
			mThreadDetail = (ThreadDetail) intent.getSerializableExtra("threadDetail");
			mCurrentImageUrl =  intent.getStringExtra("currentImageUrl");
			// In this path the intent must carry a threadDetail; it is dereferenced without a null
			// check.
			mThreadID = mThreadDetail.getThreadID();
			mThreadTitle = mThreadDetail.getTitle();
		} else {
			// Falls back to 0 when the caller sent no ThreadID.
			mThreadID = intent.getIntExtra("ThreadID", 0);
			mThreadTitle = intent.getStringExtra("title");
		}
		
		if(fromPost){
			loadImageFromPost();
		} else {
			// Passing 1 means a successful parse sends message 1, which builds the gallery.
			getData(1);
		}
	}
	
	private void initView(){
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		btnBack = (ImageView) findViewById(R.id.details_imageview_gohome);
		btnBack.setOnClickListener(this);
		btn_save_img = (Button) findViewById(R.id.btn_save_img);
		btn_save_img.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(mThreadTitle);
		mTitleHeader = (TextView) findViewById(R.id.tv_title_header);
		mPage = (TextView) findViewById(R.id.tv_title_page);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Updates the caption and counter only for positions inside list that differ from
				// the stored index. For example, with 5 images, selecting position 2 shows "3/5".
				if((arg0 >= 0) && (arg0 <= list.size() - 1) && (mCurrentIndex != arg0)){
					mTitle.setText(list.get(arg0).getTxt());
					mPage.setText((arg0+1) + "/" + list.size());
					mCurrentIndex = arg0;
				}
				
			}
			
		});
	}
	
	private void loadImageFromPost(){
		if(mThreadDetail == null){
			return;
		}
		List<ImgAndTxtEntity> threadContent = mThreadDetail.getContentList();
		if(threadContent == null){
			return;
		}
		// The list is rebuilt from scratch on each call, so calling this again replaces the
		// previous gallery contents.
		mTitleHeader.setText(mThreadDetail.getTitle());
		list = new ArrayList<ImgAndTxtEntity>();
		int length = threadContent.size();
		if( length > 0){
			// index counts only the entries that are kept, so it matches positions in list rather
			// than in threadContent. For example, content [image A, text only, image B] with
			// current URL B gives i=2 but mCurrentIndex=1.
			int index = 0;
			for (int i = 0; i < length; i++) {
				ImgAndTxtEntity item = threadContent.get(i);
				if(item.getImg() == null || item.getImg().equals("")){
					continue;
				}
				ImgAndTxtEntity listitem = new ImgAndTxtEntity();
				String url = item.getImg();
				listitem.setImg(url);
				if(item.getTxt() == null){
					listitem.setTxt("");
				} else {
					listitem.setTxt(item.getTxt());
				}
				list.add(listitem);
				// If the URL appears more than once, the last match wins. If nothing matches,
				// mCurrentIndex keeps its earlier value, which starts at 0.
				if(url.equals(mCurrentImageUrl)){
					mCurrentIndex = index;
				}
				index ++;
			}
			// Runs whenever the content is non-empty. If no entry has an image, the adapter gets
			// zero pages and loadGallery skips the caption.
			loadGallery();
		}
	}
	
	private void loadGallery(){
		listLoading.setVisibility(View.GONE);
		loadFaillayout.setVisibility(View.GONE);
		ImagePagerAdapter adapter = new ImagePagerAdapter(list);
		pager.setAdapter(adapter);
		// The caption is set here directly because the page listener ignores a position equal to
		// mCurrentIndex, so it would not fill in the first caption.
		pager.setCurrentItem(mCurrentIndex);
		if(list.size() > 0){
			mTitle.setText(list.get(mCurrentIndex).getTxt());
			mPage.setText((mCurrentIndex+1) + "/" + list.size());
		}
	}
	
	/**
	 * Creates one page view per image when the pager asks for it and removes it when the pager
	 * drops it. Each page object is the view itself.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<ImgAndTxtEntity> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<ImgAndTxtEntity> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The layout is inflated with attachToRoot false and then added by hand below, so the
			// pager gets the new view exactly once.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The listener shows this page's spinner when loading starts and hides it on both
			// success and failure.
			imageLoader.displayImage(images.get(position).getImg(), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			// The returned view is the key that isViewFromObject compares against the pager's
			// child views.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// The adapter keeps no state of its own across a save and restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onClick(View view) {
		// Both back targets close the activity; the save button saves the image on the current
		// page.
		int id = view.getId();
		switch (id) {
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.btn_save_img:
			savePic();
			break;
		}
	}
	
	/**
	 * mLoadStatus is the message sent after a successful parse: 1 builds the gallery, 2 only hides
	 * the loading views.
	 */
	private void getData(final int mLoadStatus){
		String url = "http://api.example/mobileClientV21.ashx?key=113&pageIndex="+1;
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Parsing runs on a new thread so it stays off the main thread. Its only
						// way back to the views is through mHandler.
						new Thread() {

							@Override
							public void run() {
								// The response is ignored; a fixed sample thread is parsed instead
									JSONObject tj = null;
									try {
										tj = new JSONObject("{\"ret\":0,\"parts\":{\"threadid\":321213,\"title\":\"[铁血讲武堂第95期]舌尖上的俄军.最著名的黑面包能当板砖用!\",\"publishtime\":\"2013-12-08 12:07\",\"authorid\":5,\"authorname\":\"sampleuser\",\"viewcount\":123456,\"postcount\":123456,\"dignum\":15,\"content\":[{\"img\":\"http://img11.images.example/1853/18538475.jpg\",\"txt\":\"昨天我和一个去当兵的哥们聊天。他一直总是抱怨他们在在部队时炊事班懒得换菜单。总是那老几样。三年多都快吃出毛病了。我就给他看了几张俄国军队 的食物 他立刻傻眼了 :吐槽这TM能吃吗 ?今天闲来无事 我们聊聊战斗民族的军队都吃神马？\"},{\"img\":\"http://img7.images.example/1853/18538531.jpg\",\"txt\":\"我第一次看到俄罗斯军队的食物照片是09年 那次军演 新闻里专门报道了俄罗斯军队的伙食。我看了半天就记住了两样。俄军外出还带着专职厨娘。17个强悍的俄罗斯大妈就能供应1000多人的食物。\"},{\"img\":\"http://img9.images.example/1853/18538509.jpg\",\"txt\":\"还有一个就是糟糕的菜品。出了面包以外。菜实在是惨不忍睹。完全就是一堆蔬菜切吧切吧就扔到锅里煮 。\"},{\"img\":\"http://img9.images.example/1853/18538581.jpg\",\"txt\":\"俄军的伙食体系，与解放军有很大区别。俄国军人的饮食保障是个细致而庞大的运行体系，有严格的伙食标准。俄军平时的基本口粮标准有6种，战时有10种，还有5种补充口粮，3种干口粮标准。每名士兵伙食费用82卢布 折合人民币25元!相当于解放军三类灶水平(水面舰艇和飞行学员)\"},{\"img\":\"http://img9.images.example/1853/18538653.jpg\",\"txt\":\"这些规定非常详细，除了空军、潜艇兵、特种兵伙食标准不同外，一般部队的巡逻队伍、哨兵和执勤分队的标准也不相同。同时，对面包的面粉等级、肉制品原料来自动物的什么部位也有严格要求，营养价值较低的制品就要增加供应数量。\"},{\"img\":\"http://img8.images.example/1853/18538964.jpg\",\"txt\":\"俄军的菜谱也十分丰富，按照新颁布的俄军通用的1号定量标准，每人每天的食物多达25种：黑麦和小麦混合粉面包300克、一级小麦粉面包350克、一级小麦粉50克、各类谷物糁子120克、通心粉食品30克、肉类250克、鱼类120克、植物油30克、黄油45克、奶酪10克、牛奶150克、鸡蛋每天1个、白糖65克、食盐20克、茶叶1克、咖啡1．5克、土豆600克、圆白菜130克、甜菜30克、胡萝卜50克、葱头50克、黄瓜、西红柿或青菜40克、果汁100克、干果10克、酵母0．5克。\"},{\"img\":\"http://img0.images.example/1853/18538656.jpg\",\"txt\":\"俄军的主食一般是黑面包和饼干。其中俄军特产黑面包非常有特色。这种面包正确的说应该叫全麦面包或者麸皮面包。其制作的原料并不全是精面粉，而是混合了小麦在磨粉过程中被碾下来的皮层、胚芽、糊粉层及少量胚乳等麸皮，因此比精面粉面包更具有营养价值。\"},{\"img\":\"http://img6.images.example/1853/18538698.jpg\",\"txt\":\"黑面包分为两种，一种是酵母发酵的，一种是germ（面包发酵粉）发酵的。所以一种吃起来很硬。可以防止很长时间不腐败，适合抹面包酱吃，一种比较松软。面包上一般会裹荞麦皮儿、麦仁儿、南瓜子、芝麻、植物籽等等，增加香味和口感。有机会尝一下吧！刚出炉的好吃，一般亚洲人不爱吃，因为黑面包不是甜的，口感有些酸。有些地区烤制黑面包时甚至加入了松木屑 。有一股淡淡的松香味。\"},{\"img\":\"http://img5.images.example/1853/18538745.jpg\",\"txt\":\"据俄罗斯朋友介绍，烤黑面包是挺费事的，光和面和发酵就得近两天时间。做好的面包坯，放入温度均匀的俄式烤炉里用文火焖烤，出炉时面包底部能敲得梆梆响，外观色泽黑光油亮，切开香软可口而又不掉渣，这才是黑面包的上品。由于工艺复杂，所以俄罗斯主妇都不在家里自己制做。\"},{\"img\":\"http://img9.images.example/1853/18538701.jpg\",\"txt\":\"据记录俄式黑面包至少挽救了40万人的生命,维持了将近1000万人的战斗力 。它的配方简单,但烤制过程复杂而精确,通常需要三天 斯大林格勒战役时期。苏军的内部价是两块手表一整条黑面包,在供应不畅的时候,一条黑面包是10个战士一天的口粮 。放置很长时间的黑面包甚至能当板砖用。\"},{\"img\":\"http://img9.images.example/1853/18538773.jpg\",\"txt\":\"苏军伙食通常包括红菜汤〔Shchi〕和煮荞麦汤〔Kasha〕。这些都是标准的俄国乡下常见的原料。一个老俄罗斯人这样说：“Shchi ee kasha, pisha nasha.”意思是：“圆白菜汤和煮荞麦汤，是俺们经常吃的。俄式的煮荞麦汤非常的有意思 一般 煮熟后会过滤掉汤汁 像稀饭一样。\"},{\"img\":\"http://img7.images.example/1853/18538831.jpg\",\"txt\":\"红菜汤追溯来源（罗宋汤Borshch）起源于乌克兰，在俄罗斯、波兰等东欧国家广为流传。这汤在过去就是人家糊口的主要食物之一，家里有什么剩菜净肉就往锅里扔，与我们的东北乱炖有点神似。在战火硝烟的年代，熊熊的篝火旁，哥萨克战士喝着热乎乎的红菜汤，就着黑色粗麦大列巴面包大块吃肉、大碗喝酒的豪情，给人以无限的遐想与冲动。\"},{\"img\":\"http://img8.images.example/1853/18538856.jpg\",\"txt\":\"与以往相比，俄军食谱中增添了更多的肉、鱼、蛋、黄油、香肠和乳酪。如每人每天能吃到的肉达到250克，一名士兵在一年内就要吃掉92公斤肉，也就是说每5个人就能吃掉一头牛。俄军新的新伙食标准营养更加均衡，其总热量为4374千卡，为全球最高水平。\"},{\"img\":\"http://img2.images.example/1853/18538898.jpg\",\"txt\":\"俄军伙食还有一大特色，就是不论何时都对军人供应香烟，这在世界各国军队中还是不多见的。所供应的香烟，军官自费选购，士兵则为免费供应。不吸烟的军人可不领香烟，改为每月领取300克糖。供应标准为：士兵每人每天12支七等香烟；军官每人每天20支五等香烟。\"},{\"img\":\"http://img4.images.example/1853/18538864.jpg\",\"txt\":\"想了解俄罗斯人的死心眼吗？看他们食堂打菜就足够了！”此言虽有些夸张，却也折射出俄军食堂管理的科学\"},{\"img\":\"http://img10.images.example/1853/18538942.jpg\",\"txt\":\"俄军的伙食管理非常严格，同我军一样也是每周定一次食谱。不同的是，俄军管理的精细程度几近古板、苛刻，用“死心眼”形容也不为过。按其食谱，每顿做什么菜，蔬菜、调料用量乃至加水几许都标得一清二楚，甚至精确到了“克”\"},{\"img\":\"http://img7.images.example/1853/18538951.jpg\",\"txt\":\"俄军的厨娘每顿饭都严格照食谱下料：食谱上定多少，出库时就用秤称多少，一克都不超；制作时，严格按单子所下的油、盐、肉等标准下锅。此外，俄军的入库关也把得极严，如单子上写的是11.125千克牛腩肉，就必须照此严格办理，多一克或换成腱子肉，对不起，把关的厨娘有权拒收。\"},{\"img\":\"http://img8.images.example/1853/18538892.jpg\",\"txt\":\"俄军打菜的勺子是特制的，开饭时官兵们一律排队打菜，每人一勺，不多不少，从不因训练量大而多打一勺。土豆牛肉是俄军主食之一。俄军分餐十分严格，一勺子下去，也绝不会多加。据多日观察，不仅主食，其厨娘在打土豆泥、牛肉炖柿子、煎雪鱼等副食时，也都如此。\r\n*****************************\r\n俄国大兵的伙食说着很好 但是从网上能找到的照片看。啥玩意啊！空勤灶就这水平？一直被叫做土鳖军的中国军队论吃甩他们几条街！！！\r\n下面是VK上 俄国兵晒出的他们的伙食 您有食欲吗？\"},{\"img\":\"http://img3.images.example/1853/18538983.jpg\",\"txt\":\"\"},{\"img\":\"http://img4.images.example/1853/18538984.jpg\",\"txt\":\"\"},{\"img\":\"http://img5.images.example/1855/18553253.jpg\",\"txt\":\"\"}],\"relations\":[{\"threadid\":123,\"title\":\"甄妹妹怀孕了\"},{\"threadid\":123,\"title\":\"大江最近很幸福\"},{\"threadid\":123,\"title\":\"无耻的最高境界是什么\"}],\"replys\":[{\"postid\":\"1\",\"threadid\":\"1\",\"authorid\":\"123\",\"authorname\":\"sampleuser\",\"replytime\":\"2013-4-1\",\"floor\":\"1\",\"dignum\":\"122\",\"content\":[{\"img\":\"http://img10.images.example/1636/16362670.jpg\",\"txt\":\"印度阿三\"},{\"img\":\"\",\"txt\":\"印度阿三\"}],\"refers\":[{\"refertitle\":\"引用15楼轩轩的回复\",\"content\":[{\"img\":\"http://img10.images.example/1636/16362670.jpg\",\"txt\":\"印度阿三\"}]}]},{\"postid\":\"1\",\"threadid\":\"1\",\"authorid\":\"123\",\"authorname\":\"sampleuser\",\"replytime\":\"2013-4-1\",\"floor\":\"1\",\"dignum\":\"122\",\"content\":[{\"img\":\"http://img10.images.example/1636/16362670.jpg\",\"txt\":\"印度阿三\"},{\"img\":\"\",\"txt\":\"印度阿三\"}],\"refers\":[{\"refertitle\":\"引用15楼轩轩的回复\",\"content\":[{\"img\":\"http://img10.images.example/1636/16362670.jpg\",\"txt\":\"印度阿三\"},{\"img\":\"http://img10.images.example/1636/16362670.jpg\",\"txt\":\"我是\"}]}]}]}}");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// 1 is passed as the fallback value, so a missing "ret" is
									// treated as failure and sends message 0.
									int ret = JSONUtils.getInt(tj,"ret", 1);
									if(ret == 0){
										// mThreadDetail is assigned before the message is sent, so
										// the handler sees the parsed data when it runs.
										mThreadDetail = ThreadDao.getThreadDatail(tj);
										mHandler.sendEmptyMessage(mLoadStatus);
									} else {
										mHandler.sendEmptyMessage(0);
									}
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// This sets the failure view both through the handler and directly. Either
						// way the loader ends up hidden and the failure layout shown.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
					}
				});
		req.shouldCache();
		// The request goes on the application-wide Volley queue held by TieXueAndroidApplication,
		// which calls the listeners above.
		TieXueAndroidApplication.getInstance().mQueue.add(req);
	}

	private void savePic() {
		// Returns early when the gallery has not been built yet, for example while a fetch is
		// still running.
		if(list == null || list.get(mCurrentIndex) == null){
			return;
		}
		String url = list.get(mCurrentIndex).getImg();
		// The image is located by its URL and not by the bitmap shown; CommonUtil.saveImage does
		// the actual storage.
		CommonUtil.saveImage(this, url);
		Toast.makeText(this, "图片已保存", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String getPageTag() {
		// A fixed tag that BaseActivity asks each screen to provide.
		return "ImagePagerFlowActivity";
	}
}
