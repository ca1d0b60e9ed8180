/*
 * Shows the avatar, name and company address of the user held by SpeedApplication, inside a screen
 * hosted by SettingActivity. onAttach keeps the host activity, onCreateView inflates the layout,
 * and onViewCreated renames the host header and fills the views from UserInfo. onDestroy then
 * restores the header title.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.SettingActivity;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.model.UserInfo;
import com.valvolix.homexpress.fahuobao.view.CircleImageView;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;

public class AccountInfoFragment extends CubeFragment {
    private SettingActivity settingActivity;
    private ImageLoader mImageLoader;
    private CircleImageView iv_header;
    private TextView tv_name;
    private TextView tv_address;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null because the standard onCreateView below builds the view instead.
        return null;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        settingActivity = (SettingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingActivity.setHeaderTitle("账户资料");
        // userInfo is used without a null check, so the application must already hold it before
        // this screen opens.
        UserInfo userInfo = SpeedApplication.instance.getUserInfo();
        iv_header = (CircleImageView) findView(view, R.id.iv_header);
        mImageLoader = ImageLoaderFactory.create(settingActivity);
        iv_header.loadImage(mImageLoader, userInfo.getAvatar());
        tv_name = (TextView) findView(view, R.id.tv_name);
        tv_name.setText(userInfo.getName());
        tv_address = (TextView) findView(view, R.id.tv_address);
        tv_address.setText(userInfo.getCompanyaddress());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the parent screen's title that onViewCreated replaced.
        settingActivity.setHeaderTitle("设置");
    }
}
