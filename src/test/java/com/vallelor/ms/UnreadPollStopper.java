package com.vallelor.ms;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * MainActivity (the portal's and the law app's) asks for the unread counts every minute for as long as the process
 * lives, each round on a new thread that holds its activity. In one test JVM those rounds would outlive their test and
 * point the shared UserManager at a finished test's activity in the middle of a later test; so after each test the
 * rounds still sleeping are ended, and the ones under way are let finish. Registered in the pom's surefire configuration.
 */
public class UnreadPollStopper extends RunListener {

	@Override
	@SuppressWarnings({"deprecation", "removal"})
	public void testFinished(Description description) throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads of inner or anonymous classes of the two MainActivity classes, such as
			// MainActivity$1.
			if (!t.getClass().getName().matches("com\\.(vallelor\\.ms\\.ui|dalnolia\\.calculator)\\.MainActivity\\$.*"))
				continue;
			// Thread.stop throws UnsupportedOperationException on newer JDKs.
			if (t.getState() == Thread.State.TIMED_WAITING)
				t.stop(); // asleep until its next round: nothing is left half done
			else
				t.join(2000);
		}
	}
}
