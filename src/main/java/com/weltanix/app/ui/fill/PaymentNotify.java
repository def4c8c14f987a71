/*
 * Plain holder of payment order fields that are set from a server response. All fields are public,
 * and any field not set stays null.
 */
package com.weltanix.app.ui.fill;

/**
 * 支付宝订单信息，由AlipayNotifyRequest从服务器返回的数据填充，HBAlipayApp.startPay据此拼接订单串。
 */
public final class PaymentNotify {
	public String partner;
	public String seller;
	public String outTradeNo;
	public String subject;
	public String body;
	public String totalFee;
	public String notifyUrl;
	public String sign;
	public String signType;
	// 校验支付结果签名用的公钥
	public String publicKey;
}
