/*
 * Receives JPush broadcasts and branches on the intent action, mostly just logging. For custom
 * messages and opened notifications, the extras JSON is parsed into a PushBean, and a "login" type
 * sends a local broadcast with action "loginover". The custom-message path also stores a true
 * "loginover" flag through SpfUtil first. Opening a notification starts HomeActivity with the push
 * extras plus from=push before that check runs.
 */
package com.obretix.app.reciveve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.obretix.app.HomeActivity;
import com.obretix.app.bean.PushBean;
import com.obretix.app.util.SpfUtil;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Each test puts the constant first, so a null action matches nothing and ends in the
		// final else, which logs it as unhandled.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Log.e("ssss","dddddd");
			PushBean pushBean = processCustomMessage(context, bundle);
			if(pushBean != null && "login".equals(pushBean.getType())){//登录信息
				// The flag is stored before broadcasting, so a listener for "loginover" that reads
				// the preference already finds true.
				SpfUtil.getInstance().put("loginover",true);
				Intent intents = new Intent();
				intents.setAction("loginover");
				context.sendBroadcast(intents);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an Activity.
			// CLEAR_TOP finishes an existing HomeActivity and anything above it, so a new one
			// reads "from" in onCreate.
			Intent i = new Intent(context, HomeActivity.class);
			// The push extras are copied first and "from" is added after, so a pushed extra named
			// "from" is overwritten with "push".
			i.putExtras(bundle);
			i.putExtra("from","push");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

			PushBean pushBean = processCustomMessage(context, bundle);
			if(pushBean != null && "login".equals(pushBean.getType())){//登录信息
				// Unlike the custom-message branch, this path broadcasts without writing the
				// stored loginover flag.
				Intent msgIntent =  new Intent("loginover");
				context.sendBroadcast(msgIntent);
			}


		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private static String printBundle(Bundle bundle) {
		return "sss";
	}

	/**
	 * Only the EXTRA_EXTRA string is parsed. Gson returns null for a null or empty string, which
	 * both callers check, while malformed JSON throws out of onReceive.
	 */
	private PushBean processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String  extras  = bundle.getString(JPushInterface.EXTRA_EXTRA);

		Gson mGson = new Gson();
		return mGson.fromJson(extras, PushBean.class);
	}

}
