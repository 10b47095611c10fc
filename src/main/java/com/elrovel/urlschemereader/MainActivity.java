/*
 * Records the URL that launched the app, along with its scheme, host, path and query, in two
 * preference files named after the package, then hands off to the Unity player activity. onCreate
 * saves the values, keeps this activity in a static field and posts a delayed message. The static
 * handler reads that field to start the Unity activity, finish this one and clear the field.
 */
package com.elrovel.urlschemereader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayerNativeActivity;

public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Store the launching URL and its parts in Unity's player preferences
		Context context = getApplicationContext();
		String[] prefNames = { context.getPackageName(), context.getPackageName() + ".v2.playerprefs" };
		for(int i = 0; i < prefNames.length; i++)
		{
			SharedPreferences pref = context.getSharedPreferences(prefNames[i], Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = pref.edit();
			Intent mainIntent = getIntent();
			if(mainIntent != null)
			{
				String urlStr = mainIntent.getDataString();
				// Missing or empty parts are skipped, not removed, so a key keeps any value saved
				// on an earlier launch.
				if(urlStr != null && (!urlStr.equals("")))
					prefEditor.putString("UrlStr", urlStr);
				
				Uri uri = mainIntent.getData();
				if(uri != null)
				{
					String scheme = uri.getScheme();
					if(scheme != null && (!scheme.equals("")))
						prefEditor.putString("UrlScheme", scheme);
					
					String host = uri.getHost();
					if(host != null && (!host.equals("")))
						prefEditor.putString("UrlHost", host);			
					
					String path = uri.getPath();
					if(path != null && (!path.equals("")))
						prefEditor.putString("UrlPath", path);
					
					String query = uri.getQuery();
					if(query != null && (!query.equals("")))
						prefEditor.putString("UrlQuery", query);
				}
				
				// commit writes synchronously, so saving ends before the handoff is scheduled.
				prefEditor.commit();
			}
		}
		
		mThisActivity = MainActivity.this;
		// The 10 ms delay queues the switch to run after onCreate returns.
		mMoveActivityHandler.sendEmptyMessageDelayed(0, 10);
	}
	
	public void onBackPressed()
	{
		//Do Nothing
		return;
	}
	
	private static Activity mThisActivity = null;
	// Switches to the Unity player activity and closes this one
	private static Handler mMoveActivityHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(mThisActivity != null)
			{
				Intent intent = new Intent(mThisActivity.getApplication(), UnityPlayerNativeActivity.class);
				mThisActivity.startActivity(intent);
				mThisActivity.finish();
				// Clearing the field makes any later message do nothing.
				mThisActivity = null;
			}
		}
	};
}
