/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: the game's init parameters.
 */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private FeatureSwitch featureSwitch;
	private int gameId;
	private int cpId;
	private int serverId;
	private String serverName;

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setExInfo(ExInfo exInfo) {
	}

	@Override
	public String toString() {
		return "cpId=" + cpId + " gameId=" + gameId + " serverId=" + serverId + " serverName=" + serverName + " " + featureSwitch;
	}
}
