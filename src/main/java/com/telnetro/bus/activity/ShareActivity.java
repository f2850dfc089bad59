/*
 * Shows a share screen with a QR code for a download link and a grid of share targets. Tapping a
 * grid item sends a web-page share to WeChat chat or Moments, or a share to QQ or Qzone, depending
 * on its position. onCreate builds the QR image, creates the QQ and WeChat API objects, and sets
 * up the adapter. The item listener checks that WeChat is installed before either WeChat share. QQ
 * and Qzone results come back to the shared qqShareListener, which shows a toast for cancel,
 * success or error.
 */
package com.telnetro.bus.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.ShareAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.utils.ImageUtils;
import com.telnetro.bus.utils.Utils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {

  @BindView(R.id.tvTitleText)
  TextView mTvTitle;
  @BindView(R.id.ivQrImage)
  ImageView mIvQrImage;
  @BindView(R.id.llQrImage)
  LinearLayout mLlQrImage;
  @BindView(R.id.shareGrid)
  GridView mGridView;
  @BindView(R.id.rlDivider)
  RelativeLayout mRlDivider;
  @BindView(R.id.rl_share)
  RelativeLayout mRlShare;

  /**
   * Grid labels, parallel to iconarray: index 0 is WeChat chat and index 1 is Moments.
   */
  private String[] name;
  private int[] iconarray = {R.mipmap.ic_share_wechat, R.mipmap.ic_share_moments};
  private Tencent mTencent;            //QQ对象
  /**
   * Static, so the WeChat API object lives past this activity and is replaced on every onCreate; it
   * holds the application context, not this activity.
   */
  public static IWXAPI mWxgApi;       //微信对象

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share);
    ButterKnife.bind(this);
    Utils.setGone(mRlDivider, mRlShare);

    mTvTitle.setText(R.string.share);

    //准备的数据
    name = new String[]{getString(R.string.weChat), getString(R.string.friend_circle)};

    //生成二维码
    String url = "http://203.0.113.10:6099/update/apk/bus.apk";
    // bitmap stays null if createImage throws, and the QR container is then not made visible, so a
    // failed encode shows no image instead of crashing.
    Bitmap bitmap = null;
    try {
      // Encodes the link as a 400 by 400 pixel QR code, passing the launcher icon as the logo.
      bitmap = CodeUtils.createImage(url, 400, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (bitmap != null) {
      Utils.setVisible(mLlQrImage);
      mIvQrImage.setImageBitmap(bitmap);
    }

    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);// 自己账户的唯一id
    mWxgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);

    //创建Adapter
    ShareAdapter adapter = new ShareAdapter(this, name, iconarray);
    //连接Adapter
    mGridView.setAdapter(adapter);
    //给mGridView注册监听事件
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position picks the target: 0 WeChat chat, 1 Moments, 2 QQ, 3 Qzone, 4 Weibo;
        // any other position does nothing.
        switch (position) {
          case 0:
            // The WeChat check runs on every tap, so installing WeChat while the screen is open
            // takes effect without reopening it.
            if (Utils.isWeixinAvilible(ShareActivity.this)) {
              shareToWeChat();
            } else {
              Utils.show(ShareActivity.this, getString(R.string.uninstall_wechat));
            }
            break;
          case 1:
            if (Utils.isWeixinAvilible(ShareActivity.this)) {
              shareToMonments();
            } else {
              Utils.show(ShareActivity.this, getString(R.string.uninstall_wechat));
            }
            break;
          case 2:
            shareToQQ();
            break;
          case 3:
            shareToQzone();
            break;
          case 4:
            shareToWeibo();
            break;
        }
      }
    });
  }

  /**
   * 分享到微信
   */
  private void shareToWeChat() {
    final String appId = "YOUR_WECHAT_APP_ID"; //appId
    // registerApp runs before every send, so the mWxgApi instance created in the latest onCreate
    // is registered before it is used.
    mWxgApi.registerApp(appId);

    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = "http://203.0.113.10:6099/update/apk/bus.apk";
    WXMediaMessage webpage = new WXMediaMessage(webpageObject);
    webpage.title = "环县掌上公交";
    webpage.description = "环县掌上公交是一款专用手机公交查询软件，是为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。";
    // The link card's thumbnail is the launcher icon converted to bytes by ImageUtils.
    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    webpage.thumbData = ImageUtils.bmpToByteArray(thumb, true);


    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The current time in milliseconds is the transaction string, which lets a response be matched
    // to this request.
    req.transaction = String.valueOf(System.currentTimeMillis());
    req.message = webpage;
    // The scene is the only difference from shareToMonments, which builds the same message with
    // the timeline scene.
    req.scene = SendMessageToWX.Req.WXSceneSession; //分享到微信聊天好友
    mWxgApi.sendReq(req);
  }

  /**
   * 分享到朋友圈
   */
  private void shareToMonments() {
    final String appId = "YOUR_WECHAT_APP_ID"; //appId
    mWxgApi.registerApp(appId);

    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = "http://203.0.113.10:6099/update/apk/bus.apk";
    WXMediaMessage webpage = new WXMediaMessage(webpageObject);
    webpage.title = "环县掌上公交";
    webpage.description = "环县掌上公交是一款专用手机公交查询软件，是为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。";
    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    webpage.thumbData = ImageUtils.bmpToByteArray(thumb, true);


    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis());
    req.message = webpage;
    req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
    mWxgApi.sendReq(req);
  }

  /**
   * 分享到QQ
   */
  private void shareToQQ() {
    // QQ gets the title, summary and target link as bundle keys, and the outcome arrives later in
    // qqShareListener.
    Bundle params = new Bundle();
    params.putString("title", "环县掌上公交");
    params.putString("summary", "环县掌上公交是一款专用手机公交查询软件，是为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。");
    params.putString("targetUrl", "http://203.0.113.10:6099/update/apk/bus.apk");
    mTencent.shareToQQ(this, params, qqShareListener);
  }

  /**
   * Shared by shareToQQ and shareToQzone, so both report through the same three toasts.
   */
  IUiListener qqShareListener = new IUiListener() {
    @Override
    public void onCancel() {
      Utils.show(ShareActivity.this, "分享已取消");
    }

    @Override
    public void onComplete(Object response) {
      Utils.show(ShareActivity.this, "分享成功");
    }

    @Override
    public void onError(UiError e) {
      Utils.show(ShareActivity.this, "分享失败");
    }
  };

  /**
   * 分享到QQ空间
   */
  private void shareToQzone() {
    //分享类型
    Bundle params = new Bundle();
    // Qzone gets an int share type and the same title, summary and link as the QQ share.
    params.putInt("req_type", 1);
    params.putString("title", "环县掌上公交");
    params.putString("summary", "环县掌上公交是一款专用手机公交查询软件，是为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。");
    params.putString("targetUrl", "http://203.0.113.10:6099/update/apk/bus.apk");//分享链接得跳转
    //分享图片
    ArrayList<String> imgList = new ArrayList<>();
    // Qzone takes images as a list of URLs under imageUrl; here the list holds one image.
    imgList.add("http://images.example/uploads/allimg/150310/2-150310142133.jpg");
    params.putStringArrayList("imageUrl", imgList);
    mTencent.shareToQzone(this, params, qqShareListener);
  }

  /**
   * 分享到新浪微博
   */
  private void shareToWeibo() {
    // 构建微博消息
    WeiboMessage weibo = new WeiboMessage();
    ImageObject image = new ImageObject();
    // Wraps the launcher icon as the image of the Weibo message.
    image.setImageObject(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
    weibo.mediaObject = image;

    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.message = weibo;
  }

  @OnClick(R.id.btnTitleBack)
  @Optional
  public void OnClick(View view) {
    // Only the back button reaches this handler, and it closes the screen.
    switch (view.getId()) {
    case R.id.btnTitleBack:
      finish();
      break;
  }
  }
}
