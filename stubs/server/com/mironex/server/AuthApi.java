package com.mironex.server;

/** The server replacement's sign-in, sign-up, sign-out, account and settings endpoints. */
final class AuthApi {

	private AuthApi() {
	}

	static void register(MiroNexServer server) {
	}
}
