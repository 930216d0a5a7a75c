package com.talletia.sports.watch.operator;

import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tracks of the watch's sport records (0x06 0x01), a page per track (a long one in
 * several): [more][count][record start, utc seconds, 4] then count points of [latitude, longitude]
 * (4 bytes each, LE, millionths of a degree) [altitude m, 2]; no track gives [more][0]. Only the
 * tracks not read before are asked for.
 */
public class GpsOperator extends PageSyncOperator {

    public GpsOperator() {
        super(0x06, 0x01);
        mLatestOnly = true;
    }

    @Override
    protected void onPage(byte[] body) {
        int count = body[1] & 0xff;
        if (count == 0) {
            return;
        }
        ByteBuffer b = ByteBuffer.wrap(body, 2, body.length - 2).order(ByteOrder.LITTLE_ENDIAN);
        // Kept as SportRecord keeps its start: the wall-clock time counted as UTC seconds.
        long start = LocalDateTime.ofInstant(Instant.ofEpochSecond(b.getInt() & 0xffffffffL),
                ZoneId.systemDefault()).toEpochSecond(ZoneOffset.UTC);
        String ownerDate = LocalDateTime.ofEpochSecond(start, 0, ZoneOffset.UTC).toLocalDate().toString();
        List<GpsData> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GpsData data = new GpsData(WatchDataRepository.getUserId(), ownerDate);
            data.mEpochSecond = start;
            data.mLatitude = b.getInt() / 1e6;
            data.mLongitude = b.getInt() / 1e6;
            data.mAltitude = b.getShort();
            list.add(data);
        }
        WatchDataRepository.getInstance().saveGps(list);
    }
}
