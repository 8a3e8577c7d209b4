package com.mironex.server;

/** The server replacement's blog, profile, follower and featured traveller endpoints. */
final class BlogApi {

	private BlogApi() {
	}

	static void register(MiroNexServer server) {
	}
}
