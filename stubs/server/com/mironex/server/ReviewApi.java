package com.mironex.server;

/** The server replacement's review, draft upload, photo and video review endpoints. */
final class ReviewApi {

	private ReviewApi() {
	}

	static void register(MiroNexServer server) {
	}
}
