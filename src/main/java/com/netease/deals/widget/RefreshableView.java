/*
 * Wraps a ListView in a pull-down-to-refresh container. The constructor puts a header at index 0,
 * and the first measure hides it with a negative top margin. Interception hands a downward drag on
 * a list at its top to this view. onTouchEvent then moves the header by half the drag and switches
 * between the pull and release states. Releasing in the release state keeps the header shown and
 * calls the listener, which must later call finishRefreshing. The status field gates both touch
 * methods.
 */
package com.netease.deals.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新容器：在XML中包住一个ListView，自己在最上方加一个下拉头（负的topMargin把它藏在顶部之外）。
 * ListView滑到最顶部时向下拖动，下拉头跟随手指（一半距离）出现；松手时若已完全拉出则开始刷新。
 */
public class RefreshableView extends LinearLayout {
    private static final int STATUS_PULL_TO_REFRESH = 0;
    private static final int STATUS_RELEASE_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_FINISHED = 3;

    private final TextView mHeader;
    private final int mTouchSlop;
    /**
     * 下拉头隐藏时的topMargin（负的下拉头高度），在第一次测量时得到
     */
    private int mHideHeaderHeight;
    /**
     * Starting as finished means onTouchEvent ignores events until interception sets the pull
     * state.
     */
    private int mCurrentStatus = STATUS_REFRESH_FINISHED;
    /**
     * The Y of the last ACTION_DOWN seen while not refreshing. Both the slop test and the header
     * offset are measured from it.
     */
    private float mYDown;
    private PullToRefreshListener mListener;
    private int mId;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeader.setTextColor(Color.GRAY);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, padding, 0, padding);
        mHeader.setText("下拉可以刷新");
        // XML中的ListView在构造之后才加入，下拉头在索引0
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param listener 刷新回调
     * @param id       监听者标识
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    /**
     * 刷新结束，隐藏下拉头（未在刷新时调用也没关系）
     */
    public void finishRefreshing() {
        mCurrentStatus = STATUS_REFRESH_FINISHED;
        mHeader.setText("下拉可以刷新");
        // Restores the hidden margin and the pull text, so the next gesture starts from the same
        // header state.
        setHeaderTopMargin(mHideHeaderHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once, because the header's height is known only after the first measure. The second
        // measure lays the children out with the new negative margin. Setting the field directly,
        // rather than calling setLayoutParams, avoids asking for a new layout during measure.
        if (mHideHeaderHeight == 0 && mHeader.getMeasuredHeight() > 0) {
            mHideHeaderHeight = -mHeader.getMeasuredHeight();
            ((LayoutParams) mHeader.getLayoutParams()).topMargin = mHideHeaderHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the list keeps every gesture, so no second refresh can start until
        // finishRefreshing.
        if (mCurrentStatus == STATUS_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 列表在顶部且向下拖动超过touchSlop时接管事件（ListView会收到CANCEL）
                if (ev.getY() - mYDown > mTouchSlop && isListAtTop()) {
                    // This state is what makes onTouchEvent take over the rest of the gesture.
                    mCurrentStatus = STATUS_PULL_TO_REFRESH;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 不让ListView关掉拦截：同一次拖动里列表滚到顶部后，继续下拉就拉出下拉头
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCurrentStatus != STATUS_PULL_TO_REFRESH && mCurrentStatus != STATUS_RELEASE_TO_REFRESH) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a 50 px header has a hidden margin of -50. A 120 px drag gives 60 - 50
                // = 10, which is above 0, so the release state is set. Upward drags clamp at the
                // hidden margin.
                int topMargin = Math.max(mHideHeaderHeight, (int) (ev.getY() - mYDown) / 2 + mHideHeaderHeight);
                setHeaderTopMargin(topMargin);
                // 下拉头完全拉出后松手即可刷新
                if (topMargin > 0) {
                    mCurrentStatus = STATUS_RELEASE_TO_REFRESH;
                    mHeader.setText("释放立即刷新");
                } else {
                    mCurrentStatus = STATUS_PULL_TO_REFRESH;
                    mHeader.setText("下拉可以刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentStatus == STATUS_RELEASE_TO_REFRESH) {
                    mCurrentStatus = STATUS_REFRESHING;
                    mHeader.setText("正在刷新...");
                    // A margin of 0 keeps the whole header visible while refreshing. With no
                    // listener set, it stays that way until finishRefreshing is called.
                    setHeaderTopMargin(0);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    finishRefreshing();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRefreshing();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * ListView是否已滑到最顶部（或为空）
     */
    private boolean isListAtTop() {
        // Assumes the only child after the header is a ListView; any other type throws
        // ClassCastException.
        ListView listView = (ListView) getChildAt(1);
        View firstChild = listView.getChildAt(0);
        // An empty list counts as at the top. Otherwise the first item must be position 0 and must
        // not be scrolled above the list's top padding.
        return firstChild == null
                || (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= listView.getPaddingTop());
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
        params.topMargin = topMargin;
        mHeader.setLayoutParams(params);
    }

    public interface PullToRefreshListener {
        /**
         * 下拉刷新时回调（在UI线程）
         */
        void onRefresh();
    }
}
