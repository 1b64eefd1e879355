/*
 * Robolectric checks of two helpers: Popup's dialog and toast, and Connection's asynchronous
 * network probe, which reports through a Handler message.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import dataParser.Connection;
import dataParser.Popup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void popupShowsADialogThatOkClosesAndAToast() {
		Popup popup = new Popup(Robolectric.buildActivity(Activity.class).setup().get());
		popup.showDialog("Title", "Message");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		// The OK click dismisses through a posted message, so the looper must run before the
		// dialog reads as closed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		popup.showToast("Sent", Toast.LENGTH_SHORT);
		assertEquals("Sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkIsAvailableWhileTheServerAnswers() throws Exception {
		// A one-slot array lets the callback store a value that the lambda given to Await can
		// read; null there means no message yet.
		Integer[] what = new Integer[1];
		new Connection().isNetworkAvailable(new Handler(Looper.getMainLooper(), msg -> {
			what[0] = msg.what;
			return true;
		}), 5000);
		// Await returns once the handler has received any message, and that message's what must be
		// 1.
		assertEquals(1, (int) Await.value(() -> what[0]));
	}
}
