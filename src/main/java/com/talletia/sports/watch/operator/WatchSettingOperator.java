/*
 * Pushes the watch settings to the device over BLE: the current time, find-phone, sedentary alert,
 * raise-to-wake, and the daily step and calorie goals. The values come from shared preferences and
 * from the repository's sport target. startSync builds one command object per setting, keeps each
 * in its own field and in a queue, and sends the head of the queue. parseReply matches each
 * acknowledgement to its object, removes it from the queue, nulls its field and sends the next
 * command. The sync succeeds only when the queue is empty and every field is null.
 */
package com.talletia.sports.watch.operator;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.aim.SportTargetUI;
import com.talletia.sports.ble.touchelx.ReplyDataParser;
import com.talletia.sports.ble.touchelx.data.BaseCommandData;
import com.talletia.sports.ble.touchelx.shortConmand.RaiseHandLightScreen;
import com.talletia.sports.ble.touchelx.shortConmand.SedentaryAlert;
import com.talletia.sports.ble.touchelx.shortConmand.SetFindPhone;
import com.talletia.sports.ble.touchelx.shortConmand.SingleDailyGoal;
import com.talletia.sports.ble.touchelx.shortConmand.Time;
import com.talletia.sports.home.RaiseHandFragment;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.WatchDataRepository;

import java.util.ArrayList;
import java.util.List;

public class WatchSettingOperator extends BaseOperator {

    private static final String TAG = "WatchSettingOperator";

    @Nullable private SetFindPhone mSetFindPhone;                    //防丢设置
    @Nullable private Time mWatchTime;                               //表时间
    @Nullable SedentaryAlert mSedentaryAlert;                        //久坐设置
    @Nullable RaiseHandLightScreen mRaiseLight;                      //抬手亮屏
    @Nullable SingleDailyGoal mStepGoal;                             //目标步数
    @Nullable SingleDailyGoal mCalorieGoal;                          //目标卡路里

    /**
     * Commands are sent in the order they are added in startSync, one at a time.
     */
    private List<BaseCommandData> mPendingCmdList = new ArrayList<>();

    @Override
    public void startSync() {
        super.startSync();
        mPendingCmdList.clear();
        //手表时间
        mWatchTime = new Time();
        mPendingCmdList.add(mWatchTime);
        //防丢
        boolean enableFindPhone = SharedPreferencesManager.getBoolean("preference_find_phone", false);
        mSetFindPhone = new SetFindPhone(enableFindPhone, 60);
        mPendingCmdList.add(mSetFindPhone);
        //久坐
        boolean enableSedentary = SharedPreferencesManager.getBoolean("preference_sedentary", false);
        // Only the enable byte depends on the preference: 0xff when on, 0x00 when off. The other
        // arguments are fixed.
        mSedentaryAlert = new SedentaryAlert(
                7, 0, 22, 59,
                60,
                enableSedentary ? 0xff : 0x00,
                0, 12, 0, 13, 30);
        mPendingCmdList.add(mSedentaryAlert);
        //亮屏
        Resources res = SportsApplication.sAppContext.getResources();
        boolean enableRaiseLight = SharedPreferencesManager.getBoolean("preference_raise_hand_switch", false);
        String raiseStart = SharedPreferencesManager.getString("preference_raise_start",
                res.getString(R.string.raise_light_default_start));
        String raiseEnd = SharedPreferencesManager.getString("preference_raise_end",
                res.getString(R.string.raise_light_default_end));
        // Either parsed time may be null, and the checks below are written for that case.
        RaiseHandFragment.SimpleTime startTime = RaiseHandFragment.SimpleTime.parseSimpleTime(raiseStart, null);
        RaiseHandFragment.SimpleTime endTime = RaiseHandFragment.SimpleTime.parseSimpleTime(raiseEnd, null);
        // timeValid is false when either time failed to parse or the end falls before the start; a
        // start of 22:00 with an end of 07:00 therefore sends the flag as 0.
        boolean timeValid = startTime != null && endTime != null && !endTime.before(startTime);
        // The switch is encoded as 0xaa when on and 0x55 when off. A missing start is sent as 0:00
        // and a missing end as 23:59.
        mRaiseLight = new RaiseHandLightScreen(enableRaiseLight ? 0xaa : 0x55, 30,
                timeValid ? 1 : 0,
                startTime == null ? 0 : startTime.getHour(), startTime == null ? 0 : startTime.getMinute(),
                endTime == null ? 23 : endTime.getHour(), endTime == null ? 59 : endTime.getMinute());
        mPendingCmdList.add(mRaiseLight);
        //step目标
        SportTargetUI target = WatchDataRepository.getInstance().getSportTarget();
        // Steps and calories go as two separate commands, told apart by type 0 and type 1.
        mStepGoal = new SingleDailyGoal().setType(0).setStepGoal(target.mDailySteps);
        mPendingCmdList.add(mStepGoal);
        //calorie目标
        mCalorieGoal = new SingleDailyGoal().setType(1).setCalorieGoal(target.mDailyCal);
        mPendingCmdList.add(mCalorieGoal);

        sendFirstCmdInList();
    }

    @Override
    public boolean parseReply(String reply) {
        Logs.d(TAG, "parseReply reply = " + reply);
        boolean isValid = super.parseReply(reply);
        if (isValid) {
            boolean isMatchCurrentCmd = false;
            if (ReplyDataParser.isSetTimeCmd(reply)) {
                // The null check matters because the field is nulled on the first acknowledgement,
                // so a repeated time reply no longer matches and does not advance the queue.
                if (mWatchTime != null && mPendingCmdList.remove(mWatchTime)) {
                    mWatchTime = null;
                    isMatchCurrentCmd = true;
                    Logs.d(TAG, "parseReply -> remove mWatchTime");
                }
            }  else if (ReplyDataParser.isSetFindPhoneCmd(reply)) {
                if (mSetFindPhone != null && mPendingCmdList.remove(mSetFindPhone)) {
                    mSetFindPhone = null;
                    isMatchCurrentCmd = true;
                    Logs.d(TAG, "parseReply -> remove mSetFindPhone");
                }
            } else if (ReplyDataParser.isSedentaryReminderCmd(reply)) {
                if (mSedentaryAlert != null && mPendingCmdList.remove(mSedentaryAlert)) {
                    mSedentaryAlert = null;
                    isMatchCurrentCmd = true;
                    Logs.d(TAG, "parseReply -> remove mSedentaryAlert");
                }
            } else if (RaiseHandLightScreen.isRaiseLightCmd(reply)) {
                if (mRaiseLight != null && mPendingCmdList.remove(mRaiseLight)) {
                    mRaiseLight = null;
                    isMatchCurrentCmd = true;
                    Logs.d(TAG, "parseReply -> remove mRaiseLight");
                }
            } else if (ReplyDataParser.isSportsGoalCmd(reply)) {
                // Both goal replies pass the same check. The step goal is queued and sent first,
                // so the first goal reply is matched to it and the second to the calorie goal.
                if (mStepGoal != null && mPendingCmdList.remove(mStepGoal)) {
                    mStepGoal = null;
                    isMatchCurrentCmd = true;
                    Logs.d(TAG, "parseReply -> remove mStepGoal");
                } else if (mCalorieGoal != null && mPendingCmdList.remove(mCalorieGoal)) {
                    mCalorieGoal = null;
                    isMatchCurrentCmd = true;
                    Logs.d(TAG, "parseReply -> remove mCalorieGoal");
                }
            }
            if (isMatchCurrentCmd) {
                sendFirstCmdInList();
            }

            return isMatchCurrentCmd;
        }
        return false;
    }

    private void sendFirstCmdInList() {
        if (mPendingCmdList.isEmpty()) {
            // Each removal nulls its field in the same step, so in normal flow an empty queue
            // comes with all six fields null.
            if (mWatchTime == null
                    && mSetFindPhone == null
                    && mSedentaryAlert == null
                    && mRaiseLight == null
                    && mStepGoal == null
                    && mCalorieGoal == null) {
                Logs.d(TAG, "syncSuccess");
                syncSuccess();
            } else {
                syncFail();
            }
        } else {
            Logs.d(TAG, "sendFirstCmdInList cmd class = " + mPendingCmdList.get(0).getClass().getSimpleName());
            // Only the head is sent; the rest wait until parseReply matches its acknowledgement.
            sendMessageToBLEDevice(mPendingCmdList.get(0).createCommand());
        }
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // A timeout fails the sync, and any unacknowledged fields stay set until the next
        // startSync rebuilds them.
        syncFail();
    }
}
