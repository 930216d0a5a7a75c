/*
 * Builds the packet that reports the phone's music playback to the watch. Volume and track
 * progress are turned into whole percentages each time createCommand runs, so the two setters can
 * update one object before it is sent again.
 */
package com.talletia.sports.ble.touchelx.longConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

import java.nio.charset.StandardCharsets;

/**
 * The phone's music (0x04 0x04): [playing][volume %][progress %][title, UTF-8].
 */
public class MusicInfo extends BaseCommandData {
    private int mPlaybackState;
    private final int mPosition;
    private final int mDuration;
    private final String mTitle;
    private final int mMaxVol;
    private int mCurVol;

    public MusicInfo(int playbackState, int position, int duration, String title, int maxVol, int curVol) {
        mPlaybackState = playbackState;
        mPosition = position;
        mDuration = duration;
        mTitle = title;
        mMaxVol = maxVol;
        mCurVol = curVol;
    }

    public void setPlaybackState(int playbackState) {
        mPlaybackState = playbackState;
    }

    public void setCurVol(int curVol) {
        mCurVol = curVol;
    }

    @Override
    public byte[] createCommand() {
        // Integer percent, truncated: current 7 of max 15 gives 700 / 15 = 46. A max of zero or
        // less sends 0 instead of dividing.
        int volume = mMaxVol > 0 ? mCurVol * 100 / mMaxVol : 0;
        // Position and duration only need the same unit. The product position * 100 must fit in an
        // int. A zero duration sends 0.
        int progress = mDuration > 0 ? mPosition * 100 / mDuration : 0;
        return concat(command(0x04, 0x04, mPlaybackState, volume, progress),
                mTitle == null ? new byte[0] : mTitle.getBytes(StandardCharsets.UTF_8));
    }
}
