/*
 * Countdown text view: setEndTime converts a wall-clock deadline into an elapsedRealtime deadline,
 * and a main-thread Runnable then redraws the remaining time once per second. The ticker fires
 * remainFiveMinutes once when five minutes or less remain, and timeEnd once at zero, after which
 * it stops rescheduling. Ticking stops when the view leaves the window and resumes on reattach if
 * the countdown has not ended.
 */
package com.netease.deals.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件，每秒显示距setEndTime的剩余时间"HH:mm:ss"（小时可超过24）
 */
public class CustomDigitalClock extends TextView {
    private static final long FIVE_MINUTES = 5 * 60 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 结束时刻，以SystemClock.elapsedRealtime()计
     */
    private long mEndElapsed;
    private boolean mFiveMinutesNotified;
    /**
     * Starts true so a view never given an end time does not tick when attached.
     */
    private boolean mEnded = true;
    private ClockListener mClockListener;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Measured against elapsedRealtime, so changing the device clock after setEndTime does
            // not move the deadline.
            long remain = mEndElapsed - SystemClock.elapsedRealtime();
            // If the deadline is already within five minutes when set, the first tick fires this
            // at once, before timeEnd when time is already up.
            if (!mFiveMinutesNotified && remain <= FIVE_MINUTES) {
                mFiveMinutesNotified = true;
                if (mClockListener != null) {
                    mClockListener.remainFiveMinutes();
                }
            }
            if (remain <= 0) {
                mEnded = true;
                setText("00:00:00");
                if (mClockListener != null) {
                    mClockListener.timeEnd();
                }
                return;
            }
            // The delay below lands on the next whole second: remain 2500 waits 500 ms, and remain
            // 1000 waits a full 1000 ms.
            showRemain(remain);
            // 下一秒整点再刷新
            mHandler.postDelayed(this, (remain - 1) % 1000 + 1);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置倒计时结束时间并开始计时，会替换之前的目标
     *
     * @param endTime 毫秒时间戳
     */
    public void setEndTime(long endTime) {
        long remain = endTime - System.currentTimeMillis();
        mEndElapsed = SystemClock.elapsedRealtime() + remain;
        mFiveMinutesNotified = false;
        mEnded = false;
        // A past endTime shows 00:00:00, and the first tick then ends the countdown.
        showRemain(Math.max(0, remain));
        // 回调在下一次执行，调用方可以在之后再设置监听
        mHandler.removeCallbacks(mTicker);
        mHandler.post(mTicker);
    }

    public void setClockListener(ClockListener clockListener) {
        mClockListener = clockListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mEnded) {
            mHandler.removeCallbacks(mTicker);
            mHandler.post(mTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTicker);
    }

    private void showRemain(long remain) {
        // Rounds up to whole seconds, so 2500 ms shows 00:00:03 and 90000 s shows 25:00:00.
        long seconds = (remain + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public interface ClockListener {
        /**
         * 剩余5分钟（或更少）时回调一次
         */
        void remainFiveMinutes();

        /**
         * 倒计时结束时回调一次
         */
        void timeEnd();
    }
}
