/*
 * Each instance serves one FbUtilActivity. doAppInvite reads the app link and preview image URL
 * from the start intent's FB_OP_DATA bundle and shows the dialog. Every ending (success, cancel,
 * error or a dialog that cannot be shown) runs the same three steps in order:
 * setAppInviteCallbackCalled(true), then the static callback if any, then finishing the activity.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbInviteResult;

/**
 * Shows Facebook's app invite dialog for what FbUtilActivity.launchForAppInvite packed; the
 * outcome goes to FbUtilActivity.appInviteCallback. A return with no result is the activity's
 * onResume cancel.
 */
public class FbAppInvite {
	private FbUtilActivity ownerActivity = null;

	public FbAppInvite(FbUtilActivity act) {
		ownerActivity = act;
	}

	public void doAppInvite() {
		// When the dialog can't be shown, the error is reported at once and no dialog opens.
		if (!AppInviteDialog.canShow()) {
			finishWith(new FbError(-1, "APP INVITE DIALOG CAN NOT BE SHOWN"));
			return;
		}
		Bundle data = ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(data.getString(FbUtilActivity.APP_INVITE_APP_LINK))
				.setPreviewImageUrl(data.getString(FbUtilActivity.APP_INVITE_PREVIEW_IMAGE_URL))
				.build();
		AppInviteDialog dialog = new AppInviteDialog(ownerActivity);
		// These methods are reached through the activity's callback manager, the same one the
		// other Facebook helpers register with.
		dialog.registerCallback(ownerActivity.getFbCallbackManager(),
				new FacebookCallback<AppInviteDialog.Result>() {
					@Override
					public void onSuccess(AppInviteDialog.Result result) {
						// Marks that a result was delivered, so the activity can tell this ending
						// apart from a return with no result.
						ownerActivity.setAppInviteCallbackCalled(true);
						if (FbUtilActivity.appInviteCallback != null) {
							// The success carries the dialog's "completionGesture" value from the
							// result data.
							FbUtilActivity.appInviteCallback.onSuccess(new FbInviteResult(
									result.getData().getString("completionGesture")));
						}
						ownerActivity.finish();
					}

					@Override
					public void onCancel() {
						ownerActivity.setAppInviteCallbackCalled(true);
						if (FbUtilActivity.appInviteCallback != null) {
							FbUtilActivity.appInviteCallback.onCancel();
						}
						ownerActivity.finish();
					}

					@Override
					public void onError(FacebookException error) {
						finishWith(new FbError(-1, error.getMessage()));
					}
				});
		dialog.show(content);
	}

	/**
	 * Shared error ending: flag first, then the callback if set, then finishing the activity, in
	 * the same order as the dialog endings.
	 */
	private void finishWith(FbError error) {
		ownerActivity.setAppInviteCallbackCalled(true);
		if (FbUtilActivity.appInviteCallback != null) {
			FbUtilActivity.appInviteCallback.onError(error);
		}
		ownerActivity.finish();
	}
}
