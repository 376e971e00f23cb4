/*
 * Serializable record of one reward entry: a name, a minute value held as a double, and a pay time
 * kept as a String.
 */
package com.xy.yht.bean.ad;

import java.io.Serializable;

public class RewardBean implements Serializable {
	private String Name;
	private double Minute;
	private String PayTime;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public double getMinute() {
		return Minute;
	}
	public void setMinute(double minute) {
		Minute = minute;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
}
