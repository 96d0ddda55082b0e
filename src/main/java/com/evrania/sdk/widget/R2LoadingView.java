package com.evrania.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A cancelable loading dialog: a spinning progress bar and nothing else.
 */
public class R2LoadingView extends Dialog {

	public R2LoadingView(Context context) {
		super(context);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(new ProgressBar(context));
	}
}
