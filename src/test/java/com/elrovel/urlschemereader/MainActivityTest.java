/*
 * Robolectric tests that build MainActivity with or without a view intent and check what it stores
 * in two preference files, that it starts the Unity player activity and finishes, and that it
 * ignores back. Values persist across launches within one test, so later launches are checked
 * against earlier ones.
 */
package com.elrovel.urlschemereader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Splits into scheme urlschemereader, host shop, path /items/42 and query color=red, matching
	 * the expected map.
	 */
	private static final String URL = "urlschemereader://shop/items/42?color=red";

	private static MainActivity launch(String url)
	{
		Intent intent = url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Only onCreate runs; the activity is not started or resumed.
		return Robolectric.buildActivity(MainActivity.class, intent).create().get();
	}

	private static void assertStored(String urlStr, String host)
	{
		Map<String, String> expected = Map.of("UrlStr", urlStr, "UrlScheme", "urlschemereader",
			"UrlHost", host, "UrlPath", "/items/42", "UrlQuery", "color=red");
		Context context = RuntimeEnvironment.getApplication();
		String name = context.getPackageName();
		// Comparing whole maps also proves that no keys beyond these five are stored.
		assertEquals(expected, context.getSharedPreferences(name, 0).getAll());
		assertEquals(expected, context.getSharedPreferences(name + ".v2.playerprefs", 0).getAll());
	}

	@Test
	public void storesUrlAndPartsInBothFiles()
	{
		launch(URL);
		assertStored(URL, "shop");
	}

	@Test
	public void keepsEarlierValuesForMissingParts()
	{
		launch(URL);
		// This URL has a new host but no path, so the earlier path and query must survive.
		launch("urlschemereader://home?");
		launch(null);
		assertStored("urlschemereader://home?", "home");
	}

	@Test
	public void handsOverToUnityOnceAndFinishes()
	{
		launch(null);
		MainActivity activity = launch(null);
		// Advancing the clock 10 ms lets messages the activity posted with a delay run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The second message finds the hand-over done and starts nothing more.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ignoresBack()
	{
		MainActivity activity = launch(null);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}
}
