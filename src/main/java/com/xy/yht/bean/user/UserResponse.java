package com.xy.yht.bean.user;

import com.xy.yht.bean.BaseResponse;

import java.util.List;

/**
 * Reply whose rows list holds UserBean records, plus the inherited page total.
 */
public class UserResponse extends BaseResponse {
	private List<UserBean> rows;

	public List<UserBean> getRows() {
		return rows;
	}

}
