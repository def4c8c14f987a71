/*
 * Parses a ';'-separated reply, takes its result value and checks the RSA signature over the text
 * before "&sign_type=" with the stored public key. It returns 0 when parsing fails, 1 for a
 * non-RSA type or a bad signature, and 2 when the signature is valid.
 */
package com.weltanix.app.util;

import org.json.JSONObject;

/**
 * 验证签名.
 */
public final class SignVerifier {
    String content = null;

    public SignVerifier(String content){
        this.content = content;
    }

    /**
     * 验证签名是否有效.
     * @return 0为解析出错；1为无效；2为签名有效.
     */
    public final int verifySign() {
        try{
            // check sign;
            JSONObject jo = CommonUtil.parseQueryString(this.content, ";");
            String tempRet = jo.getString("result");
            // Drops the first and last character of the result value. If "&sign_type=" is absent,
            // indexOf gives -1 and substring throws, which the catch turns into 0.
            tempRet=tempRet.substring(1, tempRet.length()-1);
            String sign = tempRet.substring(0,tempRet.indexOf("&sign_type="));
            jo = CommonUtil.parseQueryString(tempRet, "&");
            String signType = jo.getString("sign_type").replace("\"", "");
            String signValue = jo.getString("sign").replace("\"", "");

            // Only RSA is accepted; the type must match ignoring case and after the quotes are
            // removed.
            if (!signType.equalsIgnoreCase("RSA")) {
                return 1;
            }
            //check signature;
            if (!RsaVerifier.verifyRsa(sign, signValue,
                    PublicKeyHolder.publicKey)) {
                return 1;
            }
        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }

        return 2;
    }
}
