/*
 * Backs a list of NewsFeed items. For each row it reuses or inflates the row layout and fills in
 * the reshaped title, the image via ImageLoader and the converted date. Each tap opens
 * FeedActivity with that item's fields as string extras.
 */
package com.selsavia.lebanon.generalsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dataParser.ArabicUtilities;
import dataParser.Farsi;

import imageHandle.ImageLoader;

import java.util.ArrayList;

import objects.NewsFeed;

public class NewsAdapter extends ArrayAdapter<NewsFeed>{
	/**
	 * getCount and getItem read this reference directly, so they follow whatever list the caller
	 * passed in.
	 */
	ArrayList<NewsFeed> ListOfNews;
	Context mContext ;
	
	public ImageLoader imageLoader; 
	
	//constructor ..
	public NewsAdapter(Context context, int textViewResourceId, ArrayList<NewsFeed> objects) {
		super(context, textViewResourceId, objects);

		this.mContext = context;
		this.ListOfNews = objects;
		
		// One ImageLoader serves every row of this adapter.
		imageLoader=new ImageLoader(context); 
	}

	@Override
	public int getCount() {
		return ListOfNews.size();
	}
	
	@Override
	public NewsFeed getItem(int position) {
		return ListOfNews.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes if the list order changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row view is reused as is, and a new one is inflated only when the list has
		// none to offer.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_list, null);
		}
		
		// Declared final so the click listener below captures the item bound to this row.
		final NewsFeed nfeed = getItem(position);
		
		if(nfeed != null){
			TextView txtTitle = (TextView) v.findViewById(R.id.txtUpper);
			txtTitle = ArabicUtilities.getArabicEnabledTextView(mContext, txtTitle);
			String initialTitle = nfeed.getTitle();
			String newText = ArabicUtilities.reshapeSentence(initialTitle);
			txtTitle.setText(newText);
			
        	// load pictures
			ImageView imgLoad = (ImageView) v.findViewById(R.id.imageLoader);
        	imageLoader.DisplayImage(nfeed.getImage(), imgLoad);
        	
        	TextView txtDate = (TextView) v.findViewById(R.id.txtLower);
        	txtDate.setText(Farsi.Convert(nfeed.getDate()));
			
		}
		
		v.setFocusable(true);
        v.setClickable(true);
		// A new listener is set on every call, replacing the one a recycled view carried, so a tap
		// always opens the item currently shown in that row.
		v.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// These keys are the ones FeedActivity reads from its extras.
				Bundle bdl = new Bundle();
		    	
		    	bdl.putString("title", nfeed.getTitle());
		    	bdl.putString("description", nfeed.getDescription());
		    	bdl.putString("category", nfeed.getCategory());
		    	bdl.putString("date", nfeed.getDate());
		    	bdl.putString("image", nfeed.getImage());
		    	
		    	
		    	Intent myIntent = new Intent();
		    	myIntent.setClass(mContext, FeedActivity.class) ;
		    	myIntent.putExtras(bdl);
		    	mContext.startActivity(myIntent);
			}//onClick()
		});//setOnClickListener()
		
		return v;
	}//getView()

}//NewsAdapter class
