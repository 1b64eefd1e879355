/*
 * Lists the stored news items of one category. The category id and name come from the launching
 * intent, here sent by GCMIntentService's notification, and the name becomes the screen title. A
 * background task reads the rows through PushDataSource while a small progress bar shows. It then
 * hands them to NewsAdapter, whose rows open FeedActivity.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import dataHandler.PushDataSource;

import dataParser.Farsi;

import java.util.ArrayList;

import objects.NewsFeed;

public class HomeActivity extends ListActivity {
	
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute;
	 * AsyncTask runs the second after the first finishes.
	 */
	ArrayList<NewsFeed> arr_feeds;
	PushDataSource ds;
	String CatId, CatName;
	ProgressBar progSmall;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		progSmall = (ProgressBar) findViewById(R.id.progressBar1);
		ds = new PushDataSource(this);
		Bundle bundle = getIntent().getExtras();
		CatId = bundle.getString("catId");
		CatName = bundle.getString("catName");
		
		TextView titleTxt = (TextView) findViewById(R.id.txtTitle1);
    	Typeface tf = Farsi.GetFarsiFont(this);
    	titleTxt.setTypeface(tf);
    	titleTxt.setText(Farsi.Convert(CatName)); // title according to the category
		
    	// Go Back button
		ImageButton imgBtnHome		=(ImageButton) findViewById(R.id.btnBackHome);
		imgBtnHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		// "getNews" is the only command doInBackground acts on; any other string leaves arr_feeds
		// unset.
		new loadNews().execute("getNews");
	}//onCreate() end
	
	// loads the category's feeds from the DB and lists them
	class loadNews extends AsyncTask<String, Void, Void> {
    	@Override
		protected void onPreExecute() {
    		progSmall.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(String... status) {
			if(status[0].equals("getNews"))
			{
				// The database query runs off the main thread, between onPreExecute showing the
				// spinner and onPostExecute hiding it.
				ds.open();
				arr_feeds = ds.getAllFeeds(CatId);
				ds.close();
			}
			
			return null;
		}//doInBackground()
		
		@Override
		protected void onPostExecute(Void result) {
			// The adapter receives the list fetched for CatId and inflates each row itself.
			getListView().setAdapter(new NewsAdapter(HomeActivity.this, R.layout.row_list, arr_feeds));
			progSmall.setVisibility(View.INVISIBLE);
	    }//onPostExecute()
	}//loadNews()
}
