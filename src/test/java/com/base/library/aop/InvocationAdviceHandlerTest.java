/*
 * Checks that the proxy from InvocationAdviceHandler runs before advice, the call, after-returning
 * advice and decryption in that order, and that it exposes only interfaces declared directly on
 * the target's class.
 */
package com.base.library.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.base.library.aop.advice.IAfterReturningAdvice;
import com.base.library.aop.advice.IDecryptionAdvice;
import com.base.library.aop.advice.IMethodBeforeAdvice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class InvocationAdviceHandlerTest {

	/**
	 * Records each advice and the call as text so the test can check their order and arguments.
	 */
	static class Recorder implements IMethodBeforeAdvice, IAfterReturningAdvice, IDecryptionAdvice {
		final List<String> calls = new ArrayList<>();

		public void before(Object[] args, Method method) {
			calls.add("before " + method.getName() + " " + args[0]);
		}

		public void onGetResult(String url, JSONObject result, int resultCode) {
			calls.add("call " + url);
		}

		public void afterReturning(Method method, Object[] args, Object target) {
			calls.add("afterReturning " + method.getName());
		}

		public void decryption(Object[] params) {
			calls.add("decryption " + params[0]);
		}
	}

	static class Inheriting extends Recorder {
	}

	@Test
	public void runsTheAdviceAroundTheCallForTheInterfacesDeclaredOnTheTargetsClass() {
		Recorder target = new Recorder();
		((IApiCallBack) InvocationAdviceHandler.getInstance(target)).onGetResult("u", null, 1);
		assertEquals(Arrays.asList("before onGetResult u", "call u", "afterReturning onGetResult", "decryption u"),
				target.calls);

		// Inheriting declares no interfaces itself, so its proxy is expected not to be an
		// IApiCallBack even though Recorder's proxy is.
		assertFalse(InvocationAdviceHandler.getInstance(new Inheriting()) instanceof IApiCallBack);
	}
}
