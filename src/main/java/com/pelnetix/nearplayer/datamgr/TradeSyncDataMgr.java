/*
 * Records a trade with another user, of either the location or the info type, and reports whether
 * the server accepted it. Both sync methods log and hand the user code, amount and trade type to
 * TradeSyncNet, which repeats the request until the reply code is 200. The reply then reaches
 * sendMsgToUI through sendDataToUIThread.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.net.protocol.resp.TradeSyncResp;

/**
 * Synchronizes trades with another user to the server.
 */
public class TradeSyncDataMgr extends AbstractDataManager {
  private TradeSyncNet tradeSyncNet;

  public TradeSyncDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<TradeSyncResp> dataListener =
        new OnNetResponseListener<TradeSyncResp>() {

          @Override
          public void sendNetResponseMsg(int what, TradeSyncResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    tradeSyncNet = new TradeSyncNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = 101;
      // Only a what of 200 gives 100; every other value gives 101, whatever the payload type.
      if (200 == what) {
        uiMsg = 100;
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  /**
   * Same as syncInfoTrade except that it passes TRADE_TYPE_LBS.
   */
  public void syncLbsTrade(String userCode, int amount) {
    MLog.info("syncInfoTrade userCode = " + userCode + ", amount = " + amount);
    tradeSyncNet.syncTrade(userCode, amount, TradeSyncNet.TRADE_TYPE_LBS);
  }

  public void syncInfoTrade(String userCode, int amount) {
    MLog.info("syncInfoTrade userCode = " + userCode + ", amount = " + amount);
    tradeSyncNet.syncTrade(userCode, amount, TradeSyncNet.TRADE_TYPE_INFO);
  }
}
