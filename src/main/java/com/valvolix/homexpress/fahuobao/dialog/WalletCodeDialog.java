/*
 * Collects a six-digit wallet password through an on-screen keypad docked at the bottom of the
 * screen. Each digit tap fills the first empty box. When the sixth box is filled, the digits are
 * joined and the dialog dismisses itself. The code is either posted to the wallet login service
 * (goOn true) or handed to WalletGetpwdFace (goOn false). A successful login passes the returned
 * WalletBaseInfo to WalletCodeFace, and a failed one opens PayPwdErrorDialog. Every constructor
 * creates a CustomProgressDialog, which is shown while the login request runs.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.WalletCodeFace;
import com.valvolix.homexpress.fahuobao.face.WalletGetpwdFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

public class WalletCodeDialog extends Dialog implements IComponentContainer, android.view.View.OnClickListener {
    
    public static String code;
    
    private Activity activity;
    private WalletCodeFace face;
    /**
     * When set, dismiss() unregisters and destroys it.
     */
    private SimpleEventHandler handler;
    private ImageView iv_left_close;// 左上角关闭图标
    /*
     * 显示的6个编码输入框
     */
    private EditText[] etCodes;
    /*
     * id
     */
    private int[] etCodeIds = {R.id.etCode0_walletCodeDialog,R.id.etCode1_walletCodeDialog,
            R.id.etCode2_walletCodeDialog,R.id.etCode3_walletCodeDialog,R.id.etCode4_walletCodeDialog,R.id.etCode5_walletCodeDialog};
    /*
     * 显示0~9数字的文本框
     */
    private TextView[] inputs;
    /*
     * id
     */
    private int[] inputIds = {R.id.tv0_walletCodeDialog,R.id.tv1_walletCodeDialog,R.id.tv2_walletCodeDialog,R.id.tv3_walletCodeDialog,
            R.id.tv4_walletCodeDialog,R.id.tv5_walletCodeDialog,R.id.tv6_walletCodeDialog,R.id.tv7_walletCodeDialog,
            R.id.tv8_walletCodeDialog,R.id.tv9_walletCodeDialog};
    
    private boolean goOn = true; // 根据对话框判断，是要重设密码还是要登录钱包
    // 重新设置密码接口
    private WalletGetpwdFace pwdfFace;
    private Context context;
    
    private CustomProgressDialog progressDialog;
    
    /**
     * This constructor and the next set activity. The login callbacks use activity for the
     * password-error dialog and for error handling.
     */
    public WalletCodeDialog(Activity activity,WalletCodeFace face) {
        super(activity);
        this.activity = activity;
        this.face = face;
        progressDialog = new CustomProgressDialog(activity, "正在加载中", R.anim.frame);
    }
    /**
     * activity stays unset unless the given context is an Activity.
     */
    public WalletCodeDialog(Context context,WalletCodeFace face) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.face = face;
        progressDialog = new CustomProgressDialog(context, "正在加载中", R.anim.frame);
    }
    // 构造方法
    public WalletCodeDialog(Context context, boolean goOn,
            WalletGetpwdFace pwdFace) {
        // This constructor leaves face and activity unset, so it pairs with goOn false, where
        // neither is used.
        super(context);
        this.context = context;
        this.goOn = goOn;
        this.pwdfFace = pwdFace;
        progressDialog = new CustomProgressDialog(context, "正在加载中", R.anim.frame);
        
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.walletcode_dialog_layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.input_pwd_dialog);
        // 这里的代码根据自己的需求一定要写，否则build出来的窗口就变得在中间，并且两边不顶边
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // With zero decor padding and MATCH_PARENT width, this gravity docks the keypad across the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        // Not cancellable, so the user leaves through the close icon or by completing the code.
        setCancelable(false);
        
        iv_left_close = (ImageView) findViewById(R.id.iv_left_close);
        iv_left_close.setOnClickListener(this);
        
        // Six boxes, matched by index to etCodeIds; this count sets the password length.
        etCodes = new EditText[6];
        for(int i=0;i<etCodes.length;i++){
            etCodes[i] = (EditText)findViewById(etCodeIds[i]);
        }
        inputs = new TextView[10];
        for(int i=0;i<inputs.length;i++){
            inputs[i] = (TextView)findViewById(inputIds[i]);
        }
        for(int i=0;i<inputs.length;i++){
            // Each key sends its own displayed text as the digit, so the layout's labels on tv0 to
            // tv9 are the digits entered.
            inputs[i].setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    codeInput(((TextView)v).getText().toString());
                    // finishCodeInput runs after every tap but acts only once the last box is
                    // filled.
                    finishCodeInput();
                }
            });
        }
    }
    // 密码录入
    private void codeInput(String code){
        // When all six boxes are full, noInputCode returns -1 and further taps are ignored.
        int i = noInputCode();
        if( i != -1){
            etCodes[i].setText(code);
        }
    }
        
    // 没有输入的code
    private int noInputCode() {
        int index = -1;
        // Scans from the left and stops at the first empty box; with boxes "1", "2" and the rest
        // empty, the result is 2.
        for (int i = 0; i < etCodes.length; i++) {
            if (etCodes[i].getText().toString().equals("")) {
                index = i;
                break;
            }
        }
        return index;
    }
        
    //密码录入完成要做的事情
    private void finishCodeInput() {
        // Only the last box is checked, because codeInput fills boxes left to right, so a filled
        // last box means all six hold a digit.
        if (!etCodes[etCodes.length - 1].getText().toString().equals("")) {
            String code = "";
            for (int i = 0; i < etCodes.length; i++) {
                // Taps 1, 2, 3, 4, 5, 6 give the code "123456".
                code += etCodes[i].getText().toString();
            }
            if (goOn) {
                // loginWallet only starts the request and shows the progress dialog. The result
                // arrives later through the handler, after this keypad has been dismissed.
                loginWallet(code);
                dismiss();
            } else {
                pwdfFace.walletPwd(code);
                dismiss();
            }
        }
    }
    
    /**
     * processOriginData writes this field and onRequestFinish reads it, so the two callbacks share
     * the server's success flag through it. Each login replaces it.
     */
    private RequestJsonDataEvent<WalletBaseInfo> eventLoginWallet;
    
    /**
     * 进入钱包
     * @param walletPw
     */
    private void loginWallet(String walletPw){
        Log.d("==DataMODEL=", "开始进入钱包");
        eventLoginWallet = new RequestJsonDataEvent<WalletBaseInfo>();
        RequestHandler<WalletBaseInfo> requestHandler = new RequestHandler<WalletBaseInfo>() {

            @Override
            public void onRequestFinish(WalletBaseInfo wf) {
                // The progress dialog is closed before either branch runs.
                progressDialog.dismiss();
                // success comes from the server's result flag, not from whether data came back.
                if (eventLoginWallet.success) {
                    dismiss();
                    face.userWalletInfo(wf);
                }else{
                    PayPwdErrorDialog pwdErrorDialog = new PayPwdErrorDialog(activity);
                    pwdErrorDialog.show();
                }  

            }

            @Override
            public WalletBaseInfo processOriginData(JsonData data) {
                super.processOriginData(data);
                LogUtils.d("进入钱包中",data.toString());
                // Starts as an empty object, so the finish callback gets a non-null value even
                // when the server returns no data.
                WalletBaseInfo walletBaseInfo = new WalletBaseInfo();
                LoadResult<WalletBaseInfo> loadResult = new Gson().fromJson(data.toString(), new TypeToken<LoadResult<WalletBaseInfo>>() {
                }.getType());
                
                if (loadResult != null && loadResult.isSuccess()) {
                    if (loadResult != null && loadResult.getData() != null) {
                        walletBaseInfo = loadResult.getData();
                    }
                }
                // If the JSON parses to null, the event fields are not written.
                if (loadResult != null) {
                    eventLoginWallet.data = walletBaseInfo;
                    eventLoginWallet.success = loadResult.isSuccess();
                    eventLoginWallet.message = loadResult.getMessage();
                }
                return walletBaseInfo;
            }
            
            @Override
            public void onRequestFail(FailData failData) {
                // Failures skip onRequestFinish, so the progress dialog is closed here as well.
                super.onRequestFail(failData);
                RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(activity);
                requestExceptionHandler.handlerException(failData);
                progressDialog.dismiss();
            }
            
        };
        // Shown before sending so it covers the whole request; both the finish and fail callbacks
        // dismiss it.
        progressDialog.show();
        SimpleRequest<WalletBaseInfo> request = new SimpleRequest<WalletBaseInfo>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.LOGIN_WALLET());
        // The entered code is posted as form field "pwd", out of the URL.
        requestData.addPostData("pwd", walletPw);
        // The same fixed query value is added to every login request.
        requestData.addQueryData("cercode", "123456");
        request.send();
    }
    
    /**
     * Left empty, so components added through IComponentContainer are not tracked.
     */
    @Override
    public void addComponent(LifeCycleComponent component) {
        
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.tryToUnregister();
            handler.onDestroy();
        }
    }
    
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
