package com.jd.android.sdk.coreinfo.util;

import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    /**
     * The text of a "service call" reply: the characters between its single quotes, without the
     * dots that stand for unprintable bytes.
     */
    public static String extractQuotedChars(String output) {
        if (TextUtils.isEmpty(output)) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        boolean inQuote = false;
        for (char c : output.toCharArray()) {
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (inQuote && c != '.' && !Character.isWhitespace(c)) {
                text.append(c);
            }
        }
        return text.toString();
    }

    /**
     * Sends a raw transaction with the interface token and an optional string argument, and reads
     * the string reply.
     */
    public static String transactForString(String arg, IBinder binder, String descriptor, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (!TextUtils.isEmpty(arg)) {
                data.writeString(arg);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public static String getDescriptor(Class<?> stubClass) throws Exception {
        Field field = stubClass.getDeclaredField("DESCRIPTOR");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /**
     * An int field of the object's class, its superclasses or the classes enclosing them (a
     * proxy's transaction codes sit in its stub).
     */
    public static int getIntField(Object object, String name) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> k = c; k != null; k = k.getEnclosingClass()) {
                try {
                    Field field = k.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.getInt(object);
                } catch (NoSuchFieldException ignored) {
                    // next
                }
            }
        }
        throw new NoSuchFieldException(name);
    }
}
