package com.base.library.aop.advice;

import com.base.library.aop.IApiCallBack;

/**
 * 加密的接口
 */
public interface IEncryptionAdvice extends IApiCallBack {

	/**
	 * 加密回调接口
	 * @param object 加密数据
	 */
	void encryption(Object object);
	
}
