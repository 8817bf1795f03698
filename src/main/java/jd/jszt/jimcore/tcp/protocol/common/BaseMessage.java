/*
 * Defines the shared envelope for TCP protocol messages on top of Packet. Its header fields are
 * exposed to Gson, and it adds local processing state that is not exposed. The full constructor
 * takes the sender's client type and device id from the core net config, builds the receiver from
 * the given pins, and stamps the version, timestamp and language. parse copies a generically
 * decoded message into this instance and converts its body to the class registered in MessageType
 * for its type. The empty hooks and the flags that return false give subclasses points to override
 * for sending, timeouts and actions.
 */
package jd.jszt.jimcore.tcp.protocol.common;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.IGetLang;
import jd.jszt.jimcore.core.ipc_global.ServerTime;
import jd.jszt.jimcore.core.tcp.core.Packet;
import jd.jszt.jimcore.tcp.messageType.MessageType;

/**
 * 基础协议
 */

public class BaseMessage extends Packet implements Serializable {

	private static final String TAG = "BaseMessage";
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances compatible as long as the field
	 * layout matches.
	 */
	private static final long serialVersionUID = -5103084176758894727L;

	@Expose
	@SerializedName("from")
	public From from;

	@Expose
	@SerializedName("to")
	public To to;

	@Expose
	@SerializedName("ver")
	public String ver; // 协议版本

	@Expose
	@SerializedName("len")
	public int len; // 消息长度

	@Expose
	@SerializedName("lang")
	public String lang;

	@Expose
	@SerializedName("body")
	public Object body;

	@Expose
	@SerializedName("revokeFlag")
	public int revokeFlag;

	@Expose
	@SerializedName("gid")
	public String gid;//当消息为群消息时，此字段标识消息从属的群

	@Expose
	@SerializedName("timestamp")
	public long timestamp; // 产生消息的时间

	@Expose
	@SerializedName("mid")
	public long mid;//服务器消息id

	/**
	 * 原消息内容
	 */
	public String originPacket;

	public int otherState;

	@Expose
	@SerializedName("upid")
	public String upid;

	/**
	 * 消息是否是拉取下来的消息
	 */
	public boolean pull;

	/**
	 * It is protected so subclasses can switch it to CHANNEL.QUICK_CHANNEL, and getChannel reports
	 * it.
	 */
	protected int mChannel = CHANNEL.NORMAL_CHANNEL;//消息发送通道

	/**
	 * 消息处理状态
	 */
	public boolean mDoAction = false;

	/**
	 * It is volatile so a state change made on one thread is seen by others. It holds ActionState
	 * values and starts at WAITING.
	 */
	public volatile int mActionState = ActionState.WAITING;

	public int getChannel(){
		return this.mChannel;
	}

	public static class From implements Serializable{
		@Expose
		@SerializedName("app")
		public String app;

		@Expose
		@SerializedName("pin")
		public String pin;

		@Expose
		@SerializedName("clientType")
		public String clientType;

		@Expose
		@SerializedName("dvc")
		public String dvc;

		@Override
		public String toString() {
			return "From{" +
					"app='" + app + '\'' +
					", pin='" + pin + '\'' +
					", clientType='" + clientType + '\'' +
					", dvc='" + dvc + '\'' +
					'}';
		}
	}

	public static class To implements Serializable {
		@Expose
		@SerializedName("app")
		public String app;

		@Expose
		@SerializedName("pin")
		public String pin;

		@Expose
		@SerializedName("clientType")
		public String clientType;

		@Override
		public String toString() {
			return "To{" +
					"app='" + app + '\'' +
					", pin='" + pin + '\'' +
					", clientType='" + clientType + '\'' +
					'}';
		}
	}

	public interface CHANNEL{
		//快速通道
		public static final int QUICK_CHANNEL = 1;
		//正常通道
		public static final int NORMAL_CHANNEL = 2;
	}

	public BaseMessage(){
		super();
	}

	public BaseMessage(String id, String aid, String pin, String app, String pin2,
					   String app2, String type, long mid, String gid) {

		super();
		this.id = id;
		this.aid = aid;

		from = new From();
		from.pin = pin;
		from.app = app;
		// The core net config must be registered before this constructor runs, because the
		// sender's client type and device id are read from it.
		CoreNetConfig netConfig = JIMServiceCoreRegistry.getCoreNetConfig();
		from.clientType = netConfig.getFromClientType();
		from.dvc = netConfig.getDvc();

		if(TextUtils.isEmpty(gid) && pin2 != null && app2 != null) {
			to = new To();
			if (TextUtils.isEmpty(pin2)){
				to.pin = "@im.jd.com";
			} else {
				to.pin = pin2;
			}
			to.app = app2;
		}

		// The receiver is null whenever pin2 or app2 is null. Otherwise an empty pin2 becomes the
		// domain-only pin, so pin2 "" gives "@im.jd.com". gid plays no part in this assignment.
		if (pin2 == null || app2 == null) {
			this.to = null;
		} else{
			this.to = new To();
			if (TextUtils.isEmpty(pin2)){
				this.to.pin = "@im.jd.com";
			} else{
				this.to.pin = pin2;
			}
			this.to.app = app2 == null ? "" : app2;
		}


		this.type = type;

		// Every message built here carries protocol version 4.3 and a length of 0.
		ver = "4.3";
		len = 0;
		// The timestamp comes from ServerTime rather than being passed in by the caller.
		timestamp = ServerTime.getServerTimestamp();
		this.mid = mid;

		// An empty gid is stored as null, so non-group messages never hold "".
		if(TextUtils.isEmpty(gid)){
			this.gid = null;
		}else{
			this.gid = gid;
		}

		IGetLang ig = (IGetLang) CoreServiceLoader.load(IGetLang.class).getService();
		// Falls back to zh_CN when no IGetLang service is loaded.
		lang = ig == null ? "zh_CN" : ig.lang();
	}

	@Override
	public String toString() {
		return "BaseMessage{" +
				"id='" + id + '\'' +
				", type='" + type + '\'' +
				", aid='" + aid + '\'' +
				", from=" + from +
				", to=" + to +
				", ver='" + ver + '\'' +
				", len=" + len +
				", sendState=" + sendState +
				", timestamp=" + timestamp +
				", mid=" + mid +
				", resendTime=" + resendTime +
				", timeoutMapKey=" + timeoutMapKey +
				", gid='" + gid + '\'' +
				", timeoutTimestamp=" + timeoutTimestamp +
				", lang='" + lang + '\'' +
				'}';
	}

	public interface ActionState {
		public static final int WAITING = 0;
		public static final int PROCESSING = 1;
		public static final int COMPLETE = 2;
	}

	/**
	 * Copies the header fields of an already decoded generic message onto this instance and
	 * returns this. A null input leaves the instance unchanged. The body is set only when the
	 * source body is non-null and its type is non-empty.
	 */
	public BaseMessage parse(String json, BaseMessage baseMessage, Class cls) {
		if(baseMessage != null) {
			this.id = baseMessage.id;
			this.aid = baseMessage.aid;
			this.from = baseMessage.from;
			this.to = baseMessage.to;
			this.type = baseMessage.type;
			this.ver = baseMessage.ver;
			this.len = baseMessage.len;
			this.timestamp = baseMessage.timestamp;
			this.mid = baseMessage.mid;
			this.gid = baseMessage.gid;
			this.lang = baseMessage.lang;
			if (baseMessage.body != null && !TextUtils.isEmpty(baseMessage.type)) {
				Class bodyClass = MessageType.tcpDownProtocolTypeBodyClasses.get(baseMessage.type);

				if (bodyClass != null) {
					// A registered body class is reached by a JSON round trip, so a map-shaped
					// body is written out and read back as the typed BaseBody. If that JSON comes
					// out empty, the body stays unset. An unregistered type keeps the raw body
					// object.
					String bodyJson = JsonProxy.instance().toJson(baseMessage.body);
					if (!TextUtils.isEmpty(bodyJson)) {
						this.body = JsonProxy.instance().fromJson(bodyJson, bodyClass);
					}
				} else {
					this.body = baseMessage.body;
				}
			}
		}
		return this;
	}

	public String toJson(){
		// A message with an empty id is never serialized. The caller gets null and must handle it.
		if(TextUtils.isEmpty(id)){
			return null;
		}
		return JsonProxy.instance().toJson(this);
	}

	/**
	 * 处理消息
	 */
	public void doProcess() {
	}

	/**
	 * 处理操作
	 *
	 * @param map
	 */
	public void onAction(ConcurrentHashMap<String, Object> map) { }

	/**
	 * 需要全局处理的事件
	 *
	 * @param map
	 */
	public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
	}

	/**
	 * 表示发送成功
	 */
	public void onSendSuccess(){
	}

	/**
	 * 表示发送失败
	 */
	public void onSendFailed(){
	}

	/**
	 * 表明超时
	 */
	public void onTimeout() {
	}

	/**
	 * 表明超时灾难
	 */
	public void onTimeoutDisaster(){
	}

	/**
	 * 执行操作前，检查是否含有发送之前必须的条件
	 * @return
	 */
	public boolean onPreAction() {
		// The base version reports false, so a plain message never counts as having its pre-send
		// conditions.
		return false;
	}

	/**
	 * 前期处理开始
	 */
	public void onPreActionStart() {
	}

	/**
	 * 前期处理结束
	 */
	public void onPreActionComplete() {
	}

	public void onSyncMsg(ArrayList<BaseMessage> response){
	}

	/**
	 * The base message is not an auth message. Subclasses override this to say otherwise.
	 */
	public boolean isAuth(){
		return false;
	}

	/**
	 * Timeout and resend support are both off for the base message, and a subclass must override
	 * them to take part.
	 */
	public boolean supportTimeout(){
		return false;
	}

	public boolean supportResend(){
		return false;
	}

	/**BaseMessage BaseBody 是基类，用于解析**/
	public static class BaseBody implements Serializable {
		private static final long serialVersionUID = 1L;
		@Override
		public String toString(){
			// A body prints as its JSON form, so logging a subclass body shows its fields.
			return JsonProxy.instance().toJson(this);
		}
	}
}
