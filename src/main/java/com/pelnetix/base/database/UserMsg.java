/*
 * ORMLite entity for one chat message row in tbl_usermsg, holding direction, content type, user
 * details, server id, content and time. The database generates id; serverid is declared not null.
 */
package com.pelnetix.base.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tbl_usermsg")
public class UserMsg implements Serializable{
	/**信息收到*/
	public static final int RECEIVE=2;
	/**信息发出*/
	public static final int SEND=1;
	
	/**
	 * contentType values; UserMsgUtils.convert maps any other incoming type onto one of these two.
	 */
	public static final int PIC=2;//图片
	public static final int TEXT=1;//文本
	
	private static final long serialVersionUID = -7779785666653615285L;
	@DatabaseField(generatedId = true, unique = true)
	public int id ;
	/**
	 * 1文字，2图片
	 */
	@DatabaseField(canBeNull = true)
	public int contentType;
	/**
	 * 1 信息发出2 信息收到
	 */
	@DatabaseField(canBeNull = true)
	public int srType;
     /**
    * 此条信息所属的usercode
	 */
	@DatabaseField(canBeNull = true)
	public String usercode;
	@DatabaseField(canBeNull = true)
	public String username;
	 /**
	 * 头像url
	 */
	@DatabaseField(canBeNull = true)
	public String headurl;
	 /**
	 * 服务器生成的唯一ID值
	 */
	@DatabaseField(canBeNull = false)
	public long serverid ;

	@DatabaseField(canBeNull = true)
	public String content;

	/**
	 * Epoch milliseconds taken from Date.getTime() in UserMsgUtils.convert; getOneSession sorts by
	 * this column.
	 */
	@DatabaseField(canBeNull = true)
	public long time;
	
	@Override
	public String toString() {
		return "usercode = "+usercode+" ,content = "+content+",time = "+time+"\n";
	}
	
}
