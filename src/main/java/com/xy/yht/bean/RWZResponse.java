package com.xy.yht.bean;

import java.util.List;

/**
 * Reply whose rows list holds RWZBean records, plus the inherited page total.
 */
public class RWZResponse extends BaseResponse {
	private List<RWZBean> rows;

	public List<RWZBean> getRows() {
		return rows;
	}

}
