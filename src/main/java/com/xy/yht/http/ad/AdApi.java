/*
 * Builds request parameters for a set of server endpoints and passes each set to the httpRequest
 * inherited from BaseNetworkRequestApi, which reports the response to the caller's IApiCallBack.
 * Each method makes a new HashMap and usually puts the current user's ID and password under UserID
 * and Password. It then adds its own arguments under the server's key names and sends the map to a
 * fixed UrlUtil address. Every method except adList, clickAd and splashAdList reads the current
 * user's fields directly, so those methods need a signed-in user.
 */
package com.xy.yht.http.ad;

import android.content.Context;

import com.base.library.aop.IApiCallBack;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.http.BaseNetworkRequestApi;
import com.xy.yht.util.http.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class AdApi extends BaseNetworkRequestApi {


    /**
     * Sends only the credentials, with no paging or filter values.
     */
    public static void getAppDowload(Context context, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        httpRequest.requestData(context, UrlUtil.APPDOWLOADLISTURL, content, mProxy);
    }

    /**
     * AppID is added next to the credentials so the server knows which entry is meant.
     */
    public static void dowloadApp(Context context, int AppID, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("AppID", AppID);
        httpRequest.requestData(context, UrlUtil.DOWLOADAPPURL, content, mProxy);
    }

    public static void adList(Context context, int AdvertPosID, int Sn, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        // With no signed-in user, the request carries UserID -1 and no Password key at all, so the
        // call still works without a user.
        if(BaseApplication.getCurrentUser() == null) {
            content.put("UserID", -1);
        }else {
            content.put("UserID", BaseApplication.getCurrentUser().getID());
            content.put("Password", BaseApplication.getCurrentUser().getPwd());
        }
        content.put("AdvertPosID", AdvertPosID);
        content.put("Sn", Sn);
        // Inch is always sent as 0, whatever the device.
        content.put("Inch", 0);
        httpRequest.requestData(context, UrlUtil.ADLISTURL, content, mProxy);
    }

    public static void splashAdList(Context context, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        // Takes SellerID from BaseApplication.getConfig() and sends no user credentials.
        content.put("SellerID", BaseApplication.getConfig().getSellid());
        httpRequest.requestData(context, UrlUtil.SPLASHADURL, content, mProxy);
    }

    public static void clickAd(Context context, int PicID, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        // With no user, UserID is sent as the Long -1L and Password as the Integer -1. Both keys
        // are always present here, unlike adList, which leaves out Password.
        content.put("UserID", BaseApplication.getCurrentUser() != null ? BaseApplication.getCurrentUser().getID() : -1L);
        content.put("Password", BaseApplication.getCurrentUser() != null ? BaseApplication.getCurrentUser().getPwd() : -1);
        content.put("PicID", PicID);
        httpRequest.requestData(context, UrlUtil.CLICKADURL, content, mProxy);
    }

    public static void signList(Context context, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        httpRequest.requestData(context, UrlUtil.SIGNLISTURL, content, mProxy);
    }

    public static void sign(Context context, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        httpRequest.requestData(context, UrlUtil.SIGNURL, content, mProxy);
    }

    /**
     * Mark is forwarded unchanged, with no range check here.
     */
    public static void jf(Context context, int Mark, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("Mark", Mark);
        httpRequest.requestData(context, UrlUtil.JFURL, content, mProxy);
    }

    /**
     * CurrentPage selects the page of results; MinuteType is forwarded unchanged.
     */
    public static void reward(Context context, int CurrentPage, int MinuteType, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("CurrentPage", CurrentPage);
        content.put("MinuteType", MinuteType);
        httpRequest.requestData(context, UrlUtil.REWARDURL, content, mProxy);
    }

    /**
     * Sends Minute together with the account type, number and name given by the caller; none of
     * them is checked here before sending.
     */
    public static void tx(Context context, int Minute, int AccountType, String AccountNo, String AccountName, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("Minute", Minute);
        content.put("AccountType", AccountType);
        content.put("AccountNo", AccountNo);
        content.put("AccountName", AccountName);
        httpRequest.requestData(context, UrlUtil.TXURL, content, mProxy);
    }

    public static void ruleList(Context context, int AdvertPosID, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("AdvertPosID", AdvertPosID);
        httpRequest.requestData(context, UrlUtil.RULEURL, content, mProxy);
    }

    /**
     * Follows the same pattern as reward, with State in place of MinuteType.
     */
    public static void myRwList(Context context, int CurrentPage, int State, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("State", State);
        content.put("CurrentPage", CurrentPage);
        httpRequest.requestData(context, UrlUtil.MYRWURL, content, mProxy);
    }

    /**
     * FilterIDs is sent as the caller's string as it is, alongside SortBy and CurrentPage.
     */
    public static void rwz(Context context, int CurrentPage, int SortBy, String FilterIDs, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("CurrentPage", CurrentPage);
        content.put("SortBy", SortBy);
        content.put("FilterIDs", FilterIDs);
        httpRequest.requestData(context, UrlUtil.RWZURL, content, mProxy);
    }
    /**
     * Sends the task ID with whatever State value the caller supplies.
     */
    public static void rwzRegist(Context context, int TaskID, int State, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("TaskID", TaskID);
        content.put("State", State);
        httpRequest.requestData(context, UrlUtil.RWZREGISTURL, content, mProxy);
    }
    /**
     * Needs only the task ID beyond the credentials.
     */
    public static void rwzDetail(Context context, int TaskID, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        content.put("TaskID", TaskID);
        httpRequest.requestData(context, UrlUtil.RWZDETALURL, content, mProxy);
    }

    /**
     * Needs no arguments beyond the credentials.
     */
    public static void todayTasks(Context context, IApiCallBack mProxy) {
        Map<String, Object> content = new HashMap<>();
        content.put("UserID", BaseApplication.getCurrentUser().getID());
        content.put("Password", BaseApplication.getCurrentUser().getPwd());
        httpRequest.requestData(context, UrlUtil.TODAYRWZDETALURL, content, mProxy);
    }
}
