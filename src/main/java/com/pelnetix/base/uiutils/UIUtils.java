/*
 * Static helpers for navigation, sharing and toasts. Most navigation methods build an Intent from
 * GlobalParams.gCurrentActivity and start it from that same activity, so that field must hold a
 * live activity when they are called. gotoActivityForResult and gotoRequestOrderActivity use the
 * activity passed in instead. Toasts and startApp use MainApplication.ctx, and the share helpers
 * start a chooser from the caller's context with FLAG_ACTIVITY_NEW_TASK.
 */
package com.pelnetix.base.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.activity.BaiduMapActivity;
import com.pelnetix.nearplayer.activity.BigImageViewActivity;
import com.pelnetix.nearplayer.activity.ChatActivity;
import com.pelnetix.nearplayer.activity.HeightOptionsActvity;
import com.pelnetix.nearplayer.activity.IncomingOptionsActvity;
import com.pelnetix.nearplayer.activity.InterestOptionsActvity;
import com.pelnetix.nearplayer.activity.JobOptionsActivity;
import com.pelnetix.nearplayer.activity.PersonalActivity;
import com.pelnetix.nearplayer.activity.PlayerActivity;
import com.pelnetix.nearplayer.activity.PlayerAppsActivity;
import com.pelnetix.nearplayer.activity.RequestOrderActivity;
import com.pelnetix.nearplayer.activity.UserAgeActivity;
import com.pelnetix.nearplayer.activity.WebViewActivity;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.io.File;

public class UIUtils {
	
	/**
	 * Starts cls with no extras, using the current global activity as both the Intent's context
	 * and the starter.
	 */
	public static void gotoActivity(Class<?> cls){
		Intent intent = new Intent(GlobalParams.gCurrentActivity, cls);
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	/**
	 * The result comes back to the given activity's onActivityResult with requestCode, so the
	 * caller must pass the activity that handles it.
	 */
	public static void gotoActivityForResult(Activity activity,Class<?> cls, int requestCode){
		Intent intent = new Intent(activity, cls);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开浏览器
	 * 
	 * @param url
	 *            跳转的url地址
	 */
	public static void gotoWeb(String url) {
		// This is an implicit VIEW intent, so the system picks a handler by the URL's scheme, and
		// startActivity throws ActivityNotFoundException if none exists.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void startApp(String packageName){
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher entry, and that case is silently ignored.
		Intent intent = MainApplication.ctx.getPackageManager().getLaunchIntentForPackage(packageName);    //packageName应用程序包名
		if(intent!=null){
			// NEW_TASK is needed because the start comes from the application context, not from an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MainApplication.ctx.startActivity(intent);
		}
	}

	/**
	 * 打开应用市场
	 * 
	 * @param packageName
	 *            应用的包名
	 * @param gameCode
	 *            应用的gameCode
	 * 
	 */
	public static void gotoMarket(String packageName, String gameCode) {
		try {
			Uri marketUri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent();
			intent.setData(marketUri);
			// Any exception thrown here, such as when no app handles the URI, is caught and
			// ignored, so the call may do nothing.
			GlobalParams.gCurrentActivity.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	public static void shareApp(App app){
		if(app!=null){
			Context ctx = GlobalParams.gCurrentActivity;
			// share_tip is formatted with the app name and the download URL as its two arguments.
			String content = ctx.getString(R.string.share_tip,app.getName(),app.getDownloadUrl());
			String share = ctx.getString(R.string.share);
			// Example: an app named Foo gives a chooser title made of the share string followed by
			// a full-width colon, a space and Foo.
			String title = share + "： " + app.getName();
			shareText(ctx, content, null, title);
		}
	}

	public static void shareText(Context ctx,String content,String subject,String title){
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType("text/plain");
		// subject may be null, as shareApp passes it; content is the shared text.
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);    
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		// createChooser shows the app picker titled with title instead of going straight to a
		// default handler.
		ctx.startActivity(Intent.createChooser(intent, title));
	}
	
	public static void shareImage(Context ctx,String content,String subject,String title,String imageType,String path){
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType(imageType);
		File f = new File(path);
		Uri uri = Uri.fromFile(f);      
		intent.putExtra(Intent.EXTRA_STREAM, uri); 
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);    
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		ctx.startActivity(Intent.createChooser(intent, title));  
	}
	
	public static void showToast(int resId){
		// Uses the application context, so it works without a current activity; both overloads
		// show a long toast centred on the screen.
		Toast toast = Toast.makeText(MainApplication.ctx, resId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToast(String toastString){
		Toast toast = Toast.makeText(MainApplication.ctx, toastString, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 关闭程序，结束全部activity
	 * @param ctx
	 */
	public static void finishAllActivity(Context ctx){
		// A null context sends nothing; otherwise the method only broadcasts the action string
		// below, and closing activities is left to whatever receives that broadcast.
		if(ctx!=null){
			Intent intent = new Intent();
			intent.setAction("com.app.activity.finish");     
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void gotoWebViewActivity(String url,String title,boolean navigationBar){
		// Defaults the target class to WebViewActivity.
		gotoWebViewActivity(url,title,navigationBar, WebViewActivity.class);
	}
	public static void gotoWebViewActivity(String url,String title,boolean navigationBar,Class<?> cls){
		Intent intent = new Intent(GlobalParams.gCurrentActivity, cls);
		// The extras go under the keys url, title and navigation_bar, so the target class must
		// read the same keys.
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("navigation_bar", navigationBar);
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void gotoLogin(){
	}
	
	public static void gotoPlayerAppsPage(UserApp player) {
		Intent intent = new Intent(GlobalParams.gCurrentActivity,
				PlayerAppsActivity.class);
		// player must be non-null; its buddy and location go under the keys player and player_lbs.
		intent.putExtra("player", player.getBuddy());
		intent.putExtra("player_lbs", player.getLocation());
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void gotoModifyUserInfo(int contentType,boolean isRegister){
		Intent intent = null;
		// Precondition: contentType must be one of the five handled INFO_TYPE_ constants. Any
		// other value, including INFO_TYPE_GENDER or INFO_TYPE_LAST_TIME, leaves intent null, and
		// the putExtra below throws NullPointerException.
		switch(contentType){
		case UserInfoOptions.INFO_TYPE_AGE:
			intent = new Intent(GlobalParams.gCurrentActivity, UserAgeActivity.class);
			break;
		case UserInfoOptions.INFO_TYPE_JOB:
			intent = new Intent(GlobalParams.gCurrentActivity, JobOptionsActivity.class);
			break;
		case UserInfoOptions.INFO_TYPE_HEIGHT:
			intent = new Intent(GlobalParams.gCurrentActivity, HeightOptionsActvity.class);
			break;
		case UserInfoOptions.INFO_TYPE_INCOMING:
			intent = new Intent(GlobalParams.gCurrentActivity, IncomingOptionsActvity.class);
			break;
		case UserInfoOptions.INFO_TYPE_INTEREST:
			intent = new Intent(GlobalParams.gCurrentActivity, InterestOptionsActvity.class);
			break;
		default:
			break;
		}
		// The same is_register flag is added whichever screen was chosen.
		intent.putExtra("is_register",isRegister);
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void gotoChatActivity(String usercode,String username,String userhead,int sex,int age){
		Intent intent = new Intent(GlobalParams.gCurrentActivity, ChatActivity.class);
		// Code, name and head go as string extras, and sex and age as int extras under usersex and
		// userage.
		intent.putExtra("usercode",usercode);
		intent.putExtra("username",username);
		intent.putExtra("userhead",userhead);
		intent.putExtra("usersex",sex);
		intent.putExtra("userage",age);
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void gotoPersonalMsgActivity(){
		Intent intent = new Intent(GlobalParams.gCurrentActivity, PersonalActivity.class);
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void gotoPlayerActivity(User player,Location lbs){
		// A null player does nothing; a null lbs is still added as an extra.
		if(player!=null){
			Intent intent = new Intent(GlobalParams.gCurrentActivity, PlayerActivity.class);
			intent.putExtra("player",player);
			intent.putExtra("lbs",lbs);
			GlobalParams.gCurrentActivity.startActivity(intent);
		}
	}
	
	public static void gotoBigImageActivity(String urlsmall,String urlbig){
		Intent intent = new Intent(GlobalParams.gCurrentActivity,BigImageViewActivity.class);
		intent.putExtra("smallurl",urlsmall);
		intent.putExtra("bigurl",urlbig);
		GlobalParams.gCurrentActivity.startActivity(intent);
	}
	
	public static void gotoBaiduMapActivity(Location lbs){
		// Does nothing when lbs is null.
		if(lbs!=null){
			Intent intent = new Intent(GlobalParams.gCurrentActivity, BaiduMapActivity.class);
			intent.putExtra("location",lbs);
			GlobalParams.gCurrentActivity.startActivity(intent);
		}
	}
	
	public static void gotoRequestOrderActivity(Activity activity,String userCode,int type){
		// Unlike most helpers here, this one starts from the given activity rather than the global
		// one.
		Intent intent = new Intent(activity, RequestOrderActivity.class);
		intent.putExtra("u_code", userCode);
		intent.putExtra("r_type",type);
		activity.startActivity(intent);
	}
	
	
	
	
	
	
}
