package com.pelnetix.base.datamgr;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.pelnetix.base.threads.SingleThreadExecutor;
import com.pelnetix.base.utils.FileUtils;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.datamgr.AppsListDataMgr;
import com.pelnetix.nearplayer.net.UploadAppsInfoNetSrc;
import com.pelnetix.nearplayer.net.protocol.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocalAllAppsManagerUtil {
    protected static final int RELEASE_ALL_APPS = 100;
    /**
     * Stays null until a scan finishes with a non-null app set. After that the list is only
     * replaced as a whole, never edited in place.
     */
    private static ArrayList<String> allApps;
    /**
     * Set before the scan is queued so repeated calls do not queue duplicate scans; the scan resets
     * it when it ends, also when there was no app set to scan against.
     */
    private static boolean running = false;

    private static UploadAppsInfoNetSrc upload;

    private LocalAllAppsManagerUtil() {
    }

    /**
     * Each matching package is compared only with the previous match's install time: a newer one
     * is appended and any other is moved to the front. With times 5, 9 and 3 for a, b and c, the
     * result is [c, a, b].
     */
    private static Runnable newGetAllAppsRunnable() {

        return new Runnable() {

            @Override
            public void run() {
                MLog.info("LocalAllAppsManagerUtil newGetAllAppsRunnable");
                PackageManager pManager = MainApplication.ctx.getPackageManager();
                List<PackageInfo> paklist = pManager.getInstalledPackages(0);
                long firstInstallTime = 0;

                HashSet<String> apps = AppsListDataMgr.getApps();
                if (apps != null) {
                    ArrayList<String> tmpAllApps = new ArrayList<String>();
                    for (int i = 0; i < paklist.size(); i++) {
                        PackageInfo pkgInfo = paklist.get(i);
                        if (apps.contains(pkgInfo.packageName)) {
                            if (pkgInfo.firstInstallTime > firstInstallTime) {
                                tmpAllApps.add(pkgInfo.packageName);
                            } else {
                                tmpAllApps.add(0, pkgInfo.packageName);
                            }
                            firstInstallTime = pkgInfo.firstInstallTime;
                        }
                    }
                    // The list is published in one assignment after it is fully built.
                    LocalAllAppsManagerUtil.allApps = tmpAllApps;
                } else {
                    MLog.info("apps is null");
                }
                running = false;
            }
        };
    }

    /**
     * Once the cache holds any package, no further scan is started by this class.
     */
    private static void getAllValidApps() {
        if (allApps == null || allApps.isEmpty()) {
            if (!running) {
                running = true;
                SingleThreadExecutor.getInstance().execute(newGetAllAppsRunnable());
            }
        }
    }

    public interface GetLocalGamesCallback {
        public void fetchLocalGames(ArrayList<App> games);
    }

    public static void uploadAppInfo() {
        getAllValidApps();
        doUploadAppsInfo();
    }

    private static void doUploadAppsInfo() {
        SingleThreadExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                MLog.info("doUploadAppsInfo");
                if (allApps == null || allApps.isEmpty()) {
                    MLog.info("doUploadAppsInfo allApps isEmpty");
                    return;
                }

                StringBuilder apksStrBuilder = new StringBuilder();
                for (String appPkg : allApps) {
                    apksStrBuilder.append(appPkg);
                    apksStrBuilder.append(",");
                }
                if (upload == null) {
                    upload = new UploadAppsInfoNetSrc(null);
                }
                // The cache is non-empty here, so there is at least one trailing comma to remove.
                // For example, "a,b," becomes "a,b".
                apksStrBuilder.deleteCharAt(apksStrBuilder.length() - 1);
                upload.uploadApps(apksStrBuilder.toString());
            }
        });
    }

    /**
     * Returns null when the package is not installed.
     */
    public static App createGameBeanByPkgName(String pkgName) {
        PackageManager pManager = MainApplication.ctx.getPackageManager();
        PackageInfo pkgInfo;
        try {
            pkgInfo = pManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return createGameBeanByPkgInfo(pkgInfo);
    }

    /**
     * The PNG is written only when no cached file exists. Any failure, such as an icon that is not
     * a BitmapDrawable, is swallowed and the bean is still returned with its icon key set. The
     * quality value 90 has no effect because PNG is lossless.
     */
    private static App createGameBeanByPkgInfo(PackageInfo pkgInfo) {
        PackageManager pManager = MainApplication.ctx.getPackageManager();
        App iApp = new App();
        iApp.setName(String.valueOf(pManager.getApplicationLabel(pkgInfo.applicationInfo)));
        iApp.setPkgName(pkgInfo.packageName);
        iApp.setVersion(pkgInfo.versionName);
        iApp.setVersionInt(pkgInfo.versionCode);
        iApp.setIcon("file://" + pkgInfo.packageName);
        String fileName = FileUtils.getImageCacheFileName(iApp.getIcon());
        File pngFile = new File(fileName);
        if (!pngFile.exists()) {

            try {
                BitmapDrawable iGameIconDrawable = (BitmapDrawable) pManager
                        .getApplicationIcon(pkgInfo.applicationInfo);
                Bitmap iGameIconBitmap = iGameIconDrawable.getBitmap();
                ByteArrayOutputStream pngOS = new ByteArrayOutputStream();
                iGameIconBitmap.compress(Bitmap.CompressFormat.PNG, 90, pngOS);
                FileUtils.savePng(pngOS, iApp.getIcon());
                try {
                    pngOS.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
        return iApp;
    }
}
