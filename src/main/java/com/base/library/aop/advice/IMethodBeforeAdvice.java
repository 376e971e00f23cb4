package com.base.library.aop.advice;

import com.base.library.aop.IApiCallBack;

import java.lang.reflect.Method;

/**
 * 开启执行之前的事务
 */
public interface IMethodBeforeAdvice extends IApiCallBack {

	/**
	 * 事务回调接口
	 * @param args 参数;
	 */
	void before(Object[] args, Method method);
	
}
