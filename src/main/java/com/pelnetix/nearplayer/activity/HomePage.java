/*
 * A NearPlayersPage filled with lucky players from a LuckyPlayerDataMgr, which onActivityCreated
 * creates around the inherited uiListener. Loading makes one request with no further pages, and
 * refreshing resets the manager and then loads again. getPlayers returns null until
 * onActivityCreated has run.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.nearplayer.datamgr.AdvDataMgr;
import com.pelnetix.nearplayer.datamgr.LuckyPlayerDataMgr;
import com.pelnetix.nearplayer.net.protocol.Ad;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.util.ArrayList;

public class HomePage extends NearPlayersPage {
    private LuckyPlayerDataMgr luckyPlayerDataMgr;
    public HomePage(RootActivity activity) {
        super(activity);
    }
    @Override
    protected void loadData() {
        luckyPlayerDataMgr.getLuckyPlayer();
    }
    @Override
    public boolean hasMoreData(int id) {
        // The lucky list has no pages: everything comes in one answer.
        return false;
    }
    @Override
    protected void refreshData() {
       luckyPlayerDataMgr.reset();
       loadData();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        
    }
    @Override
    public void onActivityCreated() {
        // loadData and refreshData call this manager without a null check, so they depend on this
        // callback having run first.
        luckyPlayerDataMgr = new LuckyPlayerDataMgr(uiListener);
    }
    @Override
    protected ArrayList<UserApp> getPlayers() {
        return luckyPlayerDataMgr == null ? null : luckyPlayerDataMgr.getPlayers();
    }
    @Override
    public Ad getAdv() {
        return AdvDataMgr.getInstance().getAdv(1);
    }
}
