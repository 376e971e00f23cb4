package com.xy.yht.util;

import com.xy.yht.application.BaseApplication;

/**
 * The strings are computed once, when the class is first loaded, so a later change to the
 * configured address does not reach them.
 */
public class H5Url {
	//等级说明
	public static String DJURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/H5/Level.html";
	//帮助
	public static String HELP = "http://"
			+ BaseApplication.getConfig().getAddress() + "/H5/Help.html";
	//关于
	public static String ABOUT = "http://"
			+ BaseApplication.getConfig().getAddress() + "/H5/About.html";
	//新手指引
	public static String GUIDURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/H5/Guide.html";
	//抽奖
	public static String LOTTERYDRAWURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/H5/Lottery.html";
	//商家入驻
	public static String SELLERURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/H5/Seller.html";
}
