package com.mironex.server;

/** The server replacement's destination overview, sightseeing, search and offline endpoints. */
final class DestinationApi {

	private DestinationApi() {
	}

	static void register(MiroNexServer server) {
	}
}
