/*
 * Maintains a static set of app names read line by line from the data file n_apps.cfg, and
 * refreshes that file from a gzip download when the server reports a new version. initApps creates
 * the set and queues readAppsFromFile on SingleThreadExecutor. The read refills the set, then
 * calls updateApps, which compares the server's zip version with the one stored under APP_ZIP_V. A
 * changed version stores the URL and downloads and unzips into n_apps.cfg. If the set is still
 * empty, another read is queued. initApps must run before any read, since the read uses the set it
 * creates.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.parser.InputStreamParser;
import com.pelnetix.base.threads.SingleThreadExecutor;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.utils.FileUtils;
import com.pelnetix.base.utils.HttpUtils;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.net.AppZipNet;
import com.pelnetix.nearplayer.net.protocol.resp.AppZipResp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class AppsListDataMgr {

	protected static final String APP_ZIP_URL = "app_zip_u";
	protected static final String APP_ZIP_V = "app_zip_v";
	static HashSet<String> apps;

	/**
	 * Later calls keep the existing set and only queue another read.
	 */
	public static void initApps(){
		MLog.info("initApps");
		if (apps == null) {
			apps = new HashSet<String>();
		}
		init();
	}
	
	static void init() {
		SingleThreadExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				readAppsFromFile();
			}
			
		});
	}
	
	/**
	 * Asks the server for the current app list version and downloads the list when it changed.
	 */
	private static void updateApps() {
		AppZipNet appZipNet = new AppZipNet(new OnNetResponseListener<AppZipResp>() {
			@Override
			public void sendNetResponseMsg(int what, AppZipResp data, String errorMsg) {
				if (NetConstants.WHAT_SUCCESS == what) {
					updateAppZipInfo(data);
				}
			}
			
			private void updateAppZipInfo(AppZipResp resp) {
				if (resp != null) {
					String version = DataStoreUtils.readLocalInfo(APP_ZIP_V);
					String newVer = String.valueOf(resp.getZipVersion());
					MLog.info("version = " + version+", newVer = " + newVer);
					// Example: stored "3" and server version 4 give newVer "4", so the list is
					// downloaded. After a successful save APP_ZIP_V holds "4", and later starts
					// skip the download while the server stays at 4.
					if (!version.equals(newVer)) {
						String url = resp.getZipDownloadUrl();
						DataStoreUtils.saveLocalInfo(APP_ZIP_URL, resp.getZipDownloadUrl());
						downloadAppZip(url, newVer);
					}
				}
			}
			
			/**
			 * The version is recorded only once its list is saved, so a failed download is tried
			 * again at the next start; without a local list the saved one is read in.
			 */
			private void downloadAppZip(String url, final String newVer) {
				MLog.info("downloadAppZip url = " + url);
				InputStreamParser<Object> parser = new InputStreamParser<Object>() {

					@Override
					public Object parser(InputStream inputStream) {
						InputStream gzipStream = null;
						boolean saved = false;
						try {
							gzipStream = new GZIPInputStream(inputStream);
							saved = FileUtils.saveToData(gzipStream, "n_apps.cfg");
						} catch(Exception e) {
						} finally {
							FileUtils.closeQuietly(gzipStream);
						}
						if (saved) {
							DataStoreUtils.saveLocalInfo(APP_ZIP_V, newVer);
							// A set that already holds names keeps them and picks up the new file
							// at the next read. An empty set is refilled now, and that read's
							// updateApps then finds matching versions unless the server moved on
							// again, so the cycle ends.
							if (apps.isEmpty()) {
								init();
							}
						}
						return null;
					}
					
				};
				HttpUtils.get(url, parser);
			}
			
		});
		appZipNet.doRequest();
	}
	
	/**
	 * Static synchronized locks the class, so two reads never fill the set at once.
	 */
	private static synchronized void readAppsFromFile() {
		MLog.info("readAppsFromFile");
		BufferedReader reader = null;
		// Clearing first makes the set match the file instead of piling onto names from an earlier
		// read.
		apps.clear();
		try {
			FileInputStream datInputStream = FileUtils.getFromData("n_apps.cfg");
			if (datInputStream != null) {
				reader = new BufferedReader(new InputStreamReader(datInputStream));
			}
			String lineContent = "";
			while ((lineContent = reader.readLine()) != null) {
				apps.add(lineContent);
			}
			datInputStream.close();
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		// no local list: clear the stored version so the list is downloaded again
		if (apps.isEmpty()) {
			DataStoreUtils.saveLocalInfo(APP_ZIP_V, "");
		}
		updateApps();
	}

	
	/**
	 * Returns the shared set itself, which a background read may clear and refill.
	 */
	public static HashSet<String> getApps() {
		return apps;
	}

}
