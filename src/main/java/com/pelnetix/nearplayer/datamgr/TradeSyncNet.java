/*
 * Builds and sends a trade-record request and sends it again whenever the server's reply code is
 * not 200. syncTrade stores the user code, amount and type in fields that getRequest reads to
 * build each TradeSyncReq, so every resend carries the same values.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.net.protocol.req.TradeSyncReq;
import com.pelnetix.nearplayer.net.protocol.resp.TradeSyncResp;

/**
 * Sends a trade to the server and repeats the request until it succeeds.
 */
public class TradeSyncNet extends AbstractNetSource<TradeSyncReq, TradeSyncResp> {
  /**
   * Shared between syncTrade and getRequest; a new syncTrade overwrites them for any later resend.
   */
  private String userCode;
  private int amount;
  private int tradeType;
  public static int TRADE_TYPE_LBS = 1;
  public static int TRADE_TYPE_INFO = 2;

  public TradeSyncNet(OnNetResponseListener<TradeSyncResp> dataListener) {
    super(dataListener);

  }

  @Override
  public TradeSyncResp parsResp(String jsonString) {
    TradeSyncResp resp = JsonUtil.parserObj(jsonString, TradeSyncResp.class);
    // The code is read as an Integer. A non-200 code triggers another doRequest with the stored
    // fields before the failed reply is returned.
    if (resp.getCode().intValue() != 200) {
      MLog.info("TradeSyncNet failed");
      doRequest();
    }
    return resp;
  }

  @Override
  public TradeSyncReq getRequest() {
    TradeSyncReq req = new TradeSyncReq();
    req.setUserCodeBuddy(userCode);
    req.setAmount(amount);
    req.setTradeType(tradeType);
    return req;
  }

  public void syncTrade(String userCode, int amount, int tradeType) {
    this.userCode = userCode;
    this.amount = amount;
    this.tradeType = tradeType;
    doRequest();
  }
}
