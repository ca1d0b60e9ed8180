/*
 * Opens a sign-off fragment chosen by the "Fragment" extra and passes it the shared map. The map
 * holds the list item under "listInfo" and the label list under "labelInfoS". The trunk-line case
 * opens OkTrunkLineFragment and the deliver-install case opens OkDInstallFragment; any other value
 * pushes nothing, so the container stays empty.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.os.Bundle;

import com.valvolix.homexpress.fahuobao.fragment.order_signok.OkDInstallFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_signok.OkTrunkLineFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_signok.TrunkLineWaitOkFragment;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallWaitOkListInfo;
import com.valvolix.homexpress.fahuobao.model.LabelInfo;
import com.valvolix.homexpress.fahuobao.model.TrunkLineWaitOkListInfo;

import in.srain.cube.mints.base.MintsBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各种订单签收容器
 */
public class OrderOkActivity extends MintsBaseActivity {
    /**
     * Filled once in onCreate and handed to the chosen fragment as its data.
     */
    Map<String, Object> map = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ok);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String Fragment = bundle.getString("Fragment");
        if ("TrunkLineWaitOkFragment".equals(Fragment)) {
            TrunkLineWaitOkListInfo listInfo = (TrunkLineWaitOkListInfo) bundle.getSerializable("TrunkLineWaitOkListInfo");
            List<LabelInfo> info = (List<LabelInfo>) bundle.getSerializable("labelInfoS");
            TrunkLineWaitOkFragment refreshFace = (TrunkLineWaitOkFragment) bundle.getParcelable("TrunkLineWaitOkRefreshFace");
            map.put("listInfo", listInfo);
            map.put("labelInfoS", info);
            pushFragmentToBackStack(OkTrunkLineFragment.class, map);
        } else if ("DeliverInstallWaitOkFragment".equals(Fragment)) {
            DeliverInstallWaitOkListInfo listInfo = (DeliverInstallWaitOkListInfo) bundle.getSerializable("DeliverInstallWaitOkListInfo");
            // The same keys are used in both branches, so the two fragments receive maps of the
            // same shape.
            List<LabelInfo> info = (List<LabelInfo>) bundle.getSerializable("labelInfoS");
            map.put("listInfo", listInfo);
            map.put("labelInfoS", info);
            pushFragmentToBackStack(OkDInstallFragment.class, map);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        // The base class places pushed fragments in this view.
        return R.id.container_OrderOkActivity;
    }
}
