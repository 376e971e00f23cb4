package com.xy.yht.util.http;

import com.xy.yht.application.BaseApplication;

/**
 * Only static fields and no checks. A null address is joined as the text "null" in every URL. An
 * exception from getConfig during loading fails class initialization, and later accesses then
 * throw NoClassDefFoundError.
 */
public class UrlUtil {
	
	public static String SOUNDCODE = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/GetRandomCode.aspx";
	
	//注册
	public static String REGISTURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/Registry.aspx";
	//登录
	public static String LOGINURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/Login.aspx";
	//重置密码
	public static String PWDURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/ResetPassword.aspx";
	//修改密码
	public static String CHANGEPWDURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/ChangePassword.aspx";
		//个人信息
	public static String PERSONINFODURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/AccountInfo.aspx";
	//回拨
	public static String BACKCALLDURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/Call.aspx";
	//取消回拨
	public static String CANCELCALLDURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/CancelCall.aspx";
	//链接分享
	public static String SHAREURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/ShareURL.aspx";
	//短信分享	
	public static String SHARESMSURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/SmsShare.aspx";
	//应用下载墙
	public static String APPDOWLOADLISTURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/AppAdvertList.aspx";
	//应用下载墙点击下载
	public static String DOWLOADAPPURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/DownloadApp.aspx";
	//图片广告墙
	public static String ADLISTURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/PicAdvertList.aspx";
	//图片广告墙点击上传
	public static String CLICKADURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/ViewPic.aspx";
	// 签到列表
	public static String SIGNLISTURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/SignInList.aspx";
	// 签到
	public static String SIGNURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/SignIn.aspx";
	//升级程序
	public static String UPDATEURL = "http://" + BaseApplication.getConfig().getAddress()
			+ "/Api/CheckUpgrade.aspx";
	//发送回访礼券
	public static String SENDHFURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/SendGift.aspx";
	//获取欢迎页广告图
	public static String SPLASHADURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/WelcomePic.aspx";
	// 积分兑换
	public static String JFURL = "http://" + BaseApplication.getConfig().getAddress()
			+ "/Api/ExchangeMark.aspx";
	//奖励钱包
	public static String REWARDURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/MinuteList.aspx";
	//任务汇
	public static String RWZURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/TaskList.aspx";
	//任务汇领取接口
	public static String RWZREGISTURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/RegistryTaskHistory.aspx";
	//任务详情
	public static String RWZDETALURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/TaskStep.aspx";
	//领取详情
	public static String TODAYRWZDETALURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/TodayTask.aspx";
	//提现URL
	public static String TXURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/Withdraw.aspx";
	//规则说明
	public static String RULEURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/RuleList.aspx";
	
	//我的任务
	public static String MYRWURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/TaskAdvertList.aspx";
	//我的反馈
	public static String FEEDBACKURL = "http://"
			+ BaseApplication.getConfig().getAddress() + "/Api/Feedback.aspx";
}
