/*
 * Converts a Serializable object to a string and back. serialize writes the object with Java
 * serialization into a byte array and passes the bytes to CompressUtils.encodeToString with
 * Base64.NO_WRAP, and deserialize sends the string through CompressUtils.decode with the same flag
 * before reading the object. Both methods log failures and return null instead of throwing, so
 * callers must check for null.
 */
package com.alredor.library.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 各种对象序列化相关工具类
 * 
 */
public class SerializeUtil {
    /**
     * 将对象序列化成字符串
     * @param value 待序列化对象
     * @return 序列化后的字符串，失败时为null
     */
    public static String serialize(Object value) {
        String serialStr = null;
        // Null input skips all work and returns null. A non-serializable value throws inside
        // writeObject, which is logged and also yields null.
        if (value != null) {
            ObjectOutputStream oos = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                // Taken after writeObject, so the bytes include the header written by the
                // ObjectOutputStream constructor as well as the object.
                byte[] serialBytes = baos.toByteArray();
                serialStr = CompressUtils.encodeToString(serialBytes, Base64.NO_WRAP);
            } catch (Throwable e) {
                // 异常只记录日志，返回null
                Log.e(SerializeUtil.class.getSimpleName(), e.getMessage());
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    Log.e(SerializeUtil.class.getSimpleName(), e.getMessage());
                }
            }
        }
        return serialStr;
    }

    /**
     * 反序列化字符串，该字符串必须为serialize(Object value)的结果数据 
     * 相反，否则结果将无法预知 由调用者自行处理
     * @param serialStr 待反序列化的字符串
     * @return 反序列化得到的对象，失败时为null
     */
    public static Object deserialize(String serialStr) {
        Object deserialObj = null;
        ObjectInputStream ois = null;
        try {
            // A null or empty string returns null before any decoding; the finally block still
            // runs, but ois is null there.
            if (TextUtils.isEmpty(serialStr)) {
                return null;
            }
            byte[] byteArray = CompressUtils.decode(serialStr, Base64.NO_WRAP);
            ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(byteArray)));
            // Any failure, from decoding to a missing class during readObject, is caught as
            // Throwable and gives null. The caller must cast the result to the expected type.
            deserialObj = ois.readObject();
        } catch (Throwable e) {
            Log.e(SerializeUtil.class.getSimpleName(), e.getMessage());
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                Log.e(SerializeUtil.class.getSimpleName(), e.getMessage());
            }
        }
        return deserialObj;
    }

}
