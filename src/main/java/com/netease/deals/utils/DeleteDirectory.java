/*
 * Deletes a file or a whole folder tree, removing the children first.
 */
package com.netease.deals.utils;

import java.io.File;

/**
 * 删除文件夹
 */
public class DeleteDirectory {

    /**
     * 递归删除文件或文件夹
     *
     * @return 是否删除成功
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Only this final delete decides the result; a child that could not be removed leaves the
        // folder non-empty, so it fails too.
        return dir.delete();
    }
}
