/*
 * Shows the songs of one movie, picked by the "mid" extra, as a list and opens a tapped song in
 * VideosActivity. onCreate reads the extras, checks for an active network and starts GetTask.
 * GetTask's background step calls parse() to fetch an XML catalog and fill the title, url and
 * youtubeurl lists; back on the UI thread, displaylist derives thumbnail URLs and binds a
 * LazyAdapter. All of these lists are shared by index, so one list position means the same song in
 * each. The menu key opens a bottom menu dialog with share, rate, disclaimer and exit actions.
 */
package com.dorlevo.songvideos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Songs extends Activity implements AdapterView.OnItemClickListener {

	private String mname;
	private String mid;
	private ListView list;
	private Button search;
	private Button refresh;
	private TextView header;
	private String sortby = "all";
	private AutoCompleteTextView searchmovie;
	private LazyAdapter adapter;
	private ArrayList<String> title;
	private ArrayList<String> url;
	private ArrayList<String> vid;
	/**
	 * Each entry is cut after its first 31 characters to give the id used in the "ytv:" intent
	 * data and in the thumbnail URL.
	 */
	private ArrayList<String> youtubeurl;
	/**
	 * Filled only by displaylist, with one thumbnail URL per title at the same index.
	 */
	private ArrayList<String> bitmapurl;
	/**
	 * Created on the first menu key press and reused for later presses.
	 */
	MenuDialog menuDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		list = (ListView) findViewById(R.id.listView1);
		search = (Button) findViewById(R.id.search);
		refresh = (Button) findViewById(R.id.refresh);
		searchmovie = (AutoCompleteTextView) findViewById(R.id.searchmovie);
		header = (TextView) findViewById(R.id.header);
		// The search field and its button are hidden here and not shown again in this class.
		search.setVisibility(View.GONE);
		searchmovie.setVisibility(View.GONE);
		title = new ArrayList<String>();
		url = new ArrayList<String>();
		vid = new ArrayList<String>();
		youtubeurl = new ArrayList<String>();
		bitmapurl = new ArrayList<String>();

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarting with the same intent keeps the extras, so the network check and the
				// whole load run again from onCreate.
				Intent intent = getIntent();
				finish();
				startActivity(intent);

			}
		});

		// getting passed songs data
		Bundle extras = getIntent().getExtras();
		// Without extras, mid and mname stay null: the header shows nothing and the request URL
		// ends in the text "null".
		if (extras != null) {
			mid = extras.getString("mid");
			mname = extras.getString("mname");
		}
		header.setText(mname);

		// With no active network nothing is loaded, and the list stays empty until Refresh
		// restarts the activity.
		if (!isNetworkAvailable()) {
			Toast.makeText(
					getApplicationContext(),
					"Please check internet connection or press the Refresh button on the right-top corner of screen",
					Toast.LENGTH_LONG).show();

		}

		else {
			try {
				new GetTask(this).execute();
			} catch (Exception ex) {

			}

		}
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View view,
			int pos, long id) {
		// The tapped position indexes youtubeurl, url and title alike, so the lists must stay
		// aligned. An entry shorter than 31 characters makes substring throw
		// StringIndexOutOfBoundsException.
		String vid = youtubeurl.get(pos).toString().substring(31);

		// Null action, "ytv:" data and an explicit VideosActivity component. VideosActivity plays
		// the "vid" extra, which holds the rtspurl entry, not this data.
		Intent intent = new Intent(null, Uri.parse("ytv:" + vid), this,
				VideosActivity.class);
		intent.putExtra("vid", url.get(pos));
		intent.putExtra("title", title.get(pos));
		startActivity(intent);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Any active network info counts as available; its connection state is not checked.
		return activeNetworkInfo != null;
	}

	public void displaylist(String sort) {
		for (int i = 0; i < title.size(); i++) {
			String vid = youtubeurl.get(i).toString().substring(31);
			bitmapurl.add("http://img.youtube.com/vi/" + vid + "/1.jpg");
		}
		// The adapter pairs each title with the thumbnail URL at the same index.
		adapter = new LazyAdapter(this, title, bitmapurl);
		list.setAdapter(adapter);

	}

	/**
	 * Runs on the GetTask background thread and appends to title, url and youtubeurl without
	 * clearing them. The lists stay aligned only if every song element has all three child tags.
	 * Tags outside a song element are ignored. Exceptions are printed and thrown on, so GetTask
	 * reports an error.
	 */
	private void parse() {
		InputStream in = null;
		try {
			URL url2 = new URL(
					"http://catalog.example/songs.php?movieid="
							+ mid);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xpp = factory.newPullParser();
			in = getInputStream(url2);
			// The response is decoded as ISO-8859-1 whatever encoding the XML itself declares.
			xpp.setInput(in, "ISO-8859-1");
			// Set on a song start tag and cleared on its end tag, so only child tags inside a song
			// are collected.
			boolean insideItem = false;
			// Returns the type of current event: START_TAG, END_TAG, etc..
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// Tag names are compared case-insensitively, so "SONG" and "song" both match.
					if (xpp.getName().equalsIgnoreCase("song")) {
						insideItem = true;
					} else if (xpp.getName().equalsIgnoreCase("songtitle")) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, which the next() call below then moves past.
						if (insideItem)
							title.add(xpp.nextText().trim());
					} else if (xpp.getName().equalsIgnoreCase("rtspurl")) {
						if (insideItem)
							url.add(xpp.nextText().trim());
					} else if (xpp.getName().equalsIgnoreCase("youtubeurl")) {
						if (insideItem)
							youtubeurl.add(xpp.nextText().trim());

					}
				} else if (eventType == XmlPullParser.END_TAG
						&& xpp.getName().equalsIgnoreCase("song")) {
					insideItem = false;

				}
				eventType = xpp.next();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception ex) {
			System.out.println("Please check your Internet Connection");
			throw new RuntimeException(ex);
		} finally {
			// The stream is closed on success and on failure; a failing close is ignored.
			if (in != null) try { in.close(); } catch (IOException e) {}
		}

	}

	/**
	 * Any IOException from opening the connection is swallowed and null is returned.
	 */
	public InputStream getInputStream(URL url) {
		InputStream stream = null;
		try {
			stream = url.openConnection().getInputStream();
		} catch (IOException e) {
		}
		return stream;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the menu key is handled here; every other key goes to the Activity default.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:

			if (menuDialog == null) {
				menuDialog = new MenuDialog(this);

			}

			menuDialog.show();
			// Gravity is set after show() so the dialog's window sits at the bottom of the screen.
			Window window = menuDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			
			// The buttons are looked up after show(), once the dialog has built the view given to
			// setView, and their listeners are set again on every menu press.
			ImageButton share = (ImageButton) menuDialog
					.findViewById(R.id.share);

			ImageButton rate = (ImageButton) menuDialog.findViewById(R.id.rate);
			
			ImageButton disclaimer = (ImageButton) menuDialog.findViewById(R.id.disclaimer);

			ImageButton exit = (ImageButton) menuDialog.findViewById(R.id.exit);


			// One builder serves every disclaimer tap; each tap creates and shows a new dialog
			// from it.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			
			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	            
		            Intent sendIntent = new Intent(Intent.ACTION_SEND);
		            sendIntent.setType("*/*");
		            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Awesome app for bollywood video song lovers. :)");
		            sendIntent.putExtra(Intent.EXTRA_TEXT, "Its a free Android app. click here to download https://play.google.com/store/apps/details?id=com.dorlevo.songvideos ");
		            startActivity(Intent.createChooser(sendIntent, "Email:"));
				}
			});
			
			
			rate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent rate = new Intent(Intent.ACTION_VIEW); 
					rate.setData(Uri.parse(
							"market://details?id=com.dorlevo.songvideos"));
					startActivity(rate);
				}
			});
			
			disclaimer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					builder1.setMessage("The content provided in this app is hosted by " +
							"YouTube and is available in public domain. We do not upload any Hindi " +
							"song videos to YouTube. This app is just an organized way to browse " +
							"and view these YouTube Videos.");

					AlertDialog alert1 = builder1.create();
					alert1.show();
					
				}
			});
			
			exit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
		            	exit();
				}
			});
						
			
			// Returning true consumes the menu key so the Activity default does not also act on
			// it.
			return true;
			
		default:
			return super.onKeyUp(keyCode, event);
		}

	}
	
    private void exit()
    {
    	
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Are you sure you want to exit?")
    	       .setCancelable(false)
    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                // The task is moved to the back first, then System.exit ends the whole
    	                // process.
    	                Songs.this.moveTaskToBack(true);
    	                System.exit(0);
    	           }
    	       })
    	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
    	    
    }
	
	
	  /**
	   * Wraps the custom_menu layout in an AlertDialog.
	   */
	  private class MenuDialog extends AlertDialog {

			public MenuDialog(Context context) {
				super(context);
				
				final View menu = getLayoutInflater().inflate(R.layout.custom_menu, null);
				setView(menu);
			}

			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
				switch (keyCode) {
				// A menu key release while the dialog has focus dismisses it, so the menu key
				// toggles the menu open and closed.
				case KeyEvent.KEYCODE_MENU:

					dismiss();
					return true;

				default:
					return super.onKeyUp(keyCode, event);
				}

			}
		
	  }
	  
	    class GetTask extends AsyncTask<Object, Void, String> {
			Context mContext;
			ProgressDialog mDialog = null;

			GetTask(Context mC) {
				mContext = mC;

			}

			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground, so the progress dialog is up for
				// the whole download.
				mDialog = new ProgressDialog(mContext);
				mDialog.setMessage("Loading all songs from movie " + mname);
				mDialog.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.progress_anim));
				mDialog.show();

			}

			/**
			 * A failed download or parse makes parse() throw, so the result stays "error".
			 */
			protected String doInBackground(final Object... args) {
				String result = "error";
				try {

					parse();

					result = "success";

				} catch (Exception ex) {

				}
				return result;
			}

			protected void onPostExecute(final String result) {
				super.onPostExecute(result);

				setProgressBarIndeterminateVisibility(false);
				mDialog.dismiss();
				showlist(result);

			}

			private void showlist(String result) {
				// On "success" the list is built; on "error" the activity finishes and the
				// previous screen shows again.
				if (result.equals("success")) {
					displaylist(sortby);
				} else {
					finish();

				}
			}

	    }

}
