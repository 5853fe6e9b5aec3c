/*
 * Feeds a ListView with one row per name, each row built from the listrow1 layout with a title
 * and, optionally, a thumbnail loaded by ImageLoader. The row style is fixed when the adapter is
 * built: the name-only constructor takes a flag, and the image constructor shows thumbnails from a
 * URL list indexed in parallel with the names.
 */
package com.dorlevo.songvideos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {
     
    private Activity activity;
    private ArrayList<String> imageurl;
    /**
     * Static, so every adapter instance shares the inflater set by the most recent constructor
     * call.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    private ArrayList<String> namelist;
    private Boolean containsImage=true;
     
    public LazyAdapter(Activity activity, ArrayList<String> namelist, Boolean containsImage) {
        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.namelist=namelist;
        this.containsImage = containsImage;
    }
    
   
    /**
     * Leaves containsImage at its default of true, so getView loads images[position] for every
     * row; images must be at least as long as namelist.
     */
    public LazyAdapter(Activity activity,   ArrayList<String> namelist,  ArrayList<String> images) {
        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        this.namelist=namelist;
        this.imageurl=images;
    }
     
    public int getCount() {
        return namelist.size();
    }
 
    /**
     * Returns the position itself rather than the name, the same value as getItemId.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
     
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Reuses a recycled row when the list offers one, and inflates a fresh row only when there
        // is none.
        if(convertView==null)
            vi = inflater.inflate(R.layout.listrow1, null);
 
        TextView title = (TextView)vi.findViewById(R.id.title);
        ImageView list_image=(ImageView)vi.findViewById(R.id.list_image);
        LinearLayout thumbnail=(LinearLayout) vi.findViewById(R.id.thumbnail);
		title.setText(namelist.get(position));		
		if(containsImage) {
        imageLoader.DisplayImage(imageurl.get(position), list_image);
		}
		else {
			// Hides the whole thumbnail container so the row shows the title alone.
			thumbnail.setVisibility(View.GONE);
		}
        return vi;
    }  
}
