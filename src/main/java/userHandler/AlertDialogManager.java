/*
 * Builds and shows the dialog in one call and keeps no reference to it, so callers cannot dismiss
 * it later; the Context must be able to host a window, such as an Activity.
 */
package userHandler;

import android.app.AlertDialog;
import android.content.Context;

import com.selsavia.lebanon.generalsecurity.R;

/**
 * Shows a message with an OK button; a button without a listener closes the dialog.
 */
public class AlertDialogManager {

	/**
	 * status picks the success or the fail icon; null shows none.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null);
		if (status != null) {
			builder.setIcon(status ? R.drawable.success : R.drawable.fail);
		}
		builder.show();
	}
}
