package com.vallelor.stub;

/** Backend stand-in paths for register, login, user centre, avatar upload, password, feedback, sign-in. */
final class UserRoutes {

	static void register(BackendStub s) {
	}
}
