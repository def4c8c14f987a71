/*
 * Base for the app's HTTP requests: a subclass sets its command fields and URLs in its
 * constructor, implements buildPostData and parseResponse, and its run calls execute. execute
 * builds the parameters and tries the primary server, retrying after a delay and switching between
 * the primary and backup URLs. It then parses a 200 reply and posts a Message carrying this object
 * to the handler. errorCode, errorMessage, httpStatus and responseBody are shared by these steps:
 * executeRequest sets errorCode to the HTTP status, parseResponse overwrites it from the reply,
 * and the handler reads them afterwards. The static context is shared by every request and is used
 * only to detect WAP access points.
 */
package sqb.max.webinterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.weltanix.app.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 网络请求抽象类，包含网络请求的基本操作。实现网络请求时，需要继承该抽象类。
 * 
 */
public abstract class WebInterfaceRequest implements Runnable {
  /** 应用上下文 */
  protected static Context context = null;
  /** 主服务器地址 */
  protected String primaryUrl;
  /** 备用服务器地址 */
  protected String backupUrl;
  /** 请求的命令代码，如服务详情请求为 <b>0010</b> */
  protected String commandCode;
  /** 命令键值 */
  protected int cmdType;
  protected String cmdTag;
  /** 页面大小 */
  protected int pageSize;
  /** 服务ID */
  protected int serviceId;
  /** 请求中的认证信息 */
  protected String appInfo;
  /** 响应结果主体 */
  protected String responseBody;
  /** 上传文件的Content-Type */
  protected String contentType;
  /** 请求URL中服务器地址之后的部分 */
  protected String urlSuffix;
  /** 附加在URL后的请求参数 */
  protected String postData;
  /** 请求的URL */
  protected String fullUrl;
  /** HTTP请求方式，默认为GET */
  protected int requestMethod = 0;
  /** 是否终止请求 */
  protected boolean cancelled = false;
  /** 当前请求执行的线程的事件通知 */
  protected Handler handler;
  /** 解析返回结果错误码 */
  protected int errorCode = -101;
  /** 解析返回结果错误信息 */
  protected String errorMessage =
          "\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u4e0d\u592a\u7ed9\u529b\u5594\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
  /**
   * POST方式时，请求的主体部分
   */
  protected String requestBody;
  /** 结果集对象列表 */
  protected ArrayList history = new ArrayList();
  /** 重试次数 */
  protected int maxRetries = 2;
  /** 重试间隔 */
  protected int retryDelay = 500;
  /** http连接超时时间，默认3s */
  protected int timeout = 3000;
  /** POST上传时的文件 */
  protected File requestFile;
  /** HTTP状态码 */
  protected int httpStatus;
  /** 当前使用的服务器地址 */
  private String currentUrl;

  /**
   * 根据当前使用的服务器地址，更新请求的完整url
   */
  private final void updateFullUrl() {
    // When no server URL is set, fullUrl keeps its previous value and only a warning is logged.
    if (currentUrl != null) {
      fullUrl = currentUrl + urlSuffix;
    } else {
      AppLog
              .logWarn(InterfaceConst.getCmdType(cmdType), "Server Domain has not set yet");
    }
  }

  /**
   * 设置上下文
   * 
   * @param context
   *          Android应用上下文
   */
  public static void setContext(Context context) {
    WebInterfaceRequest.context = context;
  }

  /**
   * 根据错误码获取相应的错误信息，并非所有的错误码都需要被定义。<br/>
   * 定义一些底层网络连接中经常发生的错误码
   * 
   * @param errorCode
   *          错误码
   * @return 错误信息
   */
  public final String getMessageFor(int errorCode) {
    // Codes -1005 to -1001, -102 and -101 map to fixed messages; 0 and every other code return the
    // current errorMessage, which is either the default text or what the reply's description set.
    String errorMsg = null;
    switch (errorCode) {
    case -1005:
      errorMsg = "\u60a8\u7684\u8d26\u53f7\u5df2\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d";
      break;
    case -1004:
      errorMsg = "\u60a8\u7684\u8d26\u6237\u65e0\u5145\u503c\u8bb0\u5f55\uff0c\u65e0\u6cd5\u8fdb\u884c\u8be5\u4e1a\u52a1";
      break;
    case -1003:
      errorMsg = "\u8d26\u53f7\u9519\u8bef";
      break;
    case -1002:
      errorMsg = "\u4f59\u989d\u4e0d\u8db3";
      break;
    case -1001:
      errorMsg = "\u5bc6\u7801\u9519\u8bef";
      break;
    case -102:
      errorMsg = "\u60a8\u7684\u7f51\u7edc\u8bbf\u95ee\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
      break;
    case -101:
      errorMsg = "\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u4e0d\u592a\u7ed9\u529b\u5594\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
      break;
    case 0:
      errorMsg = errorMessage;
      break;
    default:
      errorMsg = errorMessage;
      break;
    }
    return errorMsg;
  }

  /**
   * 解析错误响应，如果错误码存在则保存到errorCode，并解析错误信息
   */
  protected void parseErrorResponse() {
    // Reads only the error and description attributes of the response element; parse errors and a
    // null body give -102.
    try {
      StringReader bodyReader = new StringReader(responseBody);
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(bodyReader);
      int parseEvent = parser.getEventType();
      while (parseEvent != XmlPullParser.END_DOCUMENT) {
        switch (parseEvent) {
        case XmlPullParser.START_TAG:
          if ("response"
                  .equalsIgnoreCase(parser.getName())) {
            String attrValue =
                    parser.getAttributeValue("", "error");
            if (attrValue != null && attrValue.length() > 0) {
              errorCode = Integer.parseInt(attrValue);
            }
            errorMessage =
                    parser.getAttributeValue("", "description");
          }
        }
        parseEvent = parser.next();
      }
    } catch (XmlPullParserException e) {
      errorCode = -102;
      e.printStackTrace();
    } catch (IOException e) {
      errorCode = -102;
      e.printStackTrace();
    } catch (NullPointerException e) {
      errorCode = -102;
      e.printStackTrace();
    }
  }

  /**
   * 响应完成发送消息，携带命令键值、错误码和HTTP状态码
   */
  protected void notifyHandler() {
    Message msg;
    if (handler != null) {
      // The receiver gets the command key in what, errorCode in arg1 and the HTTP status in arg2,
      // and can cast obj back to the concrete request to read its parsed fields; with no handler
      // the result is dropped.
      msg = handler.obtainMessage();
      msg.what = cmdType;
      msg.arg1 = errorCode;
      msg.arg2 = httpStatus;
      msg.obj = this;
      handler.sendMessage(msg);
    }
  }

  /**
   * 初始化请求路径
   */
  protected void initUrls() {
    // Default server URLs; subclasses override this to point at their own servers, and it must run
    // before execute because the loop starts from primaryUrl.
    primaryUrl = com.weltanix.app.contacts.ServerConfig.getPrimaryUrl();
    backupUrl = com.weltanix.app.contacts.ServerConfig.getBackupUrl();
    urlSuffix = com.weltanix.app.contacts.ServerConfig.getBaseUrl() + "?";
  }

  /**
   * 构建请求参数，然后保存到postData或者requestBody。
   */
  protected abstract void buildPostData();

  /**
   * 解析网络响应的具体处理，需要根据响应内容类型来解析相应内容，若为XML文本则利用PULL解析。
   */
  protected abstract void parseResponse();

  /**
   * 执行请求，失败时按设定次数重试，结束后解析响应并将结果发送到Handler对象实例。
   */
  protected final void execute() {
    // Parameters are built once, so every retry sends the same postData.
    buildPostData();
    currentUrl = primaryUrl;
    updateFullUrl();
    int retries = 0;
    // 请求执行成功或者超过最大重试次数之前一直重试
    while (!executeRequest() && retries < maxRetries && !cancelled) {
      retries++;
      try {
        Thread.sleep(retryDelay);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // 每重试两次在主备服务器之间切换
      if (retries % 2 == 0) {
        if (currentUrl != null && currentUrl.equals(primaryUrl)) {
          currentUrl = backupUrl;
        } else {
          currentUrl = primaryUrl;
        }
        updateFullUrl();
      }
      AppLog.logWarn("HTTP Request failed",
              "---------> retry: " + retries + " errCode: " + httpStatus);
      // A 404 ends retrying at once; httpStatus is only updated by attempts that got a reply.
      if (httpStatus == 404) {
        break;
      }
    }
    // A cancelled request is neither parsed nor reported to the handler.
    if (!cancelled) {
      if (isHttpOk()) {
        // 响应内容不合格式（如缺少必需的属性）时按解析失败处理，仍然通知Handler
        try {
          // Only a 200 reply is parsed; otherwise errorCode keeps the HTTP status from
          // executeRequest, or -101 if no attempt got a reply. A parsed reply without an error
          // attribute leaves errorCode at 200, so isSuccess is false.
          parseResponse();
        } catch (RuntimeException e) {
          // Runtime errors, such as NumberFormatException from a malformed attribute, become -102
          // so that the handler is still notified.
          errorCode = -102;
          e.printStackTrace();
        }
      } else {
        int failedCmdType = cmdType;
      }
      notifyHandler();
    }
  }

  /**
   * Http执行请求
   * 
   * @return true 标示请求成功，相反则为false
   */
  protected final boolean executeRequest() {
    boolean accomplished = false;
    try {
      BasicHttpParams httpParams = new BasicHttpParams();
      // 设置http协议版本
      HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
      // 设置内容字符集
      HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
      // 设置连接超时
      HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
      // 设置socket超时
      HttpConnectionParams.setSoTimeout(httpParams, 6000);
      // A new client is created for every attempt, with the connection timeout taken from timeout
      // and a fixed 6 second socket timeout.
      HttpClient client = new DefaultHttpClient(httpParams);
      HttpResponse response = null;
      AppLog.logDebugAndRecord(
              "MAX INTERFACE -->" + InterfaceConst.getCmdType(cmdType), fullUrl
                      + postData);
      // cmwap、uniwap接入点需经运营商网关代理访问
      boolean useWapProxy = false;
      // Without a context, the WAP check is skipped and no proxy is used.
      if (context != null) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
          String extraInfo = activeNetworkInfo.getExtraInfo();
          if ("cmwap".equalsIgnoreCase(extraInfo) || "uniwap".equalsIgnoreCase(extraInfo)) {
            useWapProxy = true;
          }
        }
      }
      // On those access points every request goes through a fixed HTTP proxy on port 80.
      if (useWapProxy) {
        HttpHost proxy = new HttpHost("10.0.0.172", 80);
        client.getParams().setParameter("http.route.default-proxy", proxy);
      }
      switch (requestMethod) {
      case 0:
        // Even for POST, the encrypted parameters are appended to the URL; only methods 1 and 2
        // send a body, taken from requestBody or requestFile.
        HttpGet httpGet = new HttpGet(fullUrl + postData);
        response = client.execute(httpGet);
        break;
      case 1:
        AppLog.logDebugAndRecord(
                "MAX INTERFACE -->" + InterfaceConst.getCmdType(cmdType), requestBody);
        HttpPost httpPost = new HttpPost(fullUrl + postData);
        StringEntity strEntity =
                new StringEntity(requestBody, "UTF-8");
        strEntity.setContentType("application/x-www-form-urlencoded");
        httpPost.setEntity(strEntity);
        response = client.execute(httpPost);
        break;
      case 2:
        AppLog.logDebugAndRecord(
                "MAX INTERFACE -->" + InterfaceConst.getCmdType(cmdType), requestBody);
        httpPost = new HttpPost(fullUrl + postData);
        httpPost.setEntity(new FileEntity(requestFile, contentType));
        response = client.execute(httpPost);
        break;
      default:
      }
      // A requestMethod other than 0, 1 or 2 leaves response null; the resulting exception is
      // caught below and the attempt returns false.
      HttpEntity entity = response.getEntity();
      Header contentEncoding = entity.getContentEncoding();
      if (contentEncoding != null) {
        HeaderElement[] codecs = contentEncoding.getElements();
        for (int i = 0; i < codecs.length; i++) {
          // The entity is replaced when any listed encoding is gzip, so EntityUtils below reads
          // decompressed text.
          if (codecs[i].getName().equalsIgnoreCase("gzip")) {
            response.setEntity(new GzipHttpEntity(entity));
          }
        }
      }
      responseBody =
              EntityUtils.toString(response.getEntity(), "UTF-8");
      httpStatus = response.getStatusLine().getStatusCode();
      AppLog
              .logDebugAndRecord("MAX INTERFACE <--" + InterfaceConst.getCmdType(cmdType),
                      httpStatus + " " + responseBody);
      // errorCode is set to the HTTP status here, e.g. 200, until parseResponse replaces it with
      // the server's error attribute.
      errorCode = httpStatus;
      accomplished = isHttpOk();
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      // Any exception, including timeouts, leaves accomplished false so that execute may retry;
      // fields not yet assigned in this attempt keep their earlier values.
      e.printStackTrace();
    }
    return accomplished;
  }

  /**
   * 判定http响应状态码是否标识正确
   * 
   * @return true 请求成功，否则为false
   */
  public final boolean isHttpOk() {
    return httpStatus == 200;
  }

  /**
   * 返回错误码，判别结果是否请求是否成功
   * 
   * @return true 请求成功，否则为false
   */
  public final boolean isSuccess() {
    // True only when the server's error attribute was 0; an HTTP 200 alone leaves errorCode at
    // 200.
    return errorCode == 0;
  }

  /**
   * 获取错误码
   * 
   * @return 错误码
   */
  public final int getErrorCode() {
    return errorCode;
  }

  /**
   * 获取错误信息
   * 
   * @return 错误信息
   */
  public final String getErrorMessage() {
    // May be null if the reply's response element had no description attribute.
    return errorMessage;
  }
}
