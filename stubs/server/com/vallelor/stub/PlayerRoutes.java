package com.vallelor.stub;

/** Backend stand-in paths for the PhoenixFM player's play list (sstApi.php). */
final class PlayerRoutes {

	static void register(BackendStub s) {
	}
}
