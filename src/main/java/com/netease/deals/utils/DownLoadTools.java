/*
 * Queues an APK download with the system DownloadManager, which shows a notification while
 * downloading and after completion.
 */
package com.netease.deals.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;

/**
 * 通过系统DownloadManager下载安装包
 */
public class DownLoadTools {
    private final Context mContext;

    public DownLoadTools(Context context) {
        mContext = context;
    }

    /**
     * @param url  下载地址
     * @param path 保存的文件夹，为空时使用DownloadManager的默认位置
     */
    public void DownLoadApk(String url, String path) {
        // The name is guessed from the URL, with the APK MIME type deciding the extension when the
        // URL gives none.
        String fileName = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // A null or empty path leaves the destination to DownloadManager; otherwise the folder is
        // created first so the target file has a parent.
        if (path != null && path.length() > 0) {
            new File(path).mkdirs();
            request.setDestinationUri(Uri.fromFile(new File(path, fileName)));
        }
        ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
