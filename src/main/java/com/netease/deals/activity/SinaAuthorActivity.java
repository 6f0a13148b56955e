/*
 * Base activity for sharing: it registers the WeChat API once on create. Subclasses then call
 * weiBoAuth() to authorise Weibo and share weiboShareContent, or call shareAppToWeix to send a web
 * page to WeChat. The URL overload fetches the thumbnail through the inherited imageLoader and
 * falls back to the launcher icon when there is no URL or the load fails. Both paths end in
 * sendToWeix, which builds and sends the request.
 */
package com.netease.deals.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.netease.deals.MyConst;
import com.netease.deals.R;
import com.netease.deals.utils.CommonUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享基类：新浪微博授权后分享weiboShareContent，微信分享网页消息
 */
public class SinaAuthorActivity extends BaseActivity {
	/**
	 * 新浪微博分享的文字，调用weiBoAuth()之前设置
	 */
	protected String weiboShareContent;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens here so wxApi is ready before any share call made after onCreate.
		wxApi = WXAPIFactory.createWXAPI(this, MyConst.WEIXIN_APP_ID, true);
		wxApi.registerApp(MyConst.WEIXIN_APP_ID);
	}

	/**
	 * 新浪微博授权，授权完成后分享weiboShareContent
	 */
	protected void weiBoAuth() {
		AuthInfo authInfo = new AuthInfo(this, MyConst.WEIBO_APP_KEY, MyConst.WEIBO_REDIRECT_URL, MyConst.WEIBO_SCOPE);
		new SsoHandler(this, authInfo).authorize(new SsoHandler.AuthListener() {
			@Override
			public void onComplete(String accessToken) {
				// Sharing starts only after authorisation completes; if shareMessage returns
				// false, the user is asked to install Weibo.
				if (!new WbShareHandler(SinaAuthorActivity.this).shareMessage(weiboShareContent)) {
					CommonUtil.showToast("请安装微博后再试!", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * 分享网页到微信，图片从imageUrl取得作为缩略图，取不到时用应用图标
	 *
	 * @param scene 0 聊天，1 朋友圈
	 */
	protected void shareAppToWeix(final String content, final String url, final int scene, final String transaction, String imageUrl) {
		if (imageUrl == null) {
			// The int resource id selects the resource overload below.
			shareAppToWeix(content, url, scene, transaction, R.mipmap.ic_launcher);
			return;
		}
		imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// An immediate call without a bitmap only means the image is still loading.
				if (response.getBitmap() != null) {
					sendToWeix(content, url, scene, transaction, response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a load error the same message is sent with the launcher icon, so a share
				// still goes out.
				shareAppToWeix(content, url, scene, transaction, R.mipmap.ic_launcher);
			}
		});
	}

	/**
	 * 分享网页到微信，以资源图片作为缩略图
	 */
	protected void shareAppToWeix(String content, String url, int scene, String transaction, int imageResId) {
		sendToWeix(content, url, scene, transaction, BitmapFactory.decodeResource(getResources(), imageResId));
	}

	private void sendToWeix(String content, String url, int scene, String transaction, Bitmap image) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		// Title and description both carry the same content text, and the thumbnail set below is
		// forced to 100 by 100 pixels whatever the source aspect ratio.
		message.title = content;
		message.description = content;
		// WeChat refuses thumbnails over 32 KB.
		message.setThumbImage(Bitmap.createScaledBitmap(image, 100, 100, true));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Appending the current milliseconds gives each request its own transaction id, even when
		// the same prefix is reused.
		req.transaction = transaction + System.currentTimeMillis();
		req.message = message;
		// Only scene 1 posts to the timeline; 0 and any other value go to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}
}
