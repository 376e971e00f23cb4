package com.base.library.aop.advice;

import com.base.library.aop.IApiCallBack;

/**
 * 解密的接口
 */
public interface IDecryptionAdvice extends IApiCallBack {

	/**
	 * 解密回调接口
	 * @param params 解密数据
	 */
	void decryption(Object[] params);
	
}
