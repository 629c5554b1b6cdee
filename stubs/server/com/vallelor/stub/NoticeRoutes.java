package com.vallelor.stub;

/** Backend stand-in paths for publishing announcements, my announcements, balance, earnings and the bound account. */
final class NoticeRoutes {

	static void register(BackendStub s) {
	}
}
