package utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.ViewDataBinding;

import com.talletia.sports.home.health.ShareSportsRecordActivity;

import cn.dradaria.health.R;
import map.MapWrapper;
import util.PackageUtil;

/**
 * Takes the whole scrolled content of a record screen (the map drawn in, the share layout below
 * it) as the share picture, then opens the share screen. The content is scrolled to the top first;
 * the screen hands the next scroll change back through its ScrollCallback.
 */
public class ShareSnapshot {
    /** Told of the next scroll change of the record screen. */
    public interface ScrollListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /** The record screen keeps the listener it is given until its next scroll change. */
    public interface ScrollCallback {
        void accept(ScrollListener listener);
    }

    private final Window mWindow;
    private final ViewDataBinding mBinding;
    private final ScrollCallback mScrollCallback;
    private final MapWrapper.MapViewDelegate mPresenter;

    public ShareSnapshot(Window window, ViewDataBinding binding, ScrollCallback scrollCallback,
            MapWrapper.MapViewDelegate presenter) {
        mWindow = window;
        mBinding = binding;
        mScrollCallback = scrollCallback;
        mPresenter = presenter;
    }

    public void start() {
        View scrollView = mBinding.getRoot().findViewById(R.id.scroll_view);
        if (scrollView != null && scrollView.getScrollY() != 0) {
            mScrollCallback.accept((v, x, y, oldX, oldY) -> v.post(this::capture));
            scrollView.scrollTo(0, 0);
        } else {
            capture();
        }
    }

    private void capture() {
        View scrollView = mBinding.getRoot().findViewById(R.id.scroll_view);
        View content = scrollView instanceof ViewGroup && ((ViewGroup) scrollView).getChildCount() > 0
                ? ((ViewGroup) scrollView).getChildAt(0) : mBinding.getRoot();
        if (content.getWidth() <= 0 || content.getHeight() <= 0) {
            return;
        }
        boolean withMap = PackageUtil.saveMapSnapshot(mPresenter);
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        View mapView = content.findViewById(R.id.mapview);
        Bitmap map = withMap && mPresenter != null ? mPresenter.takeSnapshot() : null;
        if (map != null && mapView != null && mapView.isShown()) {
            int[] from = new int[2], to = new int[2];
            content.getLocationInWindow(from);
            mapView.getLocationInWindow(to);
            canvas.drawBitmap(map, to[0] - from[0], to[1] - from[1], null);
        }
        if (PackageUtil.saveBitmap(bitmap)) {
            mWindow.getContext().startActivity(
                    new Intent(mWindow.getContext(), ShareSportsRecordActivity.class));
        }
    }
}
