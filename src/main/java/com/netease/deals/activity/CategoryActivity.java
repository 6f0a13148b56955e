/*
 * Shows a grid of subject categories, filled from a cached list or, failing that, fetched from the
 * server. onCreate looks up the views, then runs the query. The query either fills the adapter
 * straight from the cache, shows a no-network placeholder whose tap retries, or sends a request
 * tagged with REQUEST_SUBJECT_INFO_LIST. The reply comes back through onSuccess, which routes it
 * to updateCategoryList.
 */
package com.netease.deals.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.deals.R;
import com.netease.deals.adapter.CategoryAdapter;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.subject.SubjectInfo;
import com.netease.deals.thrift.subject.SubjectInfoCondition;
import com.netease.deals.thrift.subject.SubjectInfoListResult;
import com.netease.deals.utils.NetCheckUtil;

import java.util.List;

public class CategoryActivity extends BaseActivity{
    /**
     * Request code sent with the sort-list request and matched in onSuccess so the reply reaches
     * updateCategoryList.
     */
    private static final int REQUEST_SUBJECT_INFO_LIST = 100;
    private TextView tv_netease_left;
    private TextView tv_netease_right;
    private TextView tv_netease_title;
    private GridView gv_netease_category;
    private LinearLayout ll_netease_no_net;
    private CategoryAdapter categoryAdapter;
    private ViewStub vs_netease_no_net;
    private ViewStub vs_netease_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must run before the query, which uses the adapter, grid and view stubs looked up here.
        initView();
        querySubjectInfoList();
    }

    private void initView() {
        tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
        tv_netease_title.setText("分类");
        tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
        // The activity itself is the click listener; onClick handles both this back button and the
        // no-network retry row.
        tv_netease_left.setOnClickListener(this);
        tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
        tv_netease_right.setVisibility(View.GONE);
        gv_netease_category = (GridView) findViewById(R.id.gv_netease_category);
        categoryAdapter = new CategoryAdapter(this);
        gv_netease_category.setAdapter(categoryAdapter);
        vs_netease_no_net = (ViewStub) findViewById(R.id.vs_netease_no_net);
        vs_netease_no_data = (ViewStub) findViewById(R.id.vs_netease_no_data);
    }

    private void querySubjectInfoList() {
        // Cached list first; otherwise show the no-network view or request from the server
        SubjectInfoListResult subjectInfoListResult = (SubjectInfoListResult) cache.getAsObject("CACHE_SORT_LIST_DATA");
        if (subjectInfoListResult != null) {
            updateCategoryList(subjectInfoListResult);
        } else {
            if (!NetCheckUtil.checkNetWork(this)) {
                // Making a ViewStub visible inflates its layout, so the no-network row below can
                // only be found after this step; looking it up earlier would return null.
                vs_netease_no_net.setVisibility(View.VISIBLE);
                gv_netease_category.setVisibility(View.GONE);
                ll_netease_no_net = (LinearLayout) findViewById(R.id.ll_netease_no_net);
                ll_netease_no_net.setOnClickListener(this);
            } else {
                NetWorkUtils.getSortList(new SubjectInfoCondition(), REQUEST_SUBJECT_INFO_LIST, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_netease_no_net:
                // The retry only proceeds if the network is now reachable; otherwise the tap does
                // nothing and the placeholder stays shown.
                if (NetCheckUtil.checkNetWork(this)) {
                    gv_netease_category.setVisibility(View.VISIBLE);
                    vs_netease_no_net.setVisibility(View.GONE);
                    NetWorkUtils.getSortList(new SubjectInfoCondition(), REQUEST_SUBJECT_INFO_LIST, this);
                }
                break;
            case R.id.tv_netease_left:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    private void updateCategoryList(SubjectInfoListResult subjectInfoListResult) {
        List<SubjectInfo> subjectInfos = subjectInfoListResult.getSubjectInfos();
        // A result with a null list leaves the adapter's current data unchanged.
        if (subjectInfos != null) {
            categoryAdapter.setDateSource(subjectInfos);
        }
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case REQUEST_SUBJECT_INFO_LIST:
                // The cast relies on this request code only ever carrying a SubjectInfoListResult.
                updateCategoryList((SubjectInfoListResult) result);
                break;
        }
    }

    @Override
    public void onFailed(FailDesc failDesc, int requestCode) {
        // No handling here beyond the base class, so the grid keeps whatever it showed before.
        super.onFailed(failDesc, requestCode);
    }

    @Override
    public void onConnectFailed(int requestCode) {
        // Also defers entirely to the base class; the placeholder and grid are not changed here.
        super.onConnectFailed(requestCode);
    }
}
