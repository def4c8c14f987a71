/*
 * Builds page URLs from one base URL and the user's account, phone and agent id. The constructor
 * joins appid, appAccount, phone and appkey into signedParams. Each getter then appends indexPath,
 * appid, appAccount, sign (the BannerRequest.md5 of signedParams), phone, thirdAgentId and a
 * channel naming the page. The key appears only inside the signed string, never as its own URL
 * field.
 */
package com.weltanix.app.util;

import sqb.max.webinterface.BannerRequest;

/**
 * 拼接各业务页面的服务器访问地址
 * 
 */
public final class ServerUrlBuilder {

	public static String APP_ID = "YOUR_APP_ID";
	public String secretKey = "YOUR_APP_KEY";
	public String indexPath = "/index?";
	private String baseUrl;
	public String appAccount, phone, thirdAgentId;
	public String signedParams;

	/**
	 * 
	 * @param serverUrl
	 *            服务器地址
	 * @param accout
	 *            商城账号,目前登录字段吧
	 * @param phone
	 *            实名登录的手机号
	 * @param thirdAgentId
	 *            第三方代理ID
	 */
	public ServerUrlBuilder(String serverUrl, String accout, String phone,
			String thirdAgentId) {
		this.appAccount = accout;
		this.phone = phone;
		this.thirdAgentId = thirdAgentId;
		baseUrl = serverUrl;
		StringBuilder paramsStringBuilder = new StringBuilder();
		paramsStringBuilder.append("appid=" + APP_ID).append(
				"&appAccount=" + appAccount).append("&phone=" + phone).append(
				"&appkey=" + secretKey);
		// signedParams is fixed here, so changing appAccount, phone or secretKey later changes the
		// plain URL fields but not the sign.
		signedParams = paramsStringBuilder.toString();

	}

	/**
	 * 首页访问地址
	 * 
	 * @return 首页地址
	 */
	public final String getHomeUrl() {
		StringBuilder allUrl = new StringBuilder();
		// The result is baseUrl, then "/index?", then the fields joined with "&". Values are
		// appended without URL encoding, and a null field prints as the text null.
		allUrl.append(baseUrl).append(indexPath).append("appid=" + APP_ID)
				.append("&appAccount=" + appAccount).append(
						"&sign=" + BannerRequest.md5(signedParams)).append(
						"&phone=" + phone).append("&thirdAgentId=" + thirdAgentId)
				.append("&channel=index");
		// Only the home URL is logged.
		AppLog.logDebug("首页加载请求url======>" + allUrl.toString());
		return allUrl.toString();
	}

	/**
	 * 购物车页面的访问地址
	 * 
	 * */
	public final String getCartUrl() {
		// Same layout as getHomeUrl with channel=cart; the other getters differ only in the
		// channel value.
		StringBuilder mallUrl = new StringBuilder();
		mallUrl.append(baseUrl).append(indexPath).append("appid=" + APP_ID)
				.append("&appAccount=" + appAccount).append(
						"&sign=" + BannerRequest.md5(signedParams)).append(
						"&phone=" + phone).append("&thirdAgentId=" + thirdAgentId)
				.append("&channel=cart");
		return mallUrl.toString();
	}

	/**
	 * 收藏页面的访问地址
	 * 
	 * */
	public final String getFavUrl() {
		StringBuilder favUrl = new StringBuilder();
		favUrl.append(baseUrl).append(indexPath).append("appid=" + APP_ID)
				.append("&appAccount=" + appAccount).append(
						"&sign=" + BannerRequest.md5(signedParams)).append(
						"&phone=" + phone).append("&thirdAgentId=" + thirdAgentId)
				.append("&channel=fav");
		return favUrl.toString();
	}

	/**
	 * 返利榜页面的访问地址
	 * 
	 * */
	public final String getCreditUrl() {
		StringBuilder cartUrl = new StringBuilder();
		cartUrl.append(baseUrl).append(indexPath).append("appid=" + APP_ID)
				.append("&appAccount=" + appAccount).append(
						"&sign=" + BannerRequest.md5(signedParams)).append(
						"&phone=" + phone).append("&thirdAgentId=" + thirdAgentId)
				.append("&channel=credit");
		return cartUrl.toString();
	}

	/**
	 * 用户页面的访问地址
	 * 
	 * */
	public final String getUserUrl() {
		StringBuilder userUrl = new StringBuilder();
		userUrl.append(baseUrl).append(indexPath).append("appid=" + APP_ID)
				.append("&appAccount=" + appAccount).append(
						"&sign=" + BannerRequest.md5(signedParams)).append(
						"&phone=" + phone).append("&thirdAgentId=" + thirdAgentId)
				.append("&channel=yhjluser");
		return userUrl.toString();
	}

}
