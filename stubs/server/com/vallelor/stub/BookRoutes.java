package com.vallelor.stub;

/** Backend stand-in paths for lawyer pages and the forum post reader (XML/GB2312 answers of the commontools layer). */
final class BookRoutes {

	static void register(BackendStub s) {
	}
}
