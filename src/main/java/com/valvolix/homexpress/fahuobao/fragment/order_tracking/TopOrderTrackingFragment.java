/*
 * Runs the top bar of the order tracking screen, which has four tab labels, a status selector and
 * an order count area. A tab click stores the tab's index in sTag and repaints the tabs so only
 * that one is highlighted. It then calls the matching TopOrderTrackingFace method on the host
 * activity. A click on the status selector opens a popup whose options depend on sTag; picking one
 * copies its text into statusSelectText, closes the popup and reports the tab and option index
 * through statusSelect. The host must be a MintsBaseActivity.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_tracking;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.face.TopOrderTrackingFace;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.mints.base.MintsBaseActivity;

import java.util.Calendar;

/**
 * description: 订单跟踪首页top Fragment
 */
public class TopOrderTrackingFragment extends CubeFragment implements OnClickListener{
	/**
	 * Host activity; used here only for its layout inflater when building popups.
	 */
	private MintsBaseActivity mintsBase;
	private TopOrderTrackingFace face;
	private TextView trunkLineOnRoad,deliverInstallOnRoad,orderFinish,orderCrash;
	public LinearLayout statusSelectLL;
	public TextView statusSelectText;
	public LinearLayout orderTipLL;
	public TextView orderNum;
	/**
	 * Index of the selected tab, 0 to 3, matching the comment inside showStatusPopupwindow. It
	 * starts at 0, so opening the selector before any tab click shows the trunk line options.
	 */
	public int sTag=0;
	/**
	 * A new window replaces this on every open. The option listeners read this field when clicked,
	 * so they dismiss the window they belong to.
	 */
	private PopupWindow popupwindow;

	/**
	 * Taken once in onViewCreated, so the month labels in the finished-orders popup use the month
	 * from when the view was created, not when the popup opens.
	 */
	private  Calendar calendar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement the interface, face stays null. Every tab handler and
		// option handler calls it.
		if(activity instanceof TopOrderTrackingFace){
			face=(TopOrderTrackingFace) activity;
		}
		mintsBase=((MintsBaseActivity)activity);
	}
	@Override
    protected View createView(LayoutInflater mLayoutInflater,
            ViewGroup mViewContainer, Bundle mBundle) {
		return null;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the container adds the returned view itself.
		View rootView=inflater.inflate(R.layout.top_ordertracking_fragment,container,false);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before init, and before any popup can open, because case 2 of showStatusPopupwindow
		// reads it.
		calendar = Calendar.getInstance();
		init(view);
	}

	private void init(View rootView) {
		trunkLineOnRoad=(TextView) findView(rootView, R.id.trunkLineOnRoad_topOrderTrackingFragment);
		deliverInstallOnRoad=(TextView) findView(rootView, R.id.deliverInstallOnRoad_topOrderTrackingFragment);
		orderFinish=(TextView) findView(rootView, R.id.orderFinish_topOrderTrackingFragment);
		orderCrash=(TextView) findView(rootView, R.id.orderCrash_topOrderTrackingFragment);
		orderNum=(TextView) findView(rootView, R.id.orderNum_topOrderTrackingFragment);
		statusSelectText=(TextView) findView(rootView, R.id.statusSelectText_topOrderTrackingFragment);
		statusSelectLL=(LinearLayout) findView(rootView, R.id.statusSelectLL_topOrderTrackingFragment);
		orderTipLL=(LinearLayout) findView(rootView, R.id.orderTipLL_topOrderTrackingFragment);

		// Only the four tabs and the selector row respond to clicks; orderNum and orderTipLL are
		// bound but get no listener.
		trunkLineOnRoad.setOnClickListener(this);
		deliverInstallOnRoad.setOnClickListener(this);
		orderFinish.setOnClickListener(this);
		orderCrash.setOnClickListener(this);
		statusSelectLL.setOnClickListener(this);
	}
	
	/**
	 * Callable from outside, but only after init has bound the views. Passing an id that matches
	 * no tab leaves all four unhighlighted.
	 */
	public void changeTopOrderTracking(int viewId){
		trunkLineOnRoad.setTextColor(Color.parseColor("#ffffff"));
		deliverInstallOnRoad.setTextColor(Color.parseColor("#ffffff"));
		orderFinish.setTextColor(Color.parseColor("#ffffff"));
		orderCrash.setTextColor(Color.parseColor("#ffffff"));
		trunkLineOnRoad.setBackgroundColor(Color.parseColor("#4dc8c6"));
		deliverInstallOnRoad.setBackgroundColor(Color.parseColor("#4dc8c6"));
		orderFinish.setBackgroundColor(Color.parseColor("#4dc8c6"));
		orderCrash.setBackgroundColor(Color.parseColor("#4dc8c6"));
		// All tabs were just reset to white text on teal, so this inverts only the chosen one,
		// giving a single highlighted tab.
		switch (viewId) {
		case R.id.trunkLineOnRoad_topOrderTrackingFragment:
			trunkLineOnRoad.setTextColor(Color.parseColor("#4dc8c6"));
			trunkLineOnRoad.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case R.id.deliverInstallOnRoad_topOrderTrackingFragment:
			deliverInstallOnRoad.setTextColor(Color.parseColor("#4dc8c6"));
			deliverInstallOnRoad.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case R.id.orderFinish_topOrderTrackingFragment:
			orderFinish.setTextColor(Color.parseColor("#4dc8c6"));
			orderFinish.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case R.id.orderCrash_topOrderTrackingFragment:
			orderCrash.setTextColor(Color.parseColor("#4dc8c6"));
			orderCrash.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		}
	}
	
	/**
	 * sTag must be 0 to 3; any other value leaves popupView null when the window is built below.
	 */
	private void showStatusPopupwindow(int sTag){
		final TextView[] statusText0;
		final TextView[] statusText1;
		final TextView[] statusText2;
		final TextView[] statusText3;
		int[] textId0,textId1,textId2,textId3;
		View popupView=null;
//		sTag 要求：0-主干在途；1-派送安装在途；2-配送完成；3-配送异常 
		switch (sTag) {
		case 0:
			popupView= mintsBase.getLayoutInflater().inflate(R.layout.statusselect_trunkline_layout, null,false);
			// Measuring with zero specs (unspecified) gives the layout's natural size, which
			// becomes the popup's width and height.
			popupView.measure(0, 0);
			statusText0 = new TextView[4];
			textId0 = new int[]{R.id.statusText0_statusSelectTrunkline,R.id.statusText1_statusSelectTrunkline,
					R.id.statusText2_statusSelectTrunkline,R.id.statusText3_statusSelectTrunkline};
			for (int i = 0; i < statusText0.length; i++) {
				// A per-iteration final copy of i lets the anonymous listener capture the option
				// index.
				final int statusTag=i;
				statusText0[i]=(TextView) popupView.findViewById(textId0[i]);
				statusText0[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						statusSelectText.setText(((TextView)v).getText().toString());
						popupwindow.dismiss();
						face.statusSelect(0, statusTag);
					}
				});
			}
			break;
		case 1:
			popupView= mintsBase.getLayoutInflater().inflate(R.layout.statusselect_deliverinstall_layout, null,false);
			popupView.measure(0, 0);
			statusText1 = new TextView[5];
			textId1 = new int[]{R.id.statusText0_statusSelectDeliverinstall,R.id.statusText1_statusSelectDeliverinstall,
					R.id.statusText2_statusSelectDeliverinstall,R.id.statusText3_statusSelectDeliverinstall,R.id.statusText4_statusSelectDeliverinstall};
			for (int i = 0; i < statusText1.length; i++) {
				final int statusTag=i;
				statusText1[i]=(TextView) popupView.findViewById(textId1[i]);
				statusText1[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						statusSelectText.setText(((TextView)v).getText().toString());
						popupwindow.dismiss();
						face.statusSelect(1, statusTag);
					}
				});
			}
			break;
		case 2:
			// Calendar months start at 0, so one is added to get 1 to 12.
			int nowmonth = calendar.get(Calendar.MONTH)+1;
			
			popupView= mintsBase.getLayoutInflater().inflate(R.layout.statusselect_orderfinish_layout, null,false);
			popupView.measure(0, 0);
			statusText2 = new TextView[4];
			textId2 = new int[]{R.id.statusText0_statusSelectOrderFinish,R.id.statusText1_statusSelectOrderFinish,
					R.id.statusText2_statusSelectOrderFinish,R.id.statusText3_statusSelectOrderFinish};
			for (int i = 0; i < statusText2.length; i++) {
				final int statusTag=i; 
				statusText2[i]=(TextView) popupView.findViewById(textId2[i]);
				statusText2[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Strips the padding spaces that this loop appends to entries 1 to 3, so
						// the selector shows only the month text.
						statusSelectText.setText(((TextView)v).getText().toString().replace(" ",""));
						popupwindow.dismiss();
						face.statusSelect(2, statusTag);
					}
				});
				// entries 1..3: this month, then the two months before it (wrapping past January)
				if(i>0){
					statusText2[i].setText("本月".concat("        "));
					if(i>1){
						// For i=2 this gives the previous month and for i=3 the one before it. In
						// March (3) that is 2 and 1. In January (1) it is 0 and -1, which the two
						// checks below turn into 12 and 11. In February, i=3 gives 0, which
						// becomes 12.
						int showMonth = nowmonth-i+1;
						if(showMonth==0)
							showMonth=12;
						if(showMonth==-1)
							showMonth=11;
						statusText2[i].setText(String.valueOf(showMonth).concat("月").concat("        "));
					}
				}
			}
			
			
			
			break;
		case 3:
			popupView= mintsBase.getLayoutInflater().inflate(R.layout.statusselect_ordercrash_layout, null,false);
			popupView.measure(0, 0);
			statusText3 = new TextView[2];
			textId3 = new int[]{R.id.statusText0_statusSelectOrderCrash,R.id.statusText1_statusSelectOrderCrash};
			for (int i = 0; i < statusText3.length; i++) {
				
				final int statusTag=i;
				statusText3[i]=(TextView) popupView.findViewById(textId3[i]);
				statusText3[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						statusSelectText.setText(((TextView)v).getText().toString());
						popupwindow.dismiss();
						face.statusSelect(3, statusTag);
					}
				});
			}
			break;
		}
		// Built after the switch so it uses whichever layout was inflated, sized from the
		// measurement taken there.
		popupwindow=new PopupWindow(popupView, popupView.getMeasuredWidth(),popupView.getMeasuredHeight());
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup, or the back key, close it.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);
		popupwindow.setTouchable(true);
		popupwindow.setFocusable(true);
		// Drops the popup below statusSelectText, moved 5 px left and 43 px up so it overlaps the
		// selector row.
		popupwindow.showAsDropDown(statusSelectText, -5, -43);
	}
	
	@Override
	public void onClick(View v) {
		// The order in each tab case is: record the index, repaint the tabs, then notify the host.
		// A later selector click then opens that tab's options.
		switch (v.getId()) {
		case R.id.trunkLineOnRoad_topOrderTrackingFragment:
			sTag=0;
			changeTopOrderTracking(v.getId());
			face.trunkLineOnRoad();
			break;
		case R.id.deliverInstallOnRoad_topOrderTrackingFragment:
			sTag=1;
			changeTopOrderTracking(v.getId());
			face.deliverInstallOnRoad();
			break;
		case R.id.orderFinish_topOrderTrackingFragment:
			sTag=2;
			changeTopOrderTracking(v.getId());
			face.orderFinish();
			break;
		case R.id.orderCrash_topOrderTrackingFragment:
			sTag=3;
			changeTopOrderTracking(v.getId());
			face.orderCrash();
			break;
		case R.id.statusSelectLL_topOrderTrackingFragment:
			// Uses the tab last recorded here, so the popup always matches the highlighted tab.
			showStatusPopupwindow(sTag);
			break;
		}
	}
	
}
