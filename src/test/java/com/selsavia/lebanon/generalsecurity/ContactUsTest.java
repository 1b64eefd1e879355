/*
 * Fills ContactUs's four fields, taps send and reads the message of the first alert that is not a
 * ProgressDialog, so the progress shown while sending is waited out until the result alert
 * appears. Each test builds its own activity through the field initializer.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

	ContactUs form = Robolectric.buildActivity(ContactUs.class).setup().get();

	String send(String name, String body, String mail, String phone) throws Exception {
		((EditText) form.findViewById(R.id.editTextName)).setText(name);
		((EditText) form.findViewById(R.id.editTextBody)).setText(body);
		((EditText) form.findViewById(R.id.editTextEmail)).setText(mail);
		((EditText) form.findViewById(R.id.editTextPhone)).setText(phone);
		form.findViewById(R.id.ButtonSendShakwa).performClick();
		// While the send runs, the latest dialog is the ProgressDialog, which maps to null so
		// Await keeps polling.
		AlertDialog alert = Await.value(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null
				: ShadowAlertDialog.getLatestAlertDialog());
		return shadowOf(alert).getMessage().toString();
	}

	String label(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void aFilledFormIsSent() throws Exception {
		assertEquals("Message Sent Successfully", send("Ali", "A complaint", "ali@example.com", "01234567"));
	}

	@Test
	public void theFirstEmptyFieldIsMarked() throws Exception {
		// Name and phone are filled, body is only spaces and email is empty; the message names
		// body, so blank text counts as empty and body is reported before email.
		assertEquals("Fill the body text field.", send("Ali", "   ", "", "01234567"));
		// Only the reported field's label gains the " *" mark.
		assertTrue(label(R.id.textView4).endsWith(" *"));
		assertFalse(label(R.id.textView2).endsWith(" *"));
	}

	@Test
	public void withoutANetworkNothingIsSent() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the form reports the connection error without sending.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Please connection error. Contact the administrator from another way.",
				send("Ali", "A complaint", "ali@example.com", "01234567"));
	}
}
