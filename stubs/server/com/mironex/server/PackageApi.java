package com.mironex.server;

/** The server replacement's holiday package, enquiry and weekend endpoints. */
final class PackageApi {

	private PackageApi() {
	}

	static void register(MiroNexServer server) {
	}
}
