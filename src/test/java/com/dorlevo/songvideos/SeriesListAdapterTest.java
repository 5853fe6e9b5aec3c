/*
 * Checks SeriesListAdapter on its own, without the network: built from two names and an empty
 * second list, it must report two rows and show each name as its row title.
 */
package com.dorlevo.songvideos;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeriesListAdapterTest {

	@Test
	public void rowsShowTheGivenNames() {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<String> names = new ArrayList<>(Arrays.asList("First", "Second"));
		SeriesListAdapter adapter = new SeriesListAdapter(context, names, new ArrayList<String>());
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < names.size(); i++) {
			// A null convertView makes getView build a new row for each position, with a fresh
			// FrameLayout as its parent.
			TextView title = adapter.getView(i, null, new FrameLayout(context)).findViewById(R.id.title);
			assertEquals(names.get(i), title.getText().toString());
		}
	}
}
