package com.vallelor.stub;

/** Backend stand-in paths for news lists beyond the start, the thread page, comments, favourites (issue: news and the reader). */
final class NewsRoutes {

	static void register(BackendStub s) {
	}
}
