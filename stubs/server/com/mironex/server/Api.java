package com.mironex.server;

/**
 * Registers the endpoints of every area with the server replacement. Each area keeps its
 * endpoints in its own class with a static register(MiroNexServer).
 */
final class Api {

	private Api() {
	}

	static void registerAll(MiroNexServer server) {
		StartApi.register(server);
		SocialApi.register(server);
		AuthApi.register(server);
		HomeApi.register(server);
		BackgroundApi.register(server);
		HotelApi.register(server);
		ReviewApi.register(server);
		DestinationApi.register(server);
		PackageApi.register(server);
		BlogApi.register(server);
	}
}
