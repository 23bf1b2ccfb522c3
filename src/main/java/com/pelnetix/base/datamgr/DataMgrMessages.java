/*
 * Holds the integer what codes that data-manager results are reported with, mostly as a success
 * and failure pair per operation. All values here are distinct, so one switch on what can tell
 * every result apart.
 */
package com.pelnetix.base.datamgr;

public class DataMgrMessages {
    public final static int MSG_REGISTER_SUCCESS = 1;
    public final static int MSG_REGISTER_FAILED = 2;
    public final static int MSG_LOGIN_SUCCESS = 5;
    public final static int MSG_LOGIN_FAILED = 6;
    public final static int MSG_LOGOUT_SUCCESS = 9;
    public final static int MSG_LOGOUT_FAILED = 10;

    public final static int MSG_GET_USERPROFILE_SUCCESS = 13;
    public final static int MSG_GET_USERPROFILE_FAIL = 14;

    /**
     * A third code sits beside the profile pair. The same pattern appears at 88 beside the player
     * info pair.
     */
    public final static int MSG_GET_USERPROFILE_PAY = 15;

    public final static int MSG_UPDATE_USERPROFILE_SUCCESS = 17;
    public final static int MSG_UPDATE_USERPROFILE_FAIL = 18;

    public final static int MSG_GET_LISTMSG_SUCCESS = 21;
    public final static int MSG_GET_LISTMSG_FAIL = 22;

    public final static int MSG_SENDMSG_SUCCESS = 25;
    public final static int MSG_SENDMSG_FAIL = 26;

    public final static int MSG_READSYNC_SUCCESS = 27;
    public final static int MSG_READSYNC_FAIL = 28;

    public final static int MSG_GET_DIALOG_SUCCESS = 49;
    public final static int MSG_GET_DIALOG_FAIL = 50;

    /**
     * Values do not rise in declaration order, since 45 and 46 come after 49 and 50, so look codes
     * up by name.
     */
    public final static int MSG_UPGRADE_SUCCESS = 45;
    public final static int MSG_UPGRADE_FAIL = 46;

    public final static int MSG_GET_LOTTERY_SUCCESS = 33;
    public final static int MSG_GET_LOTTERY_FAIL = 34;
    public final static int MSG_JOIN_LOTTERY_SUCCESS = 35;
    public final static int MSG_JOIN_LOTTERY_FAIL = 36;

    /**
     * Check-in has a third outcome, 67. Here the failure code is one below success, unlike the
     * register pair where failure is success plus one. The same holds for the activation, score,
     * apps, player info, friends and lbs groups.
     */
    public final static int MSG_CHECKIN_SUCCESS = 66;
    public final static int MSG_CHECKIN_FAILED = 65;
    public final static int MSG_CHECKIN_DONE = 67;

    public final static int MSG_ACTIVE_CODE_SUCCESS = 76;
    public final static int MSG_ACTIVE_CODE_FAILED = 75;

    public final static int MSG_PLAYERS_UPDATE = 60;
    public final static int MSG_PLAYERS_NONE = 61;

    public final static int MSG_MY_SCORE_UPDATE = 71;
    public final static int MSG_MY_SCORE_NONE = 70;

    public final static int MSG_PLAYER_APPS_UPDATE = 81;
    public final static int MSG_PLAYER_APPS_FAILED = 80;

    public final static int MSG_PLAYER_INFO_SUCCESS = 87;
    public final static int MSG_PLAYER_INFO_FAILED = 86;

    public final static int MSG_PLAYER_INFO_PAY = 88;

    public final static int MSG_SYNC_TRADE_SUCCESS = 100;
    public final static int MSG_SYNC_TRADE_FAILED = 101;

    public final static int MSG_USER_FRIENDS_SUCCESS = 109;
    public final static int MSG_USER_FRIENDS_FAIL = 108;

    public final static int MSG_CLEAR_LBS_SUCCESS = 105;
    public final static int MSG_CLEAR_LBS_FAIL = 104;
}
