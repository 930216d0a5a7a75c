/*
 * WatchManager registers this as the BLE client's event listener, and only the find-phone event
 * does anything. A start saves the ringer mode, forces normal mode and plays the default ringtone;
 * any other value stops the ringtone and restores the saved mode. The state is static, so all
 * instances share one saved mode and one ringtone.
 */
package com.talletia.sports.watch.operator;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.talbeto.sdk.TGEventListener;
import com.talbeto.sdk.bean.TGDataUpdated;
import com.talletia.sports.SportsApplication;

/**
 * The watch controls the phone: find phone (event 0x07 0x01, 1 start / 0 stop) rings the phone
 * even when it is silent; resetRingerMode puts the ringer back as it was.
 */
public class ControlPhoneOperator implements TGEventListener {
    /**
     * -1 means nothing is saved. A second start before a stop keeps the first saved mode, so a
     * silent phone still returns to silent.
     */
    private static int sSavedRingerMode = -1;
    private static Ringtone sRingtone;

    @Override
    public void onFindPhone(int operate) {
        if (operate == 1) {
            ringPhone();
        } else {
            resetRingerMode();
        }
    }

    @Override
    public void onDataUpdated(TGDataUpdated data) {
    }

    @Override
    public void onEvent(int event) {
    }

    private static void ringPhone() {
        Context context = SportsApplication.sAppContext;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (sSavedRingerMode < 0) {
            sSavedRingerMode = audio.getRingerMode();
        }
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        if (sRingtone == null) {
            sRingtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        if (sRingtone != null) {
            sRingtone.play();
        }
    }

    public static void resetRingerMode() {
        if (sRingtone != null) {
            sRingtone.stop();
        }
        if (sSavedRingerMode >= 0) {
            AudioManager audio = (AudioManager) SportsApplication.sAppContext.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(sSavedRingerMode);
            // Back to -1, so the next start saves the mode again.
            sSavedRingerMode = -1;
        }
    }
}
