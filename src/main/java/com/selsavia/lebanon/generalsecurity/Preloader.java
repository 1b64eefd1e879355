package com.selsavia.lebanon.generalsecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import dataHandler.PushDataSource;

import dataParser.Connection;
import dataParser.ConnectionDetector;
import dataParser.Farsi;
import dataParser.XmlParser;

import java.io.IOException;
import java.util.ArrayList;

import objects.Category;
import objects.NewsFeed;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import userHandler.AlertDialogManager;

public class Preloader extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 3000; // time to display the splash screen in ms
	
	String regId = "";
	XmlParser parser;
	Boolean registered;
	
	ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
	Connection con;
	String mDisplay;
	TextView txtLoading;
	SharedPreferences settings;
	PushDataSource ds ;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		
		setContentView(R.layout.preloader);
	    
	    settings = PreferenceManager.getDefaultSharedPreferences(this);
	    
		con = new Connection();
		ds = new PushDataSource(this);
		parser = new XmlParser(this);
		
		txtLoading=(TextView)findViewById(R.id.textERROR);
		Typeface tf = Farsi.GetFarsiFont(this);
    	txtLoading.setTypeface(tf);
    	txtLoading.setText(Farsi.Convert("الرجاء الانتظار"));
		
		// False until a first start's download has been stored. The key spelling must match the
		// three places that write it.
		registered=settings.getBoolean("Resgitration2_2", false);
		
		cd = new ConnectionDetector(getApplicationContext());
		
		// thread for displaying the SplashScreen
		splashThread = new Runnable() {
			public void run() {
				//parsing xmls
			     
				Runnable getXmlThread = new Runnable(){
					@Override
					public void run() {
						//array for list parsing objects1 --> categories
			 			ArrayList<Category> arrCategories = null ;
					    //array for list parsing objects2 --> feeds
			 			ArrayList<NewsFeed> arrFeeds = null ;
				     	
					    try {
							//set App mode and url parser
							String urlStr = getResources().getString(R.string.urlparser);
							
							//parse elements
							arrCategories = parseInitCats(urlStr);
				            // If the category request throws, this line is skipped and both lists
				            // stay null, so nothing is saved.
				            arrFeeds = parseInitFeeds(urlStr);
							
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}	
					   //parsing initial categories/feeds and save them to DB
					   if(arrCategories != null){
					    for(int i=0;i<arrCategories.size();i++){
					    	// The data source is opened and closed around each row.
					    	ds.open();
					    	ds.createCategories(arrCategories.get(i).getId(), arrCategories.get(i).getName(),arrCategories.get(i).getOrder(), arrCategories.get(i).getDate());
					    	ds.close();
					    }
					   }
					   if(arrFeeds != null){
					    for(int i=0;i<arrFeeds.size();i++){
					    	ds.open();
					    	ds.createFeeds(arrFeeds.get(i).getId(), arrFeeds.get(i).getTitle(),arrFeeds.get(i).getDescription(), arrFeeds.get(i).getCategory(),arrFeeds.get(i).getDate(), arrFeeds.get(i).getImage());
					    	ds.close();
					    }
					    SharedPreferences.Editor editor = settings.edit();
					    editor.putBoolean("Resgitration2_2", true);
					    editor.commit();
					   }
					}				
				};
				// Download and database writes run on their own thread alongside the 3 second
				// wait, so CategoriesActivity may open before the initial data is stored.
				new Thread(getXmlThread).start();
				
				try {
					// thread for displaying the SplashScreen
					if(_active){
						Thread.sleep(_splashTime);
					}
				} catch (Exception e) {
				}finally {
					// Runs even if the sleep is interrupted. The flag is set only once the download
					// has been stored, so a failed one is tried again on the next launch.
					Intent intent= new Intent();
				  	intent.setClass(Preloader.this, CategoriesActivity.class);
				  	startActivity(intent) ;
				  	// finish() removes the preloader, so going back from the categories screen
				  	// does not return here.
				  	finish();
				}		
			}
		};
		
		
		//thread for parsing is update case
	    updateThread = new Runnable(){
			@Override
			public void run() {
				//array for list parsing objects --> feeds
				ArrayList<NewsFeed> arrNews = null ;
				//get defined url
				String urlStr = getResources().getString(R.string.urlparser);
				//parse objects into arraylist
			    try {
					arrNews = parseNewFeeds(urlStr);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}		
				//if parsing returned data -> save data to db otherwise pass		
				if(arrNews == null || arrNews.size()==0){
					
				}else{
					for(int i=0;i<arrNews.size();i++){
							ds.open();
						   	ds.createFeeds(arrNews.get(i).getId(), arrNews.get(i).getTitle(),arrNews.get(i).getDescription(), arrNews.get(i).getCategory(),arrNews.get(i).getDate(), arrNews.get(i).getImage());
						   	ds.close();
					}
				}

			}
		};
		// Created on the UI thread in onCreate, so handleMessage shows the dialog there even
		// though the message is sent from the background thread.
		Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
				 alert.showAlertDialog(Preloader.this, "Internet Connection Error",
						 "Please connect to working Internet connection", false);
			}
		};
		
		// Connectivity check and routing run off the UI thread. Every path either opens
		// CategoriesActivity or, on a first run without a connection, posts to mHandler and stays
		// on this screen.
		Thread checkThread=new Thread(){
			@Override
			public void run() {
				if (cd.isConnectingToInternet() && con.getConnection()) {
					// Returning user: the update runs in the background and navigation happens at
					// once, without the splash delay.
					if(registered){
						// thread for update on openning app
						new Thread(updateThread).start();
						SharedPreferences.Editor editor = settings.edit();
		    			editor.putBoolean("Resgitration2_2", true);
		    			editor.commit();

						Intent intent= new Intent();
					  	intent.setClass(Preloader.this, CategoriesActivity.class);
					  	startActivity(intent) ;
					  	finish();
					}else{
						new Thread(splashThread).start();
					}
				}else{
		    		if(!registered)
		    		{
			    		// First run without a connection: the flag stays false and no navigation
			    		// happens, so the next launch tries the initial download again.
			    		mHandler.sendEmptyMessage(0);
		    		}else{
		    			try {
							// thread for displaying the SplashScreen
							if(_active){
								Thread.sleep(_splashTime);
							}
						} catch (Exception e) {
						}finally {
							SharedPreferences.Editor editor = settings.edit();
			    			editor.putBoolean("Resgitration2_2", true);
			    			editor.commit();

							Intent intent= new Intent();
						  	intent.setClass(Preloader.this, CategoriesActivity.class);
						  	startActivity(intent) ;
						  	finish();
						}
		    			
		    		}
		    	}
			}
		};
		checkThread.start();
		
	}
	
    /**
     * Both runnables are assigned in onCreate before checkThread starts, so the background thread
     * always sees them set.
     */
    Runnable updateThread;
    Runnable splashThread;
    
	//parse found new feeds
	private ArrayList<NewsFeed> parseNewFeeds(String url)throws ClientProtocolException, IOException{
		ArrayList<NewsFeed> arrFeeds = new ArrayList<NewsFeed>();
		
		ds.open();
		// Only feeds after the highest stored id are requested. With a stored maximum of "120" the
		// query becomes "?action=updateNews&nid=120".
		String fId = ds.getMaxFeedId();
		ds.close();
		
		String contentXML = parser.doGet(url+"?action=updateNews&nid="+fId, "UTF-8");
    	// A "0" or "-1" reply is not parsed and yields an empty list.
    	if(!contentXML.equals("0")&&!contentXML.equals("-1")){
    		//create xml feeds doc and loop to save to array
	     	Document doc = parser.getDomElement(contentXML); 
	     	NodeList nl = doc.getElementsByTagName("news");
			for (int i = 0; i < nl.getLength(); i++) {				
				  Element e = (Element) nl.item(i);				
				  String id = parser.getValue(e, "id");
				  String title = parser.getValue(e, "title");
				  String desc = parser.getValue(e, "description");
				  String cat = parser.getValue(e, "category");
				  String image = parser.getValue(e, "image");
				  String date = parser.getValue(e, "date");
				  NewsFeed f = new NewsFeed(id, title, desc,cat,date,image);
				  arrFeeds.add(f);
			}
    	}       
		return arrFeeds;
	}
	
	//parse init feeds
	private ArrayList<NewsFeed> parseInitFeeds(String url)throws ClientProtocolException, IOException{
		ArrayList<NewsFeed> arrFeeds = new ArrayList<NewsFeed>();
    	String contentXML = parser.doGet(url, "UTF-8");
    	// Only "-1" is skipped here; any other reply is parsed as XML.
    	if(!contentXML.equals("-1")){
    		//create xml feeds doc and loop to save to array
	     	Document doc = parser.getDomElement(contentXML); 
	     	NodeList nl = doc.getElementsByTagName("news");
			for (int i = 0; i < nl.getLength(); i++) {				
				  Element e = (Element) nl.item(i);				
				  String id = parser.getValue(e, "id");
				  String title = parser.getValue(e, "title");
				  String desc = parser.getValue(e, "description");
				  String cat = parser.getValue(e, "category");
				  String image = parser.getValue(e, "image");
				  String date = parser.getValue(e, "date");
				  NewsFeed f = new NewsFeed(id, title, desc,cat,date,image);
				  arrFeeds.add(f);
			}
    	}      
		return arrFeeds;
	}
	
	//parse init categories
	private ArrayList<Category> parseInitCats(String url)throws ClientProtocolException, IOException{
		ArrayList<Category> arrCats = new ArrayList<Category>();
    	String contentXML = parser.doGet(url+"?action=categories", "UTF-8");
    	if(!contentXML.equals("-1")){
    		//create xml doc for categories and loop to save to arraylist
	    	Document doc2 = parser.getDomElement(contentXML); 
	     	NodeList nl2 = doc2.getElementsByTagName("categories");
			for (int i = 0; i < nl2.getLength(); i++) {					
				  Element e = (Element) nl2.item(i);				 
				  String id = parser.getValue(e, "id");
				  String title = parser.getValue(e, "name");
				  String order = parser.getValue(e, "order");
				  String date = parser.getValue(e, "date");
				  Category c = new Category(id, title, order,1,date);
				  arrCats.add(c);
			}
    	}        
       return arrCats;
	}	
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	boolean retval = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back is swallowed while a connection is available
			if (!con.getConnection()) {
			    // Without a connection the default back handling applies.
			    retval = super.onKeyDown(keyCode, event);
			}
			else
			retval = true;
		}else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			retval = super.onKeyDown(keyCode, event);
		}else{
			
			retval = super.onKeyDown(keyCode, event);
		}
		
		return retval;
    }	
    
	@Override
	protected void onStart() {
		super.onStart();
	}

	
}
