/*
 * Final page of the wallet-password change flow in UpdateWalletPwdActivity: it shows a completion
 * layout, and its one button finishes the whole activity.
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
import com.valvolix.homexpress.fahuobao.UpdateWalletPwdActivity;

import in.srain.cube.app.CubeFragment;

/**
 * Last step: the wallet password has been changed. The button closes the activity.
 */
public class UpdateWalletPwdThree extends CubeFragment implements View.OnClickListener {
    private UpdateWalletPwdActivity activity;
    private TextView tv_ok_pay;

    /**
     * onCreateView below inflates the layout itself and does not call this method.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_wallet_pwd_three, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_ok_pay = (TextView) findView(view, R.id.tv_ok_pay);
        tv_ok_pay.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to UpdateWalletPwdActivity; attaching it elsewhere throws
        // ClassCastException.
        this.activity = (UpdateWalletPwdActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_ok_pay:
            // Finishing the activity, rather than popping this fragment, closes the earlier steps
            // of the flow with it.
            activity.finish();
            break;

        default:
            break;
        }
    }
}
