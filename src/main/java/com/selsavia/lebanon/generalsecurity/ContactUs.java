/*
 * Collects a complaint form and posts it to a server address taken from string resources. onCreate
 * labels the four fields with reshaped Arabic text and wires the send, cancel and back buttons.
 * Send starts the sendChakwa task, which re-reads and trims the fields, checks them in order,
 * checks connectivity and calls the sendChakwa method to post the data. The task returns a status
 * code that onPostExecute maps to a single alert. The form fields and their labels are shared
 * between the activity and the task through instance fields.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import dataParser.ArabicUtilities;
import dataParser.Connection;
import dataParser.ConnectionDetector;
import dataParser.XmlParser;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import userHandler.AlertDialogManager;

public class ContactUs extends Activity {
	TextView txtTitle, txtName, txtMail, txtPhone, txtMessage;
	EditText contentName, contentMail, contentMessage, contentPhone;
	String contentTxtName, contentTxtMail, contentTxtMsg, contentTxtPhone;
	ImageButton btnBack;
	Connection con;
	ConnectionDetector cd;
	XmlParser parser;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);
        con = new Connection();
		cd = new ConnectionDetector(getApplicationContext());
        parser = new XmlParser(this);

        txtTitle = (TextView) findViewById(R.id.txtTitle1);
		txtTitle = ArabicUtilities.getArabicEnabledTextView(ContactUs.this,
				txtTitle);
		String initialTitle = "شكاوى";
		String newText = ArabicUtilities.reshapeSentence(initialTitle);
		txtTitle.setText(newText);
        
		txtName = (TextView) findViewById(R.id.textView1);
		txtName = ArabicUtilities.getArabicEnabledTextView(ContactUs.this, txtName);
		newText = ArabicUtilities.reshapeSentence("الإسم");
		txtName.setText(newText);
		txtMail = (TextView) findViewById(R.id.textView2);
		txtMail = ArabicUtilities.getArabicEnabledTextView(ContactUs.this, txtMail);
		newText = ArabicUtilities.reshapeSentence("البريد إلكتروني");
		txtMail.setText(newText);
		txtPhone = (TextView) findViewById(R.id.textView3);
		txtPhone = ArabicUtilities.getArabicEnabledTextView(ContactUs.this, txtPhone);
		newText = ArabicUtilities.reshapeSentence("الهاتف");
		txtPhone.setText(newText);
		txtMessage = (TextView) findViewById(R.id.textView4);
		txtMessage = ArabicUtilities.getArabicEnabledTextView(ContactUs.this, txtMessage);
		newText = ArabicUtilities.reshapeSentence("الشكوى");
		txtMessage.setText(newText);

		contentName = (EditText) findViewById(R.id.editTextName);
		// These reads happen before the user types anything. The task reads all four fields again
		// before sending, so these values are not the ones that get posted.
		contentTxtName = contentName.getText().toString();

		contentMail = (EditText) findViewById(R.id.editTextEmail);
		contentTxtMail = contentMail.getText().toString();

		contentMessage = (EditText) findViewById(R.id.editTextBody);
		contentTxtMsg = contentMessage.getText().toString();

		contentPhone = (EditText) findViewById(R.id.editTextPhone);
		contentTxtPhone = contentPhone.getText().toString();

		Button btnSend = (Button) findViewById(R.id.ButtonSendShakwa);
		Button btnCancel = (Button) findViewById(R.id.buttonCancelShakwa);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new sendChakwa(ContactUs.this).execute();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnBack = (ImageButton) findViewById(R.id.btnBackHome);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
        });
	}
	
	/**
	 * Sends the four values as name/value pairs named name, email, phone and body and reads the
	 * reply as text. A reply of "0" means rejected, and any other reply, for example "1", counts
	 * as sent.
	 */
	public boolean sendChakwa(String name, String email, String phone,
			String msg) {
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));
		postParameters.add(new BasicNameValuePair("email", email));
		postParameters.add(new BasicNameValuePair("phone", phone));
		postParameters.add(new BasicNameValuePair("body", msg));
		//prepare URL
		String url = getString(R.string.urlmail);
		
		String res = null;
		// Exceptions are only printed; they leave res null, which the check below turns into
		// false.
		try {
			res = parser.doPost(url, postParameters);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed request counts as not sent
		if (res == null || res.equals("0")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Status codes: -1 to -4 mean an empty name, message, mail or phone, checked in that order; -5
	 * means no connection, -6 means the post failed, and 1 means it succeeded.
	 */
	class sendChakwa extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog dialog;
		private Context context;
		int sentOrnot=0;

		/**
		 * The dialog is built here on the UI thread, because the task is created from the click
		 * handler, and it is shown in onPreExecute.
		 */
		public sendChakwa(Activity activity){
			context = activity;
			dialog = new ProgressDialog(context);
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please Wait...");
			dialog.setTitle("Sending Message");
		    dialog.show();
		}

		@Override
		protected Integer doInBackground(Void... status) {	
			contentTxtName = contentName.getText().toString();
			contentTxtName = contentTxtName.trim();
			contentTxtMail = contentMail.getText().toString();
			contentTxtMail = contentTxtMail.trim();
			contentTxtPhone = contentPhone.getText().toString();
			contentTxtPhone = contentTxtPhone.trim();
			contentTxtMsg = contentMessage.getText().toString();
			contentTxtMsg = contentTxtMsg.trim();
			// Only the first empty field is reported. For example, with both name and phone empty
			// the result is -1 and the phone label is not flagged.
			if (contentTxtName.equals("")) {
				sentOrnot = -1;
			} else if(contentTxtMsg.equals("")){
				sentOrnot = -2;
			} else if(contentTxtMail.equals("")){
			   	sentOrnot = -3;
			} else if(contentTxtPhone.equals("")){
				sentOrnot = -4;
			} else {
				// Both the device network check and the Connection check must pass before anything
				// is posted; if either fails the result is -5.
				if (cd.isConnectingToInternet() && con.getConnection()) {
					if(sendChakwa(contentTxtName, contentTxtMail, contentTxtPhone, contentTxtMsg)){
						sentOrnot = 1;
					}else{
						sentOrnot = -6;
					}					
				}
				else{
					sentOrnot = -5;
				}
				
			}
			return sentOrnot;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Dismissing only while the dialog is showing avoids a call on a dialog that is
			// already gone.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if (result == -5){
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Warning",
						"Please connection error. Contact the administrator from another way.", false);
			}else if(result == -4){
				// Each failed check appends another marker to the label, so two failed sends with
				// an empty phone leave the label ending in two asterisks.
				txtPhone.append(" *");
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Warning",
						"Fill the phone field.", false);
			}else if(result == -3){
				txtMail.append(" *");
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Warning",
						"Fill the mail field.", false);
			}else if(result == -2){
				txtMessage.append(" *");
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Warning",
						"Fill the body text field.", false);
			}else if (result == -1){
				txtName.append(" *");
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Warning",
						"Fill the Name field.", false);
			}else if(sentOrnot==1){
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Sending",
						"Message Sent Successfully", true);
			}else{
				// Reached for -6, a failed post.
				AlertDialogManager alertM = new AlertDialogManager();
				alertM.showAlertDialog(context, "Warning",
						"Please Error was occured. Contact the administrator from another way.", false);
			}
		} 

	}
}
