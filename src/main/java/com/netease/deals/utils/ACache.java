/*
 * File-backed cache of serialisable values, with one file per key in a single folder. get() hands
 * out one shared instance per absolute folder path. put writes an expiry timestamp and then the
 * value, and getAsObject reads them back in that order, deleting the file and returning null once
 * the timestamp has passed. Read and write errors are printed and swallowed, so a failed read also
 * returns null.
 */
package com.netease.deals.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件（以key的hashCode命名），文件中先写过期时间（毫秒，0为永不过期）再写对象
 */
public class ACache {
    /**
     * Keyed by absolute path, so two File objects naming the same folder share one instance;
     * access goes through the synchronized get.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    /**
     * 同一文件夹返回同一实例，文件夹不存在时创建
     */
    public static synchronized ACache get(File cacheDir) {
        cacheDir.mkdirs();
        String path = cacheDir.getAbsolutePath();
        ACache cache = mInstanceMap.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            mInstanceMap.put(path, cache);
        }
        return cache;
    }

    /**
     * 保存字符串，永不过期
     */
    public void put(String key, String value) {
        write(key, value, 0);
    }

    /**
     * 保存对象，saveTime秒后过期
     */
    public void put(String key, Serializable value, int saveTime) {
        // Seconds become an absolute millisecond deadline; for example, saveTime 60 stored at time
        // t expires at t + 60000.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * @return 缓存的对象，不存在或已过期时为null（过期的会被删除）
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long expireTime = in.readLong();
            if (expireTime != 0 && System.currentTimeMillis() > expireTime) {
                // The stream is closed and nulled before the delete, so the finally block does not
                // close it a second time.
                in.close();
                in = null;
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        // Only files directly inside the folder are removed, and the folder itself stays.
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void write(String key, Serializable value, long expireTime) {
        // 文件夹可能已被清除缓存删掉
        mCacheDir.mkdirs();
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates any earlier file for the key, so a put replaces both the
            // previous value and its expiry.
            out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            out.writeLong(expireTime);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private File newFile(String key) {
        // The file name is the key's decimal hashCode; for example, key "a" becomes file "97", and
        // negative hashes give names with a leading minus.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
