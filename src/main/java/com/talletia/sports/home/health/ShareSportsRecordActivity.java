/*
 * Previews the sports-record picture stored at PackageUtil.sharePicturePath and offers share
 * buttons. The preview is sized once, after the first layout pass, from the view's measured width
 * and the bitmap's pixel size, and the button row becomes visible at that point.
 * onShareButtonClick picks the share target from the clicked view's id, passing to
 * WeChatShareHelper or PackageUtil. The action bar's Up arrow behaves like Back.
 */
package com.talletia.sports.home.health;

import a8.DeviceUtils;
import util.PackageUtil;

import share.WeChatShareHelper;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.utils.Logs;

import com.talletia.sports.databinding.ActivityShareBinding;

public class ShareSportsRecordActivity extends FragmentActivityZTE {
    private ActivityShareBinding binding;

    /**
     * Hides the app icon and shows the title plus a custom back arrow; nothing is configured when
     * the window has no action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept in a field because the layout listener and the share buttons reach
        // their views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share);
        setupActionBar();
        if (getWindow() != null) {
            // The status bar is made transparent and the action bar's background is removed, so
            // the content shows through behind both.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (getActionBar() != null) {
                getActionBar().setBackgroundDrawable(null);
            }
        }
        //截图预览
        binding.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs after layout, so sharePicture already has a real width; a width read
                // in onCreate would still be zero.
                final String FILE_PATH = PackageUtil.sharePicturePath;
                final Drawable drawable = DeviceUtils.loadDrawable(FILE_PATH);
                if(drawable != null) {
                    // The file is decoded a second time only to read its pixel width and height;
                    // the scaled height is derived from those and the view's current width.
                    Bitmap bitmap = BitmapFactory.decodeFile(FILE_PATH);
                    ViewGroup.LayoutParams layoutParams = binding.sharePicture.getLayoutParams();
                    layoutParams.height = PackageUtil.calculateScaledHeight(binding.sharePicture.getWidth(), bitmap.getWidth(), bitmap.getHeight());
                    Logs.debug("ShareSportsRecordActivity", "resizeHeight =  " + layoutParams.height);
                    binding.sharePicture.setLayoutParams(layoutParams);
                    binding.sharePicture.setImageDrawable(drawable);
                    binding.sharePicture.setVisibility(View.VISIBLE);
                }else {
                    binding.sharePicture.setVisibility(View.GONE);
                }
                // The share buttons appear whether or not a preview was found.
                binding.shareButtonLayout.setVisibility(View.VISIBLE);
                // The listener removes itself so that sizing happens once; otherwise setting the
                // layout params would start another layout pass and call it again.
                binding.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow set in setupActionBar, so it is handled as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * WeChat chat passes 0 and Moments passes 1 to the helper; Qzone and Weibo target a named
     * package and activity and pass a string to use when that app is missing; any other id does
     * nothing.
     */
    public void onShareButtonClick(View view) {
        switch (view.getId()) {
            case R.id.share_to_wechat:
                WeChatShareHelper.shareToWeChat(0);
                break;
            case R.id.share_to_moments:
                WeChatShareHelper.shareToWeChat(1);
                break;
            case R.id.share_to_qqZone:
                PackageUtil.shareToApp(getApplicationContext(), "com.qzone",
                        "com.qzonex.module.operation.ui.QZonePublishMoodActivity",
                        R.string.qq_not_installed);
                break;
            case R.id.share_to_weibo:
                PackageUtil.shareToApp(getApplicationContext(), "com.sina.weibo",
                        "com.sina.weibo.composerinde.ComposerDispatchActivity",
                        R.string.weibo_not_installed);
                break;
            case R.id.share_to_more:
                PackageUtil.shareToMore(getApplicationContext());
                break;
            default:
                return;
        }
    }

}
