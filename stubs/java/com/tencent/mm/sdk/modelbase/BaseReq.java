// Stand-in for Tencent's WeChat SDK, old com.tencent.mm.sdk package (not served by any registry): no WeChat here.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
