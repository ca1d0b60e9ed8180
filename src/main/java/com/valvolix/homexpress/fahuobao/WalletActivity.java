/*
 * Shows the wallet screen by passing the WalletBaseInfo received in the intent to WalletFragment
 * inside R.id.container. The header's right text acts as a button that opens BillActivity.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.fragment.WalletFragment;
import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;

import in.srain.cube.mints.base.TitleBaseActivity;
import in.srain.cube.mints.base.TitleHeaderBar;

public class WalletActivity extends TitleBaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        Intent intent = getIntent();
        // The starting intent must carry extras, because getExtras is dereferenced directly. The
        // wallet info must be stored under the key walletInfo.
        WalletBaseInfo walletInfo = (WalletBaseInfo) intent.getExtras().getSerializable("walletInfo");
        this.setHeaderTitle("钱包");
        TitleHeaderBar headerBar=  this.getTitleHeaderBar();
        TextView rightTextView = headerBar.getRightTextView();
        rightTextView.setText("账单");
        rightTextView.setOnClickListener(this);
        // The right image is hidden, so the header's right side shows only the text button.
        headerBar.getRightImageView().setVisibility(View.GONE);
        pushFragmentToBackStack(WalletFragment.class, walletInfo);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, BillActivity.class);
        startActivity(intent);
        switchAnim();
    }
}
