package com.dorlevo.songvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import feedstub.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host here (not one of the tests): mvn -B test -Dtest=Launch. It starts the
 * stand-in server, launches the app as Android's launcher does, starts the activity that Splash
 * asks for, and prints what the Movies list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("Starting " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void run() throws Exception {
		FeedServer.start();
		Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorlevo.songvideos"));
		Activity movies = Ui.loaded(start(Ui.until(() -> shadowOf(splash).getNextStartedActivity())));
		System.out.println("Movies lists:");
		for (String name : Ui.titles(movies.findViewById(R.id.listView1)))
			System.out.println("  " + name);
	}
}
