package com.mironex.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/**
 * Shows the hints on writing a good review (the HTML tooltip content the server sends for the
 * review screens) in a scrollable dialog closed by its button.
 */
public class HIntDialog extends AlertDialog {

	public HIntDialog(Context context, String content) {
		super(context);
		setTitle("Write a good review");
		setMessage(Html.fromHtml(content));
		setButton(BUTTON_POSITIVE, "Got it", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
	}
}
