/*
 * Static helpers for the screen tests: until drives the main looper between checks so that work
 * posted by background threads runs, and loaded and the screen tests build their waits on it.
 * checkRefresh and checkMenu act through clicks and key events, then read the started intents and
 * dialogs back from Robolectric shadows, in the order in which they are called.
 */
package com.dorlevo.songvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Waits for the app's background work, and the checks that Movies and Songs share. */
final class Ui {

	/**
	 * Runs the main looper until check gives a value other than null or false, for about 10 s at
	 * most (counted in sleeps: Robolectric fakes System.currentTimeMillis).
	 */
	static <T> T until(Callable<T> check) throws Exception {
		for (int i = 0; i < 500; i++) {
			// Idling first runs any callbacks already posted to the main thread, so the check sees
			// their results.
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.call();
			// Treating Boolean.FALSE like null lets a boolean condition be polled as well as a
			// value such as an Intent or a Bitmap.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(20);
		}
		fail("timed out");
		// fail always throws; this return only satisfies the compiler.
		return null;
	}

	/** Waits until the screen's GetTask has filled its list. */
	static <T extends Activity> T loaded(T activity) throws Exception {
		ListView list = activity.findViewById(R.id.listView1);
		until(() -> list.getAdapter() != null);
		return activity;
	}

	/** The titles that the rows of the screen's list show. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		// getView with a null convertView builds a fresh row for each position, so no row is
		// recycled between reads.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	/**
	 * Refresh must finish the screen and start it again with the same intent.
	 */
	static void checkRefresh(Activity activity) {
		activity.findViewById(R.id.refresh).performClick();
		assertTrue(activity.isFinishing());
		Intent again = shadowOf(activity).getNextStartedActivity();
		// filterEquals ignores extras, so these are compared on the next line through the Bundle's
		// string form.
		assertTrue(again.filterEquals(activity.getIntent()));
		assertEquals(String.valueOf(activity.getIntent().getExtras()), String.valueOf(again.getExtras()));
	}

	/**
	 * Opens the menu dialog with the menu key, then checks in turn share, rate, disclaimer, and
	 * exit with its negative answer, and finally closes the menu with the same key.
	 */
	static void checkMenu(Activity activity) {
		KeyEvent menuKey = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, menuKey);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());

		menu.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share must start a chooser that wraps a SEND intent.
		assertEquals(Intent.ACTION_SEND,
				chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());

		menu.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.dorlevo.songvideos", rate.getDataString());

		menu.findViewById(R.id.disclaimer).performClick();
		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(disclaimer.isShowing());
		assertTrue(shadowOf(disclaimer).getMessage().toString().contains("hosted by YouTube"));

		menu.findViewById(R.id.exit).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog button only queues its dismissal on the main looper, so it is idled before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());

		// The menu key on the dialog itself closes it again.
		menu.onKeyUp(KeyEvent.KEYCODE_MENU, menuKey);
		assertFalse(menu.isShowing());
	}
}
