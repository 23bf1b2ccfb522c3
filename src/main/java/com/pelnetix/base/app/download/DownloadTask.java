/*
 * One app's resumable HTTP download into a per-package APK file. start bumps runId and queues
 * download on DownloadThreadPool; pause and cancel also bump runId, and the loop stops once its
 * captured id no longer matches, so only the newest run keeps writing. A per-package file lock
 * keeps two runs, or a cancel's delete, from touching the file at once. Progress and state are
 * saved through GameDAO and reported via AppManagerCenter.postRefresh and postFinish.
 */
package com.pelnetix.base.app.download;

import com.pelnetix.base.threads.DownloadThreadPool;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.net.protocol.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

/**
 * 一个游戏的下载任务。gameDownloadState: 0 等待, 3 下载中, 1 完成, 2 用户暂停, 4 中断暂停
 */
public class DownloadTask {
	public static final int STATE_WAITING = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_USER_PAUSE = 2;
	public static final int STATE_LOADING = 3;
	public static final int STATE_PAUSE = 4;

	/**
	 * One lock object per package name, created on demand and never removed.
	 */
	private static final HashMap<String, Object> FILE_LOCKS = new HashMap<String, Object>();

	public App loadGame = new App();
	public volatile int gameDownloadState = STATE_PAUSE;
	/** 已写入文件的字节数 */
	public volatile long gameDownloadPostion;
	/** 下载来源（startDownload 的 from） */
	public int loadFlag;
	public volatile int progress;

	private volatile long totalSize;
	private volatile int netSpeed;
	/** 每次开始/暂停/删除加一，旧的下载线程看到编号变了就停下 */
	private volatile int runId;
	/**
	 * True while a worker holds the file; cancel leaves the delete to that worker.
	 */
	private boolean running;
	private boolean cancelled;

	public DownloadTask() {
	}

	DownloadTask(App app) {
		loadGame = app;
	}

	public void setDownloadSize(long size, long pos) {
		totalSize = size;
		gameDownloadPostion = pos;
		// Whole percent, e.g. 3,000,000 of 12,000,000 bytes gives 25; an unknown or zero size
		// gives 0.
		progress = size > 0 ? (int) (pos * 100 / size) : 0;
	}

	/** kb/s */
	public int getNetSpeed() {
		return netSpeed;
	}

	public String getLoadMSize() {
		return toMSize(gameDownloadPostion);
	}

	public String getTotalMSize() {
		return toMSize(totalSize);
	}

	private static String toMSize(long bytes) {
		// Example: 1,572,864 bytes prints 1.50M; a negative size such as an unknown total prints
		// 0.00M.
		return String.format(Locale.US, "%.2fM", Math.max(bytes, 0) / 1048576f);
	}

	public File getApkFile() {
		File dir = MainApplication.ctx.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(MainApplication.ctx.getFilesDir(), "download");
		}
		return new File(dir, loadGame.getPkgName() + ".apk");
	}

	private static Object getFileLock(String pkg) {
		synchronized (FILE_LOCKS) {
			Object lock = FILE_LOCKS.get(pkg);
			if (lock == null) {
				lock = new Object();
				FILE_LOCKS.put(pkg, lock);
			}
			return lock;
		}
	}

	/**
	 * 进入等待状态并放入下载线程池
	 */
	synchronized void start() {
		gameDownloadState = STATE_WAITING;
		netSpeed = 0;
		// Each new run gets a fresh id; an older worker still running sees the change and exits at
		// its next loop check.
		final int id = ++runId;
		DownloadThreadPool.getDownloadThreadExe().execute(new Runnable() {
			@Override
			public void run() {
				download(id);
			}
		});
	}

	synchronized void pause(int state) {
		runId++;
		gameDownloadState = state;
		netSpeed = 0;
	}

	/**
	 * 停止下载并删除文件；正在下载时由下载线程退出后删除
	 */
	void cancel() {
		// If a worker is running, its finally block does the delete after it stops writing;
		// otherwise the file is deleted here under the file lock.
		synchronized (this) {
			cancelled = true;
			runId++;
			if (running) {
				return;
			}
		}
		synchronized (getFileLock(loadGame.getPkgName())) {
			getApkFile().delete();
		}
	}

	private synchronized boolean isCurrent(int id) {
		return id == runId && !cancelled;
	}

	private void download(int id) {
		String pkg = loadGame.getPkgName();
		// The file lock is taken first and the task monitor inside it; cancel takes them one at a
		// time, never nested. The state check drops a run whose task was paused or restarted while
		// queued.
		synchronized (getFileLock(pkg)) {
			synchronized (this) {
				if (!isCurrent(id) || gameDownloadState != STATE_WAITING) {
					return;
				}
				running = true;
				gameDownloadState = STATE_LOADING;
			}
			// 进程被杀时恢复为中断暂停
			GameDAO.getInstance().updateState(pkg, STATE_PAUSE);
			AppManagerCenter.postRefresh(pkg);
			try {
				boolean complete = doDownload(id);
				synchronized (this) {
					// A cancel during the final read wins, so the task is not marked done.
					if (complete && !cancelled) {
						gameDownloadState = STATE_DONE;
						GameDAO.getInstance().updateState(pkg, STATE_DONE);
						AppManagerCenter.postFinish(pkg);
					}
				}
			} catch (Exception e) {
				MLog.info("download " + pkg + " failed: " + e);
				synchronized (this) {
					// Only the current run records the failure, so an error in a superseded worker
					// cannot overwrite a newer state.
					if (isCurrent(id)) {
						pause(STATE_PAUSE);
						GameDAO.getInstance().updateState(pkg, STATE_PAUSE);
						GameDAO.getInstance().updateDownloadSize(pkg, totalSize, gameDownloadPostion);
					}
				}
				AppManagerCenter.postRefresh(pkg);
			} finally {
				synchronized (this) {
					running = false;
					if (cancelled) {
						getApkFile().delete();
					}
				}
			}
		}
	}

	/**
	 * 从保存的位置续传，返回是否已下载完整
	 */
	private boolean doDownload(int id) throws IOException {
		String pkg = loadGame.getPkgName();
		File file = getApkFile();
		file.getParentFile().mkdirs();
		// Resumes from the smaller of the saved position and the bytes actually on disk.
		long pos = Math.min(gameDownloadPostion, file.length());
		HttpURLConnection conn = (HttpURLConnection) new URL(loadGame.getDownloadUrl()).openConnection();
		RandomAccessFile raf = null;
		InputStream in = null;
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (pos > 0) {
				conn.setRequestProperty("Range", "bytes=" + pos + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器没有按范围返回，从头下载
				pos = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("http " + code);
			}
			long length = conn.getContentLength();
			// An unknown length leaves total at -1; otherwise, e.g. resuming at 4,000,000 with
			// 6,000,000 bytes left gives 10,000,000.
			long total = length < 0 ? -1 : pos + length;
			raf = new RandomAccessFile(file, "rw");
			// Truncating to pos discards any bytes past the resume point before writing.
			raf.setLength(pos);
			raf.seek(pos);
			saveSize(pkg, total, pos);
			AppManagerCenter.postRefresh(pkg);

			in = conn.getInputStream();
			byte[] buf = new byte[8192];
			long lastTime = System.currentTimeMillis();
			long lastPos = pos;
			int lastProgress = progress;
			boolean eof = false;
			// Checked before each read, so a pause or cancel stops the loop after at most one more
			// buffer.
			while (isCurrent(id) && gameDownloadState == STATE_LOADING) {
				int n = in.read(buf);
				if (n == -1) {
					eof = true;
					break;
				}
				raf.write(buf, 0, n);
				pos += n;
				long now = System.currentTimeMillis();
				// Speed is measured and the size saved about once a second; in between, a save
				// happens only when the whole-percent progress changes, limiting database writes.
				if (now - lastTime >= 1000) {
					// 字节/毫秒 约等于 kb/s
					netSpeed = (int) ((pos - lastPos) / (now - lastTime));
					lastTime = now;
					lastPos = pos;
					saveSize(pkg, total, pos);
					AppManagerCenter.postRefresh(pkg);
				} else {
					setDownloadSize(total, pos);
					if (progress != lastProgress) {
						lastProgress = progress;
						saveSize(pkg, total, pos);
						AppManagerCenter.postRefresh(pkg);
					}
				}
			}
			if (!eof) {
				// 暂停或删除：保存已写入的位置
				saveSize(pkg, total, pos);
				return false;
			}
			// A stream that ends short of a known length is a failure, which download turns into
			// an interrupted pause with the position kept.
			if (total >= 0 && pos != total) {
				saveSize(pkg, total, pos);
				throw new IOException("incomplete " + pos + "/" + total);
			}
			saveSize(pkg, pos, pos);
			return true;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			conn.disconnect();
		}
	}

	private void saveSize(String pkg, long total, long pos) {
		setDownloadSize(total, pos);
		if (!cancelled) {
			GameDAO.getInstance().updateDownloadSize(pkg, total, pos);
		}
	}
}
