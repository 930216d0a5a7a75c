/*
 * An error panel that takes the place of a content view while the network is unreachable.
 * updateViewState checks connectivity, or skips the check when an error is forced. The first time
 * it finds a problem, it inflates the panel and adds it to the container; after that it only
 * toggles visibility between the panel and the content. bindViews gives the panel its container,
 * content view and retry listener. A tap runs the same check again and either restores the content
 * and calls onRetry or shows a toast.
 */
package com.talletia.sports.widget.webview;

import utils.NetworkUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dradaria.health.R;

public class NetErrorLayout extends LinearLayout {

    /**
     * 根据网络状态显示或隐藏错误视图, 根据需要创建并添加为父容器的子视图.
     *
     * @param context 上下文
     * @param isForceError 是否强制设置为错误状态
     * @param containerView 父容器
     * @param contentView 内容视图, 网络无法访问时隐藏
     * @param errView 已有的错误视图, 为空时创建
     * @param listener 重新刷新视图
     * @return 网络是否可用
     */
    private static boolean updateViewState(Context context, boolean isForceError,
            ViewGroup containerView, ViewGroup contentView,
            NetErrorLayout errView, OnRetryListener listener) {
        // 获取网络状态
        boolean isOk = false;
        // When isForceError is true the check is skipped, isOk stays false and the error panel is
        // shown whatever the connection state.
        if(!isForceError) {
            isOk = NetworkUtils.isNetworkAvailable(context);
        }

        if (!isOk) {
            if (errView == null) {
                // The cast needs the layout's root element to be a NetErrorLayout; inflating with
                // a null root discards layout params, so they are set explicitly below.
                errView = (NetErrorLayout) LayoutInflater.from(context).inflate(
                        R.layout.webview_load_error_layout, null);
                errView.bindViews(containerView, contentView, listener);
                errView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // Only a freshly created panel is added; an existing errView is just made visible,
                // not added again.
                containerView.addView(errView);
            }

            errView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            if (errView != null) {
                errView.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.VISIBLE);
        }

        return isOk;
    }

    public interface OnRetryListener {
        public void onRetry();
    }

    /**
     * These fields are filled only by bindViews; an instance inflated any other way keeps them
     * null, and its clicks return early in onClick.
     */
    private ViewGroup containerView;

    private ViewGroup contentView;

    private OnRetryListener retryListener;

    public NetErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(ViewGroup containerView, ViewGroup contentView, OnRetryListener retryListener) {
        this.containerView = containerView;
        this.contentView = contentView;
        this.retryListener = retryListener;
    }

    private void onClick(View v) {
        if (containerView == null || contentView == null) {
            return;
        }
        // Passing this as errView means no new panel is inflated; on success this panel hides
        // itself and the content reappears before onRetry runs.
        if (updateViewState(getContext(), false, containerView, contentView, this, retryListener)) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        } else {
            Toast.makeText(getContext(), R.string.net_connected_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The whole panel is clickable, so a tap anywhere on it retries.
        this.setOnClickListener(v -> onClick(v));
    }
}
