package userHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selsavia.lebanon.generalsecurity.R;

/**
 * Shows a message with an OK button that closes it.
 */
public class AlertDialogManager {

	/**
	 * status picks the success or the fail icon; null shows none.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		if (status != null) {
			builder.setIcon(status ? R.drawable.success : R.drawable.fail);
		}
		builder.show();
	}
}
