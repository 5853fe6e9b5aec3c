/*
 * Robolectric tests of the Songs screen for movie id "2", run against FeedServer. The setup waits
 * until the song list is filled; the thumbnail tests then poll the main looper until ImageLoader's
 * background downloads have been posted back to their ImageViews.
 */
package com.dorlevo.songvideos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import feedstub.FeedServer;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

	/**
	 * %s is a video id; FeedServer answers this path from stubs/thumbs/<id>.jpg.
	 */
	private static final String THUMB = "http://img.youtube.com/vi/%s/1.jpg";

	private Songs songs;
	private ListView list;

	@Before
	public void loadCafeRhythm() throws Exception {
		FeedServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Songs.class)
				.putExtra("mid", "2").putExtra("mname", "Café Rhythm");
		songs = Ui.loaded(Robolectric.buildActivity(Songs.class, intent).setup().get());
		list = songs.findViewById(R.id.listView1);
	}

	private static Bitmap shown(ImageView image) {
		// Null while nothing is shown; otherwise it assumes the drawable came from setImageBitmap
		// and is therefore a BitmapDrawable.
		return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** Checks that image shows the thumbnail file that the stand-in serves for video. */
	private static void assertShows(String video, ImageView image) {
		// Only width and height are compared, so two thumbnails can be told apart only when their
		// sizes differ.
		Bitmap served = BitmapFactory.decodeFile("stubs/thumbs/" + video + ".jpg");
		assertEquals(served.getWidth(), shown(image).getWidth());
		assertEquals(served.getHeight(), shown(image).getHeight());
	}

	@Test
	public void listsTheSongsOfTheMovie() {
		assertEquals("Café Rhythm", ((TextView) songs.findViewById(R.id.header)).getText().toString());
		assertEquals(Arrays.asList("Morning Tune", "Last Order", "Dance & Dine"), Ui.titles(list));
	}

	@Test
	public void rowsShowTheirThumbnails() throws Exception {
		String[] videos = { "cfMorn03fgh", "cfLast04ijk", "cfDance05lm" };
		for (int i = 0; i < videos.length; i++) {
			// Each getView call builds a new row, which starts its own thumbnail load; the wait
			// below ends once that ImageView has a drawable.
			ImageView image = list.getAdapter().getView(i, null, list).findViewById(R.id.list_image);
			Ui.until(() -> shown(image));
			assertShows(videos[i], image);
		}
	}

	@Test
	public void aReusedRowEndsWithItsLastImage() throws Exception {
		ImageLoader loader = new ImageLoader(songs.getApplicationContext());
		// Executors.newFixedThreadPool returns a ThreadPoolExecutor, whose completed count shows
		// when the downloads have ended.
		ThreadPoolExecutor downloads = ReflectionHelpers.getField(loader, "executorService");
		String first = String.format(THUMB, "cfMorn03fgh"), last = String.format(THUMB, "cfLast04ijk");
		ImageView other = new ImageView(songs), row = new ImageView(songs);
		// Loading the last url into another view first puts its bitmap in memoryCache, so the
		// later call for row returns at once from memory.
		loader.DisplayImage(last, other);
		Ui.until(() -> shown(other));
		// The row is given the first url, then reused for the last one, which is in memory: the
		// first image arrives after the last one is shown.
		loader.DisplayImage(first, row);
		// Row is now mapped to the last url, so when the first download posts back, its url check
		// fails and the image is dropped.
		loader.DisplayImage(last, row);
		// Two tasks: the earlier download for other and the one for the first url; the call served
		// from memory submits nothing.
		Ui.until(() -> downloads.getCompletedTaskCount() == 2);
		// A task counts as completed only after its post is queued, so this idle runs the pending
		// setImageBitmap callback before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertShows("cfLast04ijk", row);
	}

	@Test
	public void tappingASongPlaysIt() {
		// Position 2 is the third song; the expected extras are its rtsp url and its title.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent play = shadowOf(songs).getNextStartedActivity();
		assertEquals(VideosActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("rtsp://v1.cache.example/cafe-dance.3gp", play.getStringExtra("vid"));
		assertEquals("Dance & Dine", play.getStringExtra("title"));
	}

	@Test
	public void refreshRestartsWithTheSameIntent() {
		Ui.checkRefresh(songs);
	}

	@Test
	public void menuKeyOpensAndClosesTheMenu() {
		Ui.checkMenu(songs);
	}
}
