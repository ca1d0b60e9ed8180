/*
 * Settings menu hosted by SettingActivity. Two rows push the account-info and feedback fragments,
 * one clears both caches and refreshes the shown size, and one runs a version check. The cache
 * label and the version name are filled once, when the view is created. cacheSize and clearCache
 * use the same two caches, the default image provider and the request cache, so the label reports
 * the disk part of what the clear row empties.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.SettingActivity;
import com.valvolix.homexpress.fahuobao.utils.AppVersionUtils;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.cache.CacheManager;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.request.RequestCacheManager;

/**
 * Settings menu inside SettingActivity: account info, feedback, clearing the image and request
 * caches, and the version check.
 */
public class SettingFragment extends CubeFragment implements View.OnClickListener {
    /**
     * Set in onAttach; used as the context for toasts, caches and version lookups, and as the
     * target of fragment pushes.
     */
    private SettingActivity settingActivity;
    private LinearLayout ll_account_info;
    private TextView tv_couple_back;
    private LinearLayout ll_clean_data;
    private TextView tv_cache;
    private LinearLayout ll_update;
    private TextView tv_version;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView below inflates the layout itself and does not call this method.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to SettingActivity; attaching it elsewhere throws
        // ClassCastException.
        settingActivity = (SettingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_account_info = (LinearLayout) findView(view, R.id.ll_account_info);
        tv_couple_back = (TextView) findView(view, R.id.tv_couple_back);
        ll_clean_data = (LinearLayout) findView(view, R.id.ll_clean_data);
        tv_cache = (TextView) findView(view, R.id.tv_cache);
        ll_update = (LinearLayout) findView(view, R.id.ll_update);
        tv_version = (TextView) findView(view, R.id.tv_version);

        ll_account_info.setOnClickListener(this);
        tv_couple_back.setOnClickListener(this);
        ll_clean_data.setOnClickListener(this);
        ll_update.setOnClickListener(this);

        // Filled here once; the size is recomputed only after a clear, not as the caches grow
        // while the screen is open.
        tv_cache.setText(cacheSize());
        // Shows the installed versionName read through AppVersionUtils.
        tv_version.setText(new AppVersionUtils(settingActivity).getVersionInfo().versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_info:
                // null means no arguments are handed to the pushed fragment.
                settingActivity.pushFragmentToBackStack(AccountInfoFragment.class, null);
                break;
            case R.id.tv_couple_back:
                settingActivity.pushFragmentToBackStack(CouplebackFragment.class, null);
                break;
            case R.id.ll_clean_data:
                // Clears first and then recomputes, so the label shows the size left after
                // clearing.
                clearCache();
                tv_cache.setText(cacheSize());
                ToastUtils.toast(settingActivity, getString(R.string.clear_cache_complete_toast));
                break;
            case R.id.ll_update:
                new AppVersionUtils(settingActivity, true).compareVersions();
                break;
            default:
                break;
        }
    }

    /**
     * Empties the memory and disk parts of the default image cache and of the request cache.
     */
    private void clearCache() {
        // Memory and disk are cleared separately for each cache. Clearing memory alone would leave
        // the files that cacheSize counts.
        ImageProvider imageProvider = ImageLoaderFactory.getDefaultImageProvider(settingActivity);
        imageProvider.clearMemoryCache();
        imageProvider.clearDiskCache();
        CacheManager requestCache = RequestCacheManager.getInstance();
        requestCache.clearMemoryCache();
        requestCache.clearDiskCache();
    }

    /**
     * Disk space used by the two caches, in MB with two decimals, e.g. "1.25M".
     */
    private String cacheSize() {
        // Adds the bytes each cache uses on disk; memory caches are not counted.
        long size = ImageLoaderFactory.getDefaultImageProvider(settingActivity).getFileCacheUsedSpace()
                + RequestCacheManager.getInstance().getFileCacheUsedSpace();
        // Example: 1,310,720 bytes / 1024 / 1024 = 1.25, shown as 1.25M. Float division keeps the
        // fraction; integer division would show anything under 1 MB as 0.00M. String.format uses
        // the default locale, so the decimal mark can differ.
        return String.format("%.2fM", size / 1024f / 1024f);
    }
}
