/*
 * Plain holder for one call-log record: id, duration, number, name, type, and the date as a
 * display string. DialAdapter reads the name, number, type and date, and expects the type to match
 * the CallLog.Calls type constants.
 */
package com.xy.yht.contact.model;

/**
 * 通话记录
 */
public class CallLogBean {
	private int id;
	// 通话时长（秒）
	private long duration;
	private String number;
	private String name;
	// 通话类型：CallLog.Calls.INCOMING_TYPE、OUTGOING_TYPE、MISSED_TYPE
	private int type;
	private String date;

	public void setId(int id) {
		this.id = id;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
