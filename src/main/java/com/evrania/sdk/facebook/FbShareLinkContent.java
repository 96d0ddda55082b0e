/*
 * doShareLinkContent copies title, description, people ids, place id and ref from the start
 * intent's FB_OP_DATA bundle. It adds the image and link URLs when they are given, then shows the
 * share dialog. Each outcome calls shareLinkContentCallback when it is set, then finishes the
 * activity.
 */
package com.evrania.sdk.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbShareResult;

/**
 * Shares the link that FbUtilActivity.launchForShareLinkContent packed, in Facebook's share
 * dialog; the post id goes to FbUtilActivity.shareLinkContentCallback.
 */
public class FbShareLinkContent {
	private FbUtilActivity ownerActivity = null;

	public FbShareLinkContent(FbUtilActivity act) {
		ownerActivity = act;
	}

	public void doShareLinkContent() {
		Bundle data = ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		// Absent keys read as null and are passed on as null.
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
				.setContentTitle(data.getString(FbUtilActivity.SHARE_LINK_CONTENT_TITLE))
				.setContentDescription(data.getString(FbUtilActivity.SHARE_LINK_CONTENT_DESCRIPTION))
				.setPeopleIds(data.getStringArrayList(FbUtilActivity.SHARE_LINK_CONTENT_PEOPLE_IDS))
				.setPlaceId(data.getString(FbUtilActivity.SHARE_LINK_CONTENT_PLACE_ID))
				.setRef(data.getString(FbUtilActivity.SHARE_LINK_CONTENT_REF));
		String imageUrl = data.getString(FbUtilActivity.SHARE_LINK_CONTENT_IMAGE_URL);
		// Empty or missing URLs are skipped rather than parsed, so the content then has no image
		// or link.
		if (!TextUtils.isEmpty(imageUrl)) {
			builder.setImageUrl(Uri.parse(imageUrl));
		}
		String linkUrl = data.getString(FbUtilActivity.SHARE_LINK_CONTENT_URL);
		if (!TextUtils.isEmpty(linkUrl)) {
			builder.setContentUrl(Uri.parse(linkUrl));
		}
		ShareDialog dialog = new ShareDialog(ownerActivity);
		// Results arrive through the activity's callback manager, shared with the other Facebook
		// helpers.
		dialog.registerCallback(ownerActivity.getFbCallbackManager(),
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						if (FbUtilActivity.shareLinkContentCallback != null) {
							FbUtilActivity.shareLinkContentCallback.onSuccess(new FbShareResult(
									result.getPostId()));
						}
						ownerActivity.finish();
					}

					@Override
					public void onCancel() {
						if (FbUtilActivity.shareLinkContentCallback != null) {
							FbUtilActivity.shareLinkContentCallback.onCancel();
						}
						ownerActivity.finish();
					}

					@Override
					public void onError(FacebookException error) {
						if (FbUtilActivity.shareLinkContentCallback != null) {
							// Facebook's error message is passed on with code -1.
							FbUtilActivity.shareLinkContentCallback.onError(new FbError(-1,
									error.getMessage()));
						}
						ownerActivity.finish();
					}
				});
		dialog.show(builder.build());
	}
}
