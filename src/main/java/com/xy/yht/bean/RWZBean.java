/*
 * ORMLite-mapped record of a task app, stored in table rwzBean under a generated integer key; it
 * carries the server fields plus a local download status and APK path, the only fields with
 * setters.
 */
package com.xy.yht.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 任务应用，下载后存入本地
 */
@DatabaseTable(tableName = "rwzBean")
public class RWZBean implements Serializable {
	/**
	 * The database generates this key on insert, separately from the server ID, so the boxed
	 * Integer can stay null before saving.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	@DatabaseField()
	private int ID;
	@DatabaseField()
	private String Name;
	@DatabaseField()
	private String Describe;
	@DatabaseField()
	private float Money;
	@DatabaseField()
	private String PicFile;
	@DatabaseField()
	private String Url;
	@DatabaseField()
	private String Packet;
	// 0 未下载，1 下载中，2 已下载，3 已开始
	@DatabaseField()
	private int status;
	// 本地apk路径
	@DatabaseField()
	private String localUrl;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getDescribe() {
		return Describe;
	}

	public float getMoney() {
		return Money;
	}

	public String getPicFile() {
		return PicFile;
	}

	public String getUrl() {
		return Url;
	}

	public String getPacket() {
		return Packet;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

}
