/*
 * Shows the detail page for one entry whose id, names and address arrive as intent extras.
 * onCreate wires the views and click handlers, starts a geocode lookup for the address, and sends
 * a GetBookDetail request through BookController. Replies come back through execute: the detail
 * reply fills the text views and either requests the cover image through ImageLoadController or
 * shows the default cover. The image reply then decodes and shows it. The geocode callback sets
 * the target coordinates lat2/lon2 and shows the great-circle distance from the static position
 * held in BookHomeActivity. The map button passes those same coordinates on.
 */
package com.vallelor.ms.commontools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Implements the geocode listener so onGeocodeSearched receives the address lookup, and
 * IWXAPIEventHandler so onReq can route the launching intent through the IWXAPI instance.
 */
public class BookDatailActivity extends BaseStateActivity implements
		OnGeocodeSearchListener,IWXAPIEventHandler {
	private IWXAPI api; 
	// 创建地址编码对象
	private GeocodeSearch geocoderSearch;
	/**
	 * lat2/lon2 stay 0.0 until a geocode lookup succeeds, so the map button opened before then
	 * passes 0.0 for the target.
	 */
	private double lon1, lat1, lon2, lat2;
	// 地址
	private String Adress_City;
	TextView str_lat2;
	TextView str_lon2;
	private BookDetail mDetail = null;
	private TextView mTitle = null;
	private ImageView mCover = null;
	private ImageView callPhone = null;
	private ImageView mapLoction = null;
	 ImageLoadController imageLoadController;
	private TextView mBookTitle = null;
	private TextView mAuthor = null;
	private TextView mClick = null;
	private TextView mCommon = null;
	private TextView mScore = null;
	private ImageView mSign = null;
	private TextView mCollect = null;
	private TextView mInfo = null;
	private TextView mDistance = null;
	private TextView mSkill = null;
	private ProgressBar mProgress = null;
	private View mInfoView = null;
	private View mBottomBar = null;
	private TextView mCatalogButton = null;
	private TextView mCommonButton = null;
	private TextView mCollectButton = null;
	private TextView mLawerAlbum = null;
	private TextView mTitleLeftBack = null;
	BookController bookController = null;
	/**
	 * bookID falls back to 0 when the intent has no "bookID" extra; the string fields below become
	 * null when their extra is missing.
	 */
	private int bookID = 0;
	private String bookName = "";
	private String authorName = "";
	private String level = "";
	private String workyears = "";
	private String createDate = "";
	private AlertProgressDialog showProgress;
	AlertProgressDialog mPro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_book_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		// Cancels threads started by earlier screens before this one starts its own requests.
		ActivityJumpControl.getInstance(this).cancelAllThread();
		// 地址编码
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this,
				Constants.WEIXIN_AppId, false);
		// 将应用的appId注册到微信
		api.registerApp(Constants.WEIXIN_AppId);
		
		Intent intent = getIntent();
		bookID = intent.getIntExtra("bookID", 0);
		bookName = intent.getStringExtra("bookName");
		createDate = intent.getStringExtra("createDate");
		authorName = intent.getStringExtra("authorName");
		level = intent.getStringExtra("goodComm");
		workyears = intent.getStringExtra("commNum");
		Adress_City = intent.getStringExtra("address");
		mDetail = new BookDetail(bookID);
		intent.getStringExtra("distance");
		str_lon2 = (TextView) findViewById(R.id.lon);
		str_lat2 = (TextView) findViewById(R.id.lat);
		mInfoView = findViewById(R.id.bookInfoDetail);
		mTitle = (TextView) findViewById(R.id.title);
		mDistance = (TextView) findViewById(R.id.bookDistance);
		mCover = (ImageView) mInfoView.findViewById(R.id.book_cover_image);
		callPhone = (ImageView) mInfoView.findViewById(R.id.bootload_1);
		mapLoction = (ImageView) mInfoView.findViewById(R.id.bootmap);
		mBookTitle = (TextView) mInfoView.findViewById(R.id.bookName);
		mAuthor = (TextView) mInfoView.findViewById(R.id.bookAuthor);
		mClick = (TextView) mInfoView.findViewById(R.id.bookClickCount);
		mScore = (TextView) mInfoView.findViewById(R.id.bookNumberCount);
		mSign = (ImageView) mInfoView.findViewById(R.id.bookSign);
		mCommon = (TextView) mInfoView.findViewById(R.id.bookCommonCount);
		mCollect = (TextView) mInfoView.findViewById(R.id.bookCollectCount);
		mProgress = (ProgressBar) mInfoView.findViewById(R.id.book_cover_loading);
		mInfo = (TextView) findViewById(R.id.bookInfoContent);
		mSkill = (TextView) findViewById(R.id.lawyerSkillContent);
		mCatalogButton = (TextView) findViewById(R.id.bookCatalogButton);
		mCommonButton = (TextView) findViewById(R.id.bookCommonButton);
		mCollectButton = (TextView) findViewById(R.id.bookCollectButton);
		mLawerAlbum = (TextView) findViewById(R.id.bookLawerAlbum);
		mTitleLeftBack = (TextView) findViewById(R.id.back);
		mTitleLeftBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BookDatailActivity.this.finish();
			}
		});
		mPro=new AlertProgressDialog(this);
		// The address extra is expected as parts joined by "_". For "A_B_C", b = 1 gives
		// addressCity "A", and removing "A_" leaves "B_C". Cutting at the next "_" gives "B", so
		// the lookup runs for name "A" in city "B".
		if (Adress_City != null && !Adress_City.trim().equals("")){
			String address = Adress_City;
			try {
				int b = address.indexOf("_");
				String addressCity = address.substring(0, b);
				String addressProvince = address.replace(addressCity+"_", "");
				// With fewer than two underscores indexOf returns -1 and substring throws. The
				// catch only prints it, so no lookup starts and mDistance keeps its layout text.
				int a =addressProvince.indexOf("_");
				addressProvince = addressProvince.substring(0, a);
				getLatlon(addressCity, addressProvince);
				Log.i("BookDatailActivity", addressCity+","+addressProvince);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.showShortToast(BookDatailActivity.this, "请到首页下单咨询");
			}
		});	
		
				//地图标注显示距离2点的经纬度 
				mapLoction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent go = new Intent(BookDatailActivity.this,
								MapLocationActivity.class);
						// The origin comes from BookHomeActivity's static fields, not from this
						// screen, and the target is whatever the geocode callback last stored.
						go.putExtra("lon1", BookHomeActivity.lon1);
						go.putExtra("lat1", BookHomeActivity.lat1);
						go.putExtra("lon2", lon2);
						go.putExtra("lat2", lat2);
						startActivity(go);
					}
				});
		// 书目列表
		mCatalogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityJumpControl.getInstance(BookDatailActivity.this)
						.gotoBookCatalog(bookName, bookID);
			}
		});

		// 交流列表
		mCommonButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(BookDatailActivity.this)
						.gotoBookCommonList(bookName, bookID, 0);
			}
		});

		mCollectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation happens only when createDate is non-empty. The token is the id and
				// date joined by "_", for example bookID 42 and date "x" give "42_x".
				if (createDate != null && createDate.length() > 0) {
					String user_token = ""; 
					try {
						user_token = bookID+"_"+createDate;
					} catch (Exception e) {
					}
					ActivityJumpControl.getInstance(BookDatailActivity.this)
							.gotoMyReplyThreadActivity(user_token,bookName);
				}
			}
		});

		// 律师专辑
		mLawerAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(BookDatailActivity.this)
						.gotoLawerAlbum(mDetail.getBookID());
			}
		});

		// The detail request is sent after the first controller is set up and before
		// ImageLoadController exists. The cover request in execute therefore relies on
		// imageLoadController being assigned by the time the detail reply arrives.
		bookController = new BookController();
		initContreller(bookController);
		getController().setCommandListener(this);
		showProgress =new AlertProgressDialog(this);
		sendControlEnum(bookID, true);
		
		imageLoadController = new ImageLoadController();
		initContreller(imageLoadController);
		getController().setCommandListener(this);
	}

	/**
	 * The operation value travels with the request and comes back in the GetImage_BACK data.
	 * execute accepts only operation 150, so other values are dropped there.
	 */
	private void sendGetImageEnum(String mUrl, int operation, boolean b) {
		Bundle data = new Bundle();
		data.putString("url", mUrl);
		data.putInt("operation", operation);
		imageLoadController.sendRequest(EnumMessageID.GetImage, data, this);
	}
	
	/**
	 * Sends only the id; the filled BookDetail comes back as GetBookDetail_BACK in execute. When b
	 * is true the progress dialog is shown until that reply dismisses it.
	 */
	private void sendControlEnum(int bookID, boolean b) {
		Bundle data = new Bundle();
		data.putInt("bookID", bookID);
		bookController.sendRequest(EnumMessageID.GetBookDetail, data, this);
		if (b) {
			showProgress.showProgress();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only result code 0 is handled. Other codes return without feedback, while a successful
		// search with no addresses shows a toast.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {		
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				
				// 当前目标地址的经纬度
				String str = address.getLatLonPoint().toString();
				// Splits the point's string form at the first comma, taking latitude before it and
				// longitude after. For "30.5,114.3" this gives lat2 30.5 and lon2 114.3.
				lat2 = Double.valueOf(str.substring(0, str.indexOf(",")));
				lon2= Double.valueOf(str.substring(str.indexOf(",") + 1, str.length()));
				double m_distance = GetShortDistance(BookHomeActivity.lat1, BookHomeActivity.lon1, lat2, lon2);					
				mDistance.setText(m_distance+"km");		
			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

		//根据名字获取位置
		public void getLatlon(String name, String city) {
			// The first argument is the address text and the second limits the search to a city.
			// The answer arrives later in onGeocodeSearched.
			GeocodeQuery query = new GeocodeQuery(name, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void execute(int reqID, Bundle data) {
		// setCancel runs for every reply, image replies included. dismissProgress is called only
		// when a detail reply carries a non-null BookDetail.
		super.execute(reqID, data);
		showProgress.setCancel();

		switch (reqID) {
		case EnumMessageID.GetBookDetail_BACK:
			// A null detail leaves every view unchanged and skips the cover request, so the screen
			// keeps its layout defaults.
			mDetail = (BookDetail) data.getSerializable("book");
			if (mDetail != null) {
				mTitle.setText(bookName+"律师");
				mBookTitle.setText(mDetail.getUserName()+mDetail.getBookName()+"律师");
				mAuthor.setText(mDetail.getAuthorName());// 作者
				mClick.setText(level);// 好评率
				mScore.setText(mDetail.getScore()+"");
				// The years line is set only for a non-empty value other than "0"; otherwise
				// mCommon keeps its layout text.
				if(!TextUtils.isEmpty(workyears)&&!"0".equals(workyears))
				mCommon.setText("执业"+workyears+"年");// 执业年限
				mCollect.setText(mDetail.getCollectNum()+"");
				mInfo.setText(mDetail.getBookIntro().trim());// 书籍简介
				if(mDetail.getCreateDate().length()>0){// 主营项目
					// The skills string swaps two labels, splits on "_", and adds two spaces after
					// each part plus a line break after the fourth. "a_b_c_d_e" becomes "a  b  c
					// d  \ne  ".
					String[] str=mDetail.getCreateDate().replace("房地产","房产法律").replace("著作权","知识产权").split("_");
					StringBuilder sb=new StringBuilder();
					for(int i=0;i<str.length;i++){	
						sb.append(str[i]);
						sb.append("  ");
						if(i==3){
							 sb.append("\n");
						}
					}
					mSkill.setText(sb.toString());// 主营项目
				}
				// The network cover is requested only when the photo preference is on and a URL
				// exists. Otherwise the bundled default cover is shown at once and the spinner
				// hidden.
				boolean cover = SharedPreferencesUtil.getPref(this).getPhotoPreference(this);
				if (cover && mDetail.getBookCoverUrl() != null) {
					sendGetImageEnum(mDetail.getBookCoverUrl(), 150, false);
				} else {
					Bitmap mMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.book_default_cover);
					mDetail.setBookCover(mMap);
					mProgress.setVisibility(View.GONE);
					mCover.setVisibility(View.VISIBLE);
					mCover.setImageBitmap(mDetail.getBookCover());
				}
				showProgress.dismissProgress();
			}
			break;
		case EnumMessageID.GetImage_BACK:
			int operation = data.getInt("operation");
			// 150 is the tag sendGetImageEnum attached for the cover, so image replies with
			// another operation are ignored.
			if (operation == 150) {
				ImageEntity mEntity = (ImageEntity) data
						.getSerializable("image");
				if (mEntity != null) {
					Bitmap mMap = null;
					if (mEntity.getBitmapBytes() != null) {
						try {
							mMap = BitmapFactory.decodeByteArray(
									mEntity.getBitmapBytes(), 0,
									mEntity.getBitmapBytes().length);
						} catch (Exception e) {
							mMap = BitmapFactory.decodeResource(getResources(),R.drawable.book_default_cover);
						}
						// decodeByteArray returns null for bytes it cannot decode, so both a
						// thrown exception and a null result fall back to the default cover.
						if (mMap == null) {
							mMap = BitmapFactory.decodeResource(getResources(),R.drawable.book_default_cover);
						}
						// Only images built from received bytes are scaled, to 200 by 200. The
						// default used when no bytes arrive keeps its own size.
						int w=200;
						int h=w;
						mMap = Bitmap.createScaledBitmap(mMap, w, h,false);
					} else {
						mMap = BitmapFactory.decodeResource(getResources(),
								R.drawable.book_default_cover);
							}
					mDetail.setBookCover(mMap);
					mProgress.setVisibility(View.GONE);
					mCover.setVisibility(View.VISIBLE);
					mCover.setImageBitmap(mDetail.getBookCover());
					// The collect button is made clickable only after a cover reply is shown.
					mCollectButton.setClickable(true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 构造一个用于请求的唯一标识
	 * 
	 * @param type
	 * @return
	 */
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so "img" gives "img" followed by
		// the millisecond count, and null gives the count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 计算两点经纬度之间的距离（公里，取整）
	 */
	public double GetShortDistance(double lat1, double lon1, double lat2,
			double lon2) {
		double distance;
		// Spherical law of cosines: the central angle comes from acos of the combined sines and
		// cosines. It is turned into degrees, times 60 nautical miles per degree, times 1.1515
		// statute miles, times 1.609344 km per mile.
		double theta = Math.abs(lon1 - lon2);
		distance = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))* Math.cos(deg2rad(theta));
		distance = Math.acos(distance);
		distance = rad2deg(distance);
		double miles = distance * 60 * 1.1515;
		double kilometers = (miles * 1.609344);
		// The cast applies before the multiply, so the result is whole kilometres. 12.7 km gives
		// (int) 12.7 = 12, then 12 * 100 / 100 = 12. One degree of latitude gives about 111.19 km,
		// returned as 111.
		return (int) kilometers * 100 / 100;

	}

	/**
	 * 将弧度转换成为角度
	 * 
	 * @param radian
	 *            需要转换的弧度
	 * @return double 角度
	 */
	double rad2deg(double radian) {
		return 180.0 * radian / Math.PI;
	}

	/**
	 * 将经纬度转换成为java中的弧度
	 * 
	 * @param degree
	 *            需要转换的经纬度
	 * @return double 弧度
	 */
	double deg2rad(double degree) {
		return degree / 180.0 * Math.PI;
	}
	  @Override
	    public void onReq(BaseReq arg0) {
	        // Routes this activity's launching intent through the IWXAPI instance, with this
	        // activity as the event handler.
	        api.handleIntent(getIntent(), this);		
	    }

		@Override
		public void onResp(BaseResp arg0) {
		}
}
