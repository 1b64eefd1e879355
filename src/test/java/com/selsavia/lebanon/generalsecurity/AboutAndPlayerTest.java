/*
 * Robolectric tests for the about screen's links and Mp3Playerr's two tracks; the player checks
 * read each MediaPlayer's state from its shadow and the pause button's picture from its drawable's
 * resource id after clicks and lifecycle steps.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPlayerTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theLogoAndTheWebsiteTextOpenTheWebsite() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// getNextStartedActivity consumes each intent, so every pass checks only the intent its
		// own click started.
		for (int id : new int[] { R.id.imageViewLGS, R.id.textView8 }) {
			about.findViewById(id).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals("http://www.general-security.gov.lb", next.getDataString());
		}
	}

	State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	int image(Mp3Playerr player) {
		return shadowOf(((ImageView) player.findViewById(R.id.menuPause)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void thePlayerPlaysPausesSwitchesStopsAndReleases() {
		// Without media info Robolectric's player cannot be prepared; a 1000 ms length with no
		// preparation delay lets start, pause and seek work.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Mp3Playerr player = Robolectric.buildActivity(Mp3Playerr.class).setup().get();
		player.findViewById(R.id.menuPause).performClick();
		assertEquals(State.STARTED, state(player.nationalMp3));
		assertEquals(R.drawable.menupause, image(player));
		player.findViewById(R.id.menuPause).performClick();
		assertEquals(State.PAUSED, state(player.nationalMp3));
		assertEquals(R.drawable.menuplay, image(player));

		// Resume the first track, then toggle to the second: national becomes unchecked, the first
		// track is paused, and the next click starts the second.
		player.findViewById(R.id.menuPause).performClick();
		player.findViewById(R.id.toggleButton2).performClick();
		assertFalse(player.national.isChecked());
		assertEquals(State.PAUSED, state(player.nationalMp3));
		player.findViewById(R.id.menuPause).performClick();
		assertEquals(State.STARTED, state(player.amn3amMp3));

		// Letting 500 ms pass moves the second track's position off zero, so the reset done by
		// stop is visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		player.findViewById(R.id.menuStop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stop leaves the track paused at position zero rather than in the STOPPED state.
		assertEquals(State.PAUSED, state(player.amn3amMp3));
		assertEquals(0, player.amn3amMp3.getCurrentPosition());

		player.onBackPressed();
		assertTrue(player.isFinishing());
		// END is the released state, so leaving with back must release both tracks.
		assertEquals(State.END, state(player.nationalMp3));
		assertEquals(State.END, state(player.amn3amMp3));
	}

	@Test
	public void aRotatedPlayerReleasesItsOldTracks() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<Mp3Playerr> controller = Robolectric.buildActivity(Mp3Playerr.class).setup();
		Mp3Playerr old = controller.get();
		// recreate destroys the old instance, so its tracks must be released rather than left
		// playing.
		controller.recreate();
		assertEquals(State.END, state(old.nationalMp3));
		assertEquals(State.END, state(old.amn3amMp3));
	}
}
