/*
 * Gives the process one shared background worker thread: getInstance lazily creates the singleton
 * under a class lock, and execute queues each task to run one at a time in submission order.
 */
package com.pelnetix.base.threads;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局唯一的后台工作线程，任务按提交顺序逐个执行
 */
public class SingleThreadExecutor {
	private static SingleThreadExecutor instance;

	private ExecutorService executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(
			"single-worker", Process.THREAD_PRIORITY_BACKGROUND));

	private SingleThreadExecutor() {
	}

	public static synchronized SingleThreadExecutor getInstance() {
		if (instance == null) {
			instance = new SingleThreadExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
