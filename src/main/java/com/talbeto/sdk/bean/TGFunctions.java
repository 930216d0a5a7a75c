/*
 * Answers which optional features a device reports, by testing single bits in two capability byte
 * arrays: data, given at construction, and dataEx, supplied later through setDataEx. Every public
 * constant packs a bit address into one int, and hasFunction decodes it. The high 16 bits pick the
 * array, the second-lowest byte is the byte index and the lowest byte is the bit mask. Two static
 * maps turn language and message constants into small sequential codes, and the list methods walk
 * a map and keep the codes whose bit is set. Queries on constants whose high half is not 0x0202
 * return false until setDataEx gets a non-null array.
 */
package com.talbeto.sdk.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TGFunctions {
    /**
     * Capability bytes for constants whose high half is 0x0202. The array is held by reference, so
     * later changes the caller makes show up in every query.
     */
    private final byte[] data;
    /**
     * Second capability array, read for every constant whose high 16 bits are not 0x0202. It is
     * null until setDataEx is called, and while it is null those queries return false.
     */
    private byte[] dataEx;

    /**
     * Language flags for hasFunction. For example, LANGUAGE_en 0x02021202 means mask 0x02 in
     * data[0x12], that is data[18], while LANGUAGE_pl 0x02070220 means mask 0x20 in dataEx[2].
     */
    public static final int
        LANGUAGE_zh = 0x02021201, //中文
        LANGUAGE_en = 0x02021202, //英语
        LANGUAGE_fr = 0x02021204, //法语
        LANGUAGE_de = 0x02021208, //德语
        LANGUAGE_it = 0x02021210, //意大利语
        LANGUAGE_es = 0x02021220, //西班牙语
        LANGUAGE_ja = 0x02021240, //日语
        LANGUAGE_pl = 0x02070220, //波兰语
        LANGUAGE_cs = 0x02021280, //捷克语
        LANGUAGE_ro = 0x02070201, //罗马尼亚语
        LANGUAGE_lt = 0x02070202, //立陶宛语
        LANGUAGE_nl = 0x02070204, //荷兰语
        LANGUAGE_sl = 0x02070208, //斯洛文尼亚语
        LANGUAGE_hu = 0x02070210, //匈牙利语
        LANGUAGE_ru = 0x02070240, //俄语
        LANGUAGE_uk = 0x02070280, //乌克兰语
        LANGUAGE_sk = 0x02070401, //斯洛伐克语
        LANGUAGE_da = 0x02070402, //丹麦
        LANGUAGE_hr = 0x02070404, //克罗地亚
        LANGUAGE_id = 0x02070408, //印尼
        LANGUAGE_ko = 0x02070410, //韩语
        LANGUAGE_hi = 0x02070420, //印地语
        LANGUAGE_pt = 0x02070440, //葡萄牙语
        LANGUAGE_tr = 0x02070480, //土耳其语
        LANGUAGE_th = 0x02070C01, //泰语
        LANGUAGE_vi = 0x02070C02, //越南
        LANGUAGE_my = 0x02070C04, //缅甸
        LANGUAGE_zh_t = 0x02070C10, //繁体中文
        LANGUAGE_tl  = 0x02070C08 //菲律宾
        ;

    /**
     * Sport flags use the same encoding. SPORT_TYPE_WALKING 0x02020C01 tests mask 0x01 of
     * data[12], and the 0x0207 entries test dataEx instead. They sit in no map, so they are only
     * read through hasFunction.
     */
    public static final int
        SPORT_TYPE_OTHER = 0x02020C80, //其它
        SPORT_TYPE_FITNESS = 0x02020D01, //健身
        SPORT_TYPE_WALKING = 0x02020C01, //步行
        SPORT_TYPE_RUN = 0x02020C02, //跑步
        SPORT_TYPE_CYCLING = 0x02020C04, //骑行
        SPORT_TYPE_CLIMB = 0x02020C20, //爬山
        SPORT_TYPE_HIKING = 0x02020C08, //徒步
        SPORT_TYPE_SWIM = 0x02020C10, //游泳
        SPORT_TYPE_OPEN_WATER_SWIMMING = 0x02070C80, //开放水面游泳
        SPORT_TYPE_SPINNING = 0x02020D02, //动感单车
        SPORT_TYPE_BADMINTON = 0x02020C40, //羽毛球
        SPORT_TYPE_INDOOR_RUN = 0x02020D08, //室内跑步
        SPORT_TYPE_ELLIPTICAL = 0x02020D04, //椭圆机
        SPORT_TYPE_DUMBBEL = 0x02020D40, //哑铃
        SPORT_TYPE_WEIGHTLIFTING = 0x02020D80, //举重
        SPORT_TYPE_PUSH_UPS = 0x02020D20, //俯卧撑
        SPORT_TYPE_SQUAT = 0x02020D10, //深蹲
        SPORT_TYPE_AEROBICS = 0x02020E01, //健身操
        SPORT_TYPE_YOGA = 0x02020E02, //瑜伽
        SPORT_TYPE_JUMP_ROPE = 0x02020E04, //跳绳
        SPORT_TYPE_PINGPONG = 0x02020E08, //乒乓球
        SPORT_TYPE_BASKETBALL = 0x02020E10, //篮球
        SPORT_TYPE_FOOTBALL = 0x02020E20, //足球
        SPORT_TYPE_BOWLING = 0x02020E40, //保龄球
        SPORT_TYPE_TENNIS = 0x02020E80, //网球
        SPORT_TYPE_GOLF = 0x02020F01, //高尔夫
        SPORT_TYPE_BASEBALL = 0x02020F02, //棒球
        SPORT_TYPE_SKATE = 0x02020F04, //滑板
        SPORT_TYPE_ROLLER_SKATING = 0x02020F08, //旱冰
        SPORT_TYPE_DANCE = 0x02020F10, //舞蹈
        SPORT_TYPE_INDOOR_RUNNING = 0x02070C02, //室内跑步
        SPORT_TYPE_OUTDOOR_RUNNING = 0x02070C01, //户外跑步
        SPORT_TYPE_INDOOR_WALK = 0x02070C20, //室内健走
        SPORT_TYPE_OUTDOOR_WALK = 0x02070C10, //户外健走
        SPORT_TYPE_OUTDOOR_CYCLING = 0x02070C04, //户外骑行
        SPORT_TYPE_INDOOR_CYCLING = 0x02070C08, //室内骑行
        SPORT_TYPE_HIIT = 0x02070C04, //高强度间歇训练
        SPORT_TYPE_ROWING = 0x02070C02, //划船机
        SPORT_TYPE_SWIMMING_POOL = 0x02070C40, //游泳池
        SPORT_TYPE_CRICKET = 0x02070C08 //板球
        ;

    /**
     * Message source flags, also mapped to compact codes in ALL_MESSAGE_MAP. MSG_TYPE_WHATSAPP
     * 0x02020A01 tests mask 0x01 of data[10].
     */
    public static final int
        MSG_TYPE_MMS             = 0x0202_0701, //短信
        MSG_TYPE_EMAIL           = 0x0202_0702, //邮件
        MSG_TYPE_WECHAT          = 0x0202_0708, //微信
        MSG_TYPE_QQ              = 0x0202_0704, //QQ
        MSG_TYPE_WEIBO           = 0x0202_0710, //微博
        MSG_TYPE_FACEBOOK        = 0x0202_0720, //FaceBook
        MSG_TYPE_TWITTER         = 0x0202_0740, //Twitter
        MSG_TYPE_WHATSAPP        = 0x0202_0A01, //whatsapp
        MSG_TYPE_MESSENGER       = 0x0202_0A02, //messenger
        MSG_TYPE_INSTAGRAM       = 0x0202_0A04, //instagram
        MSG_TYPE_LINKED_IN       = 0x0202_0A08, //LinkedIn
        MSG_TYPE_CALENDAR        = 0x0202_0A10, //日历
        MSG_TYPE_SKYPE           = 0x0202_0A20, //skype
        MSG_TYPE_ALARM           = 0x0202_0A40, //alarm
        MSG_TYPE_POKEMAN         = 0x0202_0A80, //Pokeman go
        MSG_TYPE_VKONTAKTE       = 0x0202_1101, //VKontakte
        MSG_TYPE_LINE            = 0x0202_1102, //LINE
        MSG_TYPE_VIBER           = 0x0202_1104, //viber
        MSG_TYPE_KAKAO_TALK      = 0x0202_1108, //kaKao talk
        MSG_TYPE_GMAIL           = 0x0202_1110, //Gmail
        MSG_TYPE_OUTLOOK         = 0x0202_1120, //out look
        MSG_TYPE_SNAPCHAT        = 0x0202_1140, //snap chat
        MSG_TYPE_TELEGRAM        = 0x0202_1180, //telegram
        MSG_TYPE_CHATWORK        = 0x0207_0601, //ChatWork
        MSG_TYPE_SLACK           = 0x0207_0602, //Slack
        MSG_TYPE_YAHOOMAIL       = 0x0207_0604, //Yahoomail
        MSG_TYPE_TUMBLR          = 0x0207_0608, //Tumblr
        MSG_TYPE_YOUTUBE         = 0x0207_0610, //Youtube
        MSG_TYPE_PINTEREST_YAHOO = 0x0207_0620 //Pinterest
        ;

    /**
     * Single feature flags for hasFunction. FUNC_GPS 0x02070301 tests mask 0x01 of dataEx[3], so
     * it reads false until setDataEx supplies that array.
     */
    public static final int
        MESSAGE_CONFIG_QUICK_REPLY = 0x0202_0908, //消息提醒配置快速回复
        FUNC_GPS = 0x0207_0301, //GPS
        FUNC_GET_UNIT_CONFIG = 0x0207_0F01, //设置获取单位信息
        FUNC_GET_WEAR_TYPE = 0x0207_0F01, //设置获取佩戴方式信息
        FUNC_GET_BRIGHTNESS_CONFIG = 0x0207_0F01, //设置获取亮度信息
        FUNC_GET_RAISE_WRIST_CONFIG = 0x0207_0F01, //设置获取抬腕亮屏信息
        FUNC_GET_FIND_PHONE_CONFIG = 0x0207_0F01, //设置获取手环找手机信息
        FUNC_GET_HEART_RATE_CONFIG = 0x0207_0F01, //设置获取心率信息
        FUNC_GET_NOT_DISTURB_MODE_CONFIG = 0x0207_0F01, //设置获取勿扰模式信息
        FUNC_GET_MUSIC_ON_OFF = 0x0207_0F01, //设置获取音乐开关
        FUNC_GET_CAMERA_ON_OFF = 0x0207_0F01, //设置获取相机开关
        FUNC_GET_NIGHT_MODE_CONFIG = 0x0207_0F01, //设置获取夜间模式信息
        FUNC_GET_REMIND_WATER_CONFIG = 0x0207_0F01, //设置获取喝水提醒信息
        FUNC_GET_TARGET_CONFIG = 0x0207_0F01, //设置获取目标配置
        FUNC_GET_WEATHER_ON_OFF = 0x0207_0F01, //设置获取天气开关
        FUNC_GET_PROFILE = 0x0207_0F01, //设置获取用户配置数据
        FUNC_USE_APP_GPS = 0x0207_0780, //使用app里面的GPS
        FUNC_HID_PHOTO = 0x0202_1002, //HID方式连接拍照
        FUNC_NOT_DISTURB = 0x0207_0520,   //勿扰模式
        FUNC_LONG_CITY_NAME = 0x0207_0F02, //长城市名支持
        FUNC_RESTING_HEART_RATE = 0x0202_0B01, //静息心率
        FUNC_FILE_TRANSFER_EXCLUSIVE = 0x0207_0310; //文件传输独占

    /**
     * Control flags in the 0x0202 range, read from data. CONTROL_FUNCTIONS_EX 0x02020540 tests
     * mask 0x40 of data[5].
     */
    public static final int CONTROL_AUTH = 0x0202_0580,
                            CONTROL_BIND = 0x0202_0510,
                            CONTROL_FUNCTIONS_EX = 0x0202_0540;

    /**
     * High-half values that name the array. hasFunction compares only against CMD0202 and sends
     * every other high half to dataEx.
     */
    private static final int CMD0202 = 0x0202_0000, CMD0207 = 0x0207_0000;

    /**
     * Keys are LANGUAGE_ constants and values are the codes getSupportLanguageList returns, from
     * 0x01 upward.
     */
    private static final Map<Integer, Integer> ALL_LANGUAGE_MAP;

    /**
     * Keys are MSG_TYPE_ constants and values are the codes getSupportMessageList returns. The
     * codes jump from 0x17 at TELEGRAM to 0x20 at CHATWORK.
     */
    private static final Map<Integer, Integer> ALL_MESSAGE_MAP;

    static {
        // Filled once when the class loads and not written afterwards, so every instance shares
        // these tables.
        ALL_LANGUAGE_MAP = new HashMap<Integer, Integer>();
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_zh, 0x01);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_en, 0x02);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_fr, 0x03);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_de, 0x04);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_it, 0x05);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_es, 0x06);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_ja, 0x07);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_pl, 0x08);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_cs, 0x09);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_ro, 0x0a);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_lt, 0x0b);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_nl, 0x0c);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_sl, 0x0d);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_hu, 0x0e);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_ru, 0x0f);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_uk, 0x10);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_sk, 0x11);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_da, 0x12);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_hr, 0x13);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_id, 0x14);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_ko, 0x15);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_hi, 0x16);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_pt, 0x17);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_tr, 0x18);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_th, 0x19);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_vi, 0x1a);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_my, 0x1b);
        // The code follows each constant rather than its line position, so zh_t gets 0x1d and tl
        // gets 0x1c.
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_zh_t, 0x1d);
        ALL_LANGUAGE_MAP.put(TGFunctions.LANGUAGE_tl, 0x1c);


        // Built the same way as the language map, keyed by message constant.
        ALL_MESSAGE_MAP = new HashMap<Integer, Integer>();
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_MMS, 0x01);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_EMAIL, 0x02);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_WECHAT, 0x03);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_QQ, 0x04);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_WEIBO, 0x05);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_FACEBOOK, 0x06);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_TWITTER, 0x07);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_WHATSAPP, 0x08);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_MESSENGER, 0x09);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_INSTAGRAM, 0x0a);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_LINKED_IN, 0x0b);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_CALENDAR, 0x0c);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_SKYPE, 0x0d);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_ALARM, 0x0e);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_POKEMAN, 0x0f);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_VKONTAKTE, 0x10);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_LINE, 0x11);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_VIBER, 0x12);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_KAKAO_TALK, 0x13);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_GMAIL, 0x14);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_OUTLOOK, 0x15);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_SNAPCHAT, 0x16);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_TELEGRAM, 0x17);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_CHATWORK, 0x20);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_SLACK, 0x21);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_TUMBLR, 0x23);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_YOUTUBE, 0x24);
        ALL_MESSAGE_MAP.put(TGFunctions.MSG_TYPE_PINTEREST_YAHOO, 0x25);

    }

    /**
     * Stores the array without copying it. Null is accepted and makes every 0x0202 query return
     * false.
     */
    public TGFunctions(byte[] data) {
        this.data = data;
    }

    /**
     * 获取手环支持的语言列表
     */
    public List<Integer> getSupportLanguageList() {
        // A fresh list is built on each call, so callers may change it freely.
        List<Integer> languageList = new ArrayList<Integer>();
        // HashMap iteration gives the codes in hash order, not sorted and not in insertion order,
        // so sort the result if order matters.
        Iterator<Entry<Integer, Integer>> it = ALL_LANGUAGE_MAP.entrySet()
                .iterator();
        while (it.hasNext()) {
            Entry<Integer, Integer> entry = it.next();
            int key = entry.getKey();// 取得key
            int value = entry.getValue();
            // If data[18] has bit 0x02 set, LANGUAGE_en passes and code 0x02 is added. If no
            // tested bit is set in either array, the list comes back empty.
            if (hasFunction(key)) {
                languageList.add(value);
            }
        }
        return languageList;
    }

    /**
     * 获取手环支持的Message列表
     */
    public List<Integer> getSupportMessageList() {
        // A new list on each call, filled in the map's hash order like the language list.
        List<Integer> messageList = new ArrayList<Integer>();
        Iterator<Entry<Integer, Integer>> it = ALL_MESSAGE_MAP.entrySet()
                .iterator();
        while (it.hasNext()) {
            Entry<Integer, Integer> entry = it.next();
            int key = entry.getKey();// 取得key
            int value = entry.getValue();

            // MSG_TYPE_WECHAT 0x02020708 checks mask 0x08 of data[7]. When that bit is set, code
            // 0x03 is added.
            if (hasFunction(key)) {
                messageList.add(value);
            }
        }
        return messageList;
    }

    /**
     * 是否包含某个功能
     *
     * @param id 功能的指令号
     * @return true：表示包含
     */
    public boolean hasFunction(int id) {
        // 高16位为指令, 次低字节为数据下标, 低字节为位掩码
        int b0Pos = (id & 0x0000_FF00) >> 8;
        // Every bit of the mask must be set, not just one. For LANGUAGE_ja 0x02021240, b0Pos is
        // 0x12 and b is 0x40.
        int b = id & 0x0000_00FF;

        // A high half of exactly 0x0202 reads data, and anything else, 0x0207 included. reads
        // dataEx. LANGUAGE_zh_t 0x02070C10 therefore checks dataEx[12] with mask 0x10.
        if((id & 0xFFFF_0000) == TGFunctions.CMD0202){
            // The byte is sign-extended when promoted to int, but masking with b keeps only the
            // low bits, so mask 0x80 still matches a negative byte. An index at or past the array
            // length throws ArrayIndexOutOfBoundsException instead of returning false.
            return data != null && (data[b0Pos] & b) == b;
        }else{
            // Same test on the second array. A dataEx shorter than the index in the constant also
            // throws.
            return dataEx != null && (dataEx[b0Pos] & b) == b;
        }

    }

    /**
     * SPORT_TYPE_FOOTBALL 0x02020E20 checks mask 0x20 in data[14].
     */
    public boolean isSupportFootball(){ return hasFunction(SPORT_TYPE_FOOTBALL); }

    /**
     * May be called at any time, and later queries see the new array. Passing null makes every
     * non-0x0202 query return false again.
     */
    public void setDataEx(byte[] dataEx) {
        this.dataEx = dataEx;
    }

}
