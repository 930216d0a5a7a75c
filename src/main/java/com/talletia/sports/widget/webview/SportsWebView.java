/*
 * A WebView that applies its settings, adds a ProgressView child, and keeps an inflated error
 * panel ready to replace itself when a page fails. Code outside this class must call the public
 * onPageStarted, onLoadError and onPageFinished methods. Two flags carry the state between those
 * calls: loading and loadError. onPageFinished reads them and either hides the WebView and puts
 * the error panel into its parent, or shows the WebView and removes the panel. A tap on the panel
 * calls onReloadClick, which reloads only when the network is up and no load is running.
 */
package com.talletia.sports.widget.webview;

import a8.DeviceUtils;
import utils.NetworkUtils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradaria.health.R;

import com.talletia.sports.utils.Logs;

public class SportsWebView extends WebView {
    private static final String TAG = "SportsWebView";

    private Context context;
    private ViewGroup errorView;
    private ProgressView progressView;

    /**
     * Starts true, so a page that finishes without an earlier onPageStarted on a working network
     * is treated as failed.
     */
    private boolean loadError = true;
    private boolean loading = false;

    /**
     * Static, so the two-second toast throttle is shared by every instance.
     */
    private static long lastToastTime;

    public SportsWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setForceDarkAllowed exists only from API 29 (Q), hence the version check.
        if (DeviceUtils.shouldDisableForceDark(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        this.context = context;
        init();
    }

    private void init() {
        configureWebSettings();
        initProgressView();
        initErrorView();

        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initErrorView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the panel stays detached until onPageFinished adds it next
        // to the WebView. If the root is a NetErrorLayout, the listener set below replaces the one
        // it installed in onFinishInflate.
        errorView = (ViewGroup) layoutInflater.inflate(R.layout.webview_load_error_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(lp);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick();
            }
        });
    }

    private void initProgressView() {
        progressView = new ProgressView(context);
        // The dimen sets the bar's height, while its width matches the WebView.
        int progressViewHeight = (int) context.getResources().getDimension(R.dimen.favorite_loading_progress_width);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressViewHeight);
        progressView.setLayoutParams(lp);
        int color = context.getResources().getColor(R.color.favorite_web_view_progress_color, null);
        progressView.setColor(color);
        addView(progressView);
    }

    private void configureWebSettings() {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);

        // dom 存储api
        settings.setDomStorageEnabled(true);
        // 数据库存储
        settings.setDatabaseEnabled(true);
        // 关闭多窗口
        settings.setSupportMultipleWindows(false);

        // 设置数据库路径
        settings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());

        // use web cache
        settings.setAppCacheEnabled(true);
        // 支持缩放
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        // 支持 viewport
        settings.setUseWideViewPort(true);

        // Together with the wide viewport, this zooms pages out so their content fits the screen
        // width on first load.
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 缓存地址
        settings.setAppCachePath(getContext().getDir("app_cache", Context.MODE_PRIVATE).getPath());
    }

    public static void showNetErrorToast(Context context) {
        long now = System.currentTimeMillis();
        long interval = Math.abs(now - lastToastTime);
        // Shows at most one toast per 2000 ms; Math.abs also lets a clock moved backwards pass the
        // check. Example: with a toast at 10000, a call at 11500 (interval 1500) is skipped, and a
        // call at 12100 (interval 2100) shows a toast and records 12100.
        if (interval > 2000) {
            Toast.makeText(context, R.string.net_connected_error, Toast.LENGTH_SHORT).show();
            lastToastTime = now;
        }
    }

    private void updateErrorText() {
        if (errorView != null) {
            TextView textView = (TextView) errorView.findViewById(R.id.error_text);
            // While a reload is in flight the panel shows the loading message; otherwise it shows
            // the error reason.
            int resId = loading ? R.string.fav_net_loading : R.string.web_error_text_reason;
            textView.setText(resId);
        }
    }

    public void onLoadError() {
        Logs.b(TAG, "onLoadError");
        loadError = true;
    }

    public void onPageFinished(String url) {
        Logs.b(TAG, "onPageFinished url=" + url);
        loading = false;
        if (errorView != null) {
            updateErrorText();
            if (loadError) {
                setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // The panel is added only when detached and only if the WebView sits in a
                // ViewGroup; otherwise the WebView is hidden with no panel in its place.
                if (errorView.getParent() == null && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).addView(errorView);
                }
            } else {
                setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Removing the panel lets a later failure add it again through the getParent() ==
                // null check above.
                if (errorView.getParent() != null  && errorView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) errorView.getParent()).removeView(errorView);
                }
            }
        }
    }

    public void onPageStarted(String url) {
        // loadError is cleared only when the network is up at page start; otherwise it keeps its
        // previous value, initially true.
        boolean isOk = NetworkUtils.isNetworkAvailable(getContext());
        Logs.b(TAG, "onPageStarted isNetOk= " + isOk + " url=" + url);
        loading = true;
        if (isOk) {
            loadError = false;
        }
    }

    /**
     * Callers drive the bar's progress through this reference; this class only sets its color and
     * size.
     */
    public ProgressView getProgressView() {
        return progressView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void onReloadClick() {
        boolean isOk = NetworkUtils.isNetworkAvailable(getContext());
        if (!isOk) {
            SportsWebView.showNetErrorToast(getContext());
        }
        // The loading guard stops repeated taps from starting several reloads. loading is set
        // before updateErrorText so the panel switches to the loading message.
        boolean reload = isOk && !loading;
        Logs.b(TAG, "onReloadClick needReload= " + reload + " isNetOK= " + isOk);
        if (reload) {
            loading = true;
            updateErrorText();
            reload();
        }
    }
}
