/*
 * Plays one video in a fullscreen VideoView. onCreate takes the "vid" extra as the path to play
 * and "title" for the caption, checks for an active network and starts GetTask. The task's
 * background step only parses the path into a Uri; back on the UI thread, showlist gives that Uri
 * and a MediaController to the VideoView, or finishes the activity on error. Refresh restarts the
 * activity with its original intent.
 */
package com.dorlevo.songvideos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

public class VideosActivity extends Activity {

	private VideoView vv;
	private Uri uri;
	private MediaController mc;
	private String title;
	private TextView playing;
	private Button refresh;
	private Boolean isPlaying = false;
	/**
	 * Used only when the intent has no extras; any extras bundle replaces it, even with a missing
	 * "vid".
	 */
	private String path = "SymkawFO8R8";
	private CountDownTimer timer;
	private int time_elapsed;
	private int time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		vv = (VideoView) findViewById(R.id.videoView1);
		refresh = (Button) findViewById(R.id.refresh);
		playing = (TextView) findViewById(R.id.playing);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			path = extras.getString("vid");
			title = extras.getString("title");
		}

		// Created on every start, but attached to the VideoView only after a successful parse.
		mc = new MediaController(this);

		// Without an active network, the caption is not set and no video is loaded.
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(),
					"Please check internet connection or try again",
					Toast.LENGTH_LONG).show();

		}

		else {
			// A missing "title" extra shows as "null" in the caption.
			playing.setText("Now Playing: " + title + "....");
			try {
				new GetTask(this).execute();
			} catch (Exception ex) {

			}

		}

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarting with the same intent re-reads the extras, so the same video is loaded
				// again.
				Intent intent = getIntent();
				finish();
				startActivity(intent);

			}
		});

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Any active network info counts as available; its connection state is not checked.
		return activeNetworkInfo != null;
	}

	class GetTask extends AsyncTask<Object, Void, String> {
		Context mContext;
		ProgressDialog mDialog = null;

		GetTask(Context mC) {
			mContext = mC;

		}

		
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage("Loading Video");
			mDialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_anim));
			mDialog.show();

		}

		
		/**
		 * Parses the path on the background thread. A path that cannot be parsed, such as a
		 * missing one, gives "error", so showlist finishes the activity.
		 */
		protected String doInBackground(Object... params) {
			try {
				// Writes the shared uri field, which showlist reads on the UI thread after
				// onPostExecute.
				uri = Uri.parse(path);
			} catch (Exception ex) {
				return "error";
			}
			return "success";
		}

		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// on postexecution of background task on UI thread

			setProgressBarIndeterminateVisibility(false);
			// The dialog was created in onPreExecute, so it exists whenever this runs.
			mDialog.dismiss();
			showlist(result);

		}

		private void showlist(String result) {
			if (result.equals("success")) {
				// The source is set on the UI thread, then the media controller is attached.
				vv.setVideoURI(uri);
				vv.requestFocus();
				// The controller is attached after the source is set; no start call appears here,
				// so playback waits for the user to press play on the controller.
				vv.setMediaController(mc);
				Toast.makeText(getApplicationContext(),
						"few moments please....", Toast.LENGTH_SHORT).show();
			} else {
				// A parse failure closes this screen and returns to the song list.
				finish();

			}
		}

	}

}
