/*
 * Login form that prefills the stored username and, when a password is stored, puts a marker text
 * into the password box instead of the password. doLogin validates lengths and sends credentials
 * through a LoginDataMgr. Its listener dismisses the waiting dialog and either toasts success and
 * finishes, or shows the error. The static autoLogin repeats the login silently from stored
 * credentials, and onResume closes the screen once a session is logged in.
 */
package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.constants.ConstantParams;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.lbs.BaiduLBSUtils;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.LoginDataMgr;
import com.pelnetix.nearplayer.net.LoginNet;

public class LoginActivity extends RootActivity {

    /**
     * When the password field holds exactly this text, doLogin swaps in the stored password and
     * uses the auto login type; typing this same text by hand takes that path too.
     */
    private static final String SAVE_PWD = "spwd*~!@#*";
    private EditText usernameET, passwordET;

    /**
     * Username of the latest attempt, captured in doLogin.
     */
    private String loginName;

    private void loginSuccessFinish() {
        UIUtils.showToast(R.string.login_toast_success);
        finish();
    }

    /**
     * A String payload is shown as the server's message; any other payload, including null, gets
     * the generic failure text.
     */
    private void onFailed(Object obj){
        if (obj instanceof String){
            UIUtils.showToast((String)obj);
        }
        else {
            UIUtils.showToast(R.string.login_fail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        usernameET = (EditText)findViewById(R.id.login_username_et);
        passwordET = (EditText)findViewById(R.id.login_pwd_et);
        passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done key starts a login; returning false for other actions leaves them
                // to the default editor handling.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    doLogin(v);
                    handled = true;
                }
                return handled;
            }
        });

        // Starts one location request when the form opens; its result is not read in this class.
        BaiduLBSUtils.getBaiduLBSInstance(getApplicationContext()).requestLBSSingle();

        String name = DataStoreUtils.readLocalInfo("login_n");
        if(!TextUtils.isEmpty(name)) {
            usernameET.setText(name);
            String pwd = DataStoreUtils.readLocalInfo("login_pwd");
            if(!TextUtils.isEmpty(pwd)) {
                // The stored password never enters the field; only the marker does, and doLogin
                // reads the real value back.
                passwordET.setText(SAVE_PWD);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a session that is already logged in skips this screen.
        if(GlobalParams.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取UI线程回执
     */
    private  AbstractDataManager.OnUiDataMgrListener getUiDataListener(){
        return new AbstractDataManager.OnUiDataMgrListener() {

            @Override
            public void onBack(int what, int arg1, int arg2,
                    Object obj) {
                // The dialog is dismissed for every callback, success or failure, before
                // branching.
                cancelWaitingDlg();
                if(  DataMgrMessages.MSG_LOGIN_SUCCESS==what ){
                    loginSuccessFinish();
                }else{
                   onFailed(obj);
                }
            }
        };
    }

    public void doLogin(View v) {
        loginName = usernameET.getText().toString();
        String pwd = passwordET.getText().toString();
        // The manager is built before validation, so it exists even when a length check rejects
        // the input.
        LoginDataMgr loginDataManager = new LoginDataMgr(getUiDataListener());
        // The username is checked first, so at most one toast appears per attempt; a short
        // username reports that error without the password being checked.
        if(loginName.length()<ConstantParams.USERNAME_MIN_LEN) {
            UIUtils.showToast(R.string.login_toast_uname_input_error);
        }
        else if (pwd.length()<ConstantParams.PASSWORD_MIN_LEN) {
            UIUtils.showToast(R.string.login_toast_pwd_input_error);
        }
        else {
            if(SAVE_PWD.equals(pwd)) {
                pwd = DataStoreUtils.readLocalInfo("login_pwd");
                loginDataManager.doLogin(loginName, pwd, LoginNet.LOGIN_TYPE_AUTO);
            } else {
                loginDataManager.doLogin(loginName, pwd, LoginNet.LOGIN_TYPE_USER);
            }
            // Shown after the request is sent; the listener's onBack cancels it.
            showWaitingDlg(R.string.login_dlg_waiting, true);
        }
    }

    public void forgetPwd(View v) {
        UIUtils.showToast(R.string.contact_service);
    }

    public void gotoRegister(View v) {
        Intent intent = new Intent(this, RegisterOptionActivity.class);
        startActivity(intent);
        // Finishing here removes the login screen from the back stack, so Back from registration
        // does not return to it.
        finish();
    }

    @Override
    public String getActivityName() {
        return "LoginActivity";
    }

    /**
     * Needs both a stored username and a stored password. It always uses the auto login type, and
     * its listener ignores every result, so failures pass silently.
     */
    public static void autoLogin() {
        String name = DataStoreUtils.readLocalInfo("login_n");
        if(!TextUtils.isEmpty(name)) {
            String pwd = DataStoreUtils.readLocalInfo("login_pwd");
            if(!TextUtils.isEmpty(pwd)) {
                    new LoginDataMgr(new AbstractDataManager.OnUiDataMgrListener() {
                    @Override
                    public void onBack(int what, int arg1, int arg2, Object obj) {

                    }
                }).doLogin(name, pwd, LoginNet.LOGIN_TYPE_AUTO);
            }
        }
    }
}
