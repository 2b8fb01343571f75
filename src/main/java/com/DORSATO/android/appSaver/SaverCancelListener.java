/*
 * Dialog click handler whose onClick does nothing, whichever option was chosen.
 */
package com.DORSATO.android.appSaver;

import android.content.DialogInterface;

final class SaverCancelListener implements DialogInterface.OnClickListener {
	final appSaver saver;
	SaverCancelListener(appSaver saver) {
		this.saver = saver;
	}

	public final void onClick(final DialogInterface dialogInterface,
			final int which) {
	}
}
