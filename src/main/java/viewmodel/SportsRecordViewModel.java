/*
 * Each load method reads the rows of one record, keyed by the signed-in user id and the record's
 * start second, on TaskScheduler's background thread. It shapes them and posts the result to its
 * own LiveData, which the matching getter exposes. readTrack() serves the track, path, pace and
 * watch-reply loads, and toPaceData() is a pure conversion over its points. The loads are
 * independent and can run in any order. A load called twice posts twice, and postValue delivers
 * only the latest value if both land before the main thread runs.
 */
package viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.operator.data.GpsPoint;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;
import com.talletia.sports.watch.source.db.entity.sports.RealTimeData;
import com.talletia.sports.watch.source.db.entity.sports.FootballFieldGpsData;
import com.talletia.sports.watch.source.device.data.gps.GpsReplyData;
import com.talletia.sports.watch.source.device.data.gps.SoccerGpsReplyData;
import com.talletia.sports.watch.operator.data.GPS;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import cn.dradaria.health.R;
import record.SwimmingStats;
import record.TrendPoint;
import sport.PaceData;
import sport.SwimmingContent;
import track.GpsTrack;
import track.PathTrack;

/**
 * Data of one sport record's detail screen, read from the database in the background: its GPS
 * track (kept under the record's start), the track's end points, the laps, and the values that
 * go to the share screen.
 */
public class SportsRecordViewModel extends ViewModel {
    /** The names of SwimmingContent's strokes, by their number. */
    private static final int[] POSTURES = {R.string.swimming_freestyle, R.string.swimming_breaststroke,
            R.string.swimming_backstroke, R.string.swimming_butterfly, R.string.swimming_medley};
    /**
     * Handed out by reference from getShareExtras(), so every caller reads and writes the same
     * Bundle for the view model's lifetime.
     */
    private final Bundle mShareExtras = new Bundle();
    private final MutableLiveData<GpsTrack> mGpsTrack = new MutableLiveData<>();
    private final MutableLiveData<PathTrack> mPathTrack = new MutableLiveData<>();
    private final MutableLiveData<PaceData> mPaceData = new MutableLiveData<>();
    private final MutableLiveData<List<TrendPoint>> mTrendData = new MutableLiveData<>();
    private final MutableLiveData<SwimmingStats> mSwimmingStats = new MutableLiveData<>();
    private final MutableLiveData<GpsReplyData> mGpsReply = new MutableLiveData<>();
    private final MutableLiveData<SoccerGpsReplyData> mFootballFieldGps = new MutableLiveData<>();

    public Bundle getShareExtras() {
        return mShareExtras;
    }

    /** The track's points; the watch sends one a second, so a point's index is its second. */
    static List<GpsPoint> readTrack(long epochSecond) {
        List<GpsPoint> points = new ArrayList<>();
        List<GpsData> rows = SportsDatabase.getInstance().sportRecordDao()
                .getGps(WatchDataRepository.getUserId(), epochSecond);
        for (int i = 0; i < rows.size(); i++) {
            GpsPoint point = new GpsPoint(rows.get(i).mLatitude, rows.get(i).mLongitude);
            // The row's index becomes its time offset, so the n-th row counts as n seconds after
            // the first.
            point.timeOffset = i;
            points.add(point);
        }
        return points;
    }

    /**
     * Seconds taken for each whole kilometre of the track, in order; the part after the last
     * whole kilometre is no lap.
     */
    public static PaceData toPaceData(List<GpsPoint> points) {
        PaceData paceData = new PaceData();
        double distance = 0;
        // The first lap is timed from the first point, which readTrack() gives offset 0; an empty
        // list gives no laps, since the loop never runs.
        int lapStart = points.isEmpty() ? 0 : points.get(0).timeOffset;
        // Starting at 1 lets each step add the segment from the previous point to this one.
        for (int i = 1; i < points.size(); i++) {
            GpsPoint a = points.get(i - 1), b = points.get(i);
            distance += DistanceUtil.getDistance(new LatLng(a.latitude, a.longitude),
                    new LatLng(b.latitude, b.longitude));
            // A while rather than an if closes every kilometre that a single segment crosses: if
            // the total jumps from 980 m to 2100 m at second 320, with the lap begun at 0, laps of
            // 320 and 0 seconds are added.
            while (distance >= 1000 * (paceData.paces.size() + 1)) {
                paceData.paces.add((long) (b.timeOffset - lapStart));
                // Each lap ends at the point where the threshold was crossed, so the next lap
                // starts there, not at the exact kilometre mark.
                lapStart = b.timeOffset;
            }
        }
        return paceData;
    }

    public void loadGpsTrack(long epochSecond) {
        // postValue is used because this runs off the main thread.
        TaskScheduler.runInBackground(() -> mGpsTrack.postValue(new GpsTrack(readTrack(epochSecond))));
    }

    public LiveData<GpsTrack> getGpsTrack() {
        return mGpsTrack;
    }

    public void loadPathTrack(long epochSecond) {
        TaskScheduler.runInBackground(() -> {
            List<GpsPoint> points = readTrack(epochSecond);
            PathTrack path = new PathTrack();
            // An empty track still posts a PathTrack, with start and end left as PathTrack sets
            // them; a one-point track gets the same point for both.
            if (!points.isEmpty()) {
                path.startPoint = points.get(0);
                path.endPoint = points.get(points.size() - 1);
            }
            mPathTrack.postValue(path);
        });
    }

    public LiveData<PathTrack> getPathTrack() {
        return mPathTrack;
    }

    public void loadPaceData(long epochSecond) {
        TaskScheduler.runInBackground(() -> mPaceData.postValue(toPaceData(readTrack(epochSecond))));
    }

    public LiveData<PaceData> getPaceData() {
        return mPaceData;
    }

    /**
     * The record's real-time samples in order (heart rate and speed), spread evenly over the
     * record as the charts draw them; the altitude of the track's point at the same time.
     */
    public void loadTrendData(long epochSecond) {
        TaskScheduler.runInBackground(() -> {
            List<TrendPoint> points = new ArrayList<>();
            List<RealTimeData> rows = SportsDatabase.getInstance().sportRecordDao()
                    .getRealTime(WatchDataRepository.getUserId(), epochSecond);
            List<GpsData> track = SportsDatabase.getInstance().sportRecordDao()
                    .getGps(WatchDataRepository.getUserId(), epochSecond);
            for (int i = 0; i < rows.size(); i++) {
                TrendPoint point = new TrendPoint();
                point.heartRate = rows.get(i).mRecord.heartRate;
                point.speed = rows.get(i).mRecord.speed;
                // Spreads the track over the samples by proportion: with 600 track points and 120
                // samples, sample 10 reads point 10 * 600 / 120 = 50. Because i stays below
                // rows.size(), the index stays below track.size(). With no track the altitude is
                // 0.
                point.altitude = track.isEmpty() ? 0 : track.get(i * track.size() / rows.size()).mAltitude;
                points.add(point);
            }
            mTrendData.postValue(points);
        });
    }

    public LiveData<List<TrendPoint>> getTrendData() {
        return mTrendData;
    }

    /** The swimming figures kept with the record (its SwimmingContent). */
    public void loadSwimmingStats(long epochSecond) {
        TaskScheduler.runInBackground(() -> {
            SportRecord record = SportsDatabase.getInstance().sportRecordDao()
                    .getRecord(WatchDataRepository.getUserId(), epochSecond);
            // With no record nothing is posted, and observers keep whatever value they had.
            if (record != null) {
                SwimmingContent s = record.mSwimming;
                // The modulo wraps a number past the table: 6 gives index 1, breaststroke.
                mSwimmingStats.postValue(new SwimmingStats(POSTURES[s.posture % POSTURES.length],
                        s.avgArmPull, s.totalStrokes, s.trips));
            }
        });
    }

    public LiveData<SwimmingStats> getSwimmingStats() {
        return mSwimmingStats;
    }

    /** The record's track as the watch sent it: its start and its points. */
    public void loadGpsData(long epochSecond) {
        TaskScheduler.runInBackground(() -> {
            // The record's start second is read as UTC, with no local offset applied.
            GpsReplyData reply = new GpsReplyData(LocalDateTime.ofEpochSecond(epochSecond, 0, ZoneOffset.UTC));
            for (GpsPoint point : readTrack(epochSecond)) {
                // Only latitude and longitude carry over; the points' time offsets are dropped.
                reply.mGpsList.add(new GPS(point.latitude, point.longitude));
            }
            mGpsReply.postValue(reply);
        });
    }

    public LiveData<GpsReplyData> getGpsReplyLiveData() {
        return mGpsReply;
    }

    /** The football field's corner points kept with the record. */
    public void loadFootballFieldGps(long epochSecond) {
        TaskScheduler.runInBackground(() -> {
            List<FootballFieldGpsData> rows = SportsDatabase.getInstance().sportRecordDao()
                    .getFootballFieldGps(WatchDataRepository.getUserId(), epochSecond);
            SoccerGpsReplyData reply = new SoccerGpsReplyData();
            // The first and last rows become start and end. One row fills both with the same row,
            // and no rows leaves both unset.
            if (!rows.isEmpty()) {
                reply.mStartGps = rows.get(0);
                reply.mEndGps = rows.get(rows.size() - 1);
            }
            mFootballFieldGps.postValue(reply);
        });
    }

    public LiveData<SoccerGpsReplyData> getFootballFieldGpsLiveData() {
        return mFootballFieldGps;
    }
}
