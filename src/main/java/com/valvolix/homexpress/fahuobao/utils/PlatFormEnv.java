/*
 * Holds a process-wide production flag that stays false until setIsProd changes it for every
 * caller.
 */
package com.valvolix.homexpress.fahuobao.utils;

/**
 * 平台的开发环境配置
 */
public class PlatFormEnv {

	private static boolean sIsProd = false;

	public static boolean isProd() {
		return sIsProd;
	}

	public static void setIsProd(boolean isProd){
		sIsProd = isProd;
	}

}
