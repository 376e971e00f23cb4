package com.xy.yht.bean.ad;

import com.xy.yht.bean.BaseResponse;

import java.util.List;

/**
 * Reply whose rows list holds AdBean records, plus the inherited page total.
 */
public class AdResponse extends BaseResponse {
	private List<AdBean> rows;

	public List<AdBean> getRows() {
		return rows;
	}

}
