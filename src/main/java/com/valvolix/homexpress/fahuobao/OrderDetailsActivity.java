/*
 * Opens one of five order-detail fragments, chosen by the "Fragment" string extra, and passes it
 * objects taken from the same extras. The trunk-line and wait-receive cases build a map with the
 * keys "listInfo" and "detailsInfo". The wait-confirm case wraps the list item and the "cs" string
 * array in a WaitConfirmInfoParam, and the crash case passes no data. Any other value falls to the
 * general details fragment, fed from "GeneralDetailsInfo". Each sender must use matching key names
 * and types, since a cast to the wrong model class throws ClassCastException.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.os.Bundle;

import com.valvolix.homexpress.fahuobao.fragment.order_details.GeneralDetailsFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_details.OrderCrashDetailsFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_details.TrunkLineDetailsFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_details.WaitConfirmDetailsFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_details.WaitReceiveDetailsFragment;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.TrunkLineDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.TrunkLineOnRoadListInfo;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmInfoParam;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListInfo;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveListInfo;

import in.srain.cube.mints.base.MintsBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各种订单详情页容器
 */
public class OrderDetailsActivity extends MintsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String Fragment = bundle.getString("Fragment");
        // Putting the constant first means a null "Fragment" extra makes no call on null and lands
        // in the final else branch.
        if ("TrunkLineOnRoadFragment".equals(Fragment)) {
            TrunkLineOnRoadListInfo listInfo = (TrunkLineOnRoadListInfo) bundle.getSerializable("TrunkLineOnRoadListInfo");
            TrunkLineDetailsInfo info = (TrunkLineDetailsInfo) bundle.getSerializable("TrunkLineDetailsInfo");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("listInfo", listInfo);
            map.put("detailsInfo", info);
            pushFragmentToBackStack(TrunkLineDetailsFragment.class, map);
        } else if ("OrderCrashFragment".equals(Fragment)) {
            pushFragmentToBackStack(OrderCrashDetailsFragment.class, null);
        } else if ("WaitReceiveFragment".equals(Fragment)) {
            WaitReceiveListInfo listInfo = (WaitReceiveListInfo) bundle.getSerializable("WaitReceiveListInfo");
            // This cast is unchecked: only List is verified at runtime, and the element type is
            // not checked here.
            List<WaitReceiveDetailsInfo> info = (List<WaitReceiveDetailsInfo>) bundle.getSerializable("WaitReceiveDetailsInfo");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("listInfo", listInfo);
            map.put("detailsInfo", info);
            pushFragmentToBackStack(WaitReceiveDetailsFragment.class, map);
        } else if ("WaitConfirmFragment".equals(Fragment)) {
            WaitConfirmListInfo listInfo = (WaitConfirmListInfo) bundle.getSerializable("WaitConfirmListInfo");
            String[] cs = bundle.getStringArray("cs");
            WaitConfirmInfoParam infoParam = new WaitConfirmInfoParam();
            infoParam.setListInfo(listInfo);
            infoParam.setCs(cs);
            // This fragment receives a single parameter object instead of a map.
            pushFragmentToBackStack(WaitConfirmDetailsFragment.class, infoParam);
        } else {
            GeneralDetailsInfo info = (GeneralDetailsInfo) bundle.getSerializable("GeneralDetailsInfo");
            pushFragmentToBackStack(GeneralDetailsFragment.class, info);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        // The base class places pushed fragments in this view.
        return R.id.container_OrderDetailsActivity;
    }
}
