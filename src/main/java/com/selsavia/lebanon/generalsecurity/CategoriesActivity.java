/*
 * Serves as the category list screen. onCreate reads the stored registration flag, sets the header
 * and the about and songs buttons, then starts two background tasks. loadRegistration runs the GCM
 * registration steps in register(), and loadCats reads categories from PushDataSource into
 * arr_cats and binds them to a CategoriesAdapter with a layout animation. Both tasks show and hide
 * the same small progress bar, so the first task to finish can hide it while the other still runs.
 * onDestroy undoes the receiver and GCM setup only when the stored flag is true.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import dataHandler.PushDataSource;

import dataParser.Farsi;

import java.util.ArrayList;

import objects.Category;

import pushnotifications.ServerUtilities;
import pushnotifications.WakeLocker;

public class CategoriesActivity extends ListActivity  {
	PushDataSource ds;
	ProgressBar progSmall;
	ImageButton btnSongs;
	AsyncTask<Void, Void, Void> mRegisterTask, mRegisterAsync;
	ArrayList<Category> arr_cats;
	Boolean registered;
	SharedPreferences settings;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories);
        
        progSmall = (ProgressBar) findViewById(R.id.progressBar1);
        ds = new PushDataSource(this);
        arr_cats = new ArrayList<Category>();
        
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is read once here with a default of false, and it decides in onDestroy whether
        // the receiver and GCM state are torn down.
        registered = settings.getBoolean("Resgitration2_2", false);
		
        TextView titleTxt = (TextView) findViewById(R.id.txtTitle1);
        
		Typeface tf = Farsi.GetFarsiFont(this);
		titleTxt.setTypeface(tf);
		titleTxt.setText(Farsi.Convert("الأمن العام اللبناني"));
		
		ImageButton imgAbout = (ImageButton) findViewById(R.id.btnAbout);
		imgAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(CategoriesActivity.this, AboutUsActivity.class);
				startActivity(i);
			}
		});
		
		btnSongs = (ImageButton) findViewById(R.id.btnSongs);
		btnSongs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(CategoriesActivity.this, Mp3Playerr.class);
				startActivity(i);
			}
		});

		new loadRegistration().execute("");
		new loadCats().execute("getCats");
    }
	
	/**
	 * Called from loadRegistration's background thread. An empty registration id means GCM
	 * registration has not happened yet, so it is requested. Otherwise the id is already known,
	 * and only the app server registration is done, when GCM reports the device is not yet
	 * registered on the server.
	 */
	public void register(){
		 // Make sure dev device has all requirements.
		 GCMRegistrar.checkDevice(this);
		 GCMRegistrar.checkManifest(this);
		 // The receiver listens for this action string and has to be unregistered later, which
		 // onDestroy does.
		 registerReceiver(mHandleMessageReceiver, new IntentFilter("com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
		 final String regId = GCMRegistrar.getRegistrationId(this);
		// If current device is not registered, ready to register if account
		 // has been set up.
		if (regId.equals("")) {
		  GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The device's ANDROID_ID goes to the server together with the
						// registration id.
						String devid = Settings.Secure.getString(getBaseContext()
								.getContentResolver(), Settings.Secure.ANDROID_ID);
						ServerUtilities.register(CategoriesActivity.this, regId, devid);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						// Clearing the reference tells onDestroy there is no running task left to
						// cancel.
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}
	} 
	
	 private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	         WakeLocker.acquire(getApplicationContext());
	            // No action is taken on the message yet.
	            WakeLocker.release();
	        }
	    };
	    
	    @Override
	    protected void onDestroy() {
	    	if(registered){
		        if (mRegisterTask != null) {
		        	mRegisterTask.cancel(true);
		        }
		        unregisterReceiver(mHandleMessageReceiver);
		        GCMRegistrar.onDestroy(getApplicationContext());
	    	}
	        super.onDestroy();
	    }
	
	class loadCats extends AsyncTask<String, Void, Void> { 
		  protected void onPreExecute() {
			  progSmall.setVisibility(View.VISIBLE);
		  }
		 protected Void doInBackground(final String... status) {
			 // Any argument other than this one skips the query and leaves arr_cats as the empty
			 // list set in onCreate, so the adapter is given no rows.
			 if(status[0].equals("getCats")){
				 // The data source is opened only for this query and closed right after it.
				 ds.open();
				 arr_cats = ds.getAllCategories();
				 ds.close();
			 }
			 return null;
		 }
		 protected void onPostExecute(Void result) { 
			// onPostExecute runs on the UI thread, so the adapter and the animation are applied
			// here rather than in doInBackground.
			getListView().setAdapter(new CategoriesAdapter(CategoriesActivity.this,R.layout.row_cat,arr_cats));
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getBaseContext(), R.anim.list_layout_controller);
			getListView().setLayoutAnimation(controller);
			progSmall.setVisibility(View.INVISIBLE);
		} 
	} 
	class loadRegistration extends AsyncTask<String, Void, Void> { 
		  protected void onPreExecute() {
			  progSmall.setVisibility(View.VISIBLE);
		  }
		 protected Void doInBackground(final String... status) {
			 register();
			 return null;
		 }
		 protected void onPostExecute(Void result) { 
			progSmall.setVisibility(View.INVISIBLE);
		} 
	}
}
