/*
 * Serializable task record with read-only fields; State and ID have no getters, so only the name,
 * description, money, picture and URL are read.
 */
package com.xy.yht.bean.ad;

import java.io.Serializable;

/**
 * 我的任务
 */
public class RwBean implements Serializable {
	private int ID;
	private String Name;
	private String Describe;
	private float Money;
	private String PicFile;
	// 任务状态
	private int State;
	private String URL;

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

	public String getURL() {
		return URL;
	}

}
