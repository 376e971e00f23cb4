/*
 * Extends BaseResponse with sign-in totals and a list of SignRecodeBean date rows. Plain getters
 * and setters only, with no checks on the values.
 */
package com.xy.yht.bean.sign;

import com.xy.yht.bean.BaseResponse;

import java.util.List;

public class SignResponse extends BaseResponse {
    /**
     * Int values with no range checks; callers decide what each number means.
     */
    private int Today;
    /**
     * Both minute values are floats, unlike RewardBean's double.
     */
    private float TotalMinute;
    private float  Minute;
    private int Notify;
    private int Days;
    /**
     * Stays null until setRows is called, so callers should check it before iterating.
     */
    private List<SignRecodeBean> rows;
	public int getToday() {
		return Today;
	}
	public void setToday(int today) {
		Today = today;
	}
	public float getTotalMinute() {
		return TotalMinute;
	}
	public void setTotalMinute(float totalMinute) {
		TotalMinute = totalMinute;
	}
	public float getMinute() {
		return Minute;
	}
	public void setMinute(float minute) {
		Minute = minute;
	}
	public int getNotify() {
		return Notify;
	}
	public void setNotify(int notify) {
		Notify = notify;
	}
	public int getDays() {
		return Days;
	}
	public void setDays(int days) {
		Days = days;
	}
	public List<SignRecodeBean> getRows() {
		return rows;
	}
	public void setRows(List<SignRecodeBean> rows) {
		this.rows = rows;
	}
	
}
