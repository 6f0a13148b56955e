/*
 * Shows an AlertDialog built around a caller-supplied view.
 */
package com.netease.deals.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 以自定义view显示对话框
     */
    public static AlertDialog showDialog(Context context, View view, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        // The dialog is returned already showing so the caller can dismiss it later.
        return dialog;
    }
}
