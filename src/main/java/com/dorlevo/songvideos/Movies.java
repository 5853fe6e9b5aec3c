/*
 * Shows a searchable list of movies fetched as XML from a web service and opens Songs for the
 * chosen movie. onCreate checks connectivity and starts GetTask, whose background step runs parse
 * to fill the parallel movieid and moviename lists. onPostExecute then calls displaylist on the UI
 * thread, or closes the screen if parsing failed. The search button and list taps both take the
 * movie id at the same index as the name and pass both the id and the name to Songs. The menu key
 * opens a custom dialog offering share, rate, disclaimer and exit.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Movies extends Activity implements AdapterView.OnItemClickListener {

	 
	    private LazyAdapter adapter;
		private String mid;
	    
		/**
		 * movieid and moviename are parallel: index i of each describes the same movie, which
		 * search and onItemClick rely on.
		 */
		private ArrayList<String> movieid = new ArrayList<String>();
		private ArrayList<String> moviename = new ArrayList<String>();
		private ArrayList<String> movieyear;
		private ArrayList<String> sortedmoviename;
		private ArrayList<String> sortedmovieyear;
	    
		private ListView list;
	    private Button search,refresh;
	    private AutoCompleteTextView searchmovie;
	    MenuDialog menuDialog;
	    /**
	     * Defaults to "all" and is replaced by the "sortby" extra whenever the launching intent
	     * carries extras, becoming null if that key is absent.
	     */
	    private String sortby = "all";
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) { 
	    	    
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.list);
	        
	        // Keeps the keyboard closed on entry even though the screen has a search box.
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        
	        
	        list=(ListView)findViewById(R.id.listView1);
	        search=(Button)findViewById(R.id.search);
	        refresh=(Button)findViewById(R.id.refresh);
	        searchmovie =(AutoCompleteTextView)findViewById(R.id.searchmovie);
	        
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloads by finishing this activity and starting it again with the same
					// intent, so onCreate reruns the network check and the fetch.
					Intent intent = getIntent();
					finish();
					startActivity(intent); 
					
				}
			});
	        
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				String s=searchmovie. getText().toString().trim();
				String mid = null;
				if(s.length()!=0)
				{
				// Scans every name for a case-insensitive match after trimming, and if several
				// names match, the last one's id wins; e.g. input " abc " matches a stored "ABC".
				for(int i=0;i<moviename.size();i++)
				{
					if(moviename.get(i).toString().trim().equalsIgnoreCase(s))
						  mid=movieid.get(i);
				}
			// mid stays null when nothing matched, and the isEmpty check also rejects a match
			// whose id text was blank.
			if(mid!=null && !mid.isEmpty())
			{
				Intent i = new Intent(getApplicationContext(), Songs.class);
                i.putExtra("mid", mid);//SEND MOVIE ID OF SEARCHED ITEM
                i.putExtra("mname", s);//SEND MOVIE NAME OF SEARCHED ITEM
                startActivity(i); 
			}
			else
				Toast.makeText(getApplicationContext(), "This movie is not available", Toast.LENGTH_SHORT).show();
				}
			
				else
					Toast.makeText(getApplicationContext(), "Enter Movie name", Toast.LENGTH_SHORT).show();		
				} 
			}); 
	
				 Bundle bundle = getIntent().getExtras();
			        if (bundle != null) {
			            sortby = bundle.getString("sortby");
			        }
	        
			    // Without a network the list stays empty, and the user can press Refresh to retry.
			    if(!isNetworkAvailable())      
			    	Toast.makeText(getApplicationContext(), "Please check internet connection or press the Refresh button on the right-top corner of screen", Toast.LENGTH_LONG).show();
			    else  {
					    try{
					    // Starts the fetch on a background thread; results reach the views only
					    // through GetTask.onPostExecute.
					    new GetTask(Movies.this).execute();
					    	} 
					catch(Exception e){}
					}
	        
	        list.setOnItemClickListener(this);   
	      
	    }
	    
	    
	    
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	       
	        // position indexes the same movieid and moviename entries, since LazyAdapter rows
	        // follow moviename order.
	        Intent i = new Intent(getApplicationContext(), Songs.class);
	        i.putExtra("mid", movieid.get(position));//SEND MOVIE ID OF CLICKED ITEM
	        i.putExtra("mname", moviename.get(position));//SEND MOVIE NAME OF CLICKED ITEM
	        startActivity(i); 
	    }
	    
	    private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // Counts any reported active network as available, without asking whether it is
	        // connected.
	        return activeNetworkInfo != null;
	    }
	    
		/**
		 * Must run on the UI thread after parse has filled moviename; the search suggestions and
		 * the list both use that same list object.
		 */
		public void displaylist(String sortby)
	    {
	    	//Text list
	    	ArrayAdapter<String> textadapter = new ArrayAdapter<String>(this,R.layout.listrow,R.id.tv, moviename);
	        searchmovie.setAdapter(textadapter);

	        //Name list without thumbnails
	        adapter = new LazyAdapter(this, moviename, false);
	        list.setAdapter(adapter);
	    }
	    
	    /**
	     * Called from GetTask on a background thread. Every list is recreated on each call, so a
	     * reload never adds to old entries. A failed fetch or parse is thrown on to GetTask.
	     */
	    private void parse()
	    { 
	    	InputStream in = null;
	    	try  {
	    		 int eventType;
	    		 XmlPullParserFactory factory;
	    		 XmlPullParser xpp;   	
	        	 boolean insideItem = false;  
	    		 movieid = new ArrayList<String>();
	    		 moviename = new ArrayList<String>();
	    		 movieyear = new ArrayList<String>();
	    		 sortedmoviename = new ArrayList<String>();
	    		 sortedmovieyear = new ArrayList<String>();
	    		 
	    		URL url = new URL("http://videolist.example/movies.php");
	    		
	    	    factory = XmlPullParserFactory.newInstance();
	            // Tags are matched by their plain names, so namespace handling is turned off.
	            factory.setNamespaceAware(false);
	            xpp = factory.newPullParser();
	            in = getInputStream(url);
	            // Decodes the feed as ISO-8859-1, with the encoding given here rather than
	            // detected from the response.
	            xpp.setInput(in, "ISO-8859-1");
	          
	        	eventType = xpp.getEventType();
	        	
	        	// Walks the events one by one; nextText below moves the parser past an element's
	        	// text and end tag, so the next() at the bottom continues after that element.
	        	while (eventType != XmlPullParser.END_DOCUMENT) { // UNTIL DOCUMENT END
	                
	                switch (eventType) {   
	                
	                   case XmlPullParser.START_TAG : // START TAG
	                		                	
	                       // insideItem gates the field tags, so movieid, moviename or movieyear
	                       // elements outside a movie element are ignored.
	                       if (xpp.getName().equalsIgnoreCase("movie")) {
	                    	   insideItem = true;
	                        } 
	                       
	                       else if (xpp.getName().equalsIgnoreCase("movieid")) {
	                            // Each field tag appends on its own, so the id and name lists stay
	                            // aligned only when every movie element has both tags exactly
	                            // once.
	                            if (insideItem)
	                            	movieid.add(xpp.nextText().trim());                            		
	                            
	                        } 
	                        
	                       else if (xpp.getName().equalsIgnoreCase("moviename")) {
	                            if (insideItem)
	                            	moviename.add(xpp.nextText().trim());
	                        } 
	                       
	                       else if (xpp.getName().equalsIgnoreCase("movieyear")) {
	                    	    if (insideItem)
	                        	movieyear.add("Released in "+xpp.nextText().trim());
	                        } 
	                                                              
	                       break; 
	                    
	                   case XmlPullParser.END_TAG :/*  TAG ENDED*/		
	                       if (xpp.getName().equalsIgnoreCase("movie")) {
	                            insideItem = false;
	                        }
	                        break; 
	                }

	        			eventType = xpp.next();
	        		}
	        	}

        	catch(MalformedURLException me) { 	
	    		me.printStackTrace();
	    		// Each failure is logged and rethrown unchecked, and doInBackground turns it into
	    		// the "error" result.
	    		throw new RuntimeException(me);
	    		} 
	    		catch (XmlPullParserException e) { 	
	    			e.printStackTrace();
	    			throw new RuntimeException(e);
	    		} 
	    		catch (IOException f) { 	
	    			f.printStackTrace();
	    			throw new RuntimeException(f);
	    		}
	    	catch(Exception e){
	    		System.out.println("Please check your Internet Connection");		
	    		throw new RuntimeException(e);
	    	}
	    	finally {
	    		// Closes the stream after success and failure alike; a close error is dropped so
	    		// that it cannot replace the parse outcome.
	    		if (in != null) try { in.close(); } catch (IOException e) {}
	    	}
			}

	    /**
	     * Returns null instead of throwing when opening the connection fails; parse hands the
	     * result straight to the parser.
	     */
	    public InputStream getInputStream(URL url) {
	    	    InputStream result = null; 
	    		try {
	    			result = url.openConnection().getInputStream();
	    		} 
	    		catch (IOException e) {}
	    		return result;
	    	}
	    
	    @Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			boolean result= true;
			// Only the menu key is handled here, and other keys keep their default behaviour
			// through super.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// The dialog is created once and reused, so each menu press shows the same
				// instance again.
				if(menuDialog == null){
					menuDialog = new MenuDialog(this);}
				menuDialog.show();
				menuDialog.getWindow().setGravity(Gravity.BOTTOM);

				
				// Buttons are looked up after show() because the dialog builds its views when it
				// is first shown; listeners are attached again on every press.
				ImageButton share = (ImageButton) menuDialog.findViewById(R.id.share);
				ImageButton rate = (ImageButton) menuDialog.findViewById(R.id.rate);
				ImageButton dis = (ImageButton) menuDialog.findViewById(R.id.disclaimer);
				ImageButton exit = (ImageButton) menuDialog.findViewById(R.id.exit);	
				
				
				// One builder serves every disclaimer click, and each click creates and shows a
				// new dialog from it.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Movies.this);
				 
		           
				 share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("*/*");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Awesome app for bollywood video song lovers. :)");
							sendIntent.putExtra(Intent.EXTRA_TEXT, "Its a free Android app. click here to download https://play.google.com/store/apps/details?id=com.dorlevo.songvideos ");
							startActivity(Intent.createChooser(sendIntent, "Email:"));
						}
					 });
				 
				 rate.setOnClickListener(new View.OnClickListener() {
					   @Override
					   public void onClick(View v) {
						   // Opens the app's store listing through the market: scheme.
						   Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorlevo.songvideos"));
							startActivity(rate);
					   }
					 });
				 
				 dis.setOnClickListener(new View.OnClickListener() {
					   @Override
					   public void onClick(View v) {
						   builder1.setMessage("The content provided in this app is hosted by YouTube and is available in public domain. We do not upload any Hindi song videos to YouTube. This app is just an organized way to browse and view these YouTube Videos.");                       
				           AlertDialog alert1 = builder1.create();
				           alert1.show();
					   }
					 });
				 	
				 exit.setOnClickListener(new View.OnClickListener() {
					   @Override
					   public void onClick(View v) {
						   exit();
					   }
					 });
				 	
			} 
			else
				result=super.onKeyUp(keyCode, event);

			return result;
		}
	    
	    private void exit()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(Movies.this);
	      	 
	           
	        // setCancelable(false) means Back cannot close the prompt, so the user must pick Yes
	        // or No.
	        builder.setMessage("Are you sure you want to exit?")
	               .setCancelable(false)
	               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                	   // Sends the task to the background first, then System.exit ends the
	                	   // whole process, not just this activity.
	                	   Movies.this.moveTaskToBack(true);  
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
	    
	    // Background task to parse the movie feed and load the list
	    class GetTask extends AsyncTask<Object, Void, String> {
	    	/**
	    	 * Created on the UI thread in onPreExecute and dismissed in onPostExecute, so it stays
	    	 * up for exactly the background parse.
	    	 */
	    	ProgressDialog mDialog = null;
			Context mContext;
			
	    	/**
	    	 * context must be an Activity, because it is used to show a ProgressDialog.
	    	 */
	    	GetTask(Context context) {
	    		mContext = context;
	    	}

	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		mDialog = new ProgressDialog(mContext);
	    		mDialog.setMessage("Loading Movie List");
	    		mDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_anim));
	    		mDialog.show();
	    	}

	    	@Override
	    	protected String doInBackground(Object... params) {
	    		// Any exception from parse leaves the result "error", and showlist checks only for
	    		// "success".
	    		String res = "error";
	    		try {
	    			parse();
	    			res = "success";
	    		} catch (Exception e) {
	    		}
	    		return res;
	    	}
	    	
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Hides the title-bar progress indicator as well as dismissing the dialog.
				setProgressBarIndeterminateVisibility(false);
				mDialog.dismiss();
				showlist(result);
			}
			
			private void showlist(String result) {
				// On failure the activity finishes instead of showing an empty list.
				if(result.equals("success"))
					displaylist(sortby);
				else
					finish();
			}
	    }
	    
	    /**
	     * An AlertDialog whose content is the custom_menu layout, holding the share, rate,
	     * disclaimer and exit buttons.
	     */
	    private class MenuDialog extends AlertDialog{
			
			public MenuDialog(Context context) {
				super(context);
				View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
				setView(v);
			}
			
			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
				boolean result = true;
				// A second menu press while the dialog is open closes it, so the menu key toggles
				// the menu.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dismiss();
				} else
					result=super.onKeyUp(keyCode, event);

				return result;
			}
		}
}
