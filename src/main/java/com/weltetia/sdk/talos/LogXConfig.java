/*
 * Holds SDK settings in two layers: values copied from a Builder at build time, and live values
 * read from a LogStrategy2 object on each getter call. The Builder's 32-character app key is split
 * into a 16-character key and a 16-character IV. Strategy-backed getters convert days to
 * milliseconds, file size from KB and storage size from MB into bytes. Paths and the user and
 * device ids stay settable after build.
 */
package com.weltetia.sdk.talos;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.talos.inner.strategy.LogStrategy2;

public class LogXConfig {
	
	/**
	 * ms
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;
	private static final long DEFAULT_DAY = DAY * 7;
	private static final long DEFAULT_FILE_SIZE = 20 * 1024 * 1024;
	private static final long DEFAULT_MIN_SDCARD_SIZE = 50 * 1024 * 1024;
	private static final int DEFAULT_QUEUE = 500;

	private static final long KB = 1024;
	private static final long M = 1024 * 1024;
	private String mAppKey;
	// 加密所用到的key和iv
	private byte[] mEncryptKey16;
	private byte[] mEncryptIv16;
	// 是否为线上环境
	private boolean isOnline = false;
	// 定义Log开关，默认不开启
	private boolean mDebug = false;
	// 日志上报间隔时间
	private int intervalTime;
	/**
	 * 缓存日志信息的目录
	 */
	private String mCachePath;
	private Context mContext;
	/**
	 * 保存日志信息的目录
	 */
	private String mFilePath;

	private String mUserId;

	private String mDeviceId;

	private String mPartner;

	private LogStrategy2 strategy;
	
	public static LogXConfig getDefault(){
		return new LogXConfig();
	}

	public LogXConfig() {
	}

	/**
	 * used Builder
	 * <p>
	 * private
	 *
	 * @param builder
	 */
	private LogXConfig(Builder builder) {
		// Characters 0 to 15 form the key and 16 onward form the IV, encoded with the platform
		// default charset.
		mEncryptKey16 = builder.mAppKey.substring(0, 16).getBytes();
		mEncryptIv16 = builder.mAppKey.substring(16).getBytes();
		this.isOnline = builder.isOnline;
		this.intervalTime = builder.mIntervalTime;
		this.mDebug = builder.mDebug;
		this.mAppKey = builder.mAppKey;
		this.mUserId = builder.mUserId;
		this.mDeviceId = builder.mDeviceId;
		this.mPartner = builder.mPartner;
		this.mContext = builder.context;
		this.strategy = new LogStrategy2(mContext);
	}
    
    public String getCachePath() {
        return mCachePath;
    }

    public Context getContext() {
        return mContext;
    }

	/**
	 * Multiplies the strategy's day count by DAY; for example, 7 days gives 604,800,000 ms.
	 */
	public long getDay() {
		return DAY * strategy.data.day;
	}

	public String getDeviceId(){
		return mDeviceId;
	}

    public byte[] getEncryptIv16() {
        return mEncryptIv16;
    }

    public byte[] getEncryptKey16() {
        return mEncryptKey16;
    }

    public String getFilePath() {
        return mFilePath;
    }

	public int getIntervalTime() {
		return intervalTime;
	}

	public int getLevel() {
		return strategy.data.level;
	}

	public String getLogDate() {
		return strategy.data.logDate;
	}

	public String getLogId() {
		return strategy.data.logId;
	}

	/**
	 * The strategy value is in KB; for example, 20480 gives 20,971,520 bytes.
	 */
	public long getMaxFile() {
		return strategy.data.maxFile * KB;
	}

	public long getMaxQueue() {
		return strategy.data.maxQueue;
	}

	/**
	 * The strategy value is in MB and is returned in bytes.
	 */
	public long getMinSDCard() {
		return strategy.data.minSDCard * M;
	}

	public String getPartner() {
		return mPartner;
	}

	public String getReportUrl() {
		return strategy.data.reportUrl;
	}

	public LogStrategy2 getStrategy() {
		return strategy;
	}

	public String getUserId(){
		return mUserId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public boolean isDebug() {
		return mDebug;
	}

	public boolean isEnbale() {
		return strategy.data.enable;
	}

    /**
     * Whether the application is an online environment.
     * @return is online
     */
    public boolean isOnline() {
        return isOnline;
    }

	/**
	 * Type "none" never reports. "wifi" and "enterNet" report only if netType contains "wifi". Any
	 * other type reports if netType contains 5g, 4g, 3g, 2g or mobile. For example, type "4g" with
	 * netType "wifi" gives false.
	 */
	public boolean isReportNet() {
		LogStrategy2 strategy = this.strategy;
		if (strategy == null) {
			return false;
		}
		String networkType = BaseInfo.getNetworkType();
		return networkType.equalsIgnoreCase("none") ? false : networkType.equals("wifi") || networkType.equals("enterNet") ? strategy.data.netType.contains("wifi") : strategy.data.netType.contains("5g") || strategy.data.netType.contains("4g") || strategy.data.netType.contains("3g") || strategy.data.netType.contains("2g") || strategy.data.netType.contains("mobile") ? true : false;
	}


	/**
	 * A default-constructed config fails this check because it has no app key.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(mAppKey) && mEncryptKey16 != null && mEncryptIv16 != null;
	}

	public void setCachePath(String cachePath) {
		mCachePath = cachePath;
	}

	public void setDeviceId(String deviceId){
		mDeviceId = deviceId;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void setUserId(String userId){
		mUserId = userId;
	}

	public static final class Builder {
		Context context;
		boolean mDebug = false;
		String mAppKey = "";
		String mUserId = "";
		String mDeviceId = "";
		String mPartner = "";
		int mIntervalTime = 5;
		/**
		 * No Builder method changes this, so every built config reports online, unlike the
		 * no-argument constructor's false.
		 */
		private boolean isOnline = true;

		public Builder(Context context) {
			this.context = context;
		}

		public final LogXConfig build() {
			return new LogXConfig(this);
		}
		
		public final Builder setAppKey(String appKey) {
			// Only exactly 32 characters are accepted; any other length throws.
			if (appKey.length() == 32) {
				mAppKey = appKey;
			} else {
				throw new IllegalArgumentException("config parameter appkey`s format is not right, appkey must be 32-bit");
			}

			return this;
		}

		public final Builder setDeviceId(String deviceId) {
			mDeviceId = deviceId;
			return this;
		}

		/**
		 * 设置日志上报时间间隔，取值范围 0~60
		 *
		 * @return Builder对象
		 */
		public final Builder setIntervalTime(int intervalTime) {
			// Values outside 0 to 60 keep the previous value without any error.
			if (intervalTime >= 0 && intervalTime <= 60) {
				mIntervalTime = intervalTime;
			}
			return this;
		}

		/**
		 * 设置log开关
		 */
		public final Builder setLogcatEnable(boolean logcatEnable) {
			mDebug = logcatEnable;
			return this;
		}

		public final Builder setPartner(String partner) {
			mPartner = partner;
			return this;
		}

		public final Builder setUserId(String userId) {
			mUserId = userId;
			return this;
		}
	}
}
