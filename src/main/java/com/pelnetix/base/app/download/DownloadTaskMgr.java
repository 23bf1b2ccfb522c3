/*
 * Process-wide registry of DownloadTasks keyed by package name, loaded from GameDAO when first
 * created and kept in insertion order; every method is synchronized.
 */
package com.pelnetix.base.app.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 所有下载任务，按包名保存；启动时从数据库恢复
 */
public class DownloadTaskMgr {
	private static DownloadTaskMgr instance;
	private LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();

	private DownloadTaskMgr() {
		HashMap<String, DownloadTask> saved = GameDAO.getInstance().getAllDownloadExeTask();
		tasks.putAll(saved);
	}

	public static synchronized DownloadTaskMgr getInstance() {
		if (instance == null) {
			instance = new DownloadTaskMgr();
		}
		return instance;
	}

	/**
	 * 丢弃内存中的任务，下次 getInstance 时从数据库重新读取
	 */
	static synchronized void reset() {
		instance = null;
	}

	public synchronized ArrayList<DownloadTask> getDownloadTasks() {
		// Returns a copy, so callers can start or remove tasks while iterating.
		return new ArrayList<DownloadTask>(tasks.values());
	}

	public synchronized DownloadTask getTask(String pkg) {
		return pkg == null ? null : tasks.get(pkg);
	}

	synchronized void addTask(DownloadTask task) {
		// A second task for the same package replaces the first.
		tasks.put(task.loadGame.getPkgName(), task);
	}

	synchronized void removeTask(String pkg) {
		tasks.remove(pkg);
	}
}
