/*
 * Shows a static about screen. It fills a description and a header title with shaped Arabic text,
 * lets the back button close the screen, and opens the same external web address from both the
 * logo image and the underlined website label. No state is kept beyond the view references, and
 * all wiring happens once in onCreate.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import dataParser.ArabicUtilities;
import dataParser.Farsi;

public class AboutUsActivity extends Activity  {
	//TextView 
	TextView txtTitle, txtWebsite;
	
	//imagebuttons
	ImageButton btnBack, btnFb, btnTw;
	ImageView btnPushApps, btnLGS;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.aboutus);
        
        TextView txtDescription = (TextView) findViewById(R.id.textView6);
        txtWebsite = (TextView) findViewById(R.id.textView8);

        // The description uses the Farsi helper, which needs its own typeface set before the
        // converted text is shown, while the header below goes through ArabicUtilities instead.
        Typeface tf = Farsi.GetFarsiFont(this);
		txtDescription.setTypeface(tf);
		txtDescription.setText(Farsi.Convert("\u0627\u0644\u062c\u0645\u0647\u0648\u0631\u064a\u0629 \u0627\u0644\u0644\u0628\u0646\u0627\u0646\u064a\u0629 \u0648\u0632\u0627\u0631\u0629 \u0627\u0644\u062f\u0627\u062e\u0644\u064a\u0629 \u0648\u0627\u0644\u0628\u0644\u062f\u064a\u0627\u062a \u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0623\u0645\u0646 \u0627\u0644\u0639\u0627\u0645 \u0647\u0630\u0627 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u062e\u0627\u0635 \u0628\u0639\u0631\u0636 \u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0623\u0645\u0646 \u0627\u0644\u0639\u0627\u0645 \u0627\u0644\u0644\u0628\u0646\u0627\u0646\u064a"));

		txtTitle = (TextView) findViewById(R.id.headerSettings);
		// The returned view is kept and used from here on, so any setup the helper applies to it
		// is what receives the text.
		txtTitle = ArabicUtilities.getArabicEnabledTextView(this, txtTitle);
		String initialTitle = "الأمن العام اللبناني";
		String newText = ArabicUtilities.reshapeSentence(initialTitle);
		txtTitle.setText(newText);
       
        btnBack = (ImageButton) findViewById(R.id.btnBackHome);
        btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
        });
        
        btnLGS = (ImageView) findViewById(R.id.imageViewLGS);
        btnLGS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW with a web URI hands the address to whatever app on the device
				// handles it, and this screen stays on the back stack underneath.
				Uri uri = Uri.parse("http://www.general-security.gov.lb");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
        });
        // OR-ing in the underline flag keeps the paint flags already set and only adds
        // underlining, so the label reads as a link.
        txtWebsite.setPaintFlags(txtWebsite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtWebsite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://www.general-security.gov.lb");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}
}
