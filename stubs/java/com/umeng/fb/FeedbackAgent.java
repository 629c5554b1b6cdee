// Stand-in for the Umeng feedback SDK (not served by any registry): opens nothing, sends nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	/**
	 * Opens nothing; Umeng's starts its feedback screen.
	 */
	public void startFeedbackActivity() {
	}

	public void sync() {
	}
}
