package com.mironex.server;

/** The server replacement's home feed, likes, likers and destination list endpoints. */
final class HomeApi {

	private HomeApi() {
	}

	static void register(MiroNexServer server) {
	}
}
