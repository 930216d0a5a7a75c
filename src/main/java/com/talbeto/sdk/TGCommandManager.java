/*
 * Gives app code one object for sending commands to a band through a TGBleClient and for hearing
 * what the band pushes back. Each public command method does one of two things: it asks the
 * client's command builder for a command and runs it with execute(callback), or it builds a
 * CommandTask, ProgressSyncRequest or FileRequest from CommandFactory, attaches the callback and
 * hands it to the client's dispatcher. The constructor registers one relay listener on the client.
 * That relay fans pushes out to three listener lists kept by the add and remove methods. Begin and
 * end syncs and the file steps are separate calls, and the manager keeps no state between them.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGBatteryInfo;
import com.talbeto.sdk.bean.TGBindResult;
import com.talbeto.sdk.bean.TGDataUpdated;
import com.talbeto.sdk.bean.TGDeviceInfo;
import com.talbeto.sdk.bean.TGFileResult;
import com.talbeto.sdk.bean.TGFootballAvgPace;
import com.talbeto.sdk.bean.TGFootballFieldGps;
import com.talbeto.sdk.bean.TGGpsInfo;
import com.talbeto.sdk.bean.TGGpsStatus;
import com.talbeto.sdk.bean.TGGpsStatusConfig;
import com.talbeto.sdk.bean.TGHealthData;
import com.talbeto.sdk.bean.TGHeartRateData;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talbeto.sdk.bean.TGHeartRateRangeConfig;
import com.talbeto.sdk.bean.TGMtuInfo;
import com.talbeto.sdk.bean.TGNotDisturbConfig;
import com.talbeto.sdk.bean.TGProfile;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talbeto.sdk.bean.TGRealTimeData;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talbeto.sdk.bean.TGSedentaryConfig;
import com.talbeto.sdk.bean.TGSleepData;
import com.talbeto.sdk.bean.TGSportRecord;
import com.talbeto.sdk.bean.TGStepData;
import com.talbeto.sdk.bean.TGSyncData;
import com.talbeto.sdk.bean.TGSyncGps;
import com.talbeto.sdk.bean.TGSyncSpo2;
import com.talbeto.sdk.bean.TGSyncSwim;
import com.talbeto.sdk.bean.TGUnitConfig;
import com.talbeto.sdk.bean.TGVersionInfo;
import com.talbeto.sdk.bean.TGWeather;
import com.talbeto.sdk.request.FileRequest;
import com.talbeto.sdk.request.ProgressSyncRequest;
import com.talbeto.sdk.task.CommandTask;
import com.talbeto.sdk.command.CommandFactory;
import com.talbeto.sdk.command.FileMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 命令管理类
 */
@Deprecated
public class TGCommandManager {
    /**
     * Every method uses this one client. The relay listener is registered on it, and all builder
     * commands and dispatched requests go through it.
     */
    private final TGBleClient client;
    /**
     * These are plain ArrayLists. The add methods fill them, keeping each listener at most once,
     * and the relay below reads them.
     */
    private final List<OnEventListener> eventListeners = new ArrayList<>();
    private final List<OnFindPhoneListener> findPhoneListeners = new ArrayList<>();
    private final List<OnDataUpdatedListener> dataUpdatedListeners = new ArrayList<>();
    /**
     * The constructor registers this relay with the client. Each callback walks the matching list
     * in insertion order and passes the value through unchanged.
     */
    private TGEventListener listener = new TGEventListener() {
        @Override
        public void onDataUpdated(TGDataUpdated data) {
            // The loop runs over the live list with no copy taken, so a listener should not add or
            // remove listeners from inside this callback.
            for (OnDataUpdatedListener l : dataUpdatedListeners) {
                l.onDataUpdated(data);
            }
        }

        @Override
        public void onEvent(int event) {
            // The int event goes to each listener as-is, with no filtering or mapping in this
            // class.
            for (OnEventListener l : eventListeners) {
                l.onEvent(event);
            }
        }

        @Override
        public void onFindPhone(int operate) {
            // The operate value is passed through unchanged, in the same way as the other two
            // relay callbacks.
            for (OnFindPhoneListener l : findPhoneListeners) {
                l.onFindPhone(operate);
            }
        }
    };


    /**
     * Registers the relay at construction, so pushes that arrive afterwards reach listeners added
     * at any later time. This class never unregisters it.
     */
    public TGCommandManager(TGBleClient client) {
        this.client = client;
        this.client.addEventListener(listener);
    }

    /**
     * Reads the client's dispatcher field on every call rather than caching it. Every method that
     * builds its own request sends it through here.
     */
    private CommandDispatcher getDispatcher() {
        return client.dispatcher;
    }

    /**
     * 注册监听数据更新事件
     */
    public void addOnDataUpdatedListener(OnDataUpdatedListener l) {
        // contains uses equals, so adding the same listener again, or one equal to it, is ignored.
        // This stops a listener from being called twice for one push.
        if (!dataUpdatedListeners.contains(l)) {
            dataUpdatedListeners.add(l);
        }
    }

    /**
     * 注册监听事件
     */
    public void addOnEventListener(OnEventListener l) {
        // Listeners are called in the order they were first added.
        if (!eventListeners.contains(l)) {
            eventListeners.add(l);
        }
    }

    /**
     * 注册监听手机的操作
     */
    public void addOnFindPhoneListener(OnFindPhoneListener l) {
        // Same duplicate rule as the other add methods, applied to the find-phone list.
        if (!findPhoneListeners.contains(l)) {
            findPhoneListeners.add(l);
        }
    }

    /**
     * 手环验证
     */
    public void auth(String mac, Callback<Integer> callback) {
        // Builder path: getCommandBuilder creates the auth command for mac, and execute runs it
        // and delivers the Integer result to callback.
        client.getCommandBuilder().auth(mac).execute(callback);
    }

    /**
     * 开始同步足球配速
     */
    public void beginSyncFootballAvgPace(Callback<TGFootballAvgPace> callback) {
        // Football, GPS, SpO2 and swim syncs are wrapped in a ProgressSyncRequest from
        // ExtendedSyncCommands. The health, heart rate, sleep and step syncs below use a plain
        // CommandTask from HealthSyncCommands. Each end method uses the same request type as its
        // begin method.
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.beginFootballAvgPace());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步足球GPS定位数据
     */
    public void beginSyncFootballFieldGps(Callback<TGFootballFieldGps> callback) {
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.beginFootballFieldGps());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步gps详情数据
     */
    public void beginSyncGps(boolean latest, Callback<TGSyncGps> callback) {
        // latest goes straight into the begin command. endSyncGps takes its own flag, and nothing
        // here ties the two calls or their flags together.
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.beginGps(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步健康数据
     */
    public void beginSyncHealth(Callback<TGHealthData> callback) {
        // Unlike the other health syncs, the health begin and end commands take no flag.
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.beginHealth());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步心率数据
     */
    public void beginSyncHeartRate(boolean latest, Callback<TGHeartRateData> callback) {
        // latest is passed unchanged into the heart-rate begin command; the result type is
        // TGHeartRateData.
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.beginHeartRate(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步睡眠数据
     */
    public void beginSyncSleep(boolean latest, Callback<TGSleepData> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.beginSleep(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步血氧数据
     */
    public void beginSyncSpo2(boolean latest, Callback<TGSyncSpo2> callback) {
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.beginSpo2(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步步频
     */
    public void beginSyncStep(boolean latest, Callback<TGStepData> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.beginStep(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 开始同步扩展的游泳详情数据
     */
    public void beginSyncSwim(boolean all, Callback<TGSyncSwim> callback) {
        // The flag is named all here but latest in endSyncSwim. Both are passed through unchanged.
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.beginSwim(all));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 绑定
     */
    public void bind(Callback<TGBindResult> callback) {
        // Binding goes through the builder like the other single commands, and its result arrives
        // as a TGBindResult.
        client.getCommandBuilder().bind().execute(callback);
    }

    /**
     * 断开连接
     */
    public void disconnect(Callback<Void> callback) {
        // Disconnect is sent as an ordinary builder command, and its Void callback carries no
        // payload.
        client.getCommandBuilder().disconnect().execute(callback);
    }

    /**
     * 结束同步足球配速
     */
    public void endSyncFootballAvgPace(Callback<Void> callback) {
        // End methods take Callback<Void>, so they bring back no sync data, only the callback call
        // itself.
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.endFootballAvgPace());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步足球GPS定位数据
     */
    public void endSyncFootballFieldGps(Callback<Void> callback) {
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.endFootballFieldGps());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步GPS详情数据
     */
    public void endSyncGps(boolean latest, Callback<Void> callback) {
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.endGps(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步健康数据
     */
    public void endSyncHealth(Callback<Void> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.endHealth());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步心率数据
     */
    public void endSyncHeartRate(boolean latest, Callback<Void> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.endHeartRate(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步睡眠数据
     */
    public void endSyncSleep(boolean latest, Callback<Void> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.endSleep(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步血氧数据
     */
    public void endSyncSpo2(boolean latest, Callback<Void> callback) {
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.endSpo2(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步步频
     */
    public void endSyncStep(boolean latest, Callback<Void> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.HealthSyncCommands.endStep(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 结束同步游泳详情数据
     */
    public void endSyncSwim(boolean latest, Callback<Void> callback) {
        ProgressSyncRequest request = new ProgressSyncRequest(client, CommandFactory.ExtendedSyncCommands.endSwim(latest));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 文件传输，开始接收
     */
    public void fileBegin(String dfuAddress, long size, int cmd, Callback<Integer> callback) {
        // Arguments go in a different order from this method's parameters: cmd first, then size,
        // then dfuAddress, with a fixed false last.
        FileMessages.FileCommand cmd2 = CommandFactory.FileCommands.fileBegin(cmd, size, dfuAddress, false);
        // FileRequest is typed to the callback's result, which is Integer here.
        FileRequest<Integer> request = new FileRequest<>(client, cmd2);
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 文件传输，发送内容
     */
    public void fileContent(File filePath, ProgressCallback<TGFileResult> callback) {
        // The progress listener is attached to the content command before the FileRequest wrapping
        // it is built and dispatched.
        FileMessages.FileContentRequest command = CommandFactory.FileCommands.fileContent(filePath, 0, 100);
        command.setProgressListener(new FileMessages.FileProgressListener() {
            // onStart is left empty, so the type and totalSize it receives are dropped.
            @Override
            public void onStart(int type, int totalSize) {

            }

            @Override
            public void onProgress(int totalSize, int progress, int percent) {
                // callback may be null; this check only guards progress forwarding, and the same
                // callback is still set on the request below.
                if (callback != null) {
                    // The listener receives (totalSize, progress, percent) but the callback
                    // receives (progress, totalSize, percent). For example, listener values 1000,
                    // 250 and 25 reach the callback as onProgress(250, 1000, 25).
                    callback.onProgress(progress, totalSize, percent);
                }
            }
        });
        // Only this content request uses the three-argument FileRequest constructor with true. The
        // other file steps use the two-argument form.
        FileRequest<TGFileResult> request = new FileRequest<>(client, command, true);
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 文件传输，结束
     */
    public void fileEnd(int dfuType, String checkSum, Callback<Integer> callback) {
        FileRequest<Integer> request = new FileRequest<>(client, CommandFactory.FileCommands.fileEnd(dfuType, checkSum));
        request.setCallback(callback);
        // Only fileEnd sets a timeout, 30 * 1000 = 30000. The other file requests keep whatever
        // default FileRequest has.
        request.setTimeout(30 * 1000);
        getDispatcher().dispatch(request);
    }

    /**
     * 文件传输，设置起始的位置
     */
    public void fileOffset(int dfuType, int startPosition, Callback<Integer> callback) {
        // dfuType and startPosition go to fileOffset in the order given. The request is dispatched
        // the same way as the other file steps.
        FileRequest<Integer> request = new FileRequest<>(client, CommandFactory.FileCommands.fileOffset(dfuType, startPosition));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 文件传输，发送PIN命令
     */
    public void filePin(int dfuType, Callback<Integer> callback) {
        // dfuType is narrowed to a byte. Values from -128 to 127 pass unchanged, but 300 becomes
        // 44 because only the low 8 bits remain.
        FileRequest<Integer> request = new FileRequest<>(client, CommandFactory.FileCommands.filePin((byte) dfuType));
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 获取电池信息
     */
    public void getBatteryInfo(Callback<TGBatteryInfo> callback) {
        // Getter commands like this one deliver their value through callback rather than returning
        // it.
        client.getCommandBuilder().getBatteryInfo().execute(callback);
    }

    /**
     * 获取手环设备信息
     */
    public void getDeviceInfo(Callback<TGDeviceInfo> callback) {
        client.getCommandBuilder().getDeviceInfo().execute(callback);
    }

    /**
     * 获取手环MAC
     */
    public void getDeviceMac(Callback<String> callback) {
        client.getCommandBuilder().getDeviceMac().execute(callback);
    }

    /**
     * 设备SN
     */
    public void getDeviceSn(Callback<String> callback) {
        client.getCommandBuilder().getDeviceSn().execute(callback);
    }

    /**
     * 获取手环时间
     */
    public void getDeviceTime(Callback<Date> callback) {
        // The band's clock arrives as a java.util.Date in the callback.
        client.getCommandBuilder().getDeviceTime().execute(callback);
    }

    /**
     * 获取GPS信息
     */
    public void getGpsInfo(Callback<TGGpsInfo> callback) {
        client.getCommandBuilder().getGpsInfo().execute(callback);
    }

    /**
     * 获取GPS状态
     */
    public void getGpsStatus(Callback<TGGpsStatus> callback) {
        client.getCommandBuilder().getGpsStatus().execute(callback);
    }

    /**
     * 获取手环型号
     */
    public void getModelName(Callback<String> callback) {
        client.getCommandBuilder().getModelName().execute(callback);
    }

    /**
     * 获取MTU信息
     */
    public void getMtuInfo(Callback<TGMtuInfo> callback) {
        client.getCommandBuilder().getMtuInfo().execute(callback);
    }

    /**
     * 获取实时数据
     */
    public void getRealTimeData(Callback<TGRealTimeData> callback) {
        client.getCommandBuilder().getRealTimeData().execute(callback);
    }

    /**
     * 获得运动记录总数
     */
    public void getRecordCount(Callback<Integer> callback) {
        // The record count, one-record sync and its completion use RecordCommands through the
        // dispatcher, not the builder.
        CommandTask request = new CommandTask(client, CommandFactory.RecordCommands.recordCount());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 获取同步数据，获取手环同步数据
     */
    public void getSyncData(Callback<TGSyncData> callback) {
        // Uses FunctionCommands.syncData through the dispatcher rather than the builder, and the
        // result comes back as TGSyncData.
        CommandTask request = new CommandTask(client, CommandFactory.FunctionCommands.syncData());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo(Callback<TGVersionInfo> callback) {
        client.getCommandBuilder().getVersionInfo().execute(callback);
    }

    /**
     * 发送手机消息提醒
     * @param title    标题
     * @param content  内容
     * @param account  用户名
     * @param icon  图标
     */
    public void messageReminder(String title, String content, String account, int icon, Callback<Void> callback) {
        // title, content, account and icon go to the builder in the order given.
        client.getCommandBuilder().messageReminder(title, content, account, icon).execute(callback);
    }

    /**
     * 创建文件传输
     */
    FileTransfer newFileTransfer(File file, String dfuAddress, int dfuType) {
        // Package-private, so code outside com.talbeto.sdk cannot create a transfer through this
        // manager.
        return new FileTransfer(client, file, dfuAddress, dfuType);
    }

    /**
     * 重启手环
     */
    public void reboot(Callback<Void> callback) {
        client.getCommandBuilder().reboot().execute(callback);
    }

    /**
     * 设备响铃提醒
     * @param name   来电人
     * @param number 来电号码
     */
    public void remindCall(String name, String number, Callback<Void> callback) {
        // name and number go to the builder unchanged, and the callback carries no payload.
        client.getCommandBuilder().remindCall(name, number).execute(callback);
    }

    /**
     * 饮水提醒
     */
    public void remindDrinking(TGRemindDrinking drinking, Callback<Void> callback) {
        client.getCommandBuilder().remindDrinking(drinking).execute(callback);
    }

    /**
     * 移除监听数据更新的监听器
     */
    public void removeOnDataUpdatedListener(OnDataUpdatedListener l) {
        // remove uses equals and drops the first match; because add refuses duplicates, that is
        // the only entry. Removing a listener that was never added does nothing.
        dataUpdatedListeners.remove(l);
    }

    /**
     * 移除监听事件
     */
    public void removeOnEventListener(OnEventListener l) {
        // Follows the same equals-based removal as the other remove methods, applied to the event
        // list.
        eventListeners.remove(l);
    }

    /**
     * 移除监听手机的操作的监听器
     */
    public void removeOnFindPhoneListener(OnFindPhoneListener l) {
        // After removal the relay no longer calls this listener, starting with the next find-phone
        // push.
        findPhoneListeners.remove(l);
    }

    /**
     * 恢复出厂设置
     */
    public void reset(Callback<Void> callback) {
        client.getCommandBuilder().reset().execute(callback);
    }

    /**
     * 设置闹钟
     */
    public void setAlarm(TGAlarm alarm, Callback<Void> callback) {
        client.getCommandBuilder().setAlarm(alarm).execute(callback);
    }

    /**
     * 设置闹钟列表
     */
    public void setAlarms(List<TGAlarm> alarms, Callback<Integer> callback) {
        // Sends the whole list in one command and reports an Integer, unlike setAlarm, which
        // reports nothing.
        client.getCommandBuilder().setAlarms(alarms).execute(callback);
    }

    /**
     * 设置验证开关
     * @param type 类型
     * @param open true开启 false关闭
     */
    public void setAuthOnOff(boolean open, int type, Callback<Void> callback) {
        // open comes first in both this signature and the builder call, even though the javadoc
        // lists type first.
        client.getCommandBuilder().setAuthOnOff(open, type).execute(callback);
    }

    /**
     * 相机拍照button
     */
    public void setCameraAppStatus(int active, Callback<Void> callback) {
        client.getCommandBuilder().setCameraAppStatus(active).execute(callback);
    }

    /**
     * 设置相机开关
     * @param open true开 false关
     */
    public void setCameraOnOff(boolean open, Callback<Void> callback) {
        client.getCommandBuilder().setCameraOnOff(open).execute(callback);
    }

    /**
     * 设置天气位置
     */
    public void setCity(String city, Callback<Void> callback) {
        client.getCommandBuilder().setCity(city).execute(callback);
    }

    /**
     * 操作云表盘
     */
    public void setCloudWatch(int operate, Callback<Integer> callback) {
        client.getCommandBuilder().setCloudWatch(operate).execute(callback);
    }

    /**
     * 操作云表盘
     */
    public void setCloudWatchOperate(int operate, int dialId, Callback<Integer> callback) {
        // Same builder family as setCloudWatch, but it also sends dialId with the operate value.
        client.getCommandBuilder().setCloudWatchOperate(operate, dialId).execute(callback);
    }

    /**
     * 设置Find Phone开关
     * @param open true打开 false关闭
     */
    public void setFindPhoneOnOff(boolean open, int seconds, Callback<Void> callback) {
        // seconds goes through unchanged alongside open.
        client.getCommandBuilder().setFindPhoneOnOff(open, seconds).execute(callback);
    }

    /**
     * GPS活动操作
     */
    public void setGpsOperate(int operate, int sportType, Callback<Integer> callback) {
        // operate and sportType are forwarded as given, and the Integer result comes back through
        // callback.
        client.getCommandBuilder().setGpsOperate(operate, sportType).execute(callback);
    }

    /**
     * GPS开关
     */
    public void setGpsStatus(TGGpsStatusConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setGpsStatus(config).execute(callback);
    }

    /**
     * 设置心率监测模式
     */
    public void setHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setHeartRateMonitoringMode(config).execute(callback);
    }

    /**
     * 设置心率区间
     */
    public void setHeartRateRange(TGHeartRateRangeConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setHeartRateRange(config).execute(callback);
    }

    /**
     * 设置音乐开关
     * @param open true打开 false关闭
     */
    public void setMusicOnOff(boolean open, Callback<Void> callback) {
        client.getCommandBuilder().setMusicOnOff(open).execute(callback);
    }

    /**
     * 设置勿扰模式
     */
    public void setNotDisturbMode(TGNotDisturbConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setNotDisturbMode(config).execute(callback);
    }

    /**
     * 设置个人资料
     */
    public void setProfile(TGProfile profile, Callback<Void> callback) {
        client.getCommandBuilder().setProfile(profile).execute(callback);
    }

    /**
     * 抬腕亮屏
     */
    public void setRaiseWrist(TGRaiseWristConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setRaiseWrist(config).execute(callback);
    }

    /**
     * 久坐提醒
     */
    public void setSedentary(TGSedentaryConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setSedentary(config).execute(callback);
    }

    /**
     * 设置运动目标
     * @param steps 步数
     * @param kcal 卡路里
     * @param sleep 睡眠
     * @param exercise 运动
     * @param stand 站立
     */
    public void setTarget(int steps, int kcal, int sleep, int exercise, int stand, Callback<Void> callback) {
        // This five-value form sends every target in one command. The two-argument overload sends
        // one value for the target type it is given.
        client.getCommandBuilder().setTarget(steps, kcal, sleep, exercise, stand).execute(callback);
    }

    /**
     * 设置运动目标
     * @param target 目标类型
     * @param value  目标值
     */
    public void setTarget(int target, int value, Callback<Void> callback) {
        client.getCommandBuilder().setTarget(target, value).execute(callback);
    }

    /**
     * 文件传输，设置文件总大小
     */
    public void setTotalFileSize(long size, Callback<Integer> callback) {
        // The second argument to totalFileSize is a fixed 0, and size is passed on as a long.
        FileMessages.FileCommand cmd = CommandFactory.FileCommands.totalFileSize(size, 0);
        FileRequest<Integer> request = new FileRequest<>(client, cmd);
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 设置单位
     */
    public void setUnit(TGUnitConfig config, Callback<Void> callback) {
        client.getCommandBuilder().setUnit(config).execute(callback);
    }

    /**
     * 设置佩戴方向类型
     */
    public void setWearType(int type, Callback<Void> callback) {
        client.getCommandBuilder().setWearType(type).execute(callback);
    }

    /**
     * 设置天气
     */
    public void setWeather(TGWeather weather, Callback<Void> callback) {
        client.getCommandBuilder().setWeather(weather).execute(callback);
    }

    /**
     * 设置天气开关
     * @param open true打开 false关闭
     */
    public void setWeatherOnOff(boolean open, Callback<Void> callback) {
        client.getCommandBuilder().setWeatherOnOff(open).execute(callback);
    }

    /**
     * 关机
     */
    public void shutdown(Callback<Void> callback) {
        client.getCommandBuilder().shutdown().execute(callback);
    }

    /**
     * 停止Find Phone
     */
    public void stopFindPhone(Callback<Void> callback) {
        client.getCommandBuilder().stopFindPhone().execute(callback);
    }

    /**
     * 获取闹钟列表
     */
    public void syncAlarms(Callback<List<TGAlarm>> callback) {
        // Reads the band's alarms back as a List<TGAlarm>, the reverse direction of setAlarms.
        client.getCommandBuilder().syncAlarms().execute(callback);
    }

    /**
     * 来电详情同步
     */
    public void syncCallStatus(int status, Callback<Void> callback) {
        client.getCommandBuilder().syncCallStatus(status).execute(callback);
    }

    /**
     * 消息详情同步
     */
    public void syncMessage(String content, String sender, String title, int type, Callback<Integer> callback) {
        // content, sender, title and type are forwarded in that order, which differs from
        // messageReminder's argument order.
        client.getCommandBuilder().syncMessage(content, sender, title, type).execute(callback);
    }

    /**
     * 音乐的同步
     */
    public void syncMusic(String name, boolean isPlaying, int volume, int progress, Callback<Integer> callback) {
        // All four music fields go in one command, and the result is an Integer.
        client.getCommandBuilder().syncMusic(name, isPlaying, volume, progress).execute(callback);
    }

    /**
     * 同步一条
     */
    public void syncOneRecord(Callback<TGSportRecord> callback) {
        // Fetches one TGSportRecord per call. The completion command is sent separately by
        // syncOneRecordCompleted, not by this method.
        CommandTask request = new CommandTask(client, CommandFactory.RecordCommands.syncOneRecord());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 同步一次全部完成
     */
    public void syncOneRecordCompleted(Callback<Void> callback) {
        CommandTask request = new CommandTask(client, CommandFactory.RecordCommands.syncOneRecordCompleted());
        request.setCallback(callback);
        getDispatcher().dispatch(request);
    }

    /**
     * 同步系统时间
     */
    public void syncTime(Callback<Void> callback) {
        // No time value is passed in, so whatever time the builder's syncTime command carries is
        // chosen inside that command.
        client.getCommandBuilder().syncTime().execute(callback);
    }

    /**
     * 解绑设备
     * @param reset 是否恢复出厂设置
     */
    public void unbind(boolean reset, Callback<Void> callback) {
        // reset is forwarded to the unbind command. It is separate from the reset() method, which
        // sends its own command.
        client.getCommandBuilder().unbind(reset).execute(callback);
    }

    /**
     * Receives each TGDataUpdated that the relay's onDataUpdated passes on.
     */
    public interface OnDataUpdatedListener {
        void onDataUpdated(TGDataUpdated data);
    }

    /**
     * type receives the event int from the relay unchanged.
     */
    public interface OnEventListener {
        void onEvent(int type);
    }

    /**
     * operate is the int from the client's onFindPhone, passed on as-is.
     */
    public interface OnFindPhoneListener {
        void onFindPhone(int operate);
    }

}
