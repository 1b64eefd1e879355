/*
 * Shows one news item passed in the launching intent's extras: its title and body, its image, its
 * date and a fixed header text. The title and body are reshaped by ArabicUtilities and drawn in
 * the typeface from Farsi, and the image is handed to an ImageLoader. The back button closes the
 * screen.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import dataParser.ArabicUtilities;
import dataParser.Farsi;

import imageHandle.ImageLoader;

public class FeedActivity extends Activity {


	public ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// -- Activity Animation -- //
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		setContentView(R.layout.feed);
		imageLoader = new ImageLoader(this);
		// The keys read below are the ones NewsAdapter puts into the bundle when a row is tapped;
		// the "category" value it also sends is not read here.
		Bundle bdl = getIntent().getExtras();

		String title = bdl.getString("title");
		String desc = bdl.getString("description");
		String image = bdl.getString("image");
		String date = bdl.getString("date");
		
		TextView txtTitle 		= (TextView) findViewById(R.id.headerFeed);
		TextView txtTitleMsg 	= (TextView) findViewById(R.id.feedTitleTxt);
		TextView txtDate 		= (TextView) findViewById(R.id.feedDateTxt);
		TextView txtContent 	= (TextView) findViewById(R.id.feednewsTxt);
		
		ImageView imageFeed = (ImageView) findViewById(R.id.imageViewLoad);
		// The image string from the extras and the target view go to ImageLoader, which fills the
		// view.
		imageLoader.DisplayImage(image, imageFeed);
		
		Typeface tf = Farsi.GetFarsiFont(this);
		txtTitle.setTypeface(tf);
		txtTitle.setText(Farsi.Convert("الأمن العام اللبناني"));
		
		txtTitleMsg.setTypeface(tf);
		txtTitleMsg.setText(ArabicUtilities.reshapeSentence(title));
		
		// The date goes through Farsi.Convert only and keeps the view's default typeface, unlike
		// the title and body.
		txtDate.setText(Farsi.Convert(date));
		
		txtContent.setTypeface(tf);
		txtContent.setText(ArabicUtilities.reshapeSentence(desc));
		
		ImageButton imgBtnHome		=(ImageButton) findViewById(R.id.btnBackHome);
		imgBtnHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
		
	}



	@Override
	protected void onPause() {
		// The same fade pair is requested again on pause, so leaving this screen animates like
		// entering it.
		super.onPause();

		// Activity Animation
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}



}
