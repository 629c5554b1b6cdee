package com.vallelor.stub;

/** Backend stand-in paths for forum boards, posting threads and replies, my threads/replies, forum search. */
final class ForumRoutes {

	static void register(BackendStub s) {
	}
}
