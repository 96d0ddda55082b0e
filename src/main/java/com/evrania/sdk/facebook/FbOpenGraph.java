/*
 * doOpenGraph reads namespace, action type, object id and object type from the start intent's
 * FB_OP_DATA bundle and builds one Open Graph action. It publishes the action by one of three
 * paths: the share dialog, a publish-permission login followed by ShareApi, or ShareApi straight
 * away. Every path ends in shareCallback, which reports to mOpenGraphResultcallback when it is set
 * and finishes the activity.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;

import java.util.Arrays;

/**
 * Publishes the Open Graph action "<namespace>:<action type>" that
 * FbUtilActivity.launchForOpenGraph packed, through the Graph API or in the share dialog; the post
 * id goes to FbUtilActivity.mOpenGraphResultcallback.
 */
public class FbOpenGraph {
	private FbUtilActivity ownerActivity = null;

	public FbOpenGraph(FbUtilActivity act) {
		ownerActivity = act;
	}

	/**
	 * One callback serves all three paths, including the login's cancel and error, so each outcome
	 * is reported once and finishes the activity.
	 */
	private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			if (FbUtilActivity.mOpenGraphResultcallback != null) {
				FbUtilActivity.mOpenGraphResultcallback.onSuccess(new FbOpenGraphResult(
						result.getPostId()));
			}
			ownerActivity.finish();
		}

		@Override
		public void onCancel() {
			if (FbUtilActivity.mOpenGraphResultcallback != null) {
				FbUtilActivity.mOpenGraphResultcallback.onCancel();
			}
			ownerActivity.finish();
		}

		@Override
		public void onError(FacebookException error) {
			if (FbUtilActivity.mOpenGraphResultcallback != null) {
				FbUtilActivity.mOpenGraphResultcallback.onError(new FbError(-1, error.getMessage()));
			}
			ownerActivity.finish();
		}
	};

	public void doOpenGraph() {
		Bundle data = ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		String namespace = data.getString(FbUtilActivity.OPEN_GRAPH_NAMESPACE);
		String objectId = data.getString(FbUtilActivity.OPEN_GRAPH_OBJECT_ID);
		String objectType = data.getString(FbUtilActivity.OPEN_GRAPH_OBJECT_TYPE);
		// With namespace "mygame" and action type "build", the action type is "mygame:build".
		ShareOpenGraphAction.Builder action = new ShareOpenGraphAction.Builder()
				.setActionType(namespace + ":" + data.getString(FbUtilActivity.OPEN_GRAPH_ACTION_TYPE));
		// A Graph id or an object URL names an existing object; anything else is the title of a
		// new object of "<namespace>:<object type>".
		if (TextUtils.isDigitsOnly(objectId) || URLUtil.isNetworkUrl(objectId)) {
			// An id such as "12345", or an http or https URL, is put as a reference to an existing
			// object.
			action.putString(objectType, objectId);
		} else {
			// A title such as "Castle" with object type "house" makes a new object of type
			// "mygame:house" titled "Castle".
			action.putObject(objectType, new ShareOpenGraphObject.Builder()
					.putString("og:type", namespace + ":" + objectType)
					.putString("og:title", objectId).build());
		}
		// The preview uses the property named after the object type, the one the object was put
		// under above.
		final ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setAction(action.build()).setPreviewPropertyName(objectType).build();

		// The dialog path skips the permission check below; its result comes through the
		// activity's callback manager.
		if (data.getBoolean(FbUtilActivity.OPEN_GRAPH_WITH_SHAREDIALOG)) {
			ShareDialog dialog = new ShareDialog(ownerActivity);
			dialog.registerCallback(ownerActivity.getFbCallbackManager(), shareCallback);
			dialog.show(content);
		} else if (data.getBoolean(FbUtilActivity.OPEN_GRAPH_IS_INTERNALLOGIN)
				&& !R2FacebookApi.hasPublishPermission(ownerActivity)) {
			// log in with the publish permission first, then post
			LoginManager.getInstance().registerCallback(ownerActivity.getFbCallbackManager(),
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							// Posting happens only after the login succeeds, reusing the content
							// built above.
							ShareApi.share(content, shareCallback);
						}

						@Override
						public void onCancel() {
							shareCallback.onCancel();
						}

						@Override
						public void onError(FacebookException error) {
							shareCallback.onError(error);
						}
					});
			// The login answer arrives through the callback registered just above, so that
			// registration has to come before this call.
			LoginManager.getInstance().logInWithPublishPermissions(ownerActivity,
					Arrays.asList("publish_actions"));
		} else {
			// Taken when the dialog flag is off and either internal login is off or publish
			// permission is already held; posts with the current token.
			ShareApi.share(content, shareCallback);
		}
	}
}
