/*
 * Binds each row of an alarm cursor to a list item with a switch, clock text, repeat days,
 * optional name and a selection checkbox. newView inflates a row and caches its child views in an
 * ItemHolder stored as the view's tag. bindView then reads columns by fixed index and fills that
 * holder. Toggling the switch posts an enable or disable of that alarm plus a watch sync, but only
 * when commands can currently be sent. Three pieces of shared state steer rendering: the StateMode
 * singleton holds the action-mode flag and delete list, mLongClickItem drives a staggered
 * long-click animation, and mSwitchCheckedResume lets one programmatic re-check of the switch pass
 * without side effects.
 */
package com.talletia.sports.home.alarmsetting;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.talletia.mifavor.widget.CheckBoxZTE;
import com.talletia.mifavor.widget.SwitchZTE;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;
import com.talletia.sports.home.alarmsetting.utils.AsyncHandler;
import com.talletia.sports.home.alarmsetting.utils.Logging;
import com.talletia.sports.home.alarmsetting.utils.SetAlarmActivityUtils;
import com.talletia.sports.home.alarmsetting.widget.DigitalClock;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.watch.WatchManager;

import java.util.Calendar;

class AlarmTimeAdapter extends CursorAdapter {
    // Cursor column indexes
    private static final int ALARM_ID_INDEX = 0;
    private static final int ALARM_HOUR_INDEX = 1;
    private static final int ALARM_MINUTES_INDEX = 2;
    private static final int ALARM_DAYS_OF_WEEK_INDEX = 3;
    /**
     * Indexes are fixed positions, so the cursor's projection must keep its columns in exactly
     * this order; skipped positions such as 6 to 10 are columns this adapter never reads.
     */
    private static final int IDX_DISABLE_UNTIL = 4;
    private static final int IDX_ONOFF = 5;
    private static final int IDX_ONETIME = 11;
    private static final int IDX_DISABLE_ONCE = 16;
    private static final int IDX_ALARM_NAME = 19;

    /**
     * Set to true just before the close dialog re-checks a switch in code. The next
     * onCheckedChanged then clears it and returns early, so that re-check neither enables the
     * alarm nor resends to the watch.
     */
    private boolean mSwitchCheckedResume = false;

    /**
     * -1 means no long-click animation. Any other value is the list position from which animation
     * delays grow.
     */
    private int mLongClickItem = -1;
    private final AlarmClockFragment mActivity;

    AlarmTimeAdapter(AlarmClockFragment context, Cursor cursor) {
        super(context, cursor);
        mActivity = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since the list adds the returned view itself.
        final View ret = LayoutInflater.from(mActivity).inflate(R.layout.alarm_time, parent, false);
        DigitalClock digitalClock = (DigitalClock) ret.findViewById(R.id.digitalClock);
        digitalClock.setLive(false);
        setNewHolder(ret);
        return ret;
    }

    /**
     * Each child view is looked up once and the holder is stored as the row's tag, so bindView on
     * a recycled row reuses the lookups. The switch's normal and enabled colours both come from
     * alarm_bg, and only the activated colour differs.
     */
    private void setNewHolder(View ret) {
        final ItemHolder holder = new ItemHolder();
        int mfv_common_acb_sw_c_normal = mActivity.getResources()
                .getColor(R.color.alarm_bg);
        int mfv_common_acb_sw_c_enabled = mActivity.getResources()
                .getColor(R.color.alarm_bg);
        int mfv_common_acb_sw_c_activated = mActivity.getResources()
                .getColor(R.color.clock_theme_color);
        int mfv_common_acb_sw_bg_off = mActivity.getResources()
                .getColor(R.color.mfv_common_acb_sw_bg_off);

        holder.onButton = (SwitchZTE) ret.findViewById(R.id.alarmButton);
        holder.onButton.SetColor(mfv_common_acb_sw_c_normal, mfv_common_acb_sw_c_enabled, mfv_common_acb_sw_c_activated,mfv_common_acb_sw_bg_off);
        holder.digitalClock = (DigitalClock) ret.findViewById(R.id.digitalClock);
        // These text views are searched inside digitalClock, not the whole row, so the layout must
        // nest them under it.
        holder.daysOfWeekView = (TextView)holder.digitalClock.findViewById(R.id.daysOfWeek);
        holder.alarmName = (TextView) holder.digitalClock.findViewById(R.id.alarmName);
        holder.timeDisplay = (TextView) holder.digitalClock.findViewById(R.id.timeDisplay);
        holder.timeAmPm = (TextView) holder.digitalClock.findViewById(R.id.am_pm);
        holder.disableOnce = (TextView) holder.digitalClock.findViewById(R.id.disableonce);
        holder.alarmCheckbox = (CheckBoxZTE) ret.findViewById(R.id.alarmCheckbox);
        holder.contentLayout = ret.findViewById(R.id.content_layout);
        ret.setTag(holder);
    }

    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {

        final int minutes = cursor.getInt(ALARM_MINUTES_INDEX);
        final boolean onoff = cursor.getInt(IDX_ONOFF) == 1 ? true : false;
        final int isDisableOnce = cursor.getInt(IDX_DISABLE_ONCE);
        final int isOneTimeAlarm = cursor.getInt(IDX_ONETIME);
        final String alarmName = cursor.getString(IDX_ALARM_NAME);
        final ItemHolder itemHolder = (ItemHolder) view.getTag();
        final int id = cursor.getInt(ALARM_ID_INDEX);
        itemHolder.id = id;
        // The old listener is removed before the switch is synced to this row. Otherwise
        // setChecked on a recycled view would fire the previous row's listener and toggle a
        // different alarm.
        itemHolder.onButton.setOnCheckedChangeListener(null);
        final int hour = cursor.getInt(ALARM_HOUR_INDEX);
        final DaysOfWeek daysOfWeek = new DaysOfWeek(cursor.getInt(ALARM_DAYS_OF_WEEK_INDEX));
        long  disableUntil = cursor.getLong(IDX_DISABLE_UNTIL);
        boolean isChecked = itemHolder.onButton.isChecked();
        // setChecked is skipped when the switch already matches, so no needless change is made.
        if (isChecked != onoff) {
            itemHolder.onButton.setChecked(onoff);
        }

        String disableOnceTip = getDisableOnceTips(hour, minutes, daysOfWeek, false);
        setDisableOnce(itemHolder, isDisableOnce, disableOnceTip,disableUntil);
        // The listener captures this row's final id, hour, minutes and days, so each bind installs
        // a fresh listener tied to the alarm now shown.
        itemHolder.onButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                // When the watch cannot take a command, only the busy toast is shown; nothing is
                // written and nothing is sent.
                if (CmdTransmissionController.canSendCmd()){
                    Logging.d("SwitchZTE onCheckedChanged: onButton isCheck="+isCheck);
                    if (mSwitchCheckedResume) {
                        mSwitchCheckedResume = false;
                        Logging.d("SwitchZTE onCheckedChanged: return");
                        return;
                    }

                    if (isCheck) {
                        SetAlarmActivityUtils.popAlarmSetToast(mActivity, hour, minutes, daysOfWeek, false);
                    }
                    // The database change and the watch sync are posted together to AsyncHandler
                    // instead of running inside the callback. enableAlarm runs before
                    // sendAlarmToWatch.
                    AsyncHandler.post(new Runnable() {
                        @Override public void run() {
                            Alarms.enableAlarm(context.getApplicationContext(), id, isCheck);
                            WatchManager.get().sendAlarmToWatch(context);
                        }
                    });
                }else{
                    Utils.showWatchBusyToast();
                }
            }
        });

        setDigitalClock(itemHolder, hour, minutes);
        setWorkingDaysShow(itemHolder, false, daysOfWeek, hour, minutes, isOneTimeAlarm);
        setShowName(itemHolder, alarmName);// show alarmName
        setColor(itemHolder, onoff);
        setActionModeOrNot(itemHolder, id);

        if (mLongClickItem >= 0) {
            // Rows further from the long-clicked position start later. For example, a row 3
            // positions away gets 3 * 68 = 204, then 204 / 3.9 ≈ 52.3, truncated to 52 ms. Its
            // checkbox animation starts 100 ms after that, at 152 ms.
            long delayTime = (long) (Math.abs(cursor.getPosition() - mLongClickItem) * 68 / 3.9);
            AnimatorSet animationSet = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                    R.anim.list_item_long_click_animation);
            animationSet.setStartDelay(delayTime);
            animationSet.setTarget(itemHolder.contentLayout);
            animationSet.start();

            Animation checkAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.checkbox_show_animation);
            checkAnimation.setStartOffset(delayTime + 100);
            itemHolder.alarmCheckbox.startAnimation(checkAnimation);
        }
    }
    /**
     * Only the stored value 1 counts as disabled-once. Any other value, including 0, does not.
     */
    private boolean isDisableOnce(int isDisableOnce) {
         return isDisableOnce==1;
    }
    /**
     * The tip shows only while the flag is 1 and the current epoch milliseconds are before
     * disableUntil. Once that moment passes, the tip hides even if the stored flag is still 1.
     */
    private void setDisableOnce(final ItemHolder itemHolder, int isDisableOnce, String disableOnceTip, long disableUntil) {
        long currentTime = System.currentTimeMillis();
        if (isDisableOnce(isDisableOnce) && currentTime < disableUntil) {
            itemHolder.disableOnce.setVisibility(View.VISIBLE);
            itemHolder.disableOnce.setText(disableOnceTip);
        } else {
            itemHolder.disableOnce.setVisibility(View.GONE);
        }
    }

    /**
     * Only hour and minute are replaced, so date and seconds keep the current values. The clock's
     * format is reset only when the fragment reports a changed time format.
     */
    private void setDigitalClock(final ItemHolder itemHolder, int hour, int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        if(mActivity.isTimeFormatChanged()) {
            itemHolder.digitalClock.setDateFormat();
        }

        itemHolder.digitalClock.updateTime(c);
    }

    /**
     * The DaysOfWeek text is also given whether the alarm time is still ahead today, plus the
     * one-time flag.
     */
    private void setWorkingDaysShow(final ItemHolder itemHolder, boolean showLunar, DaysOfWeek daysOfWeek, int hour, int minutes,int isOneTimeAlarm) {
        itemHolder.daysOfWeekView.setText(daysOfWeek.toString(mActivity,false, isDayOrTomorrow(hour,minutes), isOneTimeAlarm));
    }

    /**
     * Sets the checkbox purely from whether this row's alarm id is in the delete list.
     */
    void refreshCheckbox(final ItemHolder itemHolder) {
        Logging.d("refreshCheckbox," + itemHolder.id);
        if (StateMode.getInstance().containsDeleteList(itemHolder.id)) {
            itemHolder.alarmCheckbox.setChecked(true);
        } else {
            itemHolder.alarmCheckbox.setChecked(false);
        }
    }
    /**
     * A null or empty name removes the name view from layout entirely.
     */
    private void setShowName(final ItemHolder itemHolder, String alarmName) {
        if(alarmName != null && !alarmName.isEmpty()){
            itemHolder.alarmName.setVisibility(View.VISIBLE);
            itemHolder.alarmName.setText(alarmName);
        } else {
            itemHolder.alarmName.setVisibility(View.GONE);
        }
    }
    /**
     * An enabled alarm uses the big-font colour for the time and am/pm and the normal colour for
     * name and days. A disabled alarm greys all four with one colour.
     */
    private void setColor(final ItemHolder itemHolder, boolean onoff) {
        if (onoff) {
            itemHolder.timeDisplay.setTextColor(mActivity.getColor(R.color.custom_big_font_color));
            itemHolder.timeAmPm.setTextColor(mActivity.getColor(R.color.custom_big_font_color));
            itemHolder.alarmName.setTextColor(mActivity.getColor(R.color.custom_normal_font_color));
            itemHolder.daysOfWeekView.setTextColor(mActivity.getColor(R.color.custom_normal_font_color));

        } else {
            int textColor = mActivity.getColor(R.color.custom_disable_font_color);
            itemHolder.alarmName.setTextColor(textColor);
            itemHolder.timeAmPm.setTextColor(textColor);
            itemHolder.timeDisplay.setTextColor(textColor);
            itemHolder.daysOfWeekView.setTextColor(textColor);
        }
    }
    /**
     * In action mode the switch becomes INVISIBLE, keeping its space, and the checkbox mirrors
     * delete-list membership. A click flips membership, then refreshes the total count and the
     * fragment's selected count. Outside action mode, a visible checkbox plays a hide animation
     * and is hidden and unchecked when it ends; otherwise it is hidden and unchecked at once.
     */
    private void setActionModeOrNot(final ItemHolder itemHolder, final int id) {
        final StateMode stateMode = StateMode.getInstance();
        boolean isActionMode = stateMode.isAlarmActionMode();
        if (isActionMode) {
            itemHolder.onButton.setVisibility(View.INVISIBLE);
            itemHolder.alarmCheckbox.setVisibility(View.VISIBLE);
            if (stateMode.containsDeleteList(id)) {
                itemHolder.alarmCheckbox.setChecked(true);
            } else {
                itemHolder.alarmCheckbox.setChecked(false);
            }
            itemHolder.alarmCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stateMode.containsDeleteList(id)) {
                        stateMode.removeDeleteList(id);
                    } else {
                        stateMode.addDeleteList(id);
                    }
                    stateMode.setTotalItemCount(getCount());
                    mActivity.updateSelectCount();
                }
            });
        } else {
            itemHolder.onButton.setVisibility(View.VISIBLE);
            if(itemHolder.alarmCheckbox != null && itemHolder.alarmCheckbox.getVisibility() == View.VISIBLE) {

                Animation animation = AnimationUtils.loadAnimation(mActivity,
                        R.anim.checkbox_hide_animation);
                itemHolder.alarmCheckbox.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {
                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        itemHolder.alarmCheckbox.setVisibility(View.INVISIBLE);
                        itemHolder.alarmCheckbox.setChecked(false);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                itemHolder.alarmCheckbox.setVisibility(View.INVISIBLE);
                itemHolder.alarmCheckbox.setChecked(false);
            }
        }
    }

    /**
     * Offers two choices: item 0 disables the repeating alarm once and puts the switch back on,
     * while item 1 only dismisses. Back and cancel also put the switch back on. Each of these sets
     * mSwitchCheckedResume first, so the switch listener ignores the re-check.
     */
    private void showCloseDialog(int id, int hour, int minutes, DaysOfWeek daysOfWeek, SwitchZTE c, boolean b) {
        String disableOncePickListItem = getDisableOnceTips(hour, minutes, daysOfWeek, b);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getString(R.string.close_title));
        String[] closeItems = new String[]{disableOncePickListItem, mActivity.getString(R.string.close_repeat)};
        builder.setItems(closeItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 0) {
                    Alarms.disableRepeatAlarmOnce(mActivity, id);
                    mSwitchCheckedResume = true;
                    c.setChecked(true);
                }
                dialogInterface.dismiss();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int code, KeyEvent keyEvent) {
                if(code == KeyEvent.KEYCODE_BACK) {
                    mSwitchCheckedResume = true;
                    c.setChecked(true);
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                mSwitchCheckedResume = true;
                c.setChecked(true);
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Returns the same text for any arguments.
     */
    private String getDisableOnceTips(int hour, int minutes, DaysOfWeek daysOfWeek, boolean b) {
        return "once";
    }

    /**
     * True only when the alarm time is strictly later than now within the same day. At 08:30, an
     * alarm at 08:30 gives false, one at 08:31 gives true, and one at 07:00 gives false.
     */
    private boolean isDayOrTomorrow(int hour, int minute){
        Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMin = c.get(Calendar.MINUTE);
        return (hour > currentHour || (hour == currentHour && minute > currentMin));
    }

    /**
     * The list rebinds only for positions above 0. Storing 0 or -1 changes the field without
     * triggering a rebind.
     */
    public void setLongClickItem(int position) {
        mLongClickItem = position;

        if (position > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Child views cached per row. The id field is overwritten on every bind with the alarm id the
     * row now shows.
     */
    static class ItemHolder {
        SwitchZTE onButton;
        TextView daysOfWeekView;
        DigitalClock digitalClock;
        TextView alarmName;
        int id;
        CheckBoxZTE alarmCheckbox;
        View contentLayout;
        TextView timeDisplay;
        TextView timeAmPm;
        TextView disableOnce;
    }
}
