/*
 * Extends BaseResponse with a list of ToadyTaskBean entries, which stays null until setRows is
 * called.
 */
package com.xy.yht.bean;

import java.util.List;

public class TodayTaskResponse extends BaseResponse {
	private List<ToadyTaskBean> rows;

	public List<ToadyTaskBean> getRows() {
		return rows;
	}

	public void setRows(List<ToadyTaskBean> rows) {
		this.rows = rows;
	}
	
	

}
