/*
 * Collects an account and password, checks that both are non-empty, and sends them to the login
 * URL. On a successful reply it stores the user as JSON through Config and as an object on
 * SpeedApplication.instance, then opens IndexActivity and closes itself. The request handler's
 * processOriginData parses the reply with Gson and keeps its data in the userInfo field before
 * onRequestFinish calls packLogin, which reads that field, so packLogin relies on the parse having
 * run first. Error events become toasts through a handler registered in onCreate. A version
 * comparison starts at creation, and its callback closes the screen.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.CompareVersionsBFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.UserInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.AppVersionUtils;
import com.valvolix.homexpress.fahuobao.utils.Config;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.PushUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import java.lang.reflect.Type;

import in.srain.cube.mints.base.TitleBaseActivity;
import in.srain.cube.mints.base.TitleHeaderBar;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

public class LoginActivity extends TitleBaseActivity implements View.OnClickListener,
        CompareVersionsBFace {
    private Button btn_login;
    private EditText et_account;
    private EditText et_password;
    private Intent intent;
    private TextView tv_findPwd;
    private AppVersionUtils appVersionUtils;
    /**
     * Starts as an empty UserInfo and is overwritten in processOriginData with the reply's data
     * whatever the success flag; packLogin and IndexActivity receive this object.
     */
    private UserInfo userInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setHeaderTitle("登录");
        PushManager.getInstance().initialize(this.getApplicationContext());
        TitleHeaderBar titleHeaderBar = getTitleHeaderBar();
        titleHeaderBar.getRightImageView().setVisibility(View.GONE);/**
         * 版本更新
         */
        appVersionUtils = new AppVersionUtils(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_findPwd = (TextView) findView(R.id.tv_findPwd);
        tv_findPwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // Each ErrorMessageDataEvent becomes a toast; a null or empty message shows the fixed
        // fallback text instead.
        SimpleEventHandler handler = new SimpleEventHandler() {

            public void onEvent(ErrorMessageDataEvent errorMessageDataEvent) {
                ToastUtils.toast(
                        LoginActivity.this,
                        TextUtils.isEmpty(errorMessageDataEvent.message) ? "请求异常"
                                : errorMessageDataEvent.message);

            }
        };
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
        // Runs after the views and event handler are set up; if the comparison calls
        // handCompareVersionsBFace, this activity finishes.
        appVersionUtils.compareVersions();
    }

    @Override
    protected boolean enableDefaultBack() {
        // Returning false turns off the title bar's default back action on this screen.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any started activity closes the login screen as well; other
        // codes leave it open.
        if (resultCode == 1) {
            finish();
        }
    }

    /**
     * The account goes as a query parameter and the password in the posted form body, to
     * HttpUrls.LOGIN().
     */
    private void loginResult(String account, String pwd) {
        RequestHandler<LoadResult<UserInfo>> requestHandler = new RequestHandler<LoadResult<UserInfo>>() {

            @Override
            public void onRequestFinish(LoadResult<UserInfo> datas) {
                // On success the user is saved twice, as a Gson JSON string via Config and as the
                // live object on the application instance, and the success message is shown before
                // navigating. On failure only the server message appears and the user stays here.
                if (datas.isSuccess()) {
                    String commonUserClient = new Gson().toJson(datas.getData());
                    Config.setCommonUserClient(LoginActivity.this, commonUserClient);
                    SpeedApplication.instance.setUserInfo(datas.getData());
                    ToastUtils.toast(
                            getApplicationContext(),
                            datas.getSuccessMessage()

                    );
                    packLogin();
                } else {
                    ToastUtils.toast(getApplicationContext(), datas.getMessage());
                }

            }

            @Override
            public LoadResult<UserInfo> processOriginData(JsonData jsonData) {
                // The base call runs first, then the raw JSON is logged and parsed with a
                // TypeToken, because generic types are erased at runtime and Gson needs the full
                // LoadResult<UserInfo> type to build the nested UserInfo.
                super.processOriginData(jsonData);
                LogUtils.d("登陆中", jsonData.toString());
                Type type = new TypeToken<LoadResult<UserInfo>>() {

                }.getType();
                LoadResult<UserInfo> r = new Gson()
                        .fromJson(jsonData.toString(), type);
                // Set before onRequestFinish runs, so packLogin sees the user from this reply.
                userInfo = r.getData();
                return r;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Failures go to RequestExceptionHandler with this activity as context, after the
                // base handler has run.
                RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(
                        LoginActivity.this);
                exceptionHandler.handlerException(failData);
            }

        };
        SimpleRequest<LoadResult<UserInfo>> request = new SimpleRequest<LoadResult<UserInfo>>(
                requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.LOGIN());
        requestData.addQueryData("name", account);
        requestData.addPostData("password", pwd);
        request.send();

    }

    /**
     * packLogin模块跳转
     */
    public void packLogin() {
        // The typed account text, not a value from the reply, is what gets saved.
        Config.setLoginTel(this, et_account.getText().toString());

        //保存个推cid
        if (TextUtils.isEmpty(userInfo.getPushclientid()) || !userInfo.getPushclientid().equals(SpeedApplication.instance.cid)) {
            PushUtils.getInstance().updatePushClientId(this, SpeedApplication.instance.cid);
        }

        // The user goes into the extras under "userInfo" via putSerializable; finishing afterwards
        // means back does not return to the login screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        intent = new Intent(LoginActivity.this, IndexActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String account = et_account.getText().toString();
                String pwd = et_password.getText().toString();
                // The account is checked before the password, so with both empty only the account
                // prompt shows; there is no trimming, so a space-only entry passes.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(getApplicationContext(), "请输入账号！", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    loginResult(account, pwd);
                }
                break;
            case R.id.tv_findPwd:
                // FindPwdActivity is opened with a "tag" extra of "login", and switchAnim runs
                // after startActivity for the transition.
                intent = new Intent(this, FindPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "login");
                intent.putExtras(bundle);
                startActivity(intent);

                switchAnim();
                break;
            default:
                break;
        }

    }

    @Override
    public void handCompareVersionsBFace() {
        // The version-check callback ends the login screen.
        finish();

    }
}
