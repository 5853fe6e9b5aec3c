/*
 * Robolectric tests of VideosActivity, which receives a video url as "vid" and a title as "title".
 * It sets the url on its VideoView and shows the title, finishes when no url is given, and only
 * shows a toast when there is no network. The tests wait for the VideoView's media controller
 * field before checking the player state.
 */
package com.dorlevo.songvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

	/**
	 * Passed in as "vid" and expected back, unchanged, as the VideoView's uri.
	 */
	static final String VID = "rtsp://v1.cache.example/song.3gp";

	private VideosActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
				.putExtra("vid", VID).putExtra("title", "Rain Song");
		return Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
	}

	@Test
	public void playsTheGivenSong() throws Exception {
		VideosActivity player = start();
		TextView playing = player.findViewById(R.id.playing);
		assertEquals("Now Playing: Rain Song....", playing.getText().toString());
		VideoView video = player.findViewById(R.id.videoView1);
		// Polls until the activity has attached a media controller, which the test takes as the
		// point where the player is ready.
		Ui.until(() -> ReflectionHelpers.getField(video, "mMediaController"));
		assertEquals(VID, shadowOf(video).getVideoURIString());
		assertEquals("few moments please....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAVideoFinishes() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
				.putExtra("title", "Rain Song");
		VideosActivity player = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
		// A method reference works with until because false keeps it polling.
		Ui.until(player::isFinishing);
		assertNull(shadowOf((VideoView) player.findViewById(R.id.videoView1)).getVideoURIString());
	}

	@Test
	public void withoutNetworkShowsTheToastInstead() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity sets no uri and leaves the playing label empty.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		VideosActivity player = start();
		assertEquals("Please check internet connection or try again", ShadowToast.getTextOfLatestToast());
		VideoView video = player.findViewById(R.id.videoView1);
		assertNull(shadowOf(video).getVideoURIString());
		assertEquals("", ((TextView) player.findViewById(R.id.playing)).getText().toString());
	}

	@Test
	public void refreshRestartsWithTheSameIntent() throws Exception {
		VideosActivity player = start();
		// Waits as playsTheGivenSong does, so refresh is pressed only after the player has been
		// set up.
		Ui.until(() -> ReflectionHelpers.getField(player.findViewById(R.id.videoView1), "mMediaController"));
		Ui.checkRefresh(player);
	}
}
