package com.xy.yht.bean;

/**
 * Shared reply fields; only the total page count has a getter.
 */
public class BaseResponse {
	private int result;
	private String tip;
	// 总页数
	private int total;

	public int getTotal() {
		return total;
	}

}
