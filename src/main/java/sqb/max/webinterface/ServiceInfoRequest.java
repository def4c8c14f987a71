/*
 * Fetches the service's about information: names, company, web and wap links, support phone and
 * QQ, help and update links, and image URLs. The constructor fixes the request identity (command
 * "0004", service 14, CMD_ABOUT_INFO) and sets the server URLs. buildPostData encrypts that
 * identity into the request body, and parseResponse copies attributes of the returned XML into the
 * fields read by the getters. run hands control to the inherited execute, and the overridden hooks
 * supply its URLs, body and parsing.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

public final class ServiceInfoRequest extends WebInterfaceRequest {

    /**
     * Every text field below is null until parseResponse sees its element, and "" when that
     * element lacks the attribute.
     */
    private String chineseName;

    private String englishName;

    private String wapUrl;

    private String companyName;

    private String webUrl;

    private String intro;

    private String helpUrl;

    private String upUrl;

    /**
     * This field and smallImageUrl are filled from the imgs element but have no getter in this
     * class, and origCallUrl below is the same.
     */
    private String bigImageUrl;

    private String smallImageUrl;

    private String conImageUrl;

    private String servicePhone;

    private String origCallUrl;

    private String serviceQq;

    public ServiceInfoRequest(Handler handler) {
        this.handler = handler;
        this.commandCode = "0004";
        this.serviceId = 14;
        // With this cmdType, InterfaceConst.getCmdType logs the request as "CMD_ABOUT_INFO:6288".
        this.cmdType = InterfaceConst.CMD_ABOUT_INFO;
        initUrls();
    }

    /**
     * Returns helpUrl from the list element, which is null before a response is parsed.
     */
    public String updateFullUrl() {
        return helpUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getConImageUrl() {
        return conImageUrl;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    @Override
    protected void initUrls() {
        primaryUrl = ServerConfig.getPrimaryUrl();
        backupUrl = ServerConfig.getBackupUrl();
        urlSuffix = ServerConfig.getAboutPath() + "?";
    }


    @Override
    protected void buildPostData() {
        StringBuilder builder = new StringBuilder();
        // For example, serviceId 14 and commandCode "0004" give the plain text "si=14&cd=0004".
        // Only that text is DES-encrypted; the vi part, the hex of AppConfig's app key, is
        // appended after it, outside the encryption.
        builder.append("si=").append(serviceId);
        builder.append("&cd=" + commandCode);
        String xmlStr = builder.toString();
        postData = "de=" + DesEncryptor.getInstance().encrypt(xmlStr)
                + "&vi=" + UrlEncoder.toHex(AppConfig.getAppKey());
    }

    @Override
    protected void parseResponse() {
        StringReader stringReader = new StringReader(responseBody);
        XmlPullParser xmlPullParser = Xml.newPullParser();
        int eventType;
        String errInfo;
        try {
            xmlPullParser.setInput(stringReader);
            eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Element names are compared ignoring case, but attribute names must match
                        // exactly as written.
                        if ("response".equalsIgnoreCase(xmlPullParser.getName())) {
                            errInfo = xmlPullParser.getAttributeValue("", "error");
                            // errorCode is only overwritten when the error attribute is present
                            // and non-empty; otherwise it keeps its earlier value. A non-numeric
                            // value throws NumberFormatException out of this method, because only
                            // parser and IO exceptions are caught below.
                            if (null != errInfo && !"".equals(errInfo)) {
                                errorCode = Integer.parseInt(errInfo);
                            }
                            // Assigned even when the attribute is absent, so errorMessage becomes
                            // null if the response has no description.
                            errorMessage = xmlPullParser.getAttributeValue("", "description");
                        } else if ("list".equalsIgnoreCase(xmlPullParser.getName())) {
                            // If several list elements appear, each one overwrites these fields,
                            // so the last one wins.
                            chineseName = xmlPullParser.getAttributeValue("", "cName") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "cName");
                            englishName = xmlPullParser.getAttributeValue("", "eName") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "eName");
                            companyName = xmlPullParser.getAttributeValue("", "companyName") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "companyName");
                            wapUrl = xmlPullParser.getAttributeValue("", "wapUrl") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "wapUrl");
                            webUrl = xmlPullParser.getAttributeValue("", "webUrl") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "webUrl");

                            upUrl = xmlPullParser.getAttributeValue("", "upUrl") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "upUrl");

                            serviceQq = xmlPullParser.getAttributeValue("", "serviceQQ") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "serviceQQ");
                            servicePhone = xmlPullParser.getAttributeValue("", "servicePhone") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "servicePhone");
                            origCallUrl = xmlPullParser.getAttributeValue("", "origCallUrl") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "origCallUrl");
                            intro = xmlPullParser.getAttributeValue("", "intro") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "intro");
                            helpUrl = xmlPullParser.getAttributeValue("", "helpUrl") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "helpUrl");
                        } else if ("imgs".equalsIgnoreCase(xmlPullParser.getName())) {
                            bigImageUrl = xmlPullParser.getAttributeValue("", "bImg") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "bImg");
                            smallImageUrl = xmlPullParser.getAttributeValue("", "sImg") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "sImg");
                            conImageUrl = xmlPullParser.getAttributeValue("", "conImg") == null ? ""
                                    : xmlPullParser.getAttributeValue("", "conImg");

                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Any parse or read failure marks the whole request as an XML failure, and fields
            // already copied before the error keep their values.
            errorCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Runs the inherited execute on whatever thread calls run.
        execute();
    }
}
