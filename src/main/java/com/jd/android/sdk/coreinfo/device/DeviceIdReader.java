/*
 * Looks up the phone's device identifier and returns an empty string when nothing usable turns up.
 * getDeviceId runs only when READ_PHONE_STATE is granted. Below Android P it tries eight private
 * readers in a fixed order, each reached only when the previous result fails isValidId. After that
 * chain, or straight away on P and above, the public TelephonyManager.getDeviceId is used if the
 * value is still empty. The readers use shell service calls, hidden stub classes reached by
 * reflection, or hidden TelephonyManager accessors, and each catches its own exceptions.
 */
package com.jd.android.sdk.coreinfo.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.android.sdk.coreinfo.util.ReflectionUtils;
import com.jd.android.sdk.coreinfo.util.ShellExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DeviceIdReader {

    /**
     * 返回Device ID(DeviceId、IMEI、MEID)。
     */
    public static String getDeviceId(Context context) {
        // Starts empty, so a null context, a missing permission or an exception before any
        // assignment all return an empty string rather than null.
        String deviceId = "";
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                // The permission is checked through PackageManager for this package name, so
                // without READ_PHONE_STATE no reader runs and the result stays empty.
                if (pm != null && pm.checkPermission(Manifest.permission.READ_PHONE_STATE,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    // Order matters: the shell readers come first, then the raw-binder readers,
                    // then the direct reflective calls, with phone tried before iphonesubinfo at
                    // each stage.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        deviceId = readIdViaShell(context);
                        if (!isValidId(deviceId)) {
                            deviceId = readIdViaPhoneSubInfoShell(context);
                            if (!isValidId(deviceId)) {
                                deviceId = readIdViaPhoneStub(context);
                                if (!isValidId(deviceId)) {
                                    deviceId = readIdViaPhoneSubInfoStub(context);
                                    if (!isValidId(deviceId)) {
                                        deviceId = readIdViaPhoneStubMethod(context);
                                        if (!isValidId(deviceId)) {
                                            deviceId = readIdViaPhoneSubInfoStubMethod(context);
                                            if (!isValidId(deviceId)) {
                                                deviceId = readIdViaTelephonyManager(context);
                                                if (!isValidId(deviceId)) {
                                                    deviceId = readIdViaSubscriberInfo(context);
                                                    if (!isValidId(deviceId)) {
                                                        // The reset is needed because an invalid but
                                                        // non-empty value would otherwise skip the public
                                                        // TelephonyManager fallback below.
                                                        deviceId = "";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // This value is not passed through isValidId, and a null return is stored as
                    // an empty string.
                    if (TextUtils.isEmpty(deviceId)) {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            String value = tm.getDeviceId();
                            deviceId = value != null ? value : "";
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // unused
        }
        return deviceId;
    }

    /**
     * 通过Shell读取来自“phone”服务的设备ID。
     */
    private static String readIdViaShell(Context context) {
        String deviceId = "";
        try {
            // The transaction code for getDeviceId is read from the hidden stub class, so the
            // shell command uses whatever code this platform build assigns.
            Class<?> clazz = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Field field = clazz.getDeclaredField("TRANSACTION_getDeviceId");
            if (field != null) {
                field.setAccessible(true);
                // getInt(null) works only because the field is static.
                int serviceCode = field.getInt(null);
                try {
                    // The first attempt passes the package name as a string argument, and
                    // ReflectionUtils.extractQuotedChars turns the command output into the
                    // candidate ID.
                    String output = ShellExecutor.run("service call phone " + serviceCode + " s16 " + context.getPackageName());
                    deviceId = ReflectionUtils.extractQuotedChars(output);
                } catch (Throwable ex) {
                    // ignore
                }
                // When the call with the package name yields nothing valid, the call is repeated
                // with no arguments; an exception here reaches the outer catch and the method
                // returns empty.
                if (!isValidId(deviceId)) {
                    deviceId = ReflectionUtils.extractQuotedChars(ShellExecutor.run("service call phone " + String.valueOf(serviceCode)));
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过桩类读取来自“phone”服务的设备ID。
     */
    private static String readIdViaPhoneStub(Context context) {
        String deviceId = "";
        try {
            // ServiceManager.getService is hidden, so it is looked up and invoked reflectively to
            // obtain the raw binder of the phone service.
            Class<?> smClazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = smClazz.getDeclaredMethod("getService", String.class);
            getServiceMethod.setAccessible(true);
            IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");

            Class<?> stubClazz = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method method = stubClazz.getDeclaredMethod("asInterface", IBinder.class);
            method.setAccessible(true);
            // The interface object from asInterface is used only to see which getDeviceId
            // overloads exist and to read the transaction code; the call itself goes over the raw
            // binder.
            Object telephony = method.invoke(null, binder);
            try {
                // getDeclaredMethod throws NoSuchMethodException instead of returning null, so a
                // platform without the one-argument overload lands in the inner catch and moves on
                // to the no-argument attempt.
                if (telephony.getClass().getDeclaredMethod("getDeviceId", String.class) != null) {
                    // transactForString is given the package name, the binder, the stub's
                    // descriptor and the TRANSACTION_getDeviceId value read from the interface
                    // object.
                    deviceId = ReflectionUtils.transactForString(context.getPackageName(), binder,
                            ReflectionUtils.getDescriptor(stubClazz), ReflectionUtils.getIntField(telephony,
                                    "TRANSACTION_getDeviceId"));
                }
            } catch (Throwable ignored) {
                // unused
            }
            // The fallback uses the no-argument overload and passes an empty string in place of
            // the package name; if that overload is also missing, the outer catch empties the
            // result.
            if (!isValidId(deviceId)) {
                if (telephony.getClass().getDeclaredMethod("getDeviceId") != null) {
                    deviceId = ReflectionUtils.transactForString("", binder, ReflectionUtils.getDescriptor(stubClazz),
                            ReflectionUtils.getIntField(telephony, "TRANSACTION_getDeviceId"));
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过桩对象的方法读取来自“phone”服务的设备ID。
     */
    private static String readIdViaPhoneStubMethod(Context context) {
        String deviceId = "";
        try {
            Class<?> smClazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = smClazz.getDeclaredMethod("getService", String.class);
            getServiceMethod.setAccessible(true);
            IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");

            Class<?> stubClazz = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method method = stubClazz.getDeclaredMethod("asInterface", IBinder.class);
            method.setAccessible(true);
            Object telephony = method.invoke(null, binder);

            try {
                // Unlike readIdViaPhoneStub, this calls getDeviceId on the interface object
                // directly instead of building the binder transaction itself.
                Method func = telephony.getClass().getDeclaredMethod("getDeviceId", String.class);
                if (func != null) {
                    // A null return is kept as null; isValidId rejects null, so the no-argument
                    // attempt still runs.
                    deviceId = (String) func.invoke(telephony, context.getPackageName());
                }
            } catch (Throwable e) {
                // unused
            }
            if (!isValidId(deviceId)) {
                Method func = telephony.getClass().getDeclaredMethod("getDeviceId");
                if (func != null) {
                    deviceId = (String) func.invoke(telephony);
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过TelephonyManager类的方法读取来自“phone”服务的设备ID。
     */
    private static String readIdViaTelephonyManager(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is not public, so it is fetched as a declared method and made
            // accessible before it is invoked on the manager instance.
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            Object telephony = method.invoke(tm);
            method = telephony.getClass().getDeclaredMethod("asBinder");
            method.setAccessible(true);

            try {
                // Same two steps as the stub readers: the package-name overload first, then the
                // no-argument overload, both called reflectively on the object that getITelephony
                // returned.
                Method func = telephony.getClass().getDeclaredMethod("getDeviceId", String.class);
                if (func != null) {
                    deviceId = (String) func.invoke(telephony, context.getPackageName());
                }
            } catch (Throwable e) {
                // unused
            }
            if (!isValidId(deviceId)) {
                Method func = telephony.getClass().getDeclaredMethod("getDeviceId");
                if (func != null) {
                    deviceId = (String) func.invoke(telephony);
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过Shell读取来自“iphonesubinfo”服务的设备ID。
     */
    private static String readIdViaPhoneSubInfoShell(Context context) {
        String deviceId = "";
        try {
            // Works like readIdViaShell, but it sends the call to the iphonesubinfo service and
            // takes the code from the IPhoneSubInfo stub.
            Class<?> clazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
            Field field = clazz.getDeclaredField("TRANSACTION_getDeviceId");
            if (field != null) {
                field.setAccessible(true);
                // getLong widens the int field and the cast narrows it back; the class is accepted
                // as receiver because a static field ignores it.
                int serviceCode = (int) field.getLong(clazz);
                try {
                    String output = ShellExecutor.run("service call iphonesubinfo " + serviceCode + " s16 " + context.getPackageName());
                    deviceId = ReflectionUtils.extractQuotedChars(output);
                } catch (Throwable ex) {
                    // ignore
                }
                if (!isValidId(deviceId)) {
                    deviceId = ReflectionUtils.extractQuotedChars(ShellExecutor.run("service call iphonesubinfo " + String.valueOf(serviceCode)));
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过桩类读取来自“iphonesubinfo”服务的设备ID。
     */
    private static String readIdViaPhoneSubInfoStub(Context context) {
        String deviceId = "";
        try {
            Class<?> smClazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = smClazz.getDeclaredMethod("getService", String.class);
            getServiceMethod.setAccessible(true);
            // Same flow as readIdViaPhoneStub, but against the iphonesubinfo binder and the
            // IPhoneSubInfo stub.
            IBinder binder = (IBinder) getServiceMethod.invoke(null, "iphonesubinfo");

            Class<?> stubClazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
            Method method = stubClazz.getDeclaredMethod("asInterface", IBinder.class);
            method.setAccessible(true);
            Object phoneSubInfo = method.invoke(null, binder);
            try {
                if (phoneSubInfo.getClass().getDeclaredMethod("getDeviceId", String.class) != null) {
                    deviceId = ReflectionUtils.transactForString(context.getPackageName(), binder,
                            ReflectionUtils.getDescriptor(stubClazz),
                            ReflectionUtils.getIntField(phoneSubInfo, "TRANSACTION_getDeviceId"));
                }
            } catch (Throwable ignored) {
                // unused
            }
            if (!isValidId(deviceId)) {
                if (phoneSubInfo.getClass().getDeclaredMethod("getDeviceId") != null) {
                    deviceId = ReflectionUtils.transactForString("", binder,
                            ReflectionUtils.getDescriptor(stubClazz),
                            ReflectionUtils.getIntField(phoneSubInfo, "TRANSACTION_getDeviceId"));
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过桩对象的方法读取来自“iphonesubinfo”服务的设备ID。
     */
    private static String readIdViaPhoneSubInfoStubMethod(Context context) {
        String deviceId = "";
        try {
            Class<?> smClazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = smClazz.getDeclaredMethod("getService", String.class);
            getServiceMethod.setAccessible(true);
            IBinder binder = (IBinder) getServiceMethod.invoke(null, "iphonesubinfo");

            Class<?> stubClazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
            Method method = stubClazz.getDeclaredMethod("asInterface", IBinder.class);
            method.setAccessible(true);
            // Direct reflective calls on the iphonesubinfo interface object, in the same order as
            // readIdViaPhoneStubMethod.
            Object phoneSubInfo = method.invoke(null, binder);

            try {
                Method func = phoneSubInfo.getClass().getDeclaredMethod("getDeviceId", String.class);
                if (func != null) {
                    deviceId = (String) func.invoke(phoneSubInfo, context.getPackageName());
                }
            } catch (Throwable e) {
                // unused
            }
            if (!isValidId(deviceId)) {
                Method func = phoneSubInfo.getClass().getDeclaredMethod("getDeviceId");
                if (func != null) {
                    deviceId = (String) func.invoke(phoneSubInfo);
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 通过TelephonyManager类的方法读取来自SubscriberInfo的设备ID。
     */
    private static String readIdViaSubscriberInfo(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberInfo is hidden, so it is fetched and made accessible reflectively; the
            // returned object gets the package-name overload first and the no-argument one second.
            Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberInfo");
            method.setAccessible(true);
            Object subscriberInfo = method.invoke(tm);
            try {
                Method func = subscriberInfo.getClass().getDeclaredMethod("getDeviceId", String.class);
                if (func != null) {
                    deviceId = (String) func.invoke(subscriberInfo, context.getPackageName());
                }
            } catch (Throwable e) {
                // unused
            }
            if (!isValidId(deviceId)) {
                Method func = subscriberInfo.getClass().getDeclaredMethod("getDeviceId");
                if (func != null) {
                    deviceId = (String) func.invoke(subscriberInfo);
                }
            }
        } catch (Throwable ex) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * A null value makes both helpers throw inside their own catch, so null counts as invalid and
     * the caller moves on to the next reader.
     */
    private static boolean isValidId(String deviceId) {
        boolean isValid = isValidLuhnImei(deviceId);
        if (!isValid) {
            isValid = isValidMeid(deviceId);
        }
        return isValid;
    }

    /**
     * 是否是有效的IMEI（Luhn校验）。长度为17位时只取前15位进行校验。
     */
    private static boolean isValidLuhnImei(String imei) {
        boolean isValid = false;
        try {
            // A 17-character value is cut to its first 15, so its last two characters are never
            // checked; any length other than 15 after this step is rejected.
            if (imei.length() == 17) {
                imei = imei.substring(0, 15);
            }
            if (imei.length() == 15) {
                int total = 0;
                int i = 0;
                // The 15th digit is the check digit, and the first 14 are summed in pairs.
                String imeiNumberStr = imei.substring(14, 15);
                imei = imei.substring(0, 14);
                char[] ch = imei.toCharArray();
                // Each pass uses two digits: the first is added as is, and the second, reached by
                // the ++i inside the expression, is doubled and reduced by 9 when the double
                // reaches 10. For 49015420323751 the pairs give 13, 2, 13, 2, 7, 8 and 7, a total
                // of 52.
                for (i = 0; i < ch.length; ++i) {
                    // A non-digit character makes parseInt throw, and the catch turns that into
                    // false.
                    int num = Integer.parseInt(String.valueOf(ch[i]));
                    num += Integer.parseInt(String.valueOf(ch[++i])) * 2 >= 10 ? (Integer.parseInt(String.valueOf(ch[i])) * 2) - 9 : Integer.parseInt(String.valueOf(ch[i])) * 2;
                    total = total + num;
                }
                // The check digit brings the total up to a multiple of 10: a total of 52 gives 8,
                // so 490154203237518 passes, and a total of 50 gives 0 rather than 10.
                int val = total % 10 == 0 ? 0 : 10 - (total % 10);
                if (String.valueOf(val).equals(imeiNumberStr)) {
                    isValid = true;
                }
            }
        } catch (Throwable ex) {
            // unused
        }
        return isValid;
    }

    /**
     * 判断取值是否是有效的MEID。
     */
    private static boolean isValidMeid(String meid) {
        boolean isValid = false;
        try {
            // Upper-casing lets lower-case hex digits pass both the base-16 parse and the prefix
            // test.
            meid = meid.toUpperCase();
            // A 16-character value becomes 14 characters and is judged by the prefix rule, while a
            // 17-character value becomes 15 characters and goes through the checksum.
            if (meid.length() == 16 || meid.length() == 17) {
                // 去掉开头的两位
                meid = meid.substring(2, meid.length());
            }

            if (meid.length() == 15) {
                int total = 0;
                int i = 0;
                // 取校验位
                String meidNumber = meid.substring(14, 15);
                meid = meid.substring(0, 14);
                // Digits at even positions are added as is, and digits at odd positions are
                // doubled with their two hex digits summed; for example B doubled is 22, which is
                // 0x16, so it adds 1 + 6 = 7.
                for (i = 0; i < meid.length(); i++) {
                    int num = Integer.parseInt(meid.substring(i, i + 1), 16);
                    if (i % 2 == 0) {
                        total = total + num;
                    } else {
                        num *= 2;
                        total = total + num % 16 + num / 16;
                    }
                }

                // Same idea as the IMEI check but in base 16: a total of 58 leaves 10, giving 16 -
                // 10 = 6, and a multiple of 16 gives 0.
                int val = total % 16 == 0 ? 0 : 16 - (total % 16);
                // A check character outside 0-9 and A-F makes parseInt throw, so the value counts
                // as invalid.
                if (Integer.parseInt(meidNumber, 16) == val) {
                    isValid = true;
                }
            }
            // 14位MEID以A、F或9开头即视为有效
            else if (meid.length() == 14) {
                // Only a value that was 14 characters before the checksum step reaches this rule,
                // so a 15-character value is judged by its check digit alone.
                meid = meid.toUpperCase();
                if (meid.startsWith("A") || meid.startsWith("F") || meid.startsWith("9")) {
                    isValid = true;
                }
            }
        } catch (Throwable ex) {
            // unused
        }
        return isValid;
    }
}
