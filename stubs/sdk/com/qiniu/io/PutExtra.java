// Stand-in for the storage (qiniu) Android upload client: extra options of one upload.
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {
	/** 0 不校验，1 由客户端计算 crc32 */
	public int checkCrc;
	/** 自定义变量（x: 开头） */
	public HashMap<String, String> params = new HashMap<String, String>();
}
