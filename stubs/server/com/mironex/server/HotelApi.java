package com.mironex.server;

/** The server replacement's hotel list, filter, detail, price, photo and map endpoints. */
final class HotelApi {

	private HotelApi() {
	}

	static void register(MiroNexServer server) {
	}
}
