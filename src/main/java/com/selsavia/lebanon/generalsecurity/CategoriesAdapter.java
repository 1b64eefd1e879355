/*
 * Binds Category objects to list rows and turns a row tap into an animated exit followed by a
 * screen change. getView reuses or inflates a row, sets the category name in the Farsi typeface,
 * and attaches a click listener that animates list children 0 to 6 and posts a delayed launch. The
 * category with id "5" opens ContactUs with only its name, and every other category opens
 * HomeActivity with its id and name. The context passed in must be a ListActivity, because the
 * click handler casts it to reach the list view.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dataParser.Farsi;

import imageHandle.ImageLoader;

import java.util.ArrayList;

import objects.Category;

public class CategoriesAdapter extends ArrayAdapter<Category> {

	Context mContext;
	ArrayList<Category> ListOfCats;
	public ImageLoader imageLoader;
	
	/**
	 * The same list is given to ArrayAdapter and also kept in ListOfCats, which the count and item
	 * overrides read directly.
	 */
	public CategoriesAdapter(Context context, int textViewResourceId, ArrayList<Category> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		ListOfCats = objects;
		imageLoader = new ImageLoader(context);
	}
	
	 public int getCount() {
	       return ListOfCats.size();
	    }

	    public Category getItem(int position) {
	       return ListOfCats.get(position);
	    }

	    public long getItemId(int position) {
	       // Row ids are just positions, so they shift if the list contents change.
	       return position;
	    }
	    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row keeps its old listener and text. The listener is always replaced below,
		// and the text is replaced whenever the item is not null.
		if(v==null){
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_cat, null);
		}
		
		final Category nCat = getItem(position);
		if(nCat != null){
			TextView txtTitle = (TextView) v.findViewById(R.id.txtCatName);
			
			Typeface tf = Farsi.GetFarsiFont(mContext);
			txtTitle.setTypeface(tf);
			String initialTitle = nCat.getName();
			txtTitle.setText(Farsi.Convert(initialTitle));
		}
		v.setFocusable(true);
		v.setClickable(true);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ids are compared as strings, so only the exact text "5" takes this branch.
				if(nCat.getId().equals("5")){
					View curr;
					Animation controller2;
					// The loop covers child indices 0 to 6, one per entry of exitAnims, and the
					// clicked index gets "stay". getChildAt counts visible children, so index and
					// position match while the first row is at the top.
					for(int i=0;i<7;i++){
						// The cast throws ClassCastException if the adapter was built with a
						// context that is not a ListActivity.
						ListActivity act1=(ListActivity) mContext;
						if(i==position){
							curr = act1.getListView().getChildAt(i);
							controller2 = AnimationUtils.loadAnimation(mContext, R.anim.stay);
							if(curr != null) curr.startAnimation(controller2);
						}
						else{
							curr = act1.getListView().getChildAt(i);
							int exitAnims[] = {R.anim.outup, R.anim.outleft2, R.anim.outright, R.anim.outleft, R.anim.outright2, R.anim.outleft, R.anim.outbottom};
							controller2 = AnimationUtils.loadAnimation(mContext, exitAnims[i]);
							if(curr != null) curr.startAnimation(controller2);
						}
					}
					// The Handler is created during the click on the UI thread, so the launch also
					// runs there.
					Handler mHandler = new Handler();
					// Starting the next screen 400 ms later leaves time for the exit animations to
					// play before the new screen covers the list.
					Runnable mLaunchTask = new Runnable() {
						@Override
						public void run() {
							Bundle bdl = new Bundle();
							Intent myIntent = new Intent();
							myIntent.setClass(mContext, ContactUs.class);
							bdl.putString("catName", nCat.getName());
							myIntent.putExtras(bdl);
							mContext.startActivity(myIntent);
						}
					};
					//post a delay to launch a new activity
					mHandler.postDelayed(mLaunchTask, 400);
				}
				else{
					//Animation
					ListActivity act;
					View curr;
					Animation controller;
					// Same animation pass as the branch above; only the target screen and the
					// extras differ.
					for(int i=0;i<7;i++){
						act=(ListActivity) mContext;
						if(i==position){
							curr = act.getListView().getChildAt(i);
							controller = AnimationUtils.loadAnimation(mContext, R.anim.stay);
							if(curr != null) curr.startAnimation(controller);
						}
						else{
							curr = act.getListView().getChildAt(i);
							int exitAnims[] = {R.anim.outup, R.anim.outleft2, R.anim.outright, R.anim.outleft, R.anim.outright2, R.anim.outleft, R.anim.outbottom};
							controller = AnimationUtils.loadAnimation(mContext, exitAnims[i]);
							if(curr != null) curr.startAnimation(controller);
						}
					}
					Handler mHandler = new Handler();
					Runnable mLaunchTask = new Runnable() {
						@Override
						public void run() {
							Bundle bdl = new Bundle();
							bdl.putString("catId", nCat.getId());
							bdl.putString("catName", nCat.getName());
							Intent myIntent = new Intent();
							myIntent.setClass(mContext, HomeActivity.class);
							myIntent.putExtras(bdl);
				        	mContext.startActivity(myIntent);
						}
					};
					//post a delay to launch a new activity
					mHandler.postDelayed(mLaunchTask, 400);
				}
			}
		});	
		return v;
	}
}
