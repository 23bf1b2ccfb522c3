/*
 * Shows download tasks in one list split into two groups: unfinished tasks first, then finished
 * ones, with each group's title row drawn inside that group's first item. updateDownloadTasks
 * fills both lists from a full task list, and taskLoadingSuccess moves one task from the first
 * list to the second. getItem maps a flat list position onto the two lists, and Holder.updateView
 * uses the same split to decide headers, progress and button text. Button clicks hand the action
 * to AppManagerCenter according to the task state. The cancel text stores the chosen task in
 * delTask and opens a confirm dialog, and clickOKDlg cancels that task once OK is pressed.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.DownloadTask;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.base.widgets.OKCancelDialog;
import com.pelnetix.base.widgets.TextOkCancelDlg;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.App;

import java.util.ArrayList;

public class DownloadMgrAdapter extends BaseAdapter
{
    /**
     * Hosts the delete confirmation dialog and gives its strings; release clears this reference.
     */
    private RootActivity activity;
    /**
     * Application context taken from the activity, used for inflating rows and reading strings.
     */
    private Context ctx;
    /**
     * Unfinished tasks, drawn at flat positions 0 to size-1.
     */
    private ArrayList<DownloadTask> loadingTasks;
    /**
     * Finished tasks, drawn after all unfinished ones.
     */
    private ArrayList<DownloadTask> loadedTasks;
    private LayoutInflater layoutInflater;
    /**
     * Cached texts that getLoadingInfo shows for paused and waiting tasks.
     */
    private String pauseStr;
    private String waitingStr;
    
    /**
     * Task picked through a cancel text and waiting for the dialog answer; it is set before
     * showDelDownloadDlg and cleared by clickOKDlg. A cancel answer leaves it set until the next
     * pick overwrites it.
     */
    private DownloadTask delTask;
    /**
     * Shared by every delete dialog; only the OK button acts, and any other button id is ignored.
     */
    private OKCancelDialog.OnClickBtnListener dlgListener = new OKCancelDialog.OnClickBtnListener() 
    {
        @Override
        public void onClickButton(int buttonId)
        {
            if(OKCancelDialog.BUTTON_OK == buttonId)
            {
                clickOKDlg();
            }
        }

    };
    
    public DownloadMgrAdapter(RootActivity activity)
    {
        super();
        this.activity = activity;
        ctx = activity.getApplicationContext();
        loadingTasks = new ArrayList<DownloadTask>();
        loadedTasks = new ArrayList<DownloadTask>();
        layoutInflater = LayoutInflater.from(ctx);
        pauseStr = ctx.getString(R.string.load_pause);
        waitingStr = ctx.getString(R.string.load_waiting);
    }
    
    @Override
    public int getCount()
    {
        // The row count is the two groups joined, because the headers live inside rows and add no
        // rows of their own.
        return loadingTasks.size()+loadedTasks.size();
    }
    
    @Override
    public DownloadTask getItem(int position)
    {
        // Positions below the unfinished count index loadingTasks, and higher ones are shifted
        // down by that count into loadedTasks. Example: with 3 unfinished and 2 finished tasks,
        // position 4 becomes index 1 of loadedTasks, and position 5 gives null.
        DownloadTask task = null;
        int size = loadingTasks.size();
        if(position<size)
        {
            task = loadingTasks.get(position);
        }
        else
        {
            size = position-size;
            if(size>=0&&size<loadedTasks.size())
            {
                task = loadedTasks.get(size);
            }
        }
        return task;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever the lists change.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if(convertView==null)
        {
            // A new row gets its Holder stored in the tag, so later recycled rows skip the view
            // lookups.
            convertView = layoutInflater.inflate(R.layout.item_download,null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        // Rebinding runs on every call because a recycled row still shows the last task drawn into
        // it.
        holder.updateView(position);
        return convertView;
    }
    
    /**
     * Rebuilds both groups from scratch. A null or empty list empties the adapter.
     */
    public void updateDownloadTasks(ArrayList<DownloadTask> tasks)
    {
        loadingTasks.clear();
        loadedTasks.clear();
        if(tasks==null||tasks.size()==0)
        {
            notifyDataSetChanged();
            return;
        }
        for(DownloadTask task:tasks)
        {
            // The app's own package is never listed, so it also never counts toward either header
            // total.
            if (MainApplication.appPkgName.equals(task.loadGame.getPkgName())) {
				continue;
			}
            int state = task.gameDownloadState;
            // STATE_DONE is treated as finished everywhere in this adapter; every other state counts
            // as unfinished.
            if(DownloadTask.STATE_DONE==state)
            {
                loadedTasks.add(task);
            }
            else
            {
                loadingTasks.add(task);
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Moves the first unfinished task with the given package name to the end of the finished
     * group. The loop breaks right after the removal, so the list is not iterated again once it
     * has changed. With no match, both lists and the view stay untouched.
     */
    public void taskLoadingSuccess(String pkgName)
    {
        DownloadTask target = null;
        for(DownloadTask task:loadingTasks)
        {
            if(task.loadGame.getPkgName().equals(pkgName))
            {
                loadingTasks.remove(task);
                target = task;
                break;
            }
        }
        if(target!=null)
        {
            loadedTasks.add(target);
            notifyDataSetChanged();
        }
    }
    
    
    /**
     * Caches one row's views. Listeners are attached once here and read the row's current position
     * from the view tags, which updateView refreshes on each bind.
     */
    private class Holder
    {
        public RelativeLayout titleRL;
        public TextView titleTV;
        public Button titleBtn;
        public ImageView gameIV;
        public TextView gameNameTV;
        public TextView loadInfoTV;
        public Button loadBtn;
        public TextView cancelTV;
        public ProgressBar loadProgressBar;
        
        public Holder(View v)
        {
            titleRL = (RelativeLayout)v.findViewById(R.id.title_rl);
            titleTV = (TextView)v.findViewById(R.id.title_tv);
            titleBtn = (Button)v.findViewById(R.id.title_btn);
            gameIV = (ImageView)v.findViewById(R.id.game_iv);
            gameNameTV = (TextView)v.findViewById(R.id.game_name_tv);
            loadInfoTV = (TextView) v.findViewById(R.id.loadstate_tv);
            loadBtn = (Button)v.findViewById(R.id.load_btn);
            loadBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View btn)
                {
                    // The tag holds the position last set by updateView, so the click acts on the
                    // task that the row shows now.
                    int pos = (Integer)btn.getTag();
                    onClickLoadBtn(pos);
                }
            });
            cancelTV = (TextView)v.findViewById(R.id.cancel_tv);
            cancelTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = (Integer)v.getTag();
                    // Kept in the adapter field because the dialog answer arrives later through
                    // dlgListener.
                    delTask = getItem(pos);
                    if(delTask != null)
                    {
                        showDelDownloadDlg();
                    }
                }
            });
            loadProgressBar = (ProgressBar)v.findViewById(R.id.progress_bar);
        }
        
        /**
         * Picks the action from the task state. A finished task launches the app if
         * AppManagerCenter reports it installed for that package and version, and otherwise
         * installs its APK. Waiting or loading tasks are paused, and any other state starts the
         * download again.
         */
        private void onClickLoadBtn(int position)
        {
            DownloadTask task = getItem(position);
            if(task != null)
            {
                int state = task.gameDownloadState;
                if(DownloadTask.STATE_DONE==state)
                {
                    App app = task.loadGame;
                    int appState = AppManagerCenter.getGameAppState(app.getPkgName(), app.getVersionInt());
                    if(AppManagerCenter.APP_STATE_INSTALLED==appState)
                    {
                        UIUtils.startApp(task.loadGame.getPkgName());
                    }
                    else
                    {
                        AppManagerCenter.installGameApk(task.loadGame);
                    }
                }
                else if(state==DownloadTask.STATE_WAITING||DownloadTask.STATE_LOADING==state)
                {
                    AppManagerCenter.pauseDownload(task.loadGame, true);
                }
                else
                {
                    AppManagerCenter.startDownload(task.loadGame, 0, null);
                }
            }
        }
        
        /**
         * Draws the task at this position; a null task, from a position beyond both lists, leaves
         * the row as it was.
         */
        public void updateView(int position)
        {
            DownloadTask task = getItem(position);
            if(task != null)
            {
                App game = task.loadGame;
                int loadingNum = loadingTasks.size();
                int loadedNum = loadedTasks.size();
                if(position<loadingNum)
                {
                    // The first unfinished row carries the group header, with the count and a
                    // button that resumes every download, and later rows hide the header. Example:
                    // with 3 unfinished tasks, only position 0 shows the header, and it shows a
                    // count of 3.
                    if(position==0)
                    {
                        titleRL.setVisibility(View.VISIBLE);
                        titleBtn.setVisibility(View.VISIBLE);
                        titleTV.setText(ctx.getString(R.string.loading_games, loadingNum));
                        // A new listener is attached on each bind of the header row and replaces
                        // the previous one.
                        titleBtn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                AppManagerCenter.continueAllDownload(true);
                            }
                        });
                    }
                    else
                    {
                        titleRL.setVisibility(View.GONE);
                    }
                    String info = getLoadingInfo(task);
                    loadInfoTV.setText(info);
                    loadProgressBar.setProgress(task.progress);
                }
                else
                {
                    // The finished header sits on the first finished row, whose flat position
                    // equals the unfinished count. Example: with 3 unfinished tasks this is
                    // position 3, or position 0 when nothing is unfinished.
                    if(loadingNum==position)
                    {
                        titleRL.setVisibility(View.VISIBLE);
                        titleTV.setText(ctx.getString(R.string.loaded_games, loadedNum));
                        // A reused row may come from the loading header, so the button is hidden
                        // here; the loading header shows it again.
                        titleBtn.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        titleRL.setVisibility(View.GONE);
                    }
                    // Finished rows show a full bar at 100, the ProgressBar default maximum.
                    loadProgressBar.setProgress(100);
                }
                
                gameNameTV.setText(game.getName());
                BitmapMgr.loadBitmap(gameIV, game.getIcon(), R.drawable.default_icon1);
                
                cancelTV.setTag(position);
                // The text is reset to cancel first, so a recycled row that last showed a finished
                // task does not keep the delete text.
                cancelTV.setText(R.string.cancel);
                // Labels follow the same state order as onClickLoadBtn, so the button text matches
                // what a click does. Finished tasks also replace the info text with the installed
                // text or the done text.
                if(DownloadTask.STATE_DONE == task.gameDownloadState)
                {
                    int appState = AppManagerCenter.getGameAppState(game.getPkgName(), game.getVersionInt());
                    if(AppManagerCenter.APP_STATE_INSTALLED==appState)
                    {
                        loadBtn.setText(R.string.start);
                        loadInfoTV.setText(R.string.installed);
                    }
                    else
                    {
                        loadBtn.setText(R.string.install);
                        loadInfoTV.setText(R.string.load_done);
                    }
                    cancelTV.setText(R.string.del_task);
                }
                else if(task.gameDownloadState == DownloadTask.STATE_WAITING)
                {
                    loadBtn.setText(R.string.load_waiting);
                }
                else if(DownloadTask.STATE_LOADING==task.gameDownloadState)
                {
                    loadBtn.setText(R.string.pause);
                }
                else
                {
                    loadBtn.setText(R.string.continue_load);
                }
                // The position tag is refreshed on each bind so that the button listener reaches
                // the task now shown.
                loadBtn.setTag(position);
            }
        }
        
        
        /**
         * Builds the status line: the waiting text, the speed with loaded and total sizes for a
         * running download, or the pause text for any other state.
         */
        private String getLoadingInfo(DownloadTask task)
        {
            StringBuilder sb = new StringBuilder();
            if(task.gameDownloadState==DownloadTask.STATE_WAITING)
            {
                sb.append(waitingStr);
            }
            else if(DownloadTask.STATE_LOADING==task.gameDownloadState)
            {
                sb.append(task.getNetSpeed()).append("kb/s    ")
                .append(task.getLoadMSize()).append("/").append(task.getTotalMSize());
            }
            else
            {
                sb.append(pauseStr);
            }
            
            
            return sb.toString();
        }
    }
    
    /**
     * The activity, not the application context, supplies the strings and hosts the dialog under
     * the tag dlgMgr. Nothing happens when no task is picked.
     */
    private void showDelDownloadDlg()
    {
        if(delTask != null)
        {
            String dlgInfo = activity.getString(R.string.del_task_tip, delTask.loadGame.getName());
            String okText = activity.getString(R.string.ok_btn);
            String canlText = activity.getString(R.string.cancel);
            
            TextOkCancelDlg dlg = TextOkCancelDlg.newTextOkCancelDlg(dlgInfo, okText, canlText,false,dlgListener);
            dlg.showDlg(activity, "dlgMgr");
        }
    }
    
    /**
     * Cancels the picked task and forgets it. The lists are not changed here, so the row stays
     * until they are filled again.
     */
    public void clickOKDlg()
    {
        if(delTask!=null)
        {
            AppManagerCenter.cancelDownload(delTask.loadGame);
            delTask = null;
        }
    }
    
    /**
     * Drops the activity reference that the adapter held.
     */
    public void release()
    {
        activity = null;
    }
}
