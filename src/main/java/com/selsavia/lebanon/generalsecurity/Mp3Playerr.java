/*
 * Plays one of two bundled audio tracks. Two toggle buttons choose the track and act as a pair:
 * checking one unchecks the other and stops its playback. One image toggles start and pause of the
 * chosen track, and another stops and rewinds it. The string playOrPause holds which action the
 * next tap on the play image will take. Both players are created from raw resources before the
 * listeners are attached.
 */
package com.selsavia.lebanon.generalsecurity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import dataParser.ArabicUtilities;

public class Mp3Playerr extends Activity {
	
	TextView txtTitle;
	ImageButton btnBack;
	
	MediaPlayer nationalMp3;
	MediaPlayer amn3amMp3;
	
	SeekBar sb;
	/**
	 * "play" means the chosen track is not running and the next tap starts it; "pause" means it is
	 * running. Every selection change or stop resets it to "play".
	 */
	String playOrPause;
	
	ToggleButton national;
	ToggleButton amn3am;
	
	ImageView playPause;
	ImageView stopp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicplayer2);
		
		txtTitle = (TextView) findViewById(R.id.txtTitle1);
		txtTitle = ArabicUtilities.getArabicEnabledTextView(this, txtTitle);
		String initialTitle = "انا\u0634يد";
		String newText = ArabicUtilities.reshapeSentence(initialTitle);
		txtTitle.setText(newText);
		
		btnBack = (ImageButton) findViewById(R.id.btnBackHome);
		btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						// Both players are released when leaving, here, in onBackPressed and in
						// onDestroy. They cannot be used after release.
						nationalMp3.release();
						amn3amMp3.release();
					}
				});
		
		playOrPause = "play";
		// The views and players must exist before audioBtns attaches listeners that use them.
		// setChecked does not fire the click listener, so national starts selected with nothing
		// playing.
		getLayouts();
		audioBtns();
		national.setChecked(true);
	}
	
	private void getLayouts(){
		playPause = (ImageView)findViewById(R.id.menuPause);
		stopp = (ImageView) findViewById(R.id.menuStop);
		national = (ToggleButton) findViewById(R.id.toggleButton1);
		amn3am = (ToggleButton) findViewById(R.id.toggleButton2);
		
    	// MediaPlayer.create returns a prepared player, so start() can be called directly later.
    	nationalMp3 = MediaPlayer.create(getBaseContext(), R.raw.nachid_watani_lubnani);
    	amn3amMp3 = MediaPlayer.create(getBaseContext(), R.raw.nachid_amen_3am);
	}
	
	private void audioBtns(){
		national.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking national when it was unchecked selects it. amn3am is unchecked, and if
				// it was playing it is paused and rewound, while national is rewound so the next
				// play starts from the beginning.
				if(national.isChecked()){
					playOrPause = "play";
					playPause.setImageResource(R.drawable.menuplay);
					amn3am.setChecked(false);
					nationalMp3.seekTo(0);
					if(amn3amMp3.isPlaying()){
						amn3amMp3.pause();
						amn3amMp3.seekTo(0);
					}
				}else{
					playOrPause = "play";
					playPause.setImageResource(R.drawable.menuplay);
					nationalMp3.pause();
					nationalMp3.seekTo(0);
				}//if(national.isChecked())
			}//onClick()
		});//national.setOnClickListener()
		
		amn3am.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(amn3am.isChecked()){
					playOrPause = "play";
					playPause.setImageResource(R.drawable.menuplay);
					national.setChecked(false);
					amn3amMp3.seekTo(0);
					if(nationalMp3.isPlaying()){
						nationalMp3.pause();
						nationalMp3.seekTo(0);
					}
				}else{
					playOrPause = "play";
					playPause.setImageResource(R.drawable.menuplay);
					amn3amMp3.pause();
					amn3amMp3.seekTo(0);
				}//if(amn3am.isChecked())
			}//onClick()
		});//amn3am.setOnClickListener()	
		
		
		playPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the checked track is started or paused; national is tested first.
				if(national.isChecked()){
					if(playOrPause.equals("play")){
						nationalMp3.start();
						playOrPause = "pause";
						playPause.setImageResource(R.drawable.menupause);
					}else if(playOrPause.equals("pause")){
						nationalMp3.pause();
						playOrPause = "play";
						playPause.setImageResource(R.drawable.menuplay);
					}
				}else if(amn3am.isChecked()){
					if(playOrPause.equals("play")){
						amn3amMp3.start();
						playOrPause = "pause";
						playPause.setImageResource(R.drawable.menupause);
					}else if(playOrPause.equals("pause")){
						amn3amMp3.pause();
						playOrPause = "play";
						playPause.setImageResource(R.drawable.menuplay);
					}
				}
				
			}//onClick()
		});//playPause.setOnClickListener()
		
		stopp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The play image and state are reset before the checked track is paused and
				// rewound, which together act as a stop.
				playOrPause = "play";
				playPause.setImageResource(R.drawable.menuplay);
				if(national.isChecked()){
					nationalMp3.pause();
					nationalMp3.seekTo(0);
				}else if(amn3am.isChecked()){
					amn3amMp3.pause();
					amn3amMp3.seekTo(0);
				}
			}
		});
	}//audioBtns()
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		nationalMp3.release();
		amn3amMp3.release();
	}
	
	@Override
	protected void onDestroy() {
		// A rotation or the system may destroy the screen without either back path.
		nationalMp3.release();
		amn3amMp3.release();
		super.onDestroy();
	}
	
}//Mp3Playerr
