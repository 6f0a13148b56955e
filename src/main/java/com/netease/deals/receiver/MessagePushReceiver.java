/*
 * Turns an incoming push broadcast into a local notification, unless push_switch in the
 * netease_config preferences is false (an unset flag counts as true). The message extra is a JSON
 * array whose first element holds a JSON string under "message", whose "content" field is itself a
 * JSON string; that innermost object supplies the text, the follow-up flags, the target URL and
 * the message id passed to Notifier.
 */
package com.netease.deals.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.deals.R;
import com.netease.deals.enums.MessagePushEnum;
import com.netease.deals.utils.LogUtil;
import com.netease.deals.utils.Notifier;

/**
 * 消息推送广播
 */
public class MessagePushReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context,Intent intent)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("netease_config", Context.MODE_PRIVATE);
        boolean switchEnable = sharedPreferences.getBoolean("push_switch", true);
        if (switchEnable)
        {
            String topic = intent.getStringExtra("topic");
            String message = intent.getStringExtra("message");
            JSONArray jsonArray = JSONArray.parseArray(message);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String msgContentJsonStr = jsonObject.getString("message");
            JSONObject msgContentJson = JSON.parseObject(msgContentJsonStr);
            String contentStr = msgContentJson.getString("content");

            JSONObject contentJson = JSON.parseObject(contentStr);
            String content = contentJson.getString("message");
            String afterAction = contentJson.getString("after_action");
            String afterType = contentJson.getString("after_type");
            String afterUrl = contentJson.getString("after_url");
            // fastjson's getIntValue yields 0 when msg_id is absent, so such pushes reach Notifier
            // with id 0.
            int msgId = contentJson.getIntValue("msg_id");
            // Merchandise page is the default target; after_action "1" is checked first, so a
            // payload with both flags set to "1" opens the home page, and the ad page is chosen
            // only when after_type alone is "1".
            int msgType = MessagePushEnum.MERCHANDISE_PAGE.getValue();
            if ("1".equals(afterAction))
            {
                msgType = MessagePushEnum.HOME_PAGE.getValue();
            }
            else if ("1".equals(afterType))
            {
                msgType = MessagePushEnum.AD_PAGE.getValue();
            }
            Notifier notifier = new Notifier(context);
            notifier.notify(context.getResources().getString(R.string.app_name),content,msgType,afterUrl,msgId);
            LogUtil.info(MessagePushReceiver.class,intent.getStringExtra("message"));
        }
    }
}
