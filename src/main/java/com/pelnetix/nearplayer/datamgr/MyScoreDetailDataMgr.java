/*
 * Loads score detail page by page and keeps every loaded Score in one list. Each request passes
 * lastId, the id of the last score received, so the next doRequestMyScore continues after it.
 * refresh clears the list and starts again from id 0. Replies reach sendMsgToUI through the
 * listener that hands them to sendDataToUIThread.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.MyScoreDetailNet;
import com.pelnetix.nearplayer.net.protocol.Score;
import com.pelnetix.nearplayer.net.protocol.resp.ScoreDetailResp;

import java.util.ArrayList;

/**
 * Gets score detail and caches it.
 */
public class MyScoreDetailDataMgr extends AbstractDataManager {

  /**
   * Id of the last score in the most recent non-empty page; 0 means start from the beginning.
   */
  private long lastId;
  private ArrayList<Score> myScores = new ArrayList<Score>();

  private MyScoreDetailNet myScoreDetailNet =
      new MyScoreDetailNet(new OnNetResponseListener<ScoreDetailResp>() {

        @Override
        public void sendNetResponseMsg(int what, ScoreDetailResp data, String error) {
          sendDataToUIThread(what, data, error);
        }
      });

  public MyScoreDetailDataMgr(OnUiDataMgrListener cb) {
    super(cb);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_MY_SCORE_NONE;
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof ScoreDetailResp) {
        ScoreDetailResp resp = (ScoreDetailResp) obj;
        ArrayList<Score> scores = resp.getScoreList();
        // An empty or missing list leaves lastId unchanged, so the next request asks from the same
        // position, yet the UI still gets the update message.
        if (scores != null && scores.size() > 0) {
          // For example, a page of 3 scores sets lastId from the score at index 2.
          int index = scores.size() - 1;
          lastId = scores.get(index).getId();
          myScores.addAll(scores);
        }
        uiMsg = DataMgrMessages.MSG_MY_SCORE_UPDATE;

      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void doRequestMyScore() {
    myScoreDetailNet.requestMyScore(lastId);
  }

  public ArrayList<Score> getScores() {
    return myScores;
  }

  /**
   * Clearing before the request keeps the first page from being appended to old scores.
   */
  public void refresh() {
    myScores.clear();
    lastId = 0;
    myScoreDetailNet.requestMyScore(lastId);
  }

}
