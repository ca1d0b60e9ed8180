/*
 * Sets up process-wide services at start-up: the analytics channel, a static instance, log and
 * debug levels, image loading, request and default caches, the Cube library, crash capture,
 * network status and a single Qiniu UploadManager. It also keeps the logged-in user in memory,
 * loading it from stored JSON on first use. It hands out notification ids that increase by one on
 * each call.
 */
package com.valvolix.homexpress.fahuobao.app;

import android.app.Application;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.image.PlatFormDuiTangImageReSizer;
import com.valvolix.homexpress.fahuobao.image.PlatFormImageLoadHandler;
import com.valvolix.homexpress.fahuobao.model.UserInfo;
import com.valvolix.homexpress.fahuobao.request.PlatFormRequestProxy;
import com.valvolix.homexpress.fahuobao.utils.Config;
import com.valvolix.homexpress.fahuobao.utils.PlatFormEnv;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import in.srain.cube.Cube;
import in.srain.cube.cache.CacheManagerFactory;
import in.srain.cube.diskcache.lru.SimpleDiskLruCache;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.RequestCacheManager;
import in.srain.cube.request.RequestManager;
import in.srain.cube.util.CLog;
import in.srain.cube.util.CubeDebug;
import in.srain.cube.util.NetworkStatusManager;

public class SpeedApplication extends Application {
	
	/**
	 * This field is assigned in onCreate and stays null until then.
	 */
	public static SpeedApplication instance;
    public String cid;

    /**
     * 七牛 为单例
     */
    private UploadManager uploadManager;

    private UserInfo userInfo;
    /**
     * The user is parsed from the JSON stored in Config on the first call and then cached. Later
     * calls return the cached object until setUserInfo replaces it.
     */
    public UserInfo getUserInfo() {
            if(userInfo == null){
                String json = Config.getCommonUserClient(this);
                userInfo =  new Gson().fromJson(json,new TypeToken<UserInfo>(){}.getType());
            }
            return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
	public void onCreate() {

		super.onCreate();

        setChannel();

		// The instance is published only after setChannel runs, so any code reached from
		// setChannel would still see null.
		instance = this;

		// isDebug is fixed at false, so the environment is always production and the log level is
		// always CLog.LEVEL_ERROR. Every Cube debug flag below follows it.
		boolean isDebug = false;
		PlatFormEnv.setIsProd(!isDebug);
		if (PlatFormEnv.isProd()) {
			CLog.setLogLevel(CLog.LEVEL_ERROR);
		} else {
			CLog.setLogLevel(CLog.LEVEL_VERBOSE);
		}
		SimpleDiskLruCache.DEBUG = isDebug;
		CubeDebug.DEBUG_LIFE_CYCLE = isDebug;
		CubeDebug.DEBUG_CACHE = isDebug;
		CubeDebug.DEBUG_IMAGE = isDebug;
		CubeDebug.DEBUG_REQUEST = isDebug;

		initImageLoader();
		initRequestCache();

        // request
        RequestManager.getInstance().setRequestProxyFactory(PlatFormRequestProxy.getInstance());

		CacheManagerFactory.initDefaultCache(this, null, -1, -1);

		// Cube global initialization, do not forget!
		Cube.onCreate(this);


        // 捕获crash
         CrashHandler crashHandler = CrashHandler.getInstance();
         crashHandler.init(this);

        //初始化网络模块
        NetworkStatusManager.init(this);

        initQiNiu();
    }

    private void initQiNiu() {

        // Files above the 512 KB threshold are uploaded in 256 KB pieces, so a 1 MB file goes up
        // as 4 pieces. Smaller files are sent in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .zone(Zone.zone0)            // 设置七牛云存储空间所在区域
                .build();
        // 重用uploadManager
         uploadManager = new UploadManager(config);

    }

    private void initImageLoader() {
		// The image loader's cache is set here, with a custom first size of 10240 and the
		// library's default file cache size.
		ImageLoaderFactory.customizeCache(this, 10240, null, ImageLoaderFactory.DEFAULT_FILE_CACHE_SIZE_IN_KB);
		ImageLoaderFactory.setDefaultImageLoadHandler(new PlatFormImageLoadHandler(this));
		ImageLoaderFactory.setDefaultImageReSizer(PlatFormDuiTangImageReSizer.getInstance());
	}

    /**
     * 给平台分配渠道号
     *
     */
    private void setChannel(){
        //Log记录渠道
        StatService.setAppChannel(this, "豌豆荚渠道", true);
    }

	private void initRequestCache() {
		String requestCacheDir = "request-cache";
		// 10 * 1024 gives 10240 KB for each of the two request cache sizes.
		int activityCacheSizeInKB = 10 * 1024;
		int imageCacheSizeInKB = 10 * 1024;
		RequestCacheManager.init(this, requestCacheDir, activityCacheSizeInKB, imageCacheSizeInKB);
	}

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    private int notify_id = 0;
    public int getNotify_id() {
        // The post-increment returns the current value and then raises it, so calls yield 0, 1, 2
        // and so on for the life of the process.
        return notify_id++;
    }
}
