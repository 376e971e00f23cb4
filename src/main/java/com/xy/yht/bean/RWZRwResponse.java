package com.xy.yht.bean;

import java.util.List;

/**
 * Reply whose rows list holds ToadyTaskBean records, plus the inherited page total.
 */
public class RWZRwResponse extends BaseResponse {
	private List<ToadyTaskBean> rows;

	public List<ToadyTaskBean> getRows() {
		return rows;
	}

}
