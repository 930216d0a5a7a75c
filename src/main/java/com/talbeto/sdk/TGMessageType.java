/*
 * Assigns fixed int codes to message and notification sources, one per named app or channel, so
 * callers can tag a message with a single small number.
 */
package com.talbeto.sdk;

public class TGMessageType {
    /**
     * MMS and EMAIL take the two lowest codes; the per-app codes continue from 0x03.
     */
    public static final int MMS = 0x01;
    public static final int EMAIL = 0x02;

    /**
     * Available to notify third-party app incoming message or call.
     * A specific third-party app needs to be determined.
     */
    public static final int COMMON_MSG = 0x80;

    public static final int WECHAT = 0x03;
    /**
     * Alias of WECHAT with the same value 0x03, so either name matches the same code.
     */
    @Deprecated
    public static final int WEIXIN = WECHAT;
    public static final int QQ = 0x04;
    public static final int WEIBO = 0x05;
    public static final int FACEBOOK = 0x06;
    public static final int TWITTER = 0x07;
    public static final int WHATSAPP = 0x08;
    public static final int MESSENGER = 0x09;
    public static final int INSTAGRAM = 0x0A;
    public static final int LINK = 0x0B;
    public static final int CALENDAR = 0x0C;
    public static final int SKYPE = 0x0D;
    public static final int ALARM = 0x0E;
    public static final int POKEMAN = 0x0F;
    public static final int VKONTAKTE = 0x10;
    public static final int LINE = 0x11;
    public static final int VIBER = 0x12;
    public static final int KAKAO_TALK = 0x13;
    public static final int GMAIL = 0x14;
    public static final int OUTLOOK = 0x15;
    public static final int SNAPCHAT = 0x16;
    /**
     * TELEGRAM ends the first run; no constant uses 0x18 to 0x1F, and the next run starts at 0x20.
     */
    public static final int TELEGRAM = 0x17;
    public static final int CHATWORK = 0x20;
    public static final int SLACK = 0x21;
    /**
     * 0x22 is skipped between SLACK and TUMBLR.
     */
    public static final int TUMBLR = 0x23;
    public static final int YOUTUBE = 0x24;
    public static final int PINTEREST = 0x25;
    public static final int HUANLIAO = 0x26;
    public static final int GOOGLE_MAPS = 0x27;
    public static final int LIKEE = 0x28;
    public static final int MONO = 0x29;
    public static final int ODNOKLASSNIKI = 0x2A;
    public static final int PRIVATE24 = 0x2B;
    public static final int ZOOM = 0x2C;
    public static final int TIKTOK = 0x2D;
    public static final int APPLE_MUSIC = 0x2E;
    /**
     * 0x2F is the highest per-app code, well below COMMON_MSG at 0x80.
     */
    public static final int YOUTUBE_MUSIC = 0x2F;
}
