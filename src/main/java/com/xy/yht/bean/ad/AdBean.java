/*
 * Serializable record of one ad entry: id, picture name and file, URL, a minute value, seller name
 * and view time. Plain getters and setters only.
 */
package com.xy.yht.bean.ad;

import java.io.Serializable;

public class AdBean implements Serializable {
	private int ID;
	private String PicName;
	private String PicFile;
	private String URL;
	/**
	 * A float here, while RewardBean keeps its Minute as a double.
	 */
	private float Minute;
	private String SellerName;
	private String ViewTime;
	public int getID() {
		return ID;
	}
	/**
	 * Setter parameters iD and uRL still assign the capitalised fields ID and URL.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public String getPicName() {
		return PicName;
	}
	public void setPicName(String picName) {
		PicName = picName;
	}
	public String getPicFile() {
		return PicFile;
	}
	public void setPicFile(String picFile) {
		PicFile = picFile;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public float getMinute() {
		return Minute;
	}
	public void setMinute(float minute) {
		Minute = minute;
	}
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	public String getViewTime() {
		return ViewTime;
	}
	public void setViewTime(String viewTime) {
		ViewTime = viewTime;
	}

}
