/*
 * Thread factory that names each thread from a prefix plus a counter and applies an Android thread
 * priority when the thread starts running.
 */
package com.pelnetix.base.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

//可设置线程优先级的线程池工厂  
public class PriorityThreadFactory implements ThreadFactory {  
	
	private final int mPriority;  
	private final AtomicInteger mNumber = new AtomicInteger();  
	private final String mName;  
  
	public PriorityThreadFactory(String name, int priority) {  
		mName = name;  
		mPriority = priority; 
	}  
  
	@Override
	public Thread newThread(Runnable r) {  
		// getAndIncrement gives names such as worker-0, worker-1 for the prefix worker, and the
		// atomic counter keeps names distinct when threads are created concurrently.
		return new Thread(r, mName + '-' + mNumber.getAndIncrement()) {  
			@Override  
			public void run() {  
				// setThreadPriority with one argument changes the calling thread, so it has to run
				// here inside run(), on the new thread, before the task runs.
				android.os.Process.setThreadPriority(mPriority);  
				super.run();  
			}  
		};  
	}  
}
