/*
 * Defines the integer result codes and command codes shared by the web interface requests, and
 * builds a reverse map from each int value to its field name for log output. Result codes are 0
 * for success and negative for failures. Command codes are hex values from 0x1000 upward, and a
 * request stores one as its cmdType. The static block fills sInterfaceConstHashMap by reflection
 * once, when the class loads, and getCmdType reads that map to turn a code into text.
 */
package sqb.max.webinterface;

import java.lang.reflect.Field;
import java.util.HashMap;

public class InterfaceConst {
    /**
     * Zero means success; -101 and -102 cover HTTP and response-parse failures, and the -1000
     * range carries account and balance outcomes.
     */
    public static final int INTERFACE_RESULT_SUCC = 0;
    public static final int INTERFACE_RESULT_ACCOUNT_EXIST = -2;
    public static final int INTERFACE_RESULT_HTTP_FAILED = -101;
    public static final int INTERFACE_RESULT_XML_FAILED = -102;
    public static final int INTERFACE_RESULT_UNKNOWN_FAILED = -1000;
    public static final int INTERFACE_RESULT_WRONG_PASSWORD = -1001;
    public static final int INTERFACE_RESULT_NOT_ENOUGH_MONEY = -1002;
    public static final int INTERFACE_RESULT_WRONG_ACCOUNT = -1003;
    public static final int INTERFACE_RESULT_NOT_RECHARGE = -1004;
    public static final int INTERFACE_RESULT_ACCOUNT_EXPIRE = -1005;
    public static final int INTERFACE_RESULT_INIT_RECORD = -1006;

    /**
     * Command codes step mostly by 0x10; 0x1241 and 0x1251 are the exceptions, each one above a
     * neighbouring code. Values must stay distinct for the reverse map to tell the names apart.
     */
    public static final int CMD_UPLOAD_CONTACTS = 0x1050;
    public static final int CMD_QUERY_SERVER_INFORMATION = 0x1040;
    public static final int CMD_QUERY_RECHARGE_CARD_INFORMATION = 0x1090;
    public static final int CMD_DOWNLOAD_CONTACTS = 0x1060;
    public static final int CMD_DOWNLOAD_IM_CONTACTS = 0x1070;
    public static final int CMD_SMS_CHAT = 0x1080;
    public static final int CMD_QUERY_SERVER_CONTACT_SIZE = 0x1150;

    public static final int CMD_USER_REGISTER = 0x1030;
    public static final int CMD_GET_SECRETARY_INFO = 0x1000;
    public static final int CMD_SEND_DEPOSIT_REQUST = 0x1020;
    public static final int CMD_GET_DEPOSIT_VARDS = 0x1010;


    public static final int CMD_CALL = 0x11C0;

    public static final int CMD_QUERY_VERSION_INFORMATION = 0x1100;

    public static final int CMD_GET_PERSONAL_INFO = 0x1110;
    public static final int CMD_RECORD = 0x16E0;
    public static final int CMD_SET_PERSONAL_INFO = 0x10F0;


    public static final int CMD_RECHARGE_ACTION = 0x10A0;

    public static final int CMD_SET_DISCHARGE_TIME = 0x10C0;

    public static final int CMD_GET_DISCHARGE_TIME = 0x10B0;

    public static final int CMD_SET_DISCHARGE_FILTER = 0x10E0;

    public static final int CMD_GET_DISCHARGE_FILTER = 0x10D0;

    public static final int CMD_FAST_PAY_RECHARGE = 0x1130;

    public static final int CMD_IVR_PAY_RECHARGE = 0x1120;

    public static final int CMD_GET_NAME = 0x1270;

    public static final int CMD_UPDATE_NAME = 0x1280;

    public static final int CMD_UPDATE_HEAD_IMAGE = 0x1290;

    public static final int CMD_INVITE_FRIEND = 0x1260;

    public static final int CMD_VOICE_CHAT = 0x1140;

    public static final int CMD_QUERY_BALANCE = 0x1220;

    public static final int CMD_UPDATE_PASSWORD = 0x12A0;

    public static final int CMD_QUERY_OPERATION_DETAIL = 0x1240;

    public static final int CMD_QUERY_OVERLAY_PACKAGE = 0x1241;

    public static final int CMD_BUY_OPERATION = 0x1250;

    public static final int CMD_BUY_OVERLAY_PACKAGE = 0x1251;

    public static final int CMD_OPERATION_INFO = 0x1230;

    public static final int CMD_SEND_MESSAGE = 0x11E0;

    public static final int CMD_SEND_TRANS_MESSAGE = 0x12B0;

    public static final int CMD_SEND_TRANS_MESSAGE_NOTIFY = 0x12C0;

    public static final int CMD_GET_PASSWORD_PROMPT = 0x1200;

    public static final int CMD_GET_PASSWORD = 0x1210;

    public static final int CMD_GET_RAINMESSAGE = 0x11F0;

    public static final int CMD_CHARGE_FOR_BASE = 0x12D0;

    public static final int CMD_CHARGE_FOR_OTHER = 0x12E0;

    public static final int CMD_CHARGE_GAME_TIMES = 0x1350;

    public static final int CMD_GET_CHARGE_MONEY = 0x1360;

    public static final int CMD_GET_BLACK_LIST = 0x1370;

    public static final int CMD_GET_MOBILE_ADDRESS_INFO = 0x1330;

    public static final int CMD_GET_AWARD_INFO = 0x1340;

    public static final int CMD_GET_SMS_REGIST_INFO = 0x1310;

    public static final int CMD_GET_ACCOUNT_BY_SMS_REGISTER = 0x1320;

    public static final int CMD_RECOMMEND_MAKE_FRIEND = 0x1180;

    public static final int CMD_RECOMMEND_ONLINE_FRIEND = 0x11A0;

    public static final int CMD_RECOMMEND_FREE_FRIEND = 0x1190;

    public static final int CMD_DEL_FRIEND = 0x1610;

    public static final int CMD_ADD_FRIEND = 0x1600;

    public static final int CMD_RECOMMEND_MAKE_FRIEND_UPDATE_STATUS = 0x11B0;

    public static final int CMD_FEED = 0x12F0;

    public static final int CMD_FRIEND_CALL_SUCCESS = 0x1300;

    public static final int CMD_AUTO_REGISTER = 0x1160;

    public static final int CMD_PREFER_REGISTER = 0x1170;

    public static final int CMD_ALIPAY_FILL = 0x1680;

    public static final int CMD_SEARCH_FRIEND_BY_PHONE = 0x1380;

    /**
     * Upper-case 0X is the same hex literal form; the value is unaffected.
     */
    public static final int CMD_INSERT_FRIEND_LIST = 0X1390;

    public static final int CMD_INSERT_BLACK_LIST = 0X13A0;

    public static final int CMD_REMOVE_BLACK_LIST = 0X13B0;

    public static final int CMD_GET_IM_FRIENDS_SUM = 0X13C0;

    public static final int CMD_GET_CHANGE_FROM_FRIENDS = 0X13D0;

    public static final int CMD_MONTHLYBUSINESS = 0x13E0;

    public static final int CMD_STATISTICS_FOR_LOGIN = 0x1410;

    public static final int CMD_GET_BANNER_IMAGE = 0x1430;

    public static final int CMD_GET_FIRSTIMAGE_INFO = 0x1400;

    public static final int CMD_GET_ALL_APP = 0X1560;

    public static final int CMD_GET_APPLICATION_MENUS = 0x1500;

    /**
     * Same value as CMD_GET_APPLICATION_MENUS, so both names share one map key and getCmdType
     * reports whichever field the reflection loop reached last. getDeclaredFields guarantees no
     * order, so that name can differ between runtimes.
     */
    public static final int CMD_GET_APPLICATION_SUBMENUS = 0x1500;

    public static final int CMD_BOOK_APP = 0x1570;

    public static final int CMD_CANCEL_BOOK_APP = 0x1580;

    public static final int CMD_FIND_TREASURE = 0x1550;

    public static final int CMD_COPY_SMS_MESSAGE = 0x1540;

    public static final int CMD_DEl_SMS_MESSAGE = 0x1530;

    public static final int CMD_GET_REFERRER = 0X1510;

    public static final int CMD_SET_REFERRER = 0X1520;

    public static final int CMD_CLICK_APP_NUMBER = 0x1710;

    public static final int CMD_SOFT_RECOMMEND = 0x1690;

    public static final int CMD_EVERY_DAY_SIGN = 0X16B0;

    public static final int CMD_UPDATE_ICON = 0x16A0;

    public static final int CMD_GET_SHARE_MESSAGE = 0x1700;

    public static final int CMD_GET_CALLS = 0x16C0;

    public static final int CMD_UPDATE_DOMAIN = 0x16D0;

    public static final int CMD_QUERY_NEWEST_PREFERENTIAL = 0X1620;

    public static final int CMD_QUERY_MISSING_CALL_RECORD = 0X1630;

    public static final int CMD_QUERY_MSG_RECORD = 0X1640;

    public static final int CMD_QUERY_SAVE_TOTAL_TIME = 0X1650;

    public static final int CMD_QUERY_CREDIT_TRADNO = 0x1660;

    public static final int CMD_QUERY_UNION_TRADNO = 0x1670;

    public static final int CMD_ABOUT_INFO = 0x1890;

    public static final int CMD_BIND_PHONE = 0x1840;

    public static final int CMD_GET_INTERNALCALL_INFO_CMD = 0X1830;

    public static final int CMD_GET_BINDNUM_CODE = 0X1860;

    public static final int CMD_SET_RENEW_INFO = 0X1880;

    public static final int CMD_GET_RENEW_INFO = 0X1870;

    public static final int CMD_GET_BINDNUM_INFO = 0X1850;

    public static final int CMD_GET_VIPMEALSTATE = 0X1800;


    public static final int CMD_SET_INTERNATIONALCALLSWITCH = 0X1810;

    public static final int CMD_SET_NUMSWITCH = 0X1820;

    public static final int CMD_GET_PRIORITYCOST = 0X18A0;

    public static final int CMD_GET_SHOWNUMBER = 0X18C0;

    public static final int CMD_PAY_SHOWNUMBER = 0X18E0;

    public static final int CMD_SET_PRIORITYTOCOST = 0X18B0;

    public static final int CMD_GET_SHOWNUMBERPRE = 0X18D0;

    public static final int CMD_PAY_SHOWNUMBER_PER = 0X18F0;

    public static final int CMD_TENPAY_FILL = 0X1900;

    /**
     * Raw map from boxed Integer value to field name. It must be declared above the static block,
     * since static initializers run in text order and the block would otherwise find it null.
     */
    public static final HashMap sInterfaceConstHashMap = new HashMap();


    // Maps the value of every int constant above to its name, for readable logging.
    static {
        // getDeclaredFields returns every field of this class, including this map itself, so the
        // loop filters by type.
        Field[] fields = InterfaceConst.class.getDeclaredFields();
        Field field = null;

        for (int i = 0; i < fields.length; i++) {
            // Matches only primitive int fields, so the HashMap field and any Integer field are
            // skipped. Every int field here is static, which lets getInt read it with a null
            // instance.
            if (fields[i].getType().getName().equals("int")) {
                field = fields[i];

                try {
                    // The int value is autoboxed as the key, and a later field with an equal value
                    // replaces the earlier name. Each field's failure is caught on its own, so one
                    // bad field does not stop the rest.
                    sInterfaceConstHashMap.put(field.getInt(null), field.getName());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Formats a code for logging as name colon value when the map knows it, else as the bare
     * number. For example, 0x1890 is 6288, giving "CMD_ABOUT_INFO:6288", and an unknown 5 gives
     * "5". A null argument gives "null", since HashMap accepts a null key and string concatenation
     * prints null.
     */
    public static final String getCmdType(Integer cmd) {
        String cmdStr = (String) sInterfaceConstHashMap.get(cmd);

        if (cmdStr != null) {
            cmdStr += ":" + cmd;
        } else {
            cmdStr = cmd + "";
        }
        return cmdStr;
    }
}
