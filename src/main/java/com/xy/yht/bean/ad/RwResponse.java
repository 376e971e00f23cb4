package com.xy.yht.bean.ad;

import com.xy.yht.bean.BaseResponse;

import java.util.List;

/**
 * Reply whose rows list holds RwBean records, plus the inherited page total.
 */
public class RwResponse extends BaseResponse {
	private List<RwBean> rows;

	public List<RwBean> getRows() {
		return rows;
	}

}
