package app.lock.monitor;

import android.app.Dialog;
import android.view.View;

// Listener for the "later" button on the lock prompt
public class DismissDialogListener implements View.OnClickListener {
	public final Dialog dialog;

	/**
	 * The receiver argument is not stored. Only the dialog is kept, so it can be dismissed on
	 * click.
	 */
	public DismissDialogListener(AppInstallReceiver mAppInstallReceiver, Dialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(View view) {
		// dismiss the prompt
		dialog.dismiss();
	}
}
