/*
 * Shows the local-city player list on top of NearPlayersPage, with loading gated by a stored "lbs"
 * flag. When the flag reads exactly "false" the list is cleared; otherwise NearPlayerDataMgr
 * fetches or refreshes players. That manager is created in onActivityCreated with the inherited
 * uiListener. The empty view's button sets the flag to "true", requests one location fix, shows a
 * waiting dialog and posts a delayed message whose handler calls refreshData.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.lbs.BaiduLBSUtils;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.AdvDataMgr;
import com.pelnetix.nearplayer.datamgr.NearPlayerDataMgr;
import com.pelnetix.nearplayer.net.protocol.Ad;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.util.ArrayList;

public class LocalCityPage extends NearPlayersPage {
    private NearPlayerDataMgr nearPlayerDataMgr;
    /**
     * Message code posted by the empty-view button; the handler reacts to this what value and
     * ignores any other.
     */
    protected static final int REFETCH_LBS_INFO = 1;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (REFETCH_LBS_INFO == msg.what) {
                refreshData();
            }
        }
    };

    public LocalCityPage(RootActivity activity) {
        super(activity);
    }

    public View onCreateView() {
        View page = super.onCreateView();
        View emptyView = page.findViewById(R.id.empty_local_city_rl);
        playerLV.setEmptyView(emptyView);
        Button lbsBtn = (Button) emptyView.findViewById(R.id.check_lbs_btn);
        lbsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStoreUtils.saveLocalInfo("lbs", "true");
                BaiduLBSUtils.getBaiduLBSInstance(ctx).requestLBSSingle();
                // The refresh runs 1300 ms after the location request rather than on its result,
                // and the flag saved above already reads "true" when refreshData checks it.
                handler.sendEmptyMessageDelayed(REFETCH_LBS_INFO, 1300);
                parentActivity.showWaitingDlg(R.string.tip_refetch_lbs, true);
            }
        });
        return page;
    }

    /**
     * Same branching as refreshData, but the cleared branch also hides the waiting view. Any value
     * other than exactly "false", including nothing stored, lets the request go through.
     */
    protected void loadData() {
        String value = DataStoreUtils.readLocalInfo("lbs");
        if("false".equals(value)) {
            hideWaiting();
            playerAdapter.clear();
        }else {
            nearPlayerDataMgr.requestNearPlayer();
        }
    }


    @Override
    public boolean hasMoreData(int id) {
        // The null check covers calls made before onActivityCreated has built the manager.
        return nearPlayerDataMgr != null && nearPlayerDataMgr.hasMore();
    }

    @Override
    protected void refreshData() {
        String value = DataStoreUtils.readLocalInfo("lbs");
        if("false".equals(value)) {
            playerAdapter.clear();
        }else {
            nearPlayerDataMgr.refreshNearPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

    }

    public void onActivityCreated() {
        nearPlayerDataMgr = new NearPlayerDataMgr(uiListener);
    }

    @Override
    protected ArrayList<UserApp> getPlayers() {
        // Returns null, not an empty list, until onActivityCreated has run.
        return nearPlayerDataMgr == null ? null : nearPlayerDataMgr.getPlayers();
    }

    @Override
    public Ad  getAdv() {
        return AdvDataMgr.getInstance().getAdv(2);
    }
}
