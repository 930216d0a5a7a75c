/*
 * Drives a firmware-style file transfer and a few device queries to a watch over Bluetooth,
 * through the shared device adapter, as blocking request-and-reply steps. Each sender builds a
 * byte frame, writes it with retries, then polls the static waiting flag until the registered
 * observer clears it on a reply. The observer also stores parsed reply fields (offset, checksum,
 * serial, battery) in static fields, which callers read after the wait. init must run before
 * commands so replies reach the observer. The transfer runs start, then setPRN or setTotalSize as
 * needed, repeated send, and finally end. All state is static, so concurrent commands would share
 * one flag.
 */
package com.talletia.zdm.watch;

import com.talletia.sports.ble.AbstractGTDataObserver;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.ble.Util;
import com.talletia.sports.ble.touchelx.ReplyDataParser;
import com.talletia.sports.ble.touchelx.shortConmand.AllGetCommand;
import com.talletia.sports.watch.WatchManager;
import com.talletia.zdm.util.ByteUtil;
import com.talletia.zdm.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class BluetoothCommand {
  /**
   * Number of data packets sent before send blocks for a device reply; the default of 1 waits
   * after every packet.
   */
  private static int prn = 1;

  /**
   * Replies arrive as hex strings, and the first four characters pick the reply kind; every
   * handled kind clears waiting, while an unhandled header leaves it set so the caller times out.
   */
  private static AbstractGTDataObserver observer = new AbstractGTDataObserver() {

    @Override
    public void onChanged(String data) {
      // Expects at least four hex characters in every reply.
      String header = data.substring(0, 4);
      MyLog.d("onChanged=" + data);
      switch (header) {
        case "D101":
          waiting = false;
          break;
        case "0206":
          sn = com.talletia.zdm.util.Util.hexString2String(data.substring(4));
          MyLog.d("sn=" + sn);
          waiting = false;
          break;
        case "D102":
          // Two hex characters at positions 4-6 hold a status; nonzero marks the batch failed,
          // zero carries checksum (chars 6-14) and offset (chars 14-22), each reversed by
          // bigEnd2LittleEnd before parsing, so "10000000" becomes "00000010", which is 16.
          int what = Util.hexString2Decimal(data.substring(4, 6));
          if (what != 0) {
            MyLog.d("transfor error=" + what);
            sendError = true;
          } else {
            offset = new Offset();
            offset.checkSum = Util.hexString2Decimal(bigEnd2LittleEnd(data.substring(6, 14)));
            offset.offset = Util.hexString2Decimal(bigEnd2LittleEnd(data.substring(14, 22)));
            MyLog.d("transfor replay checkSum=" + offset.checkSum + ",offset=" + offset.offset);
          }
          waiting = false;
          break;
        case "0201":
          // Battery level comes from the parsed device-info map under the key "enege".
          batteryValue = (String) ReplyDataParser.parseDeviceInfo(data).get("enege");
          MyLog.d("batteryValue=" + batteryValue);
          waiting = false;
          break;
        case "0211":
          // Hex characters 16-40, that is 12 bytes, are decoded to text and stored on the current
          // watch, where getDeviceVersion reads it back.
          String version = com.talletia.zdm.util.Util.hexString2String(data.substring(16, 40));
          WatchManager.get().getCurWatch().setVersionDetail(version);
          waiting = false;
          break;
        case "02A1":
          String model = com.talletia.zdm.util.Util.hexString2String(data.substring(6));
          WatchManager.get().getCurWatch().setModel(model);
          MyLog.d("model=" + model);
          waiting = false;
          break;
        case "D103":
          what = Util.hexString2Decimal(data.substring(4, 6));
          if (what != 0) {
            MyLog.d("transfor error=" + what);
            sendError = true;
          }
          waiting = false;
          break;
        case "D104":
          waiting = false;
          break;
        case "D105":
          waiting = false;
          break;
        case "D106":
          // Unlike D102, this reply puts the offset first and the checksum second.
          offset = new Offset();
          offset.offset = Util.hexString2Decimal(bigEnd2LittleEnd(data.substring(6, 14)));
          offset.checkSum = Util.hexString2Decimal(bigEnd2LittleEnd(data.substring(14, 22)));
          MyLog.d("getoffset checkSum=" + offset.checkSum + ",offset=" + offset.offset);
          waiting = false;
          break;
        case "D107":
          waiting = false;
          break;
      }
    }

    // Reverses the byte order of a hex string two characters at a time, e.g. "A1B2C3D4" gives
    // "D4C3B2A1"; the input must have even length.
    private String bigEnd2LittleEnd(String data) {
      StringBuilder sb = new StringBuilder();
      for (int i = data.length(); i > 0; i -= 2) {
        sb.append(data.substring(i - 2, i));
      }
      return sb.toString();
    }
  };

  /**
   * Removing first keeps repeated init calls from registering the observer a second time.
   */
  public static void init() {
    GTDeviceDataAdapter.getInstance().removeGtDataObserver(observer);
    GTDeviceDataAdapter.getInstance().addGtDataObserver(observer);
  }

  /**
   * Set true before each request and cleared by the observer; if it is still true after a wait,
   * the wait timed out.
   */
  private static boolean waiting;
  private static void waiting(){
    waiting(5);
  }
  /**
   * Polls every 100 ms for up to limit seconds; the caller inspects waiting afterwards to tell a
   * reply from a timeout, and interrupts are swallowed.
   */
  private static void waiting(int limit) {
    long start = System.currentTimeMillis();
    while (waiting) {
      if((System.currentTimeMillis() - start)>=limit * 1000) break;
      try {
        Thread.sleep(100);
      } catch (Exception e) {}
    }
  }

  private static void addBytes(byte[] datas, List<Byte> dest) {
    for (int i = 0; i < datas.length; i++) {
      dest.add(Byte.valueOf(datas[i]));
    }
  }

  private static byte[] toBytes(List<Byte> src) {
    byte[] result = new byte[src.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = src.get(i);
    }
    return result;
  }

  private static int currentSendTimes;
  private static Offset offset;
  /**
   * Frame D1 07, then packetCount and totalSize, each as bytes 3 down to 0 of intToByteArray's
   * array, the order used for every integer field here; the device acknowledges with D107.
   */
  public static boolean setTotalSize(int packetCount, int totalSize) {
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 7);
    byte[] cByte = ByteUtil.intToByteArray(packetCount);
    data.add(cByte[3]);
    data.add(cByte[2]);
    data.add(cByte[1]);
    data.add(cByte[0]);
    byte[] fByte = ByteUtil.intToByteArray(totalSize);
    data.add(fByte[3]);
    data.add(fByte[2]);
    data.add(fByte[1]);
    data.add(fByte[0]);
    // The flag is raised before writing because a fast reply could clear it during the write;
    // raising it afterwards would force a timeout.
    waiting = true;
    boolean result = writeFile(toBytes(data));
    if (result) {
      waiting();
      result = !waiting;
    }
    return result;
  }

  /**
   * Frame D1 01, the type's low byte, the file size, a zero byte, then the version in the platform
   * charset; the packet counter and stored offset reset whatever the result, so the new transfer
   * starts clean.
   */
  public static boolean start(int type, int fileSize, String version) {
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 1);
    data.add((byte) type);
    // file length
    byte[] sizeBytes = ByteUtil.intToByteArray(fileSize);
    data.add(sizeBytes[3]);
    data.add(sizeBytes[2]);
    data.add(sizeBytes[1]);
    data.add(sizeBytes[0]);
    // version name
    data.add((byte) 0);
    addBytes(version.getBytes(), data);
    boolean result = false;
    waiting = true;
    if(writeFile(toBytes(data))) {
      waiting();
      result = (!waiting);
    }
    currentSendTimes = 0;
    offset = null;
    return result;
  }

  /**
   * Only the low byte of n is sent, so 300 goes out as 44; prn is updated whenever the write
   * succeeded, even if no reply came.
   */
  public static boolean setPRN(int n) {
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 5);
    data.add((byte) n);
    boolean result = false;
    waiting = true;
    if(writeFile(toBytes(data))) {
      waiting();
      result = (!waiting);
      prn = n;
    }
    return result;
  }

  /**
   * Frame D1 04 with checksum then offset, acknowledged by D104.
   */
  public static boolean setOffset(int checkSum, int offset) {
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 4);
    byte[] cByte = ByteUtil.intToByteArray(checkSum);
    data.add(cByte[3]);
    data.add(cByte[2]);
    data.add(cByte[1]);
    data.add(cByte[0]);
    byte[] fByte = ByteUtil.intToByteArray(offset);
    data.add(fByte[3]);
    data.add(fByte[2]);
    data.add(fByte[1]);
    data.add(fByte[0]);
    waiting = true;
    boolean result = writeFile(toBytes(data));
    if (result) {
      waiting();
      result = !waiting;
    }
    return result;
  }

  public static Offset getSendedOffset() {
    return offset;
  }

  /**
   * Payload is capped at 244 bytes, making frames of at most 247 bytes; with prn 4, packets 1-3
   * return the write result at once, and packet 4 waits for the D102 reply and resets the counter.
   */
  public static boolean send(byte[] datas, int len) {
    if (len > 244) {
      return false;
    }
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 2);
    data.add((byte) 0);
    for (int i = 0; i < len; i++) data.add(Byte.valueOf(datas[i]));
    // Flags are armed before the write only for the packet that completes a PRN group.
    if (currentSendTimes + 1 >= prn) {
      sendError = false;
      waiting = true;
    }
    boolean result = writeFile(toBytes(data));
    if (result) {
      currentSendTimes++;
    }
    if (currentSendTimes >= prn) {
      MyLog.d("waiting prn");
      waiting();
      currentSendTimes = 0;
      // True only if a reply arrived in time with a zero status; that reply also refreshes the
      // offset returned by getSendedOffset.
      result = (!(sendError || waiting));
    }
    return result;
  }

  /**
   * Frame D1 06; returns the offset parsed from D106, or null if the write failed or no reply came
   * in time.
   */
  public static Offset getOffset() {
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 6);
    waiting = true;
    if (writeFile(toBytes(data))) {
      waiting();
      if (waiting) {
        offset = null;
      }
    } else {
      offset = null;
    }
    return offset;
  }

  private static boolean sendError;
  /**
   * Sends what as four bytes followed by the MD5 bytes, then waits up to 20 seconds for D103,
   * whose nonzero status fails the result.
   */
  public static boolean end(int what, byte[] md5) {
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xD1);
    data.add((byte) 3);
    byte[] whatBytes = ByteUtil.intToByteArray(what);
    data.add(whatBytes[3]);
    data.add(whatBytes[2]);
    data.add(whatBytes[1]);
    data.add(whatBytes[0]);
    addBytes(md5, data);
    boolean result = false;
    sendError = false;
    waiting = true;
    if (writeFile(toBytes(data))) {
      waiting(20);
      result = (!(waiting || sendError));
    }
    return result;
  }

  /**
   * Sends F0 01 without waiting for a reply, then detaches the observer, so init must run again
   * before further commands.
   */
  public static void restart(){
    List<Byte> data = new ArrayList<>();
    data.add((byte) 0xF0);
    data.add((byte) 1);
    write(toBytes(data));
    GTDeviceDataAdapter.getInstance().removeGtDataObserver(observer);
  }

  private static String sn;
  private static String batteryValue;

  /**
   * After a one-second wait, returns whatever version the current watch holds, which is the
   * earlier stored value if the device did not reply.
   */
  public static String getDeviceVersion() {
    MyLog.d("Send bluetooth command to get version");
    waiting = true;
    if (write(AllGetCommand.createGetCmdByKey(AllGetCommand.KEY_GET_VERSION))) {
      waiting(1);
    }
    return WatchManager.get().getCurWatch().getVersionDetail();
  }

  public static String getDeviceSN() {
    MyLog.d("Send bluetooth command to get sn");
    // Cleared so that a value from an earlier query is not returned; on timeout the watch's stored
    // serial number is used instead.
    sn = null;
    waiting = true;
    if (write(AllGetCommand.createGetCmdByKey(AllGetCommand.KEY_GET_DEVICE_SN))) {
      waiting(1);
    }
    if (sn == null) {
      sn = WatchManager.get().getCurWatch().getSerialNumber();
      MyLog.d("getSerialNumber: " + sn);
    }
    return sn;
  }

  public static String getBattery() {
    MyLog.d("Send bluetooth command to get battery");
    // Cleared so that only a reply to this request counts; otherwise the watch's cached battery
    // value is returned, which may be null.
    batteryValue = null;
    waiting = true;
    if (write(AllGetCommand.createGetCmdByKey(AllGetCommand.KEY_GET_DEVICE_INFO))) {
      waiting(1);
    }

    MyLog.d("getBattery from bluetooth: " + batteryValue);

    if (batteryValue == null && WatchManager.get().getCurWatch().getBattery() != null) {
      try {
        batteryValue = WatchManager.get().getCurWatch().getBattery();
      } catch (Exception ex) {
        MyLog.printStack(ex);
      }
      MyLog.d("getCurWatch().getBattery battery=" + batteryValue);
    }

    return batteryValue;
  }

  public static String getModel() {
    MyLog.d("Send bluetooth command to get model");
    waiting = true;
    // Raw frame 02 A1, whose reply carries the matching 02A1 header.
    if (write(new byte[]{2, (byte) 0xA1})) {
      waiting(1);
    }
    return WatchManager.get().getCurWatch().getModel();
  }

  /**
   * Tries up to 10 times, sleeping 500 ms after each failure, so a dead link gives up after about
   * five seconds.
   */
  private static boolean write(byte[] datas) {
    boolean result = false;
    int limit = 0;

    do {

      result = GTDeviceDataAdapter.getInstance().write(datas);
      if (!result) {
        limit++;
        try {
          Thread.sleep(500);
        } catch (Exception ex) {
          MyLog.d(ex.getMessage());
        }
      }

    } while (!result && limit < 10);

    return result;
  }

  /**
   * Same retry scheme as write, but through the adapter's file-write path, which every transfer
   * frame uses.
   */
  private static boolean writeFile(byte[] data) {
    boolean result = false;
    int limit = 0;

    do {
      result = GTDeviceDataAdapter.getInstance().writeFile(data);

      if (!result) {
        limit++;
        try {
          Thread.sleep(500);
        } catch (Exception ex) {
          MyLog.d(ex.getMessage());
        }
      }

    } while (!result && limit < 10);

    return result;
  }

  /**
   * Checksum and byte offset reported by the device for the data it has received.
   */
  public static class Offset {
    public int checkSum;
    public int offset;
  }
}
