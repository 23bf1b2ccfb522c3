/*
 * Shows a cancelable pop-up with four preset chat phrases and a close icon, and reports the user's
 * pick through OnQuickClickListener. Callers build it with newQuickInputDlg, attach a listener,
 * then call showDlg. onCreateDialog wires every view to this fragment's onClick, which dismisses
 * the dialog and forwards the matching string resource. The listener is read only when a click
 * happens, so it can be set at any time before the user taps.
 */
package com.pelnetix.base.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.nearplayer.R;

public class QuickInputDialog extends DialogFragment implements
        View.OnClickListener {

    /**
     * Stays null until setOnQuickClickListener is called, and while it is null clicks only dismiss
     * the dialog.
     */
    private OnQuickClickListener onQuickClick;

    public void setOnQuickClickListener(OnQuickClickListener click) {
        this.onQuickClick = click;
    }

    public static QuickInputDialog newQuickInputDlg() {
        QuickInputDialog dlg = new QuickInputDialog();
        dlg.setCancelable(true);
        return dlg;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // All five views looked up below must exist in dlg_quickinput, or setOnClickListener is
        // called on null and throws.
        Dialog dialog = new Dialog(getActivity(), R.style.QuickDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dlg_quickinput);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(this);
        TextView quick0 = (TextView) dialog.findViewById(R.id.chat_quick_0);
        quick0.setOnClickListener(this);
        TextView quick1 = (TextView) dialog.findViewById(R.id.chat_quick_1);
        quick1.setOnClickListener(this);
        TextView quick2 = (TextView) dialog.findViewById(R.id.chat_quick_2);
        quick2.setOnClickListener(this);
        TextView quick3 = (TextView) dialog.findViewById(R.id.chat_quick_3);
        quick3.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // getString needs an attached fragment, so clicks that arrive after it is detached are
        // ignored.
        Activity activity = getActivity();
        if (null != activity) {
            // Stays null for the close icon or any unmatched id, so the listener then receives
            // null. Tapping chat_quick_2, for example, dismisses the dialog and delivers the text
            // of R.string.chat_quick_2.
            String quicktext = null;
            switch (v.getId()) {
            case R.id.close:
                this.dismissAllowingStateLoss();
                break;
            case R.id.chat_quick_0:
                this.dismissAllowingStateLoss();
                quicktext = getString(R.string.chat_quick_0);
                break;
            case R.id.chat_quick_1:
                this.dismissAllowingStateLoss();
                quicktext = getString(R.string.chat_quick_1);
                break;
            case R.id.chat_quick_2:
                this.dismissAllowingStateLoss();
                quicktext = getString(R.string.chat_quick_2);
                break;
            case R.id.chat_quick_3:
                this.dismissAllowingStateLoss();
                quicktext = getString(R.string.chat_quick_3);
                break;
            }
            if (null != onQuickClick) {
                onQuickClick.onQuickClick(quicktext);
            }
        }
    }

    public void showDlg(RootActivity activity, String dlgTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        this.show(fragmentManager, dlgTag);
    }

    public void dismissDlg() {
        this.dismissAllowingStateLoss();
    }

    /**
     * When the dialog is closed without a pick, text is null.
     */
    public interface OnQuickClickListener {
        public void onQuickClick(String text);
    }
}
