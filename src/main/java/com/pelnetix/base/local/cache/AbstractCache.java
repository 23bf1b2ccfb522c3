/*
 * Stores and restores cached objects on the shared SingleThreadExecutor. saveCache serializes the
 * data to JSON and writes it under the key. readCache reads the stored text and passes it, with
 * its key, to the subclass's parserCacheData. Both steps run on the worker thread, not on the
 * caller's.
 */
package com.pelnetix.base.local.cache;

import com.alibaba.fastjson.JSON;
import com.pelnetix.base.threads.SingleThreadExecutor;
import com.pelnetix.base.utils.FileUtils;

public abstract class AbstractCache {
	
	/**
	 * 异步保存缓存数据
	 */
	public void saveCache(final String key,final Object data) {
		SingleThreadExecutor cacheThread = SingleThreadExecutor.getInstance();
		Runnable task = new Runnable() {

			@Override
			public void run() {
				// If serialization throws, null is what reaches saveToSystemData.
				String dataStr = null;
				try {
					dataStr = JSON.toJSONString(data);
				} catch (Exception e) {
				}
				
				FileUtils.saveToSystemData(dataStr, key);
			}
		};
		cacheThread.execute(task);
	}
	
	/**
	 * 异步读取缓存数据进行解析
	 */
	public void readCache(final String key){
		SingleThreadExecutor cacheThread = SingleThreadExecutor.getInstance();
		Runnable task = new Runnable() {

			@Override
			public void run() {
				String data = FileUtils.readFromSystemData(key);
				parserCacheData(key,data);
			}
		};
		cacheThread.execute(task);
	}
	
	/**
	 * 将缓存的字符串转换回正确的对象，由继承类实现
	 */
	protected abstract void parserCacheData(String key,String dataStr);
}
