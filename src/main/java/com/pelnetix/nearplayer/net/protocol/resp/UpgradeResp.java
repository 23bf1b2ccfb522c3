/*
 * Carries the upgrade details the server returns to this client.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Upgrade;

/**
 * 升级信息
 */
public class UpgradeResp extends BaseResp {

	private Upgrade upgrade;

	public Upgrade getUpgrade() {
		return upgrade;
	}
	public void setUpgrade(Upgrade upgrade) {
		this.upgrade = upgrade;
	}
}
