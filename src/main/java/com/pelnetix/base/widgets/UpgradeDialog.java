/*
 * Shows a cancelable upgrade prompt with a close icon and an update button, whose body text comes
 * from setContent. Callers create it with newUpgradeDlg, set the content and an
 * OnUpdateClickListener, then call showDlg. onCreateDialog wires up the views, and onClick handles
 * taps on them.
 */
package com.pelnetix.base.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.nearplayer.R;

public class UpgradeDialog extends DialogFragment implements
        View.OnClickListener {

    /**
     * Must be set before onCreateDialog runs, because the text view is filled only once, there. If
     * it is null, the text view shows nothing.
     */
    private String content;

    private OnUpdateClickListener onUpdateClick;

    public void setOnUpdateClickListener(OnUpdateClickListener click) {
        this.onUpdateClick = click;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static UpgradeDialog newUpgradeDlg() {
        UpgradeDialog dlg = new UpgradeDialog();
        dlg.setCancelable(true);
        return dlg;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.QuickDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dlg_upgrade);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(this);
        Button btn = (Button) dialog.findViewById(R.id.update_btn);
        btn.setOnClickListener(this);
        TextView contentTV = (TextView) dialog.findViewById(R.id.content_tv);
        contentTV.setText(content);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (null != activity) {
            switch (v.getId()) {
            case R.id.close:
                this.dismissAllowingStateLoss();
                break;
            case R.id.update_btn:
                // The dialog is dismissed before the listener runs. The close icon only dismisses
                // and never calls the listener.
                this.dismissAllowingStateLoss();
                if (null != onUpdateClick) {
                    onUpdateClick.onUpdateClick();
                }
                break;
            }
        }
    }

    public void showDlg(RootActivity activity, String dlgTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        show(fragmentManager, dlgTag);
    }

    /**
     * The state-loss variant lets this be called after the host activity has saved its state
     * without throwing.
     */
    public void dismissDlg() {
        this.dismissAllowingStateLoss();
    }

    public interface OnUpdateClickListener {
        public void onUpdateClick();
    }
}
