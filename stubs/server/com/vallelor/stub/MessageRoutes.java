package com.vallelor.stub;

/** Backend stand-in paths for messages, system messages, friends, notices. */
final class MessageRoutes {

	static void register(BackendStub s) {
	}
}
