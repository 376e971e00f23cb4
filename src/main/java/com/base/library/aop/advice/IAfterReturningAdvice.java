package com.base.library.aop.advice;

import com.base.library.aop.IApiCallBack;

import java.lang.reflect.Method;

/**
 * 回调接口
 */
public interface IAfterReturningAdvice extends IApiCallBack {

	/**
	 * 回调接口
	 * @param method 方法
	 * @param args 参数
	 */
	void afterReturning(Method method, Object[] args, Object target);
	
}
