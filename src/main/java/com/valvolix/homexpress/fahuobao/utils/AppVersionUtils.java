/*
 * Checks the installed version code against the server. When the reply says an update exists, it
 * offers an upgrade dialog, downloads the package on a worker thread and opens the system
 * installer. compareVersions stores the parsed Version in a field that the dialog's button
 * callbacks read later, so those callbacks work only after a successful check. The download thread
 * writes fileLength and writeLength and posts messages 1 and 2 to a handler, which reads those
 * fields to update the download dialog on the handler's thread. handCompareVersionsFace is an
 * empty hook, run after the installer is launched, meant to be overridden.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CommonDoubleDialog;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.dialog.LoadApkDialog;
import com.valvolix.homexpress.fahuobao.face.CommonDoubleFace;
import com.valvolix.homexpress.fahuobao.face.CompareVersionsBFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.Version;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本号比较与 版本更新工具类
 */
public class AppVersionUtils implements CommonDoubleFace {

	private Context context;
	private CustomProgressDialog progressDialog;
	private LoadApkDialog loadApkDialog;
	/**
	 * Set from the server reply in onRequestFinish; handCommonDoubleOk reads its url and
	 * handCommonDoubleCancel reads its compel flag.
	 */
	private Version version;
	private CompareVersionsBFace compareVersionsBFace;//版本号比较结果回调
	private boolean showMessage = false;//是否显示提示语
	/**
	 * Total size reported by the server and bytes written so far, both shared between the download
	 * thread and the handler.
	 */
	private int fileLength,writeLength;
	
	public AppVersionUtils(Context context) {
		this.context = context;
	}
	/**
	 * compareVersions replaces the progressDialog passed here, so for that method only the
	 * callback is kept.
	 */
	public AppVersionUtils(Context context, CustomProgressDialog progressDialog,
			CompareVersionsBFace compareVersionsBFace) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.compareVersionsBFace = compareVersionsBFace;
	}
	
	/**
	 * 构造函数
	 * @param context 	//上下文
	 * @param showMessage	//是否提示信息
	 */
	public AppVersionUtils(Context context,boolean showMessage) {
		this.context = context;
		this.showMessage = showMessage;
	}
	
	/**
	 * 版本验证
	 */
	public void compareVersions() {
		// A fresh dialog is built on every call, overriding any dialog supplied through the
		// constructor.
		progressDialog = new CustomProgressDialog(context, "正在加载中", R.anim.frame);
		RequestHandler<LoadResult<Version>> requestHandler = new RequestHandler<LoadResult<Version>>() {
			
			@Override
			public void onRequestFinish(LoadResult<Version> result) {
				progressDialog.dismiss();
				
				if(result.isSuccess()){//请求成功
					version = result.getData();
					if(result.getData().isResult()){
						
					 	String leftText = "稍后更新";
						// A compel value of 1 marks a forced update: the left button becomes an
						// exit button and handCommonDoubleCancel kills the process.
						if(result.getData().getCompel() == 1){
							leftText = "退出应用";
						} 
						
						// This object is passed as the button listener, so the two buttons land in
						// handCommonDoubleOk and handCommonDoubleCancel.
						CommonDoubleDialog commonDoubleDialog = new CommonDoubleDialog(context,
								"请升级APP至"+ result.getData().getVersionCode()+"版本", result.getData().getMemo(),
									leftText, "现在更新", AppVersionUtils.this);
						commonDoubleDialog.show();
						
					}else{
						//版本一致 不用更新版本 
						if(compareVersionsBFace != null){
							compareVersionsBFace.handCompareVersionsBFace();
						}
						//提示信息
						if(showMessage){
							ToastUtils.toast(context,result.getData().getMessage());
						}
						
					}
				}else{//请求数据失败 也不用更新 
					RequestExceptionHandler handler = new RequestExceptionHandler(context);
					handler.handlerException(result.getMessage());
					
				}
			}
			
			@Override
			public LoadResult<Version> processOriginData(JsonData jsonData) {
				
				super.processOriginData(jsonData);
				
				LogUtils.d("版本号比较中", jsonData.toString());
				
				LoadResult<Version> loadResult = new Gson().fromJson(
						jsonData.toString(), new TypeToken<LoadResult<Version>>() {
						}.getType());
									
				return loadResult;
			}
			
			
			/**
			 * 处理请求失败
			 */
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				
				//请求失败 也不用更新 
				RequestExceptionHandler handler = new RequestExceptionHandler(context);
				handler.handlerException(failData);
				
				progressDialog.dismiss();
			}
		};
		
		progressDialog.show();
		SimpleRequest<LoadResult<Version>> request = new SimpleRequest<LoadResult<Version>>(requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.VERSION_VERIFY());
		requestData.addQueryData("appType", "Android");
		// Sends the installed versionCode read from the package manager, and the server decides
		// whether it is outdated.
		requestData.addQueryData("versioncode", getVersionInfo().versionCode); // 版本号
		request.send();
		
	}
	
	/**
	 * 获取版本信息
	 * @return
	 */
	public PackageInfo getVersionInfo(){
		PackageInfo info = null ;
		
		try {
			PackageManager manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info ;
	}
	
	/**
	 * 更新APP 版本
	 * @param loadUrl 下载地址
	 */
	@SuppressLint("SdCardPath")
	private void updateApk(String loadUrl) {
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(loadUrl);
		// The saved file name is the last path segment of the URL, so a path ending in /dl/app.apk
		// gives app.apk.
		File fileInfo = new File(loadUrl);
		String apkName=fileInfo.getName();//文件名
		Log.d("文件名", apkName+"****************");
		try {
			// 发送请求
			HttpResponse response = httpClient.execute(get);
			// 得到应答的实体
			HttpEntity entity = response.getEntity();	
			// getContentLength is -1 when the server sends no length; message 1 makes the handler
			// size the progress bar.
			fileLength = (int) entity.getContentLength();  
			handler.sendEmptyMessage(1);
			
			InputStream iis = entity.getContent();
			FileOutputStream fos = null;
			if (iis != null) {
				File file = new File(Environment.getExternalStorageDirectory(),apkName);
				fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				// Reads up to 1024 bytes per pass, adds each count to writeLength and posts
				// message 2, so the bar advances after every chunk.
				while ((ch = iis.read(buf)) != -1) {
					fos.write(buf, 0, ch);
					writeLength += ch;
					handler.sendEmptyMessage(2);
				}
				iis.close();
			}
			fos.flush();
			if (fos != null) {
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while downloading or writing returns here, so no install screen opens
			// after a failed transfer.
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The package-archive MIME type makes the VIEW intent open the system installer on the
		// saved file.
		intent.setDataAndType(Uri.fromFile(new File("/sdcard/"+apkName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
		
		handCompareVersionsFace();

	}
	
	/////////////////////////////	显示下载进度//////////////////////////////////////////
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 1 resets the dialog: with a fileLength of 2048000 the maximum is 2048000 and
			// the ratio reads 0/2000 in kilobytes.
			if (msg.what == 1) {
				loadApkDialog.setMaxProgress(fileLength);
				loadApkDialog.setPercent(0);
				loadApkDialog.setLoadRatio("0/"+fileLength/1024);
			}
			if (msg.what == 2) {
				loadApkDialog.setProgressBar(writeLength);
				// Integer percent, so 512000 bytes of 2048000 gives 25 and a ratio of 500/2000.
				loadApkDialog.setPercent(writeLength * 100 / fileLength);
				loadApkDialog.setLoadRatio(writeLength/1024+"/"+fileLength/1024);
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	
	///////////////////////////// 确定更新按钮//////////////////////////////////////////
	@Override
	public void handCommonDoubleOk() {
		// The dialog is created before the thread starts, so it already exists when the handler's
		// messages arrive.
		loadApkDialog = new LoadApkDialog(context);
		loadApkDialog.show();
		new Thread(new Runnable() {		
			@Override
			public void run() {
				updateApk(version.getUrl());
			}
		}).start();
	}

	///////////////////////////// 取消更新按钮//////////////////////////////////////////
	@Override
	public void handCommonDoubleCancel() {
		//如果是强制更新  需要退出APP
		if(version.getCompel() == 1){
			// Ends the app's own process when the user declines a forced update.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * 处理版本验证完后 相关后续动作 在外边重写
	 */
	public void handCompareVersionsFace(){}
	
}
