/*
 * Static getters that hand out request paths and server domains. Each business area gets a
 * master/primary getter and a slave/backup getter, and both read DomainConfig constants. Several
 * areas share one constant pair, so changing a constant affects all of them.
 */
package com.weltanix.app.contacts;

import sqb.max.data.config.DomainConfig;

/**
 * 各业务接口的服务器地址。请求地址 = 这里的服务器地址 + 请求路径（getBaseUrl 等）+ 参数；
 * 地址都取自 DomainConfig，即应用的域名配置（domain_config）。
 */
public final class ServerConfig {

	/** 接口请求路径 */
	private static final String PORTAL_PATH = "/portal/android20.do";

	/** 接口请求路径 */
	public static String getBaseUrl() {
		// getBaseUrl, getServletPath and getAboutPath all return the same PORTAL_PATH string.
		return PORTAL_PATH;
	}

	/** 按 Servlet 路径访问的接口的请求路径 */
	public static String getServletPath() {
		return PORTAL_PATH;
	}

	/** 关于信息接口的请求路径 */
	public static String getAboutPath() {
		return PORTAL_PATH;
	}

	/** 网页服务地址（协议、帮助等页面） */
	public static String getServerUrl() {
		return DomainConfig.MASTER_DOMAIN;
	}

	/**
	 * getServerUrl, getPrimaryUrl and getMasterUrl all return MASTER_DOMAIN. getBackupUrl and
	 * getSlaveUrl return SLAVE_DOMAIN.
	 */
	public static String getPrimaryUrl() {
		return DomainConfig.MASTER_DOMAIN;
	}

	public static String getBackupUrl() {
		return DomainConfig.SLAVE_DOMAIN;
	}

	public static String getMasterUrl() {
		return DomainConfig.MASTER_DOMAIN;
	}

	public static String getSlaveUrl() {
		return DomainConfig.SLAVE_DOMAIN;
	}

	/** 用户资料 */
	public static String getUserInfoPrimaryUrl() {
		// User info uses the same general MASTER/SLAVE pair.
		return DomainConfig.MASTER_DOMAIN;
	}

	public static String getUserInfoBackupUrl() {
		return DomainConfig.SLAVE_DOMAIN;
	}

	/** 套餐信息 */
	public static String getInfoPrimaryUrl() {
		return DomainConfig.MASTER_DOMAIN;
	}

	public static String getInfoBackupUrl() {
		return DomainConfig.SLAVE_DOMAIN;
	}

	/** 登录、注册、版本信息 */
	public static String getInfoMasterUrl() {
		// Login and registration read their own REG_ constant pair.
		return DomainConfig.REG_MASTER_DOMAIN;
	}

	public static String getInfoSlaveUrl() {
		return DomainConfig.REG_SLAVE_DOMAIN;
	}

	/** 语音（回拨、反馈） */
	public static String getVoiceMasterUrl() {
		return DomainConfig.V_MASTER_DOMAIN;
	}

	public static String getVoiceSlaveUrl() {
		return DomainConfig.V_SLAVE_DOMAIN;
	}

	/** 呼叫设置（显号开关、余额优先） */
	public static String getPageMasterUrl() {
		// Call settings share the voice pair (V_ constants).
		return DomainConfig.V_MASTER_DOMAIN;
	}

	public static String getPageSlaveUrl() {
		return DomainConfig.V_SLAVE_DOMAIN;
	}

	/** 数据（套餐、充值面额、备份记录） */
	public static String getDataMasterUrl() {
		return DomainConfig.D_MASTER_DOMAIN;
	}

	public static String getDataSlaveUrl() {
		return DomainConfig.D_SLAVE_DOMAIN;
	}

	/** 查询（套餐状态、邀请） */
	public static String getQueryPrimaryUrl() {
		// The query getters share the data pair (D_ constants).
		return DomainConfig.D_MASTER_DOMAIN;
	}

	public static String getQueryBackupUrl() {
		return DomainConfig.D_SLAVE_DOMAIN;
	}

	/** 充值 */
	public static String getChargeMasterUrl() {
		return DomainConfig.C_MASTER_DOMAIN;
	}

	public static String getChargeSlaveUrl() {
		return DomainConfig.C_SLAVE_DOMAIN;
	}

	/** 在线支付 */
	public static String getPaymentPrimaryUrl() {
		// Online payment shares the charge pair (C_ constants).
		return DomainConfig.C_MASTER_DOMAIN;
	}

	public static String getPaymentBackupUrl() {
		return DomainConfig.C_SLAVE_DOMAIN;
	}

	/** 通讯录下载 */
	public static String getSnsMasterUrl() {
		return DomainConfig.SNS_MASTER_DOMAIN;
	}

	public static String getSnsSlaveUrl() {
		return DomainConfig.SNS_SLAVE_DOMAIN;
	}

	/** 通讯录上传 */
	public static String getUploadContactsMasterUrl() {
		// Contact upload reads the M_ and S_ upload constants rather than a domain pair.
		return DomainConfig.M_UPLOAD_CONTACTS;
	}

	public static String getUploadContactsSlaveUrl() {
		return DomainConfig.S_UPLOAD_CONTACTS;
	}

	/** 发现页、横幅信息（完整地址） */
	public static String getFindScreenInfoUrl() {
		return DomainConfig.FIND_SCREEN_INFO_DOMAIN;
	}
}
