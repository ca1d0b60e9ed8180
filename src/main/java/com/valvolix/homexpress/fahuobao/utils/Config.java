/*
 * Keeps small settings in two stores. An instance wraps a private preference file named config
 * that holds the first-launch flag. The static helpers read and write the area version, area code,
 * login phone and client id in the app's default shared preferences, and each setter commits
 * synchronously.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Config {
	private SharedPreferences shared;
	private String configName = "config";
	
	//是否第一次加载
	private String isFirstLabel = "isFirst";
	private String isFirstWallte = "isFirst";
	
	public Config(Context context){
		// MODE_PRIVATE limits the file to this app.
		shared = context.getSharedPreferences(configName,Context.MODE_PRIVATE);
	}

	//是否 第一次进入
	public void setFirst(boolean first){
		SharedPreferences.Editor editor = getConfig().edit();
		// commit blocks until the write finishes and returns a result, which is not checked here.
		editor.putBoolean(isFirstLabel, first).commit();
	}
	
	public boolean isFirst() {
		// Returns true until setFirst(false) has been stored.
		return getConfig().getBoolean(isFirstLabel, true);
	}
	
	public SharedPreferences getConfig() {
		return shared;
	}
	
	public void clearConfig(){
		// Clears only the config file; values kept by the static helpers in the default
		// preferences remain.
		shared.edit().clear().commit();
	}
	
	/**
	 * 获取中国地区 版本号
	 * @param context
	 * @return
	 */
	public static int getAreaVerSion(Context context) {
		// Returns -1 when no area version has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("areaVersion", -1);
	}
	/**
	 * 设置中国地区 版本号
	 * @param context
	 * @param version
	 */
	public static void setAreaVerSion(Context context, int version) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("areaVersion", version);
		editor.commit();
	}
	
	/**
	 * 根据地区选择 获取地区代码
	 * @param context
	 * @return
	 */
	public static String getChinaAreano(Context context) {
		// Returns an empty string when no area code has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("chinaAreano", "");
	}
	/**
	 * 设置中国地区 编号  版本号对应
	 * @param context
	 * @param chinaAreano
	 */
	public static void setChinaAreano(Context context, String chinaAreano) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("chinaAreano", chinaAreano);
		editor.commit();
	}
	
	/**
	 * 获取登录手机号码
	 * @param context
	 * @return
	 */
	public static String getLoginTel(Context context) {
		// Read from the default preferences rather than the config file, so clearConfig leaves it
		// in place.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("loginTel", "");
	}
	/**
	 * 设置登陆手机号码  
	 * @param context
	 * @param loginTel
	 */
	public static void setLoginTel(Context context, String loginTel) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginTel", loginTel);
		editor.commit();
	}
	
	/**
	 * 获取 用户客户端标识
	 * @param context
	 * @return
	 */
	public static String getCommonUserClient(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("commonUserClient", "");
	}
	/**
	 * 客户端标识
	 * @param context
	 * @param commonUserClient
	 */
	public static void setCommonUserClient(Context context, String commonUserClient) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("commonUserClient", commonUserClient);
		editor.commit();
	}
	
}
