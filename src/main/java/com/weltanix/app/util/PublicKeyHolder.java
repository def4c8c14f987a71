package com.weltanix.app.util;

/**
 * 支付宝公钥，由 HBAlipayQueryHandler 从服务器取得后填入
 */
public final class PublicKeyHolder {

	public static String publicKey = "";
}
