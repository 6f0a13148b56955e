/*
 * Gives every screen its shared setup: a file cache on external storage when mounted (else the
 * app's own path), the application-wide Volley queue with an image loader, four slide animations,
 * a point-log database and a private preferences file. It also records user-activity points.
 * savePointLog stores one record on a background thread and then calls pointRequest, which uploads
 * the stored records through UserMeasureUpload. A successful upload comes back to
 * onUserMeasureSuccess, which clears them. The network and upload callbacks are empty defaults
 * that subclasses override, so subclasses must call super.onCreate before using cache, mQueue or
 * the point-log methods.
 */
package com.netease.deals.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.netease.deals.DealsApplication;
import com.netease.deals.MyConst;
import com.netease.deals.R;
import com.netease.deals.db.PointLogDBService;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.net.UserMeasureUpload;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.PointRequest;
import com.netease.deals.utils.ACache;
import com.netease.deals.widget.LruImageCache;

import java.io.File;
import java.util.List;

public class BaseActivity extends Activity implements View.OnClickListener,NetWorkUtils.ResultCallBackListener,UserMeasureUpload.UserMeasureUploadCallBackListener{
	/**
	 * Request code sent with every point-log upload; onUserMeasureSuccess matches it to recognise
	 * that a reply belongs to pointRequest.
	 */
	private final static int POINT_REQUEST=1968523;
	protected ImageLoader imageLoader;
	public Animation left_in, left_out, right_in, right_out;
	protected RequestQueue mQueue;
	protected SharedPreferences sharedPreferences;
	public ACache cache;
	private PointLogDBService dbService;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	path = MyConst.CACHE_PATH;
		}else {
			path=MyConst.CACHE_PATH_SELF;
		}
        // The "data/" subfolder is appended to whichever base path was chosen above.
        cache =ACache.get(new File(path + "data/"));
        mQueue=DealsApplication.getInstance().getRequestQueue();
     	imageLoader=new ImageLoader(mQueue, new LruImageCache());
     	prepareAnim();
     	// Created here, so savePointLog and pointRequest only work after onCreate has run.
     	dbService=new PointLogDBService(this);
     	sharedPreferences=getSharedPreferences("netease_config", Context.MODE_PRIVATE);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
	}

	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}
	
	 /**
	  * Empty hooks for NetWorkUtils replies; subclasses override them and may call super without
	  * side effects.
	  */
	 @Override
	 public void onSuccess(Object result,int requestCode) {
	 }

	 @Override
	 public void onFailed(FailDesc failDesc,int requestCode) {
	 }

	 @Override
	 public void onConnectFailed(int requestCode) {
	 }
	 
	 @Override
	public void onUserMeasureSuccess(Object result,int requestCode) {
		// Only a POINT_REQUEST reply triggers deleteRecord; any other request code is ignored
		// here.
		switch (requestCode) {
		case POINT_REQUEST:
			dbService.deleteRecord();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUserMeasureFailed(FailDesc failDesc, int requestCode) {
	}

	@Override
	public void onUserMeasureConnectFailed(int requestCode) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the right_in/right_out transition, and the event is still
		// passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * With flag true, records are only sent once at least 20 are stored: 19 sends nothing, 20
	 * sends all 20. With flag false, any non-empty set is sent, so 3 records go out at once.
	 */
	protected void pointRequest(boolean flag) {
		List<PointRequest> pointRequestList=dbService.getRecords();
		if (flag) {
			if (pointRequestList.size()>=20) {
				UserMeasureUpload.addPointRequest(pointRequestList, POINT_REQUEST, this);
			}
		}else {
			if (pointRequestList.size()>0) {
				UserMeasureUpload.addPointRequest(pointRequestList, POINT_REQUEST, this);
			}
		}
	}
	
	protected void savePointLog(int userActiveType,int typeDetail,int activeId,String activeTime){
		// The save runs off the UI thread. onPostExecute runs on the UI thread after the save, so
		// the upload check already counts the new record. An EXIT detail flushes every record, and
		// any other detail waits for a batch of 20.
		new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				dbService.save(userActiveType, typeDetail, activeId, activeTime);
				return null;
			}
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (typeDetail==ActiveTypeDetail.EXIT.getValue()) {
					pointRequest(false);
				}else {
					pointRequest(true);
				}
			}
		}.execute();
		
	}

}
