package com.vallelor.stub;

/** Backend stand-in paths for more apps, app pages. */
final class AppRoutes {

	static void register(BackendStub s) {
	}
}
