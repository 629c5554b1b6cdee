/*
 * Base thread type for business work, keeping a static registry of running threads and a cancel
 * flag.
 */
package com.vallelor.ms.commontools;

import java.util.ArrayList;

/**
 * 业务层线程处理
 */
public class BaseBussinessThread extends Thread {
	/**
	 * Shared by all subclasses; every access in this code locks on the list itself.
	 */
	public static ArrayList<BaseBussinessThread> mThreads = new ArrayList<BaseBussinessThread>();
    protected boolean mFlag = false;

    public void run() {
        synchronized (mThreads) {
            mThreads.add(this);
        }
    }

	public void setCanceled() {
        mFlag = true;
    }

}
