/*
 * Handles Google Cloud Messaging callbacks for this app. On registration, the GCM registration id
 * and the device's ANDROID_ID go to the app server through ServerUtilities. On a message, the
 * pushed XML is parsed into news rows stored with PushDataSource, and then a notification is
 * posted. Tapping it opens HomeActivity on the category of the last stored item. Unregistering is
 * passed to the server only when GCMRegistrar says this device is registered there.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import dataHandler.PushDataSource;

import dataParser.Farsi;
import dataParser.XmlParser;

import objects.Category;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pushnotifications.ServerUtilities;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The base class is given the sender id whose messages this service handles.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.i(TAG, "Device registered");

		// ANDROID_ID is sent with the registration id so the server can relate the GCM id to this
		// device.
		String devId = Settings.Secure.getString(getBaseContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		ServerUtilities.register(context, registrationId, devId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

		// If the registrar has no record of a server registration, there is nothing to undo there,
		// so the callback is only logged.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {

			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		Log.i(TAG, "Received message");

		Bundle bdl = intent.getExtras();
		String message 	= bdl.getString("message");
		String title 	= bdl.getString("title");
		String xml 		= bdl.getString("xml");
		// The returned category is that of the last news element in the XML, and it decides which
		// category the notification opens.
		String cat = insertPushedNewsFeed(context, xml);
		
		generateNotification(context, title, message, cat);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {

		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
	}

	@Override
	public void onError(Context context, String errorId) {

		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class decides whether the failed operation is retried.
		return super.onRecoverableError(context, errorId);
	}

	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String title, String message, String catId) {

		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, Farsi.Convert(title), when);		
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// activity to open when the notification is tapped
        Intent intent = new Intent(context, HomeActivity.class);
        
    	// HomeActivity reads "catId" and "catName" from these extras to pick and title the list it
    	// shows.
    	Bundle bdl = new Bundle();
    	bdl.putString("reg", Farsi.Convert(message));
    	bdl.putString("catId", catId);
    	PushDataSource ds = new PushDataSource(context);
    	ds.open();
    	// The display name is looked up in the local database by id, so the pushed rows must
    	// already be stored under this category before this runs.
    	Category cat = ds.getSpecificCategory(catId);
    	String catName = cat.getName();
    	ds.close();
    	bdl.putString("catName", catName);
        intent.putExtras(bdl);
		
    	// With request code 0, an existing matching PendingIntent is reused, and FLAG_UPDATE_CURRENT
    	// gives it this push's extras.
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, Farsi.Convert(title), Farsi.Convert(message), pendingIntent);
		// A fixed notification id of 0 means each new push replaces the previous notification
		// instead of adding another.
		notificationManager.notify(0, notification);

	}//generateNotification()
	
	/**
	 * Reads the six child values of each "news" element with XmlParser.getValue and stores them as
	 * one row through createFeeds. The data source is opened and closed around every row. cat
	 * starts empty and is overwritten per element, so two items with categories "3" and "5" return
	 * "5", and XML with no news elements returns "".
	 */
	private static String insertPushedNewsFeed(Context ctx, String xml){
		XmlParser parser = new XmlParser(ctx);
		PushDataSource ds = new PushDataSource(ctx);
		
		org.w3c.dom.Document doc  = parser.getDomElement(xml);
		NodeList nl = doc.getElementsByTagName("news");
		String cat ="";
	    for (int i = 0; i < nl.getLength(); i++) {
	    	Element e = (Element) nl.item(i);
	    	String id 			= parser.getValue(e, "id");
	    	String title 		= parser.getValue(e, "title");
	    	String desc 		= parser.getValue(e, "description");
	    	cat 	  			= parser.getValue(e, "category");
	    	String image 		= parser.getValue(e, "image");
	    	String date 		= parser.getValue(e, "date");
	    	
	    	ds.open();
        	ds.createFeeds(id, title, desc, cat, date, image);
        	Log.i(TAG, "Insert: " + title);
        	ds.close();
	    }
	    return cat;
	}//insertPushedNewsFeed()

}//GCMIntentService
