/*
 * Keeps four static registries keyed by the protocol type string: message classes and body
 * classes, each split into a down set and an up set. Registering a message class also scans its
 * declared nested classes and registers, under the same type, any class whose direct superclass is
 * BaseMessage.BaseBody. BaseMessage.parse reads the down body registry to turn a generic decoded
 * body into its typed class. Registration only writes into the maps, so it must run before
 * messages of that type are parsed.
 */
package jd.jszt.jimcore.tcp.messageType;

import android.util.Log;

import java.util.HashMap;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 用于tcp通信的能够解析成message的和从message中序列化的消息
 */

public class MessageType {
    private static final String TAG = "MessageType";

    public static HashMap<String, Class<? extends BaseMessage>> tcpDownProtocolTypeClasses = new HashMap<>();
    public static HashMap<String, Class<? extends BaseMessage.BaseBody>> tcpDownProtocolTypeBodyClasses = new HashMap<>();

    public static HashMap<String, Class<? extends BaseMessage>> tcpUpProtocolTypeClasses = new HashMap<>();
    public static HashMap<String, Class<? extends BaseMessage.BaseBody>> tcpUpProtocolTypeBodyClasses = new HashMap<>();

    /**
     * 将类型和一个对应的,protocol映射
     * 直白点说，就是 {"type",{"pull":boolean},{"sampleText":"sampleText"}}}
     * 或者是{"type",{[{"pull":boolean},{"sampleText":"sampleText"}]}}包装成一个BaseMessage
     */
    public static void addTcpDownProtocolClass(String type, Class<? extends BaseMessage> clazz) {
        Log.d(TAG, "addTcpDownProtocolClass() called with: type = [" + type + "], clazz = [" + clazz.getSimpleName() + "]");
        // Registering a type a second time replaces the class stored earlier.
        tcpDownProtocolTypeClasses.put(type, clazz);

        Class<?>[] classes = clazz.getDeclaredClasses();
        // Only direct subclasses of BaseBody are taken, so a nested class that extends another
        // BaseBody subclass is skipped. If several nested classes qualify, each put overwrites the
        // last one, and getDeclaredClasses returns them in no specified order.
        for (Class class1 : classes) {

            Log.d(TAG, "addTcpDownProtocolClass() called with: Declared clazz = [" + class1.getSimpleName() + "]");
            Class superclass = class1.getSuperclass();
            if (superclass != null && superclass == BaseMessage.BaseBody.class) {
                addTcpDownProtocolBodyClass(type, (Class<? extends BaseMessage.BaseBody>) class1);
            }
        }
    }

    /**
     * 添加到消息体的映射，比如
     * 直白点说，就是{"type",{[{"pull":boolean},{"sampleText":"sampleText"}]}}
     */
    public static void addTcpDownProtocolBodyClass(String type, Class<? extends BaseMessage.BaseBody> clazz) {
        // This can also be called on its own to map a type to a body class without a message
        // class.
        tcpDownProtocolTypeBodyClasses.put(type, clazz);
    }


    /**
     * 下面的是支持反序列化,message->json  json->message
     */
    public static void addTcpUpProtocolClass(String type, Class<? extends BaseMessage> clazz) {
        // Does the same scan as the down registration, without the logging, and fills the up
        // registries.
        tcpUpProtocolTypeClasses.put(type, clazz);
        Class<?>[] classes = clazz.getDeclaredClasses();
        for (Class class1 : classes) {
            Class superclass = class1.getSuperclass();
            if (superclass != null && superclass == BaseMessage.BaseBody.class) {
                addTcpUpProtocolBodyClass(type, (Class<? extends BaseMessage.BaseBody>) class1);
            }
        }
    }

    public static void addTcpUpProtocolBodyClass(String type, Class<? extends BaseMessage.BaseBody> clazz) {
        tcpUpProtocolTypeBodyClasses.put(type, clazz);
    }
}
