/*
 * Checks that Splash starts nothing right after setup, then, once Ui.until has run the main looper
 * long enough, starts Movies and finishes itself.
 */
package com.dorlevo.songvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void opensMoviesAfterItsWait() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Polls until the delayed start has run; the intent returned is the one Splash started.
		Intent next = Ui.until(() -> shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		assertEquals(Movies.class.getName(), next.getComponent().getClassName());
	}
}
