/*
 * ORMLite entity for one conversation summary row in tbl_usersession, holding a user's code, name,
 * sex, age, head url, last message text and time, and an unread count. usercode and username are
 * declared not null, so a row needs both before insert. The database generates id.
 */
package com.pelnetix.base.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tbl_usersession")
public class UserSession implements Serializable{
	private static final long serialVersionUID = -1943519025464090561L;
	@DatabaseField(generatedId = true, unique = true)
	public int id;
	
	@DatabaseField(canBeNull = true)
	public int sex;
	
	@DatabaseField(canBeNull = true)
	public  int age;
	/**
	 * 此条信息所属的usercode
	 */
	@DatabaseField(canBeNull = false)
	public String usercode;
	
	@DatabaseField(canBeNull = false)
	public String username;
	/**
	 * 头像url
	 */
	@DatabaseField(canBeNull = true)
	public String headurl;
	
	/**
	 * 最后一条信息
	 */
	@DatabaseField(canBeNull = true)
	public String content;

	@DatabaseField(canBeNull = true)
	public long time;
	/**
	 *未读信息个数
	 */
	@DatabaseField(canBeNull = true)
	public int unread;

	@Override
	public String toString() {
		return "usercode = "+usercode+" ,content = "+content+" ,time = "+time+" ,unread = "+unread+"\n";
	}

}
