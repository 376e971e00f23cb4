package com.xy.yht.bean.ad;

import com.xy.yht.bean.BaseResponse;

import java.util.List;

/**
 * Reply whose rows list holds RewardBean records, plus the inherited page total.
 */
public class RewardResponse extends BaseResponse {
	private List<RewardBean> rows;

	public List<RewardBean> getRows() {
		return rows;
	}

}
