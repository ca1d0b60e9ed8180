/*
 * Runs the app's home screen: a left drawer around one fragment container, a title bar, three top
 * tab strips and a bottom menu, all kept in step here. Each bottom-menu callback sets the title,
 * shows only its own top strip, calls popToRoot and pushes one list fragment. Top-tab clicks and
 * the "fragment" extra of an incoming intent reuse that same route. Drawer items open other
 * activities; the wallet item first runs a network check whose result either shows a code dialog
 * or opens a password-setup screen. Hosted fragments report back through the implemented
 * interfaces, for example the order-count text and the status filter choice.
 */
package com.valvolix.homexpress.fahuobao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.dialog.WalletCodeDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.BottomMenuFace;
import com.valvolix.homexpress.fahuobao.face.DInstallRefreshStatusFace;
import com.valvolix.homexpress.fahuobao.face.MainFace;
import com.valvolix.homexpress.fahuobao.face.OrderFinishRefreshMonthFace;
import com.valvolix.homexpress.fahuobao.face.OrderNumTipFace;
import com.valvolix.homexpress.fahuobao.face.TopOrderTrackingFace;
import com.valvolix.homexpress.fahuobao.face.TrunkLineRefreshStatusFace;
import com.valvolix.homexpress.fahuobao.face.WalletCodeFace;
import com.valvolix.homexpress.fahuobao.fragment.BottomMenuFragment;
import com.valvolix.homexpress.fahuobao.fragment.IndexFragment;
import com.valvolix.homexpress.fahuobao.fragment.OnLineDeliverGoodsFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_receive.WaitConfirmFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_receive.WaitReceiveFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_signok.DeliverInstallWaitOkFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_signok.TrunkLineWaitOkFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_tracking.DeliverInstallOnRoadFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_tracking.OrderCrashFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_tracking.OrderFinishFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_tracking.TopOrderTrackingFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_tracking.TrunkLineOnRoadFragment;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;
import com.valvolix.homexpress.fahuobao.view.AdvanceEditText;
import com.valvolix.homexpress.fahuobao.view.CircleImageView;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Home
 */
@SuppressLint("RtlHardcoded")
public class IndexActivity extends MessageTitleBaseActivity implements OnClickListener,MainFace,BottomMenuFace, TopOrderTrackingFace,WalletCodeFace,OrderNumTipFace, AdvanceEditText.DrawableRightListener {
    /**
     * Drawer opened and closed by the title bar's left button and by toggle(), and closed at the
     * end of every onClick.
     */
    private DrawerLayout dl;
    /**
     * Built in the wallet click branch after walletCodeIsExist() starts its request; the success
     * callback calls show() on this field, so it must be assigned by the time that callback runs.
     */
    private WalletCodeDialog dialog;
    private LinearLayout ll_evaluate;
    private LinearLayout ll_wallet;
    private LinearLayout ll_rewards;
    private LinearLayout ll_settings;
    private TextView tv_exit;

    /**
     * Both fragments are declared in the layout and looked up in initView; their fields
     * (statusSelectText, sTag, orderNum) are written directly by this activity.
     */
    private BottomMenuFragment bottom_menu;
    private TopOrderTrackingFragment top_ordertracking;

    /**
     * Shared by the drawer and wallet branches; each branch assigns a new Intent before starting
     * an activity.
     */
    private Intent intent;

    /**
     * Extras of the latest launching intent, read in onCreate and again in onNewIntent.
     */
    private Bundle extras;
    
    private CircleImageView iv_header;
    /**
     * Created in initView and used to load the avatar into iv_header.
     */
    public ImageLoader mImageLoader;
    /**
     * Shared loading indicator, shown before the wallet request is sent and dismissed on both its
     * finish and fail paths.
     */
    public CustomProgressDialog progressDialog;
    private TextView tv_name,tv_address;
    
    /**
     * Tab strips above the container: top_RCLL holds receive/confirm and top_signOkLL holds
     * trunkLineWait/dInstaLLWait; at most one is visible at a time.
     */
    private LinearLayout top_RCLL,top_signOkLL;
    private TextView receive,confirm,trunkLineWait,dInstaLLWait;
    
    /**
     * Order-number search box; its right drawable click is routed to onDrawableRightClick.
     */
    private AdvanceEditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the content view is set.
        registerMessageReceiver();
        setContentView(R.layout.activity_index);

        setHeaderTitle("首页");
        // The home fragment is pushed first so the stack has a root entry before any tab or
        // bottom-menu route calls popToRoot.
        pushFragmentToBackStack(IndexFragment.class, null);

        //左侧图标
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.left_icon);
        // Left title button toggles the drawer: closes it when open, opens it otherwise.
        getTitleHeaderBar().setLeftOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
				if (dl.isDrawerOpen(Gravity.LEFT)) {
					dl.closeDrawer(Gravity.LEFT);
				} else {
					dl.openDrawer(Gravity.LEFT);
				}
            }
        });
        getTitleHeaderBar().setCustomizedLeftView(imageView);
        
        // Must run before goToFragment below, since pay() and signOk() use bottom_menu, the top
        // fragment and the tab views that initView looks up.
        initView();

        // Shows the event's message as a toast, or "请求异常" when the message is null or empty.
        SimpleEventHandler myEventHandler = new SimpleEventHandler() {
			public void onEvent(ErrorMessageDataEvent errorMessageDataEvent) {
				ToastUtils.toast(IndexActivity.this, TextUtils.isEmpty(errorMessageDataEvent.message) ? "请求异常" : errorMessageDataEvent.message);
			}
		};

		// Binds the handler to this activity and registers it only if it is not registered
		// already.
		EventCenter.bindContainerAndHandler(this,myEventHandler).tryToRegisterIfNot();

        // 接受通知
		extras = getIntent().getExtras();
		if (extras != null) {
			goToFragment(extras);
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Same routing as in onCreate, for an intent delivered to the running activity.
    	extras = intent.getExtras();
		if (extras != null) {
			goToFragment(extras);
		}
    }


    /**
     * Maps the "fragment" extra, a fully qualified class name, to a tab. pay() or signOk() first
     * sets up the strip and pushes its default list; onClick then selects the wanted tab. Example:
     * WaitConfirmFragment's name runs pay(), which pushes WaitReceiveFragment, then
     * onClick(confirm) restyles the tabs, pops to root and pushes WaitConfirmFragment. Empty or
     * unmatched names change nothing.
     */
    private void goToFragment(Bundle bundle) {
    	String fragment = bundle.getString("fragment");
		if(!TextUtils.isEmpty(fragment)){
			if (WaitReceiveFragment.class.getName().equals(fragment)) {
				pay();
				onClick(findViewById(R.id.receive));
			} else if (WaitConfirmFragment.class.getName().equals(fragment)) {
				pay();
				onClick(findViewById(R.id.confirm));
			} else if (TrunkLineWaitOkFragment.class.getName().equals(fragment)) {
				signOk();
				onClick(findViewById(R.id.trunkLineWait));
			}else if (DeliverInstallWaitOkFragment.class.getName().equals(fragment)) {
				signOk();
				onClick(findViewById(R.id.dInstaLLWait));
			}
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the left title container again on every start.
        getTitleHeaderBar().getLeftViewContainer().setVisibility(View.VISIBLE);
    }

    /**
     * 主页设置界面初始化
     */
    @SuppressLint("RtlHardcoded")
    private void initView(){
    	dl = (DrawerLayout) findViewById(R.id.drawer_index);

        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        ll_wallet = (LinearLayout) findViewById(R.id.ll_wallet);
        ll_rewards = (LinearLayout) findViewById(R.id.ll_rewards);
        ll_settings = (LinearLayout) findViewById(R.id.ll_settings);
        tv_exit = (TextView) findViewById(R.id.tv_exit);

        // Starts hidden; only orderTracking() makes it visible.
        top_ordertracking = (TopOrderTrackingFragment) getSupportFragmentManager().findFragmentById(R.id.top_ordertracking);
        top_ordertracking.getView().setVisibility(View.GONE);

        bottom_menu = (BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_menu);

        iv_header = (CircleImageView) findViewById(R.id.iv_header);
        mImageLoader =   ImageLoaderFactory.create(this);
        
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        
        top_RCLL = (LinearLayout) findView(R.id.top_RCLL);
        receive = (TextView) findViewById(R.id.receive);
        confirm = (TextView) findViewById(R.id.confirm);
        
        top_signOkLL = (LinearLayout) findView(R.id.top_signOkLL);
        trunkLineWait = (TextView) findViewById(R.id.trunkLineWait);
        dInstaLLWait = (TextView) findViewById(R.id.dInstaLLWait);
        
        et_search = (AdvanceEditText) findViewById(R.id.search);
        // The search box's right drawable reports clicks to this activity's onDrawableRightClick.
        et_search.setDrawableRightListener(this);

        progressDialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);

        //设置用户信息
        iv_header.loadImage(mImageLoader, SpeedApplication.instance.getUserInfo().getAvatar());
        tv_name.setText(SpeedApplication.instance.getUserInfo().getName());
        tv_address.setText(SpeedApplication.instance.getUserInfo().getCompanyaddress());

        // Drawer items and tab views all share onClick, which dispatches on the view id.
        ll_evaluate.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_rewards.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        
        receive.setOnClickListener(this);
        confirm.setOnClickListener(this);
        trunkLineWait.setOnClickListener(this);
        dInstaLLWait.setOnClickListener(this);
    }

    /**
     * 更改传递过来的id的按钮状态
     * @param id
     */
    public void changeTop_RC(int id){
    	// Marks the given tab as selected with teal text on white and inverts the other tab to
    	// white on teal; ids other than receive and confirm leave both unchanged.
    	switch (id) {
		case R.id.receive:
			receive.setTextColor(Color.parseColor("#4dc8c6"));
			receive.setBackgroundColor(Color.parseColor("#ffffff"));
			confirm.setTextColor(Color.parseColor("#ffffff"));
			confirm.setBackgroundColor(Color.parseColor("#4dc8c6"));
			break;
		case R.id.confirm:
			confirm.setTextColor(Color.parseColor("#4dc8c6"));
			confirm.setBackgroundColor(Color.parseColor("#ffffff"));
			receive.setTextColor(Color.parseColor("#ffffff"));
			receive.setBackgroundColor(Color.parseColor("#4dc8c6"));
			break;
		default:
			break;
		}
    }
    /**
     * 更改传递过来的id的按钮状态
     * @param id
     */
    public void changeTop_signOk(int id){
    	// Same two-tab styling as changeTop_RC, for trunkLineWait and dInstaLLWait.
    	switch (id) {
    	case R.id.trunkLineWait:
    		trunkLineWait.setTextColor(Color.parseColor("#4dc8c6"));
    		trunkLineWait.setBackgroundColor(Color.parseColor("#ffffff"));
    		dInstaLLWait.setTextColor(Color.parseColor("#ffffff"));
    		dInstaLLWait.setBackgroundColor(Color.parseColor("#4dc8c6"));
    		break;
    	case R.id.dInstaLLWait:
    		dInstaLLWait.setTextColor(Color.parseColor("#4dc8c6"));
    		dInstaLLWait.setBackgroundColor(Color.parseColor("#ffffff"));
    		trunkLineWait.setTextColor(Color.parseColor("#ffffff"));
    		trunkLineWait.setBackgroundColor(Color.parseColor("#4dc8c6"));
    		break;
    	default:
    		break;
    	}
    }
    
    /*打开侧滑栏*/
    @Override
    public void toggle() {
        // Only opens; closing is done by the title button or by onClick.
        dl.openDrawer(Gravity.LEFT);
    }

    @Override
    protected boolean enableDefaultBack() {
        // Returns false so onBackPressed below decides between going back and exiting.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Exits only when the back stack has at most one entry and this activity is the task root;
        // otherwise it returns to the previous entry.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1 || !isTaskRoot()) {  // go back while more than one fragment is stacked or this is not the task root
            doReturnBack();
        } else {
            exit();
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }
    
    

    @Override
	public void onClick(View view) {
    	// Tab branches restyle their strip, call popToRoot, then push the matching list fragment.
    	// Drawer branches start another activity with the transition from switchAnim().
    	switch (view.getId()) {
    	case R.id.receive:
    		changeTop_RC(view.getId());
    		popToRoot(null);
    		pushFragmentToBackStack(WaitReceiveFragment.class, null);
    		break;
    	case R.id.confirm:
    		changeTop_RC(view.getId());
    		popToRoot(null);
    		pushFragmentToBackStack(WaitConfirmFragment.class, null);
    		break;
    	case R.id.trunkLineWait:
    		changeTop_signOk(view.getId());
    		popToRoot(null);
    		pushFragmentToBackStack(TrunkLineWaitOkFragment.class, null);
    		break;
    	case R.id.dInstaLLWait:
    		changeTop_signOk(view.getId());
    		popToRoot(null);
    		pushFragmentToBackStack(DeliverInstallWaitOkFragment.class, null);
    		break;
    	case R.id.ll_evaluate:
    		intent = new Intent(IndexActivity.this, EvaluateActivity.class);
            startActivity(intent);
            switchAnim();
    		break;
        case R.id.ll_wallet:
            // The request is started before the dialog object exists; the dialog is only shown
            // later by the success callback.
            walletCodeIsExist();
            dialog = new WalletCodeDialog(IndexActivity.this, this);
            break;
        case R.id.ll_rewards:
        	intent = new Intent(IndexActivity.this, CouponActivity.class);
            startActivity(intent);
            switchAnim();
            break;
        case R.id.ll_settings:
        	intent = new Intent(IndexActivity.this, SettingActivity.class);
            startActivity(intent);
            switchAnim();
            break;
        // Logging out opens the login screen and finishes this activity.
        case R.id.tv_exit:        	
        	intent = new Intent(IndexActivity.this, LoginActivity.class);
            startActivity(intent);
            switchAnim();
            finish();
            break;
        default:
            break;
    	}
        // Runs for every id, including tab clicks and the onClick calls made by goToFragment.
        dl.closeDrawer(Gravity.LEFT);
	}
    
    // 查询钱包密码是否存在接口请求数据
    private RequestJsonDataEvent<Map<String, Object>> eventWalletCodeIsExist;
    /**
     * Sends one request per call with a fresh event object. processOriginData fills that event
     * from the response, and onRequestFinish reads its success flag to choose between the code
     * dialog and password setup.
     */
    public void walletCodeIsExist(){
        Log.d("==DataMODEL=", "开始查询钱包密码是否存在");
        eventWalletCodeIsExist = new RequestJsonDataEvent<Map<String, Object>>();
        final RequestHandler<Map<String, Object>> handler = new RequestHandler<Map<String, Object>>() {

			@Override
			public void onRequestFinish(Map<String, Object> dataModel) {
				progressDialog.dismiss();
				// Success means a wallet code exists, so the dialog opens; otherwise the event is
				// posted and FindPwdActivity is started with tag "setWalletPwd".
				if (eventWalletCodeIsExist.success) {
					dialog.show();
				} else {
					EventCenter.getInstance().post(eventWalletCodeIsExist);
			        // 设置钱包密码
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("tag", "setWalletPwd");
			        Intent intent = new Intent(IndexActivity.this, FindPwdActivity.class);
			        intent.putExtras(bundle);
			        startActivity(intent);
			        switchAnim();
				}
			}
			
			@Override
			public Map<String, Object> processOriginData(JsonData jsonData) {
				// Parses the raw JSON into a LoadResult. The returned map stays empty unless the
				// result is successful and carries data. Example: success true with data null
				// returns an empty map but still records success true, so the dialog opens. The
				// event fields are written only when parsing gives a non-null result.
				super.processOriginData(jsonData);
				LogUtils.d("查询钱包密码是否存在选中", jsonData.toString());
				Map<String, Object> dataModel = new HashMap<String, Object>();
				LoadResult<Map<String, Object>> loadResult = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<Map<String, Object>>>() {
                        }.getType()
                );
				if(loadResult != null && loadResult.isSuccess()){
					if (loadResult != null && loadResult.getData() != null) {
						dataModel = loadResult.getData();
					}
				}
				if (loadResult != null) {
					eventWalletCodeIsExist.data = dataModel;
					eventWalletCodeIsExist.success = loadResult.isSuccess();
					eventWalletCodeIsExist.message = loadResult.getMessage();
				}
                return dataModel;
			}

			@Override
			public void onRequestFail(FailData failData) {
				// On failure the shared handler reports the error and the progress dialog is
				// dismissed; no dialog or screen is opened.
				super.onRequestFail(failData);
				RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(IndexActivity.this);
				exceptionHandler.handlerException(failData);
				progressDialog.dismiss();
			}
		};

        // Shown before sending so the finish or fail callback always has an open dialog to
        // dismiss.
        progressDialog.show();
        SimpleRequest<Map<String, Object>> request = new SimpleRequest<Map<String, Object>>(handler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.WALLET_ISEXIST());
        request.send();
    }

    
    /******* 底部菜单相关方法   BEGIN ********/
    @Override
    public void index() {
    	// Home route: hides all three top strips and puts IndexFragment back on top of the root.
    	setHeaderTitle("首页");
        top_ordertracking.getView().setVisibility(View.GONE);
        top_RCLL.setVisibility(View.GONE);
        top_signOkLL.setVisibility(View.GONE);
        popToRoot(null);
        pushFragmentToBackStack(IndexFragment.class, null);
    }

    @Override
    public void delivery() {
    	// The bottom menu's delivery item uses the payment route.
    	pay();
    }

    public void pay() {
        // Highlights the bottom item, shows the receive/confirm strip with receive selected, and
        // pushes WaitReceiveFragment as the default list.
        bottom_menu.changeBottomMenu(R.id.cargoCanvassing_bottomMenuFragment);
        setHeaderTitle("服务支付");
        top_ordertracking.getView().setVisibility(View.GONE);
        top_RCLL.setVisibility(View.VISIBLE);
        top_signOkLL.setVisibility(View.GONE);
        changeTop_RC(R.id.receive);
        popToRoot(null);
        pushFragmentToBackStack(WaitReceiveFragment.class, null);
	}

    @Override
    public void shipments() {
        setHeaderTitle("线上发货");
        top_ordertracking.getView().setVisibility(View.GONE);
        top_RCLL.setVisibility(View.GONE);
        top_signOkLL.setVisibility(View.GONE);
        popToRoot(null);
        pushFragmentToBackStack(OnLineDeliverGoodsFragment.class, null);
    }

    @Override
    public void trace() {
        orderTracking();
    }

    /**
     * Resets the filter label and sTag to 0 (the trunk-line view) and selects the trunk-line tab.
     * The map passes this activity under "OrderNumTipFace", so the fragment can call
     * handOrderNumTip.
     */
    public void orderTracking() {
        bottom_menu.changeBottomMenu(R.id.orderTracking_bottomMenuFragment);
        setHeaderTitle("订单追踪");
        top_ordertracking.getView().setVisibility(View.VISIBLE);
        top_RCLL.setVisibility(View.GONE);
        top_signOkLL.setVisibility(View.GONE);
        top_ordertracking.statusSelectText.setText("全部状态");
		top_ordertracking.sTag=0;
        top_ordertracking.changeTopOrderTracking(R.id.trunkLineOnRoad_topOrderTrackingFragment);
        popToRoot(null);
        Map<String, Object> dataModel = new HashMap<String, Object>();
        dataModel.put("OrderNumTipFace", this);
        pushFragmentToBackStack(TrunkLineOnRoadFragment.class, dataModel);
    }

    @Override
    public void ok() {
        signOk();
    }

	/**
	 * Shows the sign-confirmation strip with trunkLineWait selected and pushes
	 * TrunkLineWaitOkFragment by default.
	 */
	public void signOk() {
        bottom_menu.changeBottomMenu(R.id.signOk_bottomMenuFragment);
        setHeaderTitle("签收确认");
        top_ordertracking.getView().setVisibility(View.GONE);
        top_RCLL.setVisibility(View.GONE);
        top_signOkLL.setVisibility(View.VISIBLE);
        changeTop_signOk(R.id.trunkLineWait);
        popToRoot(null);
        pushFragmentToBackStack(TrunkLineWaitOkFragment.class, null);
    }
    /******* 底部菜单相关方法   END ********/



    /**************订单追踪***********************/

	@Override
	public void trunkLineOnRoad() {
		// Each tracking tab sets its own filter label before replacing the list; the in-transit
		// tabs show "全部状态".
		top_ordertracking.statusSelectText.setText("全部状态");
		popToRoot(null);
		Map<String, Object> dataModel = new HashMap<String, Object>();
		dataModel.put("OrderNumTipFace", this);
		pushFragmentToBackStack(TrunkLineOnRoadFragment.class, dataModel);
	}

	@Override
	public void deliverInstallOnRoad() {
		top_ordertracking.statusSelectText.setText("全部状态");
		popToRoot(null);
		Map<String, Object> dataModel = new HashMap<String, Object>();
		dataModel.put("OrderNumTipFace", this);
		pushFragmentToBackStack(DeliverInstallOnRoadFragment.class, dataModel);
	}

	@Override
	public void orderFinish() {
		// The finished-orders tab labels its filter "最近三月".
		top_ordertracking.statusSelectText.setText("最近三月");
		popToRoot(null);
		Map<String, Object> dataModel = new HashMap<String, Object>();
		dataModel.put("OrderNumTipFace", this);
		pushFragmentToBackStack(OrderFinishFragment.class, dataModel);
	}

	@Override
	public void orderCrash() {
		// This tab labels its filter "已处理" and, unlike the other three, passes no OrderNumTipFace.
		top_ordertracking.statusSelectText.setText("已处理");
		popToRoot(null);
		pushFragmentToBackStack(OrderCrashFragment.class, null);
	}

	@Override
	public void statusSelect(int sTag,int statusTag) {
		// sTag picks which list gets the new filter: 0 for trunk line, 1 for delivery/install, 2
		// for finished orders. Example: sTag 2 with statusTag 1 finds OrderFinishFragment and
		// calls handOrderFinishRefreshMonth(1). Each lookup uses the class's toString() as the tag
		// and expects that fragment to be added; other sTag values do nothing.
		switch (sTag) {
		case 0:
			TrunkLineRefreshStatusFace trunkLineRefreshStatusFace = (TrunkLineRefreshStatusFace) getSupportFragmentManager().findFragmentByTag(TrunkLineOnRoadFragment.class.toString());
			trunkLineRefreshStatusFace.handTrunkLineRefreshStatus(statusTag);
			break;
		case 1:
			DInstallRefreshStatusFace dInstallRefreshStatusFace = (DInstallRefreshStatusFace) getSupportFragmentManager().findFragmentByTag(DeliverInstallOnRoadFragment.class.toString());
			dInstallRefreshStatusFace.handDInstallRefreshStatus(statusTag);
			break;
		case 2:
			OrderFinishRefreshMonthFace orderFinishRefreshMonthFace = (OrderFinishRefreshMonthFace) getSupportFragmentManager().findFragmentByTag(OrderFinishFragment.class.toString());
			orderFinishRefreshMonthFace.handOrderFinishRefreshMonth(statusTag);
			break;
		default:
			break;
		}
	}


	@Override
	public void userWalletInfo(WalletBaseInfo walletInfo) {
		// 用户钱包信息
        intent = new Intent(IndexActivity.this,WalletActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("walletInfo", walletInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        switchAnim();
	}


	@Override
	public void handOrderNumTip(String textTip) {
		// Called by tracking fragments that received this activity as OrderNumTipFace; shows their
		// text in the top fragment's count view.
		top_ordertracking.orderNum.setText(textTip);
	}


	@Override
	public void onDrawableRightClick(View view) {
		// Only the search box is handled. Non-empty text opens SearchActivity with it under
		// "serviceno" and then clears the box; empty text shows a prompt instead.
		switch (view.getId()) {
		case R.id.search:
			String serviceno = et_search.getText().toString();
			if (!TextUtils.isEmpty(serviceno)) {
				Intent intent = new Intent(IndexActivity.this, SearchActivity.class);
				intent.putExtra("serviceno", serviceno);
				startActivity(intent);
				et_search.setText("");
			}else {
				ToastUtils.toast(this, "请输入订单号");
			}
			break;
		default:
			break;
		}
	}


}
