/*
 * Shows one forum post in a WebView. onCreate reads the post's details from the launching Intent,
 * adds them to local history, and builds a PostWebContent request carrying image, 2G and
 * night-mode flags. It hands that request to BBSPostController; the reply arrives in execute,
 * which loads the returned HTML and refreshes the page navigation bar. Links containing "lawyerid"
 * are caught: a background thread fetches JSON for that id and opens BookDatailActivity on the UI
 * thread. A dialog offers eight canned quick replies whose text depends on the forum name, and the
 * reply's result also comes back through execute.
 */
package com.vallelor.ms.commontools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;

import org.json.JSONException;
import org.json.JSONObject;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

/**
 * Controller answers reach this activity through execute, because onCreate registers it as the
 * controller's command listener.
 */
public class BBSPostContentActivity extends BaseStateActivity
{
	private WebView mPostWebView = null;
	/**
	 * Starts as the request built in onCreate and is replaced by the PostWebContent returned with
	 * GetBBSPost_BACK; the navigation bar is pointed at whichever object is current.
	 */
	private PostWebContent mPost = null;
	private String mTitle = "";
	private String mForumName="";
	private int mViewCount;
	private String postIDsStr = "";
	private TextView mTitleView = null;
	private TextView mTitleLeftButton=null;
	private Button mFirstEndButton = null; // 末端的首页键
	private Button mEndButton = null; // 末端的末页键
	private Button mPreEndButton = null; // 末端的上一页键
	private Button mNextEndButton = null; // 末端的下一页键	
	private boolean isDoc = true;
	private String mAuthor = null;
	private String mDate = null;
	private int urlIndex = 0;
    private String path,fileName,downloadUrl;


	protected NavigateEndTool mEndTool = null;
	private BBSPostController bbsListController;
	private AlertProgressDialog showProgress;
	private static final String TAG = "BBSPostContentActivity";

    /**
     * Set to this activity in onCreate; mHandler uses it as the context for its toasts.
     */
    Context mContext=null;

    private int mPostID;
    /**
     * Holds the quick-reply text. It is null until a dialog row is selected, and the dialog
     * selects its default row while being built, so it is filled before OK can be pressed. It is
     * an activity field, so it keeps its value between dialogs.
     */
    private String shortcutStr;

    LinearLayout shortcutbgRelativeLayout;
    MyHttpTool myHttpTool;

    // 文档下载结果提示：0 成功，1 已存在，其他 失败
    Handler mHandler = new Handler()
    {
        // Created with no Looper argument, so the handler binds to the thread that constructs the
        // activity, which is the main thread, and its toasts run there.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Any what value other than 0 or 1 (for example 2 or -1) falls through to the failure
            // toast.
            if (msg.what == 0)
            {
                Toast.makeText(mContext, "下载文档成功", Toast.LENGTH_LONG).show();
            }
            else if (msg.what == 1)
            {
                Toast.makeText(mContext, "文档已经下载到手机存储卡中", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
            }
        }
    };

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.ui_post_content);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		
		mContext=this;
        myHttpTool=new MyHttpTool();

		// Asks the shared ActivityJumpControl instance to cancel its threads before this screen
		// starts its own request.
		ActivityJumpControl.getInstance(this).cancelAllThread();
		
		mPostWebView = (WebView) this.findViewById(R.id.post_web_content);

        shortcutbgRelativeLayout = (LinearLayout) this.findViewById(R.id.shortcutbgRelativeLayout);

		// The same night flag is read again below and passed into PostWebContent, so the view
		// background and the request use one setting.
		if(ScreenManager.isScreenNight(this)){
			mPostWebView.setBackgroundColor(this.getResources().getColor(R.color.night_homeListBackgroud));
		}else{
			mPostWebView.setBackgroundColor(this.getResources().getColor(R.color.white));
		}

		 // JavaScript is enabled and scripts may open windows without a user gesture.
		 mPostWebView.getSettings().setJavaScriptEnabled(true);
		 mPostWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// SINGLE_COLUMN layout is only requested on API level 8 and later; older devices keep the
		// default layout.
		if (Build.VERSION.SDK_INT >= 8)
		{
			mPostWebView.getSettings().setLayoutAlgorithm (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}

        // Zoom controls plus a wide viewport with overview mode: the page is laid out at its own
        // viewport width and first shown zoomed out to fit the screen.
        mPostWebView.getSettings().setSupportZoom(true);
        mPostWebView.getSettings().setBuiltInZoomControls(true);
        mPostWebView.getSettings().setUseWideViewPort(true);
        mPostWebView.getSettings().setLoadWithOverviewMode(true);
		// 按屏幕密度选择默认缩放
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only exact density values are matched; a 320 dpi screen, for example, takes the else
		// branch and gets FAR, the same as 240.
		int mDensity = dm.densityDpi;
		if (mDensity == 240) // 超高分屏
		{
			mPostWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		else if (mDensity == 160) // 高分屏
		{
			mPostWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		else if (mDensity == 120) // 低分屏
		{
			mPostWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		else
		{
			mPostWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		// Returning false leaves the event to the WebView, so scrolling and zooming still work;
		// the listener only moves focus to the page.
		mPostWebView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				mPostWebView.requestFocus();
				return false;
			}
		});
		mPostWebView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mPostWebView.requestFocus();
			}
		});
		mPostWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView v, String url)
			{
                // After each load the page is scrolled to the top, except for "lawyerid" URLs,
                // which shouldOverrideUrlLoading never lets the WebView load.
                if(!url.contains("lawyerid"))
                {
                	mPostWebView.scrollTo(0, 0); // 使网页滚动到顶部
                }
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The id is everything after the first '='; for "x?lawyerid=42" the request ends
				// in "id=42". If there is no '=', indexOf gives -1, the +1 makes it 0, and the
				// whole URL is appended.
				if (url.contains("lawyerid"))
				{

                    final String infoUrl="http://mapi.lawapp.example/user/getlawyerinfo.aspx?id="+url.substring(url.indexOf("=")+1);

                    Log.i(TAG,"地址::"+infoUrl);

                    // The HTTP call runs on a new thread to keep it off the UI thread; the result
                    // goes back through runOnUiThread because startActivity and the Intent work
                    // belong there.
                    new Thread() {
                        public void run() {
                            final String result=myHttpTool.get(infoUrl);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // A null result ends the callback silently: no screen opens
                                    // and nothing is shown to the user.
                                    if (result == null)
                                        return;
                                    try {

                                        Log.i(TAG,"返回结果::"+result);

                                        // A malformed body or a missing key makes a JSONObject
                                        // getter throw JSONException; the catch below only prints
                                        // it, so no screen opens.
                                        JSONObject jo=new JSONObject(result);

                                        Intent intent = new Intent(BBSPostContentActivity.this,BookDatailActivity.class);
                                        intent.putExtra("bookID", jo.getInt("bookID"));
                                        intent.putExtra("bookName", jo.getString("bookName"));
                                        intent.putExtra("authorName", jo.getString("authorName"));
                                        intent.putExtra("goodComm", "" + jo.getString("goodComm"));
                                        intent.putExtra("address", jo.getString("createDate"));
                                        intent.putExtra("commNum", "" + jo.getString("commNum"));
                                        intent.putExtra("createDate", "" + jo.getString("createDate"));

                                        startActivity(intent);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }.start();



					// Returning true stops the WebView from loading the link itself; returning
					// false for any other URL lets the WebView load it normally.
					return true;
				}
				return false;
			}
		});
		this.mTitleLeftButton=(TextView)findViewById(R.id.back);
		this.mTitleLeftButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
               finish();
			}
		});

        shortcutbgRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument 2 makes the dialog start with the second quick reply selected.
                SetShortCutShowDialog dialog = new SetShortCutShowDialog(BBSPostContentActivity.this,
                        R.style.myDialogTheme, 2);
                dialog.show();
            }
        });
		
		Intent intent = this.getIntent();
		// A missing postID extra becomes 0, and that 0 is used both in history and in the request.
		mPostID = intent.getIntExtra("postID",0);       //详细内容ID
		mTitleView = (TextView) findViewById(R.id.title);
		mTitle = intent.getStringExtra("title");         //本贴获取信息标题
		mAuthor = intent.getStringExtra("author");      //发帖人
		mDate = intent.getStringExtra("date");          //发帖日期
		mViewCount=intent.getIntExtra("viewCount",0);   //浏览量
		mForumName = intent.getStringExtra("forumName");  //所在版名称
		// The title bar shows the forum name, not the post title.
		mTitleView.setText(mForumName);                     
		postIDsStr = intent.getStringExtra("postIDsStr");
		// Defaults to true when the extra is absent.
		isDoc = intent.getBooleanExtra("isDoc", true);     

		//信息详细获取
		PostItemDetail detail=new PostItemDetail();
		// History entry built only from the Intent extras, with a post count of 1, before any
		// network answer arrives.
		detail.setPostID(mPostID);
		detail.setPostCount(1);
		detail.setTitle(mTitle);
		detail.setAuthorName(mAuthor);
		detail.setPublishDate(mDate);
		detail.setViewCount(mViewCount);
		//信息历史记录
		BBSLocalHistory localHistory=new BBSLocalHistory();
		// instantiateInner loads the stored history into localHistory before addItem; the list is
		// written back only when addItem returns true.
		LocalObjectFactory localfactory=LocalObjectFactory.getInstance(this, localHistory);
		localfactory.instantiateInner();
		if(localHistory.addItem(detail))  //添加历史历史
		{
			localfactory.storeObject();
		}
		
		boolean isImage = SharedPreferencesUtil.getPref(this).getPhotoPreference(this);
		boolean is2G = false;
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();// 判是否联网
		// is2G stays false when there is no active, connected and available network; otherwise it
		// is derived from the connection type and the telephony network subtype.
		if (null != networkInfo && networkInfo.isConnected()
				&& networkInfo.isAvailable())
		{
			int nType = networkInfo.getType();
			TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			int subType = tel.getNetworkType();
			is2G = MyHttpTool.GetConnectionNetWorkIs2G(nType, subType);
		}
		boolean isNight = ScreenManager.isScreenNight(this);
		// The request object is built from the id and the image, 2G and night flags gathered
		// above; sendControlEnum sends it at the end of onCreate.
		mPost = new PostWebContent(mPostID, 1, 1, isImage, is2G, isNight);
		
		this.bbsListController = new BBSPostController();
		// Registers the controller with the base activity and sets this activity as its listener,
		// so answers come back through execute.
		this.initContreller(bbsListController);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		// The navigation bar shares the same controller and progress dialog, so its page requests
		// go through the same path as the first load.
		mEndTool = new NavigateEndTool(this, R.id.navigate_end_tool_bar,
				this.bbsListController, this.showProgress);
		mEndTool.setListable(this.mPost);

		mFirstEndButton = (Button) this.findViewById(R.id.firstEndButton);
		mPreEndButton = (Button) this.findViewById(R.id.preEndButton);
		mNextEndButton = (Button) this.findViewById(R.id.nextEndButton);
		// First-page and last-page buttons are disabled and hidden; only previous and next stay
		// usable.
		mFirstEndButton.setEnabled(false);
		mFirstEndButton.setVisibility(View.INVISIBLE);
		mPreEndButton.setEnabled(true);

		mEndButton = (Button) this.findViewById(R.id.endButton);
		mEndButton.setEnabled(false);
		mEndButton.setVisibility(View.INVISIBLE);
		mNextEndButton.setEnabled(true);
		
		// Must run last, because sendControlEnum uses mPost, bbsListController and showProgress,
		// all set up above.
		this.sendControlEnum();	
	}
	
	/**
	 * Serializes the current mPost under "post" and sends GetBBSPost; the progress dialog stays up
	 * until execute gets GetBBSPost_BACK.
	 */
	private void sendControlEnum()
	{
		Bundle b = new Bundle();
		b.putSerializable("post", this.mPost);
		// 请求帖子内容
		bbsListController.sendRequest(EnumMessageID.GetBBSPost,
				b, this);
		showProgress.showProgress();
	}

	/**
	 * The parameter hides the field of the same name, so the quick reply, not the post request, is
	 * serialized under "post"; the answer comes back as GetBBSReplyThread_BACK.
	 */
	private void sendControlShortcutEnum(QuotedReplyPost mPost)
	{
		Bundle b = new Bundle();
		b.putSerializable("post", mPost);
		bbsListController.sendRequest(EnumMessageID.GetBBSReplyThread, b, this);
		showProgress.showProgress();
	}
	
	@Override
	public void execute(int reqID, Bundle data)
	{
		// Every answer first goes to the base class and then has its progress dialog marked
		// cancelable, whatever the request id.
		super.execute(reqID, data);
		showProgress.setCancel();
		switch (reqID)
		{
		case EnumMessageID.GetBBSPost_BACK: // 帖子内容获取成功
			PostWebContent post = (PostWebContent)data.getSerializable("post");
			// A null post leaves the WebView showing its old content; only the progress dialog is
			// dismissed.
			if(post != null)
			{
				this.mPost = post;
				// The cache and back history are cleared before the new HTML is loaded, so back
				// navigation cannot return to content shown earlier.
				this.mPostWebView.clearCache(true);
				this.mPostWebView.clearHistory();

					Log.w("getContent","getContent="+post.getContent());

                try{
                    String title = post.getContent().substring(post.getContent().indexOf("</font>")+"</font>".length(), post.getContent().indexOf("</div>"));
                    String body = post.getContent().substring(post.getContent().indexOf("</font>")+"</font>".length(), post.getContent().indexOf("</div>"));
                    PostItemDetail detail=new PostItemDetail();
                    detail.setPostID(mPostID);
                    detail.setPostCount(1);
                    detail.setTitle(title);
                    detail.setAuthorName(mAuthor);
                    detail.setPublishDate(mDate);
                    detail.setViewCount(mViewCount);
                }catch(Exception e){}


				// The HTML string is loaded directly with no base URL or history URL and decoded
				// as UTF-8, so relative links in it have no server to resolve against.
				this.mPostWebView.loadDataWithBaseURL(null, mPost.getContent(), "text/html", "UTF-8",null);

				// The navigation bar is pointed at the server's answer so its page state follows
				// the returned object rather than the original request.
				this.mEndTool.setListable(this.mPost);
				mFirstEndButton = (Button) this.findViewById(R.id.firstEndButton);
				mPreEndButton = (Button) this.findViewById(R.id.preEndButton);
				mNextEndButton = (Button) this.findViewById(R.id.nextEndButton);
				mEndButton = (Button) this.findViewById(R.id.endButton);
			}
			// Dismissed on both the null and non-null paths.
			showProgress.dismissProgress();
			break;
		case EnumMessageID.GetBBSReplyThread_BACK: // 快速回复结果
			ResultWithMessage mResult = (ResultWithMessage)data
			.getSerializable("status");
			showProgress.dismissProgress();
			// Success shows a dialog that only closes itself. Failure appends the server message,
			// and its button also finishes the activity.
			if(mResult.getResult())
			{
				AlertDialog.Builder builder= new AlertDialog.Builder(BBSPostContentActivity.this);
			    builder.setTitle("回复信息!");
			    builder.setIcon(android.R.drawable.ic_dialog_alert);
			    builder.setMessage("回复成功！");
			    builder.setNegativeButton("确定",new DialogInterface.OnClickListener()
			    {
			    	public void onClick(DialogInterface dialog, int which)
			    	{
			    	    dialog.dismiss();
			    	}
			    });
			    builder.create().show();
			}
			else
			{
				AlertDialog.Builder builder= new AlertDialog.Builder(BBSPostContentActivity.this);
			    builder.setTitle("回复信息!");
			    builder.setIcon(android.R.drawable.ic_dialog_alert);
			    builder.setMessage("回复失败！"+ mResult.getMessage());
			    builder.setNegativeButton("确定",new DialogInterface.OnClickListener()
			    {
			    	public void onClick(DialogInterface dialog, int which)
			    	{
			    	    dialog.dismiss();
			    	    // On a failed reply, confirming the dialog also closes this post screen.
			    	    finish();
			    	}
			    });
			    builder.create().show();		
			}
			break;
		default:
			break;
		}
	}


    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Requests a garbage collection after teardown; the VM is free to ignore the request.
		System.gc();
	}
	
	////////////////////////////////////////////////////////////选择快速回复弹出框////////////////////////////////////////////////////
    public class SetShortCutShowDialog extends Dialog
    {
        /**
         * The eight buttons are kept mutually exclusive by the row listeners below: each row
         * checks its own button and unchecks the other seven.
         */
        private RadioButton shortcutButton1,shortcutButton2,shortcutButton3,shortcutButton4,
                shortcutButton5,shortcutButton6,shortcutButton7,shortcutButton8;

        /**
         * defaultChoose must be 1 through 8; it indexes the row array at the end of the
         * constructor, and any other value throws ArrayIndexOutOfBoundsException.
         */
        public SetShortCutShowDialog(Context context, int theme, int defaultChoose)
        {
            super(context, theme);
            setContentView(R.layout.shortcutpopuwindow);

            shortcutButton1 = (RadioButton)this.findViewById(R.id.shortcutButton1);
            RelativeLayout shortcutRelative1 = (RelativeLayout)this.findViewById(R.id.shortcutRelative1);

            shortcutButton2 = (RadioButton)this.findViewById(R.id.shortcutButton2);
            RelativeLayout shortcutRelative2 = (RelativeLayout)this.findViewById(R.id.shortcutRelative2);

            shortcutButton3 = (RadioButton)this.findViewById(R.id.shortcutButton3);
            RelativeLayout shortcutRelative3 = (RelativeLayout)this.findViewById(R.id.shortcutRelative3);

            shortcutButton4 = (RadioButton)this.findViewById(R.id.shortcutButton4);
            RelativeLayout shortcutRelative4 = (RelativeLayout)this.findViewById(R.id.shortcutRelative4);

            shortcutButton5 = (RadioButton)this.findViewById(R.id.shortcutButton5);
            RelativeLayout shortcutRelative5 = (RelativeLayout)this.findViewById(R.id.shortcutRelative5);

            shortcutButton6 = (RadioButton)this.findViewById(R.id.shortcutButton6);
            RelativeLayout shortcutRelative6 = (RelativeLayout)this.findViewById(R.id.shortcutRelative6);

            shortcutButton7 = (RadioButton)this.findViewById(R.id.shortcutButton7);
            RelativeLayout shortcutRelative7 = (RelativeLayout)this.findViewById(R.id.shortcutRelative7);

            shortcutButton8 = (RadioButton)this.findViewById(R.id.shortcutButton8);
            RelativeLayout shortcutRelative8 = (RelativeLayout)this.findViewById(R.id.shortcutRelative8);

            Button  button_cancel= (Button)this.findViewById(R.id.button_cancel);
            Button  button_ok= (Button)this.findViewById(R.id.button_ok);


            shortcutRelative1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Clicking a row that is already checked does nothing, so shortcutStr keeps
                    // its text. Otherwise the general reply is set, replaced if the forum name
                    // contains "律师协作", and replaced again if it contains "网友交流"; when both appear,
                    // the second check wins. mForumName must not be null here.
                    if(!shortcutButton1.isChecked())
                    {
                        shortcutButton1.setChecked(true);

                        shortcutButton2.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton7.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "您好，我建议您立即报警处理。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "可以提供协作，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "不是SF我都不抢";
                        }
                    }
                }
            });

            shortcutRelative2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Same pattern as the first row: a second click is ignored, and the forum name
                    // picks between three texts.
                    if(!shortcutButton2.isChecked())
                    {
                        shortcutButton2.setChecked(true);

                        shortcutButton1.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton7.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "常见诈骗手段，请勿上当受骗。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "拥有专业优势，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "楼主我认识你!";
                        }
                    }
                }
            });

            shortcutRelative3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Third row; texts are chosen in the same order, with the later forum-name
                    // check taking precedence.
                    if(!shortcutButton3.isChecked())
                    {
                        shortcutButton3.setChecked(true);

                        shortcutButton1.setChecked(false);
                        shortcutButton2.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton7.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "您好，此问题不属于法律问题。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "拥有团队优势，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "我是来打酱油的";
                        }
                    }
                }
            });

            shortcutRelative4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Fourth row; checks its own button and clears the other seven before choosing
                    // the text.
                    if(!shortcutButton4.isChecked())
                    {
                        shortcutButton4.setChecked(true);

                        shortcutButton1.setChecked(false);
                        shortcutButton2.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton7.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "刑事案件应尽快聘请辩护律师。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "拥有从业背景，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "坐沙发不需要理由!";
                        }
                    }
                }
            });

            shortcutRelative5.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Fifth row; same exclusivity and forum-name override as the rows above.
                    if(!shortcutButton5.isChecked())
                    {
                        shortcutButton5.setChecked(true);

                        shortcutButton1.setChecked(false);
                        shortcutButton2.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton7.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "建议尽快委托律师会见当事人。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "拥有时间优势，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "悄悄顶楼主，打枪滴不要";
                        }
                    }
                }
            });

            shortcutRelative6.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Sixth row; same pattern.
                    if(!shortcutButton6.isChecked())
                    {
                        shortcutButton6.setChecked(true);

                        shortcutButton1.setChecked(false);
                        shortcutButton2.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton7.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "协商不成可以向法院起诉解决。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "拥有丰富经验，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "手机回复不容易右下角顶我";
                        }
                    }
                }
            });

            shortcutRelative7.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Seventh row; same pattern.
                    if(!shortcutButton7.isChecked())
                    {
                        shortcutButton7.setChecked(true);

                        shortcutButton1.setChecked(false);
                        shortcutButton2.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton8.setChecked(false);

                        shortcutStr = "申报工伤并参考工伤保险条例。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "人脉资源较好，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "此文惊得我虎躯一震";
                        }
                    }
                }
            });

            shortcutRelative8.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Eighth row; the other buttons are cleared in a different order, but all
                    // changes happen within one click, so the order has no effect.
                    if(!shortcutButton8.isChecked())
                    {
                        shortcutButton1.setChecked(false);
                        shortcutButton8.setChecked(true);
                        shortcutButton2.setChecked(false);
                        shortcutButton3.setChecked(false);
                        shortcutButton4.setChecked(false);
                        shortcutButton5.setChecked(false);
                        shortcutButton6.setChecked(false);
                        shortcutButton7.setChecked(false);

                        shortcutStr = "建议尽快委托律师会见当事人。";

                        if(mForumName.contains("律师协作"))
                        {
                            shortcutStr = "天时地利人和，需要请与我联系。";
                        }
                        if(mForumName.contains("网友交流"))
                        {
                            shortcutStr = "感谢楼主分享";
                        }
                    }
                }
            });

            button_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The dialog closes first in either branch. Without a logged-in user the login
                    // screen opens and no reply is sent; otherwise the selected text, post id and
                    // user token go into the request.
                    dismiss();
                    com.vallelor.ms.assistant.UserManager userManager = com.vallelor.ms.assistant.UserManager.getUserManager(BBSPostContentActivity.this);
                    com.vallelor.ms.model.userEntity.User mUser = userManager.getUser();

                    if(mUser == null)
                    {
                        ActivityJumpControl.getInstance(BBSPostContentActivity.this).gotoUserLoginActivity();
                    }

                    else
                    {
                        QuotedReplyPost mReplyPost = new QuotedReplyPost(-1, shortcutStr, mPostID, mUser.getUsertoken());
                        sendControlShortcutEnum(mReplyPost);
                    }
                }
            });

            button_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Closes without sending; shortcutStr keeps the last selected text.
                    dismiss();
                }
            });

            // 默认选中第defaultChoose项
            RelativeLayout[] shortcutRelatives = {shortcutRelative1, shortcutRelative2, shortcutRelative3, shortcutRelative4,
                    shortcutRelative5, shortcutRelative6, shortcutRelative7, shortcutRelative8};
            // performClick runs the chosen row's listener, so its button is checked and
            // shortcutStr is filled before the dialog appears; the activity passes 2, so the
            // second row is selected.
            shortcutRelatives[defaultChoose - 1].performClick();
        }
    }
}
