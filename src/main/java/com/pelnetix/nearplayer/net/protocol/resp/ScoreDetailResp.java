/*
 * Carries one batch of score history entries; each entry's id can be used to ask for further
 * pages.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import java.util.ArrayList;
import com.pelnetix.nearplayer.net.protocol.Score;

/**
 * 积分记录，新的在前
 */
public class ScoreDetailResp extends BaseResp {

	private ArrayList<Score> scoreList;

	public ArrayList<Score> getScoreList() {
		return scoreList;
	}
	public void setScoreList(ArrayList<Score> scoreList) {
		this.scoreList = scoreList;
	}
}
