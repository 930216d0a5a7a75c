/*
 * Holds the integer result codes and string keys used by the cloud, SDK and converter code. The
 * int codes are compared against the code field of parsed replies, as GetAccessTokenConver does.
 * The strings name JSON or request fields. Every member is a public static final constant, so the
 * class holds no state.
 */
package com.talletia.sports.constans;

public class CloudKeyConstans {

    public static final int SUCCESS = 0;
    /**
     * The token endpoint reports success as 200, not SUCCESS (0); GetAccessTokenConver compares
     * the parsed code against this value.
     */
    public static final int TOKEN_SUCCES = 200;
    /**
     * Internal failures use negative codes, so they never equal any of the positive server or SDK
     * codes listed below.
     */
    public static final int INTERNAL_NETWORK_EXCEPTION = -1;
    public static final int INTERNAL_BLUETOOTH_EXCEPTION = -2;

    //ali server error code
    public static final int CLOUD_INTERNAL_ERRO = 1000;        //服务器内部错误
    /**
     * Server codes run from 1000 upward and are grouped by hundreds; codes from 2000 upward sit
     * apart from the 1000 range.
     */
    public static final int CLOUD_SERVER_BUSY = 1001;         //云端繁忙
    public static final int CLOUD_TOKEN_INVALID = 1003;       //token值失效
    public static final int CLOUD_FORMAT_ERROR = 1004;        //数据格式错误
    public static final int CLOUD_PARAMETER_ERROR = 1005;     //参数缺省
    public static final int CLOUD_VERIFICATION_FAILED = 1006; //验证失败
    public static final int CLOUD_DATA_TYPE_ERROR = 1010;     //数据类型错误
    public static final int CLOUD_INTEGRITY_CHECK_FAILED = 1015; //单片完整性验证失败
    public static final int CLOUD_ALI_OSS_FAILED = 2003;      //阿里服务错误
    public static final int CLOUD_ATTACHMENT_INTEGRITY_CHECK_FAILED = 2004; //文件整体上传完整性校验失败
    public static final int CLOUD_UNBOUND_HAS_BEEN_UNBOUND_DEVICE = 2006;

    public static final int SDK_ACCOUNT_LOCKOUT = 20004;
     //SDK返回错误码
    public static final int SDK_TOKEN_INVALID = 3006;
    //手机号已存在
    public static final int SDK_NUMBER_ALREADY_EXISTS = 2014;
    /**
     * A separate value from SDK_NUMBER_ALREADY_EXISTS (2014); a comparison against one constant
     * does not match the other.
     */
    public static final int SDK_NUMBER_ALREADY_EXISTS_NEW = 20022;

    public static final int NUBIA_SDK_CDOE_NO_BIND_ACCOUT = 21001;    //前台未绑定该账号
    public static final int NUBIA_SDK_WECHAT_HAS_BIND = 21003;    //该微信号已绑定

    // networkManage internal interface
    /** 获取数据类型 */
    public static final String CLOUD_KEY_DATA_SYNC_TYPE = "data_type";
    /**
     * Companion keys of data_type, used by name as they stand.
     */
    public static final String CLOUD_KEY_DATA_SYNC_ET = "et";
    public static final String CLOUD_KEY_DATA_SYNC_ST = "st";
    /** 上传云端是带给数据的key */
    public static final String CLOUD_KEY_DATA_SYNC_DATA = "data";

    /** 手表解绑需要用的 */
    public static final String CLOUD_KEY_DEVICE_BOUND = "data";
    /**
     * Unlike the keys around it, this one holds "date", not "data".
     */
    public static final String CLOUD_KEY_HEALTH_DATE = "date";

    /** login internal key */
    /** 登录后返回的数据对应关键字 */
    public static final String CLOUD_KEY_USER_DATA = "data";

    public static final String CLOUD_KEY_ACCESS_CODE = "access_code";
    public static final String CLOUD_KEY_FID = "fid";

    //上传文件所用的参数
    public static final String CLOUD_KEY_FILE = "file";
    public static final String CLOUD_KEY_FILEDATA = "Filedata";
    public static final  String CLOUD_KEY_ATTACHMENT = "attachment";

    //LoginData
    public static final String CLOUD_KEY_LOGIN_DATA = "data";
    public static final String CLOUD_KEY_WATCH_DEVICE_ID = "watch_device_id";

    /**
     * These small codes sit outside both the negative internal range and the server range from
     * 1000 up.
     */
    public static final int NOT_HAS_LOCATION_ERROR = 12;
    public static final int NOT_HAS_ADRESS_ERROR = 13;
}
