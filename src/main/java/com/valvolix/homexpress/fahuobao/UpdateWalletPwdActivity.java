/*
 * Sets the screen title and opens UpdateWalletPwdOne as the first fragment, inside the
 * R.id.container view that getFragmentContainerId returns.
 */
package com.valvolix.homexpress.fahuobao;

import android.os.Bundle;

import com.valvolix.homexpress.fahuobao.fragment.UpdateWalletPwdOne;

import in.srain.cube.mints.base.TitleBaseActivity;

public class UpdateWalletPwdActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        setHeaderTitle("修改钱包密码");
        pushFragmentToBackStack(UpdateWalletPwdOne.class, null);
    }
    /**
     * The id must match a view in the container layout set above.
     */
    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }
}
