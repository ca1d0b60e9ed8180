/*
 * Sets the screen title and shows SettingFragment inside the R.id.container view, which
 * getFragmentContainerId names as the fragment host.
 */
package com.valvolix.homexpress.fahuobao;

import android.os.Bundle;

import com.valvolix.homexpress.fahuobao.fragment.SettingFragment;

public class SettingActivity extends MessageTitleBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        this.setHeaderTitle("设置");
        pushFragmentToBackStack(SettingFragment.class, null);
    }

    /**
     * pushFragmentToBackStack places fragments into the view with this id.
     */
    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }
}
