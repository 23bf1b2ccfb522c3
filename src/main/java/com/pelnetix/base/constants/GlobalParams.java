/*
 * Holds process-wide static state: the app's package name and version, the current activity,
 * client info, the logged-in user, the session and upgrade info. initGlobalParams must run with a
 * Context before the package and version fields are read; until then they are null or zero. Being
 * logged in means only that user is non-null. setUserInfo stores the user and saves its username
 * locally, and logout clears the saved password before nulling the user.
 */
package com.pelnetix.base.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.device.ClientInfo;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.net.protocol.Upgrade;
import com.pelnetix.nearplayer.net.protocol.User;

public class GlobalParams {
    public static String appPkgName;
    public static int apkVerCode;
    public static String apkVerName;
    public static RootActivity gCurrentActivity;
    public static ClientInfo client;

    public static User user;
    public static String session;
    public static Upgrade versionInfo;

    /**
     * Reads package name and version through PackageManager; any lookup failure is swallowed,
     * leaving apkVerCode at 0 and apkVerName null.
     */
    public static void initGlobalParams(Context ctx) {
        appPkgName = ctx.getPackageName();
        ClientInfo.getAPNType(ctx);

        try {
            PackageManager pManager = ctx.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(appPkgName, 0);
            apkVerCode = pInfo.versionCode;
            apkVerName = pInfo.versionName;
        } catch (Exception e) {

        }
    }

    /**
     * 用户是否登录
     */
    public static boolean isLogin() {
        return user != null;
    }

    public static User getUser() {
        return user;
    }

    public static String getUserCode() {
        // With nobody logged in this gives "-1", so getUserCheckInKey then yields "-1checkin".
        return user != null ? user.getUserCode() : "-1";
    }

    public static String getSession() {
        return (session != null ? session : "-1");
    }

    public static void setUserInfo(User inUser) {
        user = inUser;
        
        // Only a non-null user saves its name; setUserInfo(null) leaves the stored login name as
        // it was.
        if (user!= null) {
            DataStoreUtils.saveLocalInfo("login_n", user.getUsername());
        }
    }

    public static void setSession(String inSession) {
        session = inSession;
    }

    public static String getUserCheckInKey() {
        return getUserCode() + "checkin";
    }

    public static void logout() {
        //令牌没了 password也要没了
        DataStoreUtils.saveLocalInfo("login_pwd", "");
        // Runs after the password is cleared; because it passes null, the last saved login name
        // stays stored.
        setUserInfo(null);

    }

}
