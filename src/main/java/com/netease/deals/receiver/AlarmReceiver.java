/*
 * Handles the sale-start alarm by querying, off the main thread, the merchandise ids whose sale
 * time matches the intent's beginTime extra, then posting one sale reminder that counts them. The
 * query runs in doInBackground and the Notifier call in onPostExecute, so the notification is only
 * built after the lookup returns.
 */
package com.netease.deals.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.netease.deals.db.DealsDBService;
import com.netease.deals.enums.MessagePushEnum;
import com.netease.deals.utils.Notifier;

import java.util.List;

/**
 * 开始提醒广播
 */
public class AlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(final Context context,final Intent intent)
    {
        final String beginTime = intent.getStringExtra("beginTime");
        final DealsDBService dealsDBService = new DealsDBService(context);
        new AsyncTask<Void, Intent, List<Integer>>()
        {


            @Override
            protected List<Integer> doInBackground(Void... voids)
            {
                List<Integer> merchandiseIds = dealsDBService.getRecordsBySaleTime(beginTime);
                return merchandiseIds;
            }

            @Override
            protected void onPostExecute(List<Integer> merchandiseIds)
            {
                super.onPostExecute(merchandiseIds);
                // A null or empty result posts nothing; with 3 matching ids the text says 3 items
                // are about to go on sale.
                if (merchandiseIds != null && merchandiseIds.size() > 0)
                {
                    Notifier notifier = new Notifier(context);
                    notifier.notify("开卖提醒", "您有"+merchandiseIds.size()+"件商品即将开卖", MessagePushEnum.SALE_REMIND.getValue(), "",0);
                }
            }
        }.execute();


    }
}
