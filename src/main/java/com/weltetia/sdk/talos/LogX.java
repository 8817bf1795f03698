/*
 * Static logging front end: each call can be echoed to Logcat when the config's debug flag is set,
 * and can also become a record queued on a controller that init builds once. The level methods d,
 * i, v, w and e all funnel into print, which reads the shared sController, so logging, flush and
 * upload calls return early until init has succeeded. print and flush add records to the
 * controller's queue and wake its worker. updateStrategyNow and uploadLogManually act on the
 * controller's scheduler handler instead.
 */
package com.weltetia.sdk.talos;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.sdk.talos.inner.LogController;
import com.weltetia.sdk.talos.inner.LogMessage;
import com.weltetia.sdk.talos.inner.LogRecord;
import com.weltetia.sdk.talos.inner.StrategyScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogX {
	public static final int DEBUG = Log.DEBUG;
	public static final int ERROR = Log.ERROR;
	public static final int INFO = Log.INFO;
	private static final int JSON_INDENT = 2;

	public static final int VERBOSE = Log.VERBOSE;
	public static final int WARN = Log.WARN;
	/**
	 * Set true only when LogController.create returns without throwing.
	 */
	private static boolean hasInit = false;
	/**
	 * Taken from the first valid config and never replaced by later init calls.
	 */
	private static Context sCxt = null;
	private static LogXConfig sConfig = null;
	private static LogController sController = null;

	private LogX() {}
	/**
	 * d SDK认为不一定会在正式版使用的信息 (Debug)
	 */
	public static void d(String tag, String msg) {
		print(LogX.DEBUG, tag, msg, null);
	}

	/**
	 * d SDK认为不一定会在正式版使用的信息 (Debug)
	 */
	public static void d(String tag, String msg, Throwable throwable) {
		print(LogX.DEBUG, tag, msg, throwable);
	}

	/**
	 * d SDK认为不一定会在正式版使用的信息 (Debug)
	 */
	public static void d(String tag, Throwable throwable) {
		print(LogX.DEBUG, tag, null, throwable);
	}

	/**
	 * e SDK出错的信息 (Error)
	 */
	public static void e(String tag, String msg) {
		print(LogX.ERROR, tag, msg, null);
	}

	/**
	 * e SDK出错的信息 (Error)
	 */
	public static void e(String tag, String msg, Throwable throwable) {
		print(LogX.ERROR, tag, msg, throwable);
	}

	/**
	 * e SDK出错的信息 (Error)
	 */
	public static void e(String tag, Throwable throwable) {
		print(LogX.ERROR, tag, null, throwable);
	}

	/**
	 * Queues a FLUSH record only when the config has a file path, and skips the max-queue check
	 * that print applies.
	 */
	public static void flush() {
		// Reads the static field once so that the null check and the later use see the same
		// controller.
		LogController c = sController;
		if (c == null){
			return;
		}
		if (!TextUtils.isEmpty(c.config.getFilePath())) {
			LogRecord record = new LogRecord();
			record.type = LogRecord.LogType.FLUSH;
			c.queue.add(record);
			if (c.worker != null) {
				c.worker.wake();
			}
		}
	}

	public static Context getCxt() {
		return sCxt;
	}

	/**
	 * Falls back to a default config built by the no-argument constructor and caches it in
	 * sConfig; that default carries no Context.
	 */
	public static LogXConfig getLogXConfig() {
		if (sConfig == null) {
			sConfig = LogXConfig.getDefault();
		}
		return sConfig;
	}

	public static boolean hasInit() {
		return hasInit;
	}

	/**
	 * i SDK运行情况信息 (Information)
	 */
	public static void i(String tag, String msg) {
		print(LogX.INFO, tag, msg, null);
	}

	/**
	 * i SDK运行情况信息 (Information)
	 */
	public static void i(String tag, String msg, Throwable throwable) {
		print(LogX.INFO, tag, msg, throwable);
	}

	/**
	 * i SDK运行情况信息 (Information)
	 */
	public static void i(String tag, Throwable throwable) {
		print(LogX.INFO, tag, null, throwable);
	}

	/**
	 * A null config or one without a Context is rejected with an error log. A valid config always
	 * replaces sConfig, but the controller is created only while sController is still null, so
	 * later calls do not rebuild it.
	 */
	public static void init(LogXConfig config) {

		String msg = null;
		if (config == null) {
			msg = "config is null";
		} else if (config.getContext() == null) {
			msg = "context is null";
		} else {
			sConfig = config;
			if (sCxt == null) {
				sCxt = config.getContext();
			}
			if (sController == null) {
				try {
					sController = LogController.create(config);
					hasInit = true;
				} catch (Throwable t) {
					Log.e("LogX", String.valueOf(t));
				}

			}
			return;
		}
		Log.e("LogX", msg);
	}

	/**
	 * Pretty-prints with a two-space indent at debug level. After trimming, content starting with
	 * neither a brace nor a bracket is dropped without any log. Parse errors log "Invalid Json"
	 * without the content.
	 */
	public static void json(String tag, String content) {
		if (TextUtils.isEmpty(content)) {
			d(tag, "Empty/Null json content");
			return;
		}
		try {
			content = content.trim();
			if (content.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(content);
				d(tag, jsonObject.toString(JSON_INDENT));
				return;
			}
			if (content.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(content);
				d(tag, jsonArray.toString(JSON_INDENT));
			}
		} catch (JSONException e) {
			e(tag, "Invalid Json");
		}
	}
	
	/**
	 * Echoing and recording are independent. The Logcat echo happens whenever debug is on, even
	 * with no message. Recording needs a non-empty msg or a throwable, an enabled strategy, and a
	 * priority at or above the strategy level. For example, with level INFO (4), d() calls (DEBUG
	 * 3) are echoed but not queued.
	 */
	public static void print(int priority, String tag, String msg, Throwable throwable){
		LogController c = sController;
		if (c == null){
			return;
		}
		// Returns an empty string for a null throwable, so a message-only echo ends with a
		// newline.
		String stack = Log.getStackTraceString(throwable);
		if (c.config.isDebug()) {
			if (!TextUtils.isEmpty(msg)) {
				Log.println(priority, tag, msg + "\n" + stack);
			} else {
				Log.println(priority, tag, stack);
			}
		}
		if (TextUtils.isEmpty(msg) && throwable == null){
			return;
		}
		if (c.config.isEnbale() && priority >= c.config.getLevel()) {
			LogRecord record = new LogRecord();
			record.type = LogRecord.LogType.PRINT;
			LogMessage temp = new LogMessage();
			String threadName = Thread.currentThread().getName();
			long threadId = Thread.currentThread().getId();
			int pid = android.os.Process.myPid();
			// myLooper is null on threads without a looper, which makes the flag false there.
			boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
			// Key "t" is added only for a non-empty tag and "e" only when there is a stack; "m"
			// holds the message.
			JSONObject message = new JSONObject();
			try {
				if (!TextUtils.isEmpty(tag)) {
					message.put("t", tag);
				}
				message.put("m", msg);
				if (!TextUtils.isEmpty(stack)) {
					message.put("e", stack);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			temp.content = message.toString();
			temp.time = System.currentTimeMillis();
			temp.level = priority;
			temp.mainThread = mainThread;
			temp.threadId = threadId;
			temp.threadName = threadName;
			temp.pid = pid;
			record.message = temp;
			// 队列已满时丢弃新日志
			if (c.queue.size() < c.config.getMaxQueue()) {
				c.queue.add(record);
				// Without a worker the record stays queued but nothing is woken.
				if (c.worker != null) {
					c.worker.wake();
				}
			}
		}
	}
	
	/**
	 * 动态设置设备id
	 * @param deviceId，设备id
	 */
	public static void setDeviceId(String deviceId) {
		// Ignores empty ids and calls made before init; the new id is written into the
		// controller's config.
		if (sController != null && !TextUtils.isEmpty(deviceId) && sController.config != null)
			sController.config.setDeviceId(deviceId);
	}

	/**
	 * 动态切换用户id
	 * @param userId，用户id
	 */
	public static void setUserId(String userId) {
		if (sController != null && !TextUtils.isEmpty(userId) && sController.config != null)
			sController.config.setUserId(userId);
	}
	
	/**
	 * 立即更新本地策略
	 */
	public static void updateStrategyNow(){
		// Does nothing while the scheduler is already updating or has no handler. Otherwise it
		// cancels pending messages 1 and 3, sets the updating flag, then calls refresh. Exceptions
		// are logged, not thrown.
		if (sController == null) {
			Log.e(LogX.class.getSimpleName(), "日志SDK未初始化，无法完成主动上报！");
			return;
		}
		try {
			StrategyScheduler scheduler = sController.scheduler;
			if (scheduler.handler != null && !scheduler.updating) {
				scheduler.handler.removeMessages(1);
				scheduler.handler.removeMessages(3);
				scheduler.updating = true;
				scheduler.refresh();
			}
		} catch (Exception e) {
			Log.e(LogX.class.getSimpleName(), "手动更新本地策略失败,原因为：" + e.getMessage());
		}
	}
	
	/**
	 * 以当天日期主动上报日志内容
	 */
	public static void uploadLogManually() {
		// Uses the default time zone and locale to build today's yyyy-MM-dd string.
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String beginDate = sdf.format(now);
		uploadLogManually(beginDate);
	}

	/**
	 * 主动上报指定日期内容
	 * beginDate: yyyy-MM-dd 形式
	 */
	public static void uploadLogManually(String beginDate) {
		if (sController == null) {
			Log.e(LogX.class.getSimpleName(), "日志SDK未初始化，无法完成主动上报！");
			return;
		}
		if (TextUtils.isEmpty(beginDate)) {
			Log.e(LogX.class.getSimpleName(), "回捞日期为空，上传失败！");
			return;
		}
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The parse is lenient and may stop before the end of the text, so only a leading part
			// is checked; the original string, not a normalized date, is sent.
			sdf.parse(beginDate);
		} catch (ParseException e) {
			Log.e(LogX.class.getSimpleName(), "回捞日期格式有误，请输入\"yyyy-MM-dd\"格式日期！");
			return;
		}
		try {
			StrategyScheduler scheduler = sController.scheduler;
			// When the handler is null, nothing is sent and nothing is logged.
			String[] missedDates = {beginDate};
			if (scheduler.handler != null) {
				Message message = Message.obtain();
				message.what = 4;
				message.obj = missedDates;
				scheduler.handler.sendMessage(message);
			}
		} catch (Exception e) {
			Log.e(LogX.class.getSimpleName(), "手动回捞日志任务失败,原因为：" + e.getMessage());
		}
	}

	/**
	 * v SDK认为不会在正式版发布的信息 (Verbose)
	 */
	public static void v(String tag, String msg) {
		print(LogX.VERBOSE, tag, msg, null);
	}

	/**
	 * v SDK认为不会在正式版发布的信息 (Verbose)
	 */
	public static void v(String tag, String msg, Throwable throwable) {
		print(LogX.VERBOSE, tag, msg, throwable);
	}

	/**
	 * v SDK认为不会在正式版发布的信息 (Verbose)
	 */
	public static void v(String tag, Throwable throwable) {
		print(LogX.VERBOSE, tag, null, throwable);
	}

	/**
	 * w SDK本身出错的信息 (Warning)
	 */
	public static void w(String tag, String msg) {
		print(LogX.WARN, tag, msg, null);
	}

	/**
	 * w SDK本身出错的信息 (Warning)
	 */
	public static void w(String tag, String msg, Throwable throwable) {
		print(LogX.WARN, tag, msg, throwable);
	}

	/**
	 * w SDK本身出错的信息 (Warning)
	 */
	public static void w(String tag, Throwable throwable) {
		print(LogX.WARN, tag, null, throwable);
	}
}
