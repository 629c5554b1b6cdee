// Stand-in for the Umeng social SDK (not served by any registry): share and sign-in are not available; nothing is shared.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
