/*
 * Holds one lazily created download executor for the whole process: the first call builds it with
 * its work queue, and later calls return the same instance.
 */
package com.pelnetix.base.threads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool{
	private static ThreadPoolExecutor downloadExecutor;
	private static LinkedBlockingQueue<Runnable> queue;
	
	public static  ThreadPoolExecutor getDownloadThreadExe(){
		if(downloadExecutor==null){
			queue=new LinkedBlockingQueue<Runnable>();
			// Because the LinkedBlockingQueue is unbounded, new tasks wait in the queue once two
			// threads are busy, so the pool stays at its two core threads; the 10-thread maximum
			// and the 180-second keep-alive only apply to threads above the core count.
			downloadExecutor= new ThreadPoolExecutor(2, 10, 3*60,TimeUnit.SECONDS, queue);}
		return downloadExecutor;
	}
}
