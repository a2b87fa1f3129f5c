/*
 * A dialog whose theme and layout are found by resource name at run time; getIdentifier returns 0
 * for a missing name.
 */
package com.vellafen.gundam.areawars;

import android.app.Dialog;
import android.content.Context;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, context.getResources().getIdentifier("Theme.CustomProgressDialog","style",context.getPackageName()));

        setContentView(context.getResources().getIdentifier("custom_progress_dialog","layout",context.getPackageName()));

	}
}
