/*
 * Shows the bill list screen by loading the container layout, titling it "账单", and pushing
 * BillListFragment with no arguments into that container.
 */
package com.valvolix.homexpress.fahuobao;

import android.os.Bundle;

import com.valvolix.homexpress.fahuobao.fragment.BillListFragment;

public class BillActivity extends MessageTitleBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);
		setHeaderTitle("账单");
		pushFragmentToBackStack(BillListFragment.class, null);
		
	}

	@Override
	protected int getFragmentContainerId() {
		// The fragment pushed in onCreate goes into this view from R.layout.container.
		return R.id.container;
	}

}
