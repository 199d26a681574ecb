/*
 * Immutable identity of the game: public key, game id, platform id, channel and child channel.
 * RequestBean reads these through GoodSDK.getAppInfo() for every request. toJson sends gameId and
 * platformId, while the public key is never put into the request body.
 */
package net.lanralor.sdk;

/**
 * 游戏的应用信息, 由GoodSDK.setAppInfo设置
 */
public class AppInfo {
	private final String publicKey;
	private final int gameId;
	private final int platformId;
	private final int channel;
	private final int childChannel;

	/**
	 * @param platformId 平台号, 5为360
	 */
	public AppInfo(String publicKey, int gameId, int platformId, int channel,
			int childChannel) {
		this.publicKey = publicKey;
		this.gameId = gameId;
		this.platformId = platformId;
		this.channel = channel;
		this.childChannel = childChannel;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public int getGameId() {
		return gameId;
	}

	public int getPlatformId() {
		return platformId;
	}

	public int getChannel() {
		return channel;
	}

	public int getChildChannel() {
		return childChannel;
	}
}
