package com.mironex.server;

/** The server replacement's notifications, deep-link, background work and referral endpoints. */
final class BackgroundApi {

	private BackgroundApi() {
	}

	static void register(MiroNexServer server) {
	}
}
