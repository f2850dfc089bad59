/*
 * Downloads an upgrade package over HTTP on a background thread into external storage, then opens
 * it with a view intent for installation. Progress lives in the static downloaded and length
 * fields, which download writes and the timer started by customNotify reads once per second to
 * refresh a notification. download ends every run by setting length equal to downloaded, the
 * condition the timer uses to cancel itself and the notification.
 */
package com.telnetro.bus.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Apk {
	/**
	 * Shared between the download thread and the notification timer; download sets length to -1
	 * until the server reports a size.
	 */
	public static int downloaded,length;//downloaded已下载字节数，length文件字节总数
	/**
	 * 读取更新服务器地址
	 */
	public static void checkVersion(final Handler handler, final int what) {
		// Picks the product update address or the current city's update server, and returns early
		// when neither yields a non-empty value.
		String serverIP="";
		if ((AppBundle.isProduct())){
			serverIP=AppBundle.getProductUpdateUrl();
		}
		else{
			serverIP=AppBundle.getCurrentCityInfo().getUpdateServer();
		}
		if(serverIP==null||serverIP.isEmpty())return;
	}
	/**
	 * 在后台线程开始下载升级包
	 * @param map 包含下载所需信息
	 * @param context 活动上下文
	 */
	public static void startUpgrade(HashMap<String, String> map,
			final Context context, Handler handler, final int what) {
		if(map==null) return;
		final String apkName=map.get("Payload");
		// The URL is the BaseUri value followed by the Payload value; a missing or empty Payload
		// shows an error instead of starting the thread.
		final String apkUrl=map.get("BaseUri")+apkName;
		if(apkName==null||apkName.isEmpty()||apkUrl==null||apkUrl.isEmpty()){
			Utils.show(context, "路径错误，升级失败");
			return;
		}
		new Thread() {
			public void run() {
				new Apk().download(apkUrl, apkName, context, handler, what);
			}
		}.start();
	}
	/**
	 * 下载安装包
	 * @param path 下载URL
	 * @param name 目标文件名
	 * @param ctx 活动上下文
	 */
	public void download(String path, String name,final Context ctx,final Handler handler,final int what) {
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		downloaded = 0;
		length = -1;//长度未知前不算下载完成
		try {
			// Sends the what message first so the caller can show its progress UI before the
			// connection is attempted.
			handler.sendEmptyMessage(what);//打开进度条窗口
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();//打开连接
			conn.setRequestMethod("GET");//设置请求方法为get
			conn.setConnectTimeout(8000);//设置连接服务器超时时间
			conn.setDoInput(true);
			conn.connect();//打开连接端口
			int code = conn.getResponseCode();//获得HTTP响应的状态码
			// Any status other than 200 falls through to the failure toast at the end of the
			// method.
			if (code == 200) {
				length = conn.getContentLength();//获取文件总字节数
				InputStream is = conn.getInputStream();//获取输入流对象
				File baseDir = Environment.getExternalStorageDirectory();
				File file = new File(baseDir, name);
				// Rejects a name whose canonical path leaves the external storage directory, such
				// as one containing ../; this return skips both install and the failure toast.
				if (!isInsideDir(baseDir, file)) {
					is.close();
					return;
				}
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
			    while ((len = is.read(buffer)) != -1) {
			        fos.write(buffer, 0, len);//写文件
			        downloaded = downloaded + len;
			    }
				fos.close();
				is.close();
	            install(ctx, file);
	            // Returning here still runs the finally block but skips the failure toast below.
	            return;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();//关闭连接，也关闭输入流
			}
			// Marks the transfer finished for customNotify's timer on every exit path, success or
			// failure.
			length = downloaded;//进度通知随之结束
		}
		handler.post(new Runnable() {
			public void run() {
				Utils.show(ctx, "下载失败，升级失败");
			}
		});
	}
	//自定义通知显示下载进度
	public static void customNotify(final Context ctx) {
		final NotificationManager manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notification = new Notification();
		notification.icon = R.mipmap.ic_launcher;
		notification.tickerText = ctx.getResources().getString(
				R.string.app_name);
		final RemoteViews contentView = new RemoteViews(ctx.getPackageName(),
				R.layout.notify);
		notification.contentView = contentView;
		manager.notify(1, notification);  
		final Timer timer = new Timer();  
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				contentView.setProgressBar(R.id.pb, length, downloaded, false);
				// 计算下载进度并显示
				if (length > 0) {
					// Multiplies as long so large files do not overflow int: 512000 of 1024000
					// bytes gives 51200000 / 1024000 = 50%.
					int progress = (int) (downloaded * 100L / length);
					contentView.setTextViewText(R.id.tv, "下载进度:" + progress + "%");
				} else {
					contentView.setTextViewText(R.id.tv, "下载进度:0%");
				}

				manager.notify(1, notification);
				// Stops the timer and removes notification 1 once the counts match, which
				// download's finally block brings about when it ends.
				if (downloaded == length) {
					timer.cancel();
					manager.cancel(1);// cancel
				}
			}
		}, 200, 1000);
	}
	/**
	 * Compares canonical paths with a separator appended to the base, so a sibling such as
	 * /storage/emulated/01 is not taken as inside /storage/emulated/0.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	private void install(Context ctx, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses the MIME type mapped for the apk extension so the view intent targets apps
		// registered for that type.
		String type=MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
		intent.setDataAndType(Uri.fromFile(file), type);
		ctx.startActivity(intent);
	}
}
