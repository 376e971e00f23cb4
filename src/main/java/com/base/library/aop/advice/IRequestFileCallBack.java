package com.base.library.aop.advice;

import java.io.File;
import java.util.List;

/**
 * 文件服务，请求操作结果的回调
 */
public interface IRequestFileCallBack{
	
	/**
	 * 文件服务，请求操作结果的回调
	 * @param msg 结果信息
	 * @param data 文件列表
	 * @param rId 根据rId来区分调用的功能
	 */
	public abstract void onGetResult(String msg, List<File> data, int rId);
	
}
