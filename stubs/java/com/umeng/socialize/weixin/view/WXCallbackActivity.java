// Stand-in for the Umeng social SDK (not served by any registry): the Activity WeChat calls back into
// (wxapi.WXEntryActivity extends it). With no WeChat here nothing ever calls it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
