package app.lock.monitor;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import app.lock.widget.BannerDatabase;
import app.lock.widget.PackageDatabase;

/**
 * Handles the lock button. It records the package as locked in both databases, then closes the
 * prompt.
 */
public class ConfirmLockListener implements View.OnClickListener {

	 public final Dialog dialog;
	 public final String packageName;
	public final AppInstallReceiver receiver;
	public ConfirmLockListener(AppInstallReceiver receiver, String pkgName, Dialog dialog) {
	    this.receiver = receiver;
	    // Packagename of the installed application which the user chose to lock
	     this.packageName = pkgName;
	     this.dialog = dialog;
	     }
	 @Override
	  public void onClick(View view) {

					// Inserting the Installed Package Name into Database

					// Storing packagename of the Application with flag
					ContentValues cvPackagename = new ContentValues();
					cvPackagename.put("packagename", packageName);
					cvPackagename.put("flag", "1");
					PackageDatabase packageDatabase = new PackageDatabase(receiver.appContext);
					packageDatabase.open();

					synchronized (packageDatabase) {
						// The row is stored with flag "1", which is the value the uninstall path's
						// "flag=1" delete matches.
						packageDatabase.database.insert("getapppackage", null, cvPackagename);
					}
					packageDatabase.dbHelper.close();

					// Updating the Status of an Application when it is locked
					BannerDatabase operation = new BannerDatabase(receiver.appContext);
					operation.open();
					// rawQuery only prepares the update. The statement actually runs when the
					// cursor is stepped, which moveToFirst does.
					Cursor cp = operation.database.rawQuery(
							"update Applock set flag='1' where  packagename=?", new String[]{packageName});
					if (cp != null) {
						cp.moveToFirst();
						cp.close();
					}
					// Each database is opened and closed within this click.
					operation.dbHelper.close();

	    dialog.dismiss();
	  }
	 }
