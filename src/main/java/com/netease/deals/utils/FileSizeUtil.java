/*
 * Sums the bytes of a file or folder tree and converts them to B, KB, MB or GB, rounded to two
 * decimals.
 */
package com.netease.deals.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小计算
 */
public class FileSizeUtil {

    /**
     * 获取文件或文件夹（递归）的大小
     *
     * @param path     路径，不存在时大小为0
     * @param sizeType 单位：1 B，2 KB，3 MB，4 GB
     * @return 保留两位小数的大小
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = getSize(new File(path));
        // Any sizeType other than 2, 3 or 4 leaves the value in bytes; for example, 1536 bytes
        // with type 2 gives 1.5.
        switch (sizeType) {
            case 2:
                size /= 1024;
                break;
            case 3:
                size /= 1024 * 1024;
                break;
            case 4:
                size /= 1024 * 1024 * 1024;
                break;
            default:
                break;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing path, whose length() is then its
        // size or 0; an empty folder gives an empty array and sums to 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
