/*
 * Callback that hands a request ID and its result Bundle to the listener.
 */
package com.vallelor.ms.commontools;

import android.os.Bundle;

/**
 * 控制器把请求结果交回界面的命令接口
 */
public interface CommListener {
	public void execute(int reqId, Bundle data);
}
