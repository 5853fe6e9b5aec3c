/*
 * Robolectric tests of the Movies screen, run against the feed that FeedServer serves through the
 * JVM's HTTP proxy. load() builds the activity and blocks in Ui.loaded until the list adapter is
 * set, so every later assertion sees the parsed feed. search() types into the search box, clicks
 * the search button and returns the intent that the click started, or null when nothing started.
 * Refresh and menu checks come from Ui, since Songs shares them.
 */
package com.dorlevo.songvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import feedstub.FeedServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

	/**
	 * The movie names in catalogue order, expected both as list rows and as search suggestions;
	 * the é checks that an accented name comes through the ISO-8859-1 feed unchanged.
	 */
	private static final List<String> NAMES = Arrays.asList("Monsoon Nights", "Café Rhythm", "Desert Rose");

	/**
	 * Set by load() or directly by a test; search() reads it, so a test must create the activity
	 * first.
	 */
	private Movies movies;

	@Before
	public void startServer() throws Exception {
		// start() reads the catalogue and opens the server only on its first call in the JVM;
		// later calls just set the proxy properties again.
		FeedServer.start();
	}

	private Movies load() throws Exception {
		return movies = Ui.loaded(Robolectric.buildActivity(Movies.class).setup().get());
	}

	private Intent search(String typed) {
		((AutoCompleteTextView) movies.findViewById(R.id.searchmovie)).setText(typed);
		movies.findViewById(R.id.search).performClick();
		// getNextStartedActivity removes the intent it returns, so each search sees only what its
		// own click started.
		return shadowOf(movies).getNextStartedActivity();
	}

	@Test
	public void listsTheFeedAndOffersItsNamesAsSuggestions() throws Exception {
		ListView list = load().findViewById(R.id.listView1);
		// Suggestions must match the list in count and in order, item by item.
		ListAdapter suggestions = ((AutoCompleteTextView) movies.findViewById(R.id.searchmovie)).getAdapter();
		assertEquals(NAMES, Ui.titles(list));
		assertEquals(NAMES.size(), suggestions.getCount());
		for (int i = 0; i < NAMES.size(); i++)
			assertEquals(NAMES.get(i), suggestions.getItem(i));
	}

	@Test
	public void withoutNetworkShowsTheToastAndFetchesNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity must take its offline branch before any fetch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		movies = Robolectric.buildActivity(Movies.class).setup().get();
		assertEquals("Please check internet connection or press the Refresh button on the right-top corner of screen",
				ShadowToast.getTextOfLatestToast());
		// No dialog of any kind has been shown during startup.
		assertNull(ShadowDialog.getLatestDialog());
		// The list never got an adapter, since no feed was loaded.
		assertNull(((ListView) movies.findViewById(R.id.listView1)).getAdapter());
		// Even a catalogue name is refused, because without a loaded feed there is nothing to
		// match it against.
		assertNull(search("Desert Rose"));
		assertEquals("This movie is not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingARowOpensItsSongs() throws Exception {
		ListView list = load().findViewById(R.id.listView1);
		// Position 1 is the second row; its movie id is "2", so mid follows the feed's id, not the
		// row position.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent songs = shadowOf(movies).getNextStartedActivity();
		assertEquals(Songs.class.getName(), songs.getComponent().getClassName());
		assertEquals("2", songs.getStringExtra("mid"));
		assertEquals("Café Rhythm", songs.getStringExtra("mname"));
	}

	@Test
	public void searchOpensTheTypedMovieOrSaysWhy() throws Exception {
		load();
		// Surrounding spaces are trimmed and case is ignored when matching, yet mname carries the
		// trimmed typed text rather than the catalogue spelling.
		Intent songs = search("  desert ROSE ");
		assertEquals(Songs.class.getName(), songs.getComponent().getClassName());
		assertEquals("3", songs.getStringExtra("mid"));
		assertEquals("desert ROSE", songs.getStringExtra("mname"));

		// Input that is blank after trimming is rejected with its own toast, and no activity
		// starts.
		assertNull(search("   "));
		assertEquals("Enter Movie name", ShadowToast.getTextOfLatestToast());
		assertNull(search("Unknown Movie"));
		assertEquals("This movie is not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshRestartsWithTheSameIntent() throws Exception {
		Ui.checkRefresh(load());
	}

	@Test
	public void menuKeyOpensAndClosesTheMenu() throws Exception {
		Ui.checkMenu(load());
	}
}
