/*
 * Wraps an IApiCallBack target in a JDK dynamic proxy so that every interface call runs the
 * target's own advice hooks around it. getInstance builds the proxy and installs this handler.
 * invoke first calls before advice, then the real method, then after-returning advice, then
 * decryption. Each hook runs only if the target implements that advice interface. If the method
 * throws, none of the later hooks run.
 */
package com.base.library.aop;

import com.base.library.aop.advice.IAfterReturningAdvice;
import com.base.library.aop.advice.IDecryptionAdvice;
import com.base.library.aop.advice.IMethodBeforeAdvice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 业务逻辑处理器，切面编程
 */
public class InvocationAdviceHandler implements InvocationHandler { 
	
	private IApiCallBack obj;
	/**
	 * Static, so it is shared by every handler; each two-argument getInstance call overwrites it.
	 */
	private static Class clazz;
	
	private InvocationAdviceHandler() {
	};
	
	private InvocationAdviceHandler(Object target) {
		// Throws ClassCastException unless the target implements IApiCallBack.
		this.obj   = (IApiCallBack) target;
	}


	/**
	 * 给原生方法设置一个切面
	 * @param obj 被代理的对象
	 * @param returnClass 保存到静态字段的类型
	 */
	public static Object getInstance(Object obj, Class returnClass) {
 		// The proxy implements only the interfaces declared directly on the target's class, not
 		// those inherited from superclasses.
 		Object reObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(), 
                obj.getClass().getInterfaces(), new InvocationAdviceHandler(obj));
 		clazz = returnClass;
		return reObj;
	}

	/**
	 * 给原生方法设置一个切面
	 * @param obj 被代理的对象
	 */
	public static Object getInstance(Object obj) {
		Object reObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(), 
                obj.getClass().getInterfaces(), new InvocationAdviceHandler(obj));
		
		return reObj;
	} 

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		//执行前置通知
		if(obj instanceof IMethodBeforeAdvice){
			((IMethodBeforeAdvice)obj).before(args,method);
		}
		//执行业务
		Object result;
		try {
			result = method.invoke(obj, args);
		} catch (InvocationTargetException e) {
			// Rethrows the target's own exception, so callers of the proxy see it rather than the
			// reflection wrapper.
			throw e.getTargetException();
		}
		//执行后置通知
		if(obj instanceof IAfterReturningAdvice){           
			((IAfterReturningAdvice)obj).afterReturning(method,args,result);
		}
		// Runs after after-returning advice and receives the same args array that the method saw.
		if(obj instanceof IDecryptionAdvice){    //解密
			((IDecryptionAdvice)obj).decryption(args);
		}
		return result;
	}

}
