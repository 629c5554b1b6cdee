/*
 * Keeps a process-wide stack of registered activities so one call can finish them all. addActivity
 * pushes an activity, finishActivity removes and finishes one, and AppExit finishes every entry
 * still open and empties the stack.
 */
package com.vallelor.ms.assistant;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面栈：记录打开的界面，用于退出应用时全部关闭
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 界面入栈
	 */
	public void addActivity(Activity activity) {
		// The stack is created on first use and, being static, is shared by all callers.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 出栈并关闭界面
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			if (activityStack != null) {
				activityStack.remove(activity);
			}
			// An activity that is already finishing is not finished again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用：关闭栈中所有界面
	 */
	public void AppExit(Context context) {
		if (activityStack != null) {
			for (Activity activity : activityStack) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
			activityStack.clear();
		}
	}
}
