/*
 * A short-lived activity that hosts one Facebook SDK operation per launch. Each static launchFor
 * method stores the caller's callback in a static field, packs its arguments into a Bundle under
 * FB_OP_DATA, sets FB_OP to an operation code and starts the activity in a new task. onCreate
 * reads the code, initialises the SDK and a CallbackManager and calls handleOP, which hands the
 * work to a helper class or to doLike. Results come back through onActivityResult, which forwards
 * them to the CallbackManager; onResume reports a cancel for invites that return without any
 * result. Callbacks are static, so each operation type holds one at a time and a later launch
 * overwrites it.
 */
package com.evrania.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.widget.LikeView;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

public class FbUtilActivity extends Activity {

	/**
	 * Must run before handleOP, because helpers such as FbLogin read the CallbackManager via
	 * getFbCallbackManager when they register; refresh runs it again and replaces
	 * fbCallbackManager with a new one.
	 */
	private void doFacebookInit() {
		// initiate FacebookSdk
		FacebookSdk.sdkInitialize(getApplicationContext());
		// create a callbackManager
		fbCallbackManager = CallbackManager.Factory.create();
	}

	public void refresh() {
		doFacebookInit();
	}

	/**
	 * Set by doLike, reset in onCreate and cleared in onActivityResult, which then finishes the
	 * activity.
	 */
	private static boolean isDoingLikeFbPage = false;
	private CallbackManager fbCallbackManager = null;
	/**
	 * Key of the page URL inside the FB_OP_DATA bundle.
	 */
	private static final String LIKE_FB_PAGE_URL = "like_fb_page_url";
	// operation codes
	private static final int FB_OP_LOGIN = 1101;
	private static final int FB_OP_SHARE_LINK = 1201;
	private static final int FB_OP_INVITE = 1401;
	private static final int FB_OP_GAME_REQUEST = 2001;
	private static final int FB_OP_OPEN_GRAPH = 2201;
	private static final int FB_OP_LIKE_FB_PAGE = 2401;

	/**
	 * None of the codes is 0, so 0 doubles as the "no operation" marker that onCreate checks.
	 */
	private int currentOP = 0;
	/**
	 * Kept for FbLogin, whose constructor reads FB_OP_DATA from it; null until onCreate.
	 */
	private Intent startIntent = null;
	
	public Intent getStartIntent(){
		return startIntent;
	}
	/**
	 * Set in onCreate only when a valid operation code is present.
	 */
	public static FbUtilActivity fbUtilActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FbLogger.i("FBUtilActivity onCreate() called");
		isDoingLikeFbPage = false;
		startIntent = getIntent();
		if (startIntent != null) {
			// getIntExtra yields 0 when FB_OP is absent.
			currentOP = startIntent.getIntExtra(FB_OP, 0);
		}

		if (currentOP == 0) {
			FbLogger.e("IMPOSSIBLE ERROR [ NO OPERATION CODE ]");
			// Finishes without invoking any callback, since no operation was identified.
			finish();
		} else {
			// Assigned before SDK initialisation and dispatch, so the static reference is in place
			// while the operation starts.
			fbUtilActivity = this;
			doFacebookInit();
			// do it
			handleOP();
		}
	}

	public CallbackManager getFbCallbackManager() {
		return fbCallbackManager;
	}

	/**
	 * Lets onResume skip the resume that directly follows onCreate, so the invite check runs only
	 * on later resumes.
	 */
	private boolean isFirstTimeCalled = true;
	private boolean isDoingAppInvite = false;
	/**
	 * Set from outside through setAppInviteCallbackCalled; while it stays false, a later resume
	 * during an invite is reported as a cancel.
	 */
	private boolean isAppInviteCallbackCalled = false;

	public void setAppInviteCallbackCalled(boolean called) {
		isAppInviteCallbackCalled = called;
	}

	private void handleOP() {
		// Only the invite case marks extra state here; an unknown non-zero code does nothing and
		// leaves the activity open.
		switch (currentOP) {
		// LOGIN
		case FB_OP_LOGIN:
			new FbLogin(this).doFacebookLogin();
			break;
		// APP INVITE
		case FB_OP_INVITE:
			isDoingAppInvite = true;
			new FbAppInvite(this).doAppInvite();
			break;
		// GAME REQUEST
		case FB_OP_GAME_REQUEST:
			new FbGameReqeustHelper(this).doGameRequest();
			break;
		// SHARE LINK CONTENT
		case FB_OP_SHARE_LINK:
			new FbShareLinkContent(this).doShareLinkContent();
			break;
		// OPEN GRAPH
		case FB_OP_OPEN_GRAPH:
			new FbOpenGraph(this).doOpenGraph();
			break;
		case FB_OP_LIKE_FB_PAGE:
			doLike();
			break;
		default:
			break;
		}

	}

	// PAGE LIKE PART
	public static void launchForLikeFbPage(Context context, String fbPageUrl) {
		// No callback is stored for a page like; the flow ends when onActivityResult finishes the
		// activity.
		Bundle contents = new Bundle();
		contents.putString(LIKE_FB_PAGE_URL, fbPageUrl);
		Intent intent = new Intent(context, FbUtilActivity.class);
		intent.putExtra(FB_OP_DATA, contents);
		intent.putExtra(FB_OP, FB_OP_LIKE_FB_PAGE);
		// FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when an activity is started
		// from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// OPEN GRAPH PART Start
	public static final String FB_OP_DATA = "fb_op_data";
	/**
	 * Every launch method sets both FB_OP and FB_OP_DATA; the other keys name entries inside the
	 * FB_OP_DATA bundle.
	 */
	public static final String FB_OP = "fb_op";
	public static final String OPEN_GRAPH_OBJECT_ID = "open_graph_object_id";
	public static final String OPEN_GRAPH_NAMESPACE = "open_graph_namespace";
	public static final String OPEN_GRAPH_ACTION_TYPE = "open_graph_action_type";
	public static final String OPEN_GRAPH_OBJECT_TYPE = "open_graph_object_type";
	public static final String OPEN_GRAPH_IS_INTERNALLOGIN = "open_graph_is_internal_login";
	public static final String OPEN_GRAPH_WITH_SHAREDIALOG = "open_graph_with_share_dialog";

	public static FbICallback<FbOpenGraphResult> mOpenGraphResultcallback = null;

	public static void launchForOpenGraph(Context context, String objectId,
			String namespace, String actionType, String objectType,
			boolean isInternalLogin, boolean withShareDialog,
			FbICallback<FbOpenGraphResult> callback) {
		// The callback travels through a static field rather than the intent, and is set before
		// the activity starts.
		mOpenGraphResultcallback = callback;
		Bundle contents = new Bundle();
		contents.putString(OPEN_GRAPH_OBJECT_ID, objectId);
		contents.putString(OPEN_GRAPH_NAMESPACE, namespace);
		contents.putString(OPEN_GRAPH_ACTION_TYPE, actionType);
		contents.putString(OPEN_GRAPH_OBJECT_TYPE, objectType);
		contents.putBoolean(OPEN_GRAPH_IS_INTERNALLOGIN, isInternalLogin);
		contents.putBoolean(OPEN_GRAPH_WITH_SHAREDIALOG, withShareDialog);
		Intent intent = new Intent(context, FbUtilActivity.class);
		intent.putExtra(FB_OP_DATA, contents);
		intent.putExtra(FB_OP, FB_OP_OPEN_GRAPH);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// OPEN GRAPH PART END

	// GAME REQUEST PART START
	public static final String GAME_REQUEST_MESSAGE = "game_request_message";
	public static final String GAME_REQUEST_TO = "game_request_to";
	public static final String GAME_REQUEST_OBJECT_ID = "game_request_obj_id";
	public static final String GAME_REQUEST_ACTION_TYPE = "game_request_action_type";
	public static final String GAME_REQUEST_TITLE = "game_request_title";
	public static final String GAME_REQUEST_EXTRA_DATA = "game_request_extra_data";
	public static final String GAME_REQUEST_SUGGESTION_UIDS = "game_request_suggestions_id";
	public static final String GAME_REQUEST_FILTERS = "game_request_filters";
	public static final String GAME_REQUEST_RECIPIENTS = "game_request_recipients";
	public static FbICallback<FbGameRequestResult> gameRequestcallback = null;

	/**
	 * This overload stores a single recipient string under GAME_REQUEST_TO; the other stores a
	 * list under GAME_REQUEST_RECIPIENTS, and neither sets both keys.
	 */
	public static void launchForGameRequest(Context ctx, String message,
			String to, String objectId, int actionType, String title,
			String extraData, ArrayList<String> suggestionIDs, int filters,
			FbICallback<FbGameRequestResult> callback) {
		gameRequestcallback = callback;
		Bundle contents = new Bundle();
		contents.putString(GAME_REQUEST_MESSAGE, message);
		contents.putString(GAME_REQUEST_TO, to);
		contents.putString(GAME_REQUEST_OBJECT_ID, objectId);
		contents.putInt(GAME_REQUEST_ACTION_TYPE, actionType);
		contents.putString(GAME_REQUEST_TITLE, title);
		contents.putString(GAME_REQUEST_EXTRA_DATA, extraData);
		contents.putStringArrayList(GAME_REQUEST_SUGGESTION_UIDS, suggestionIDs);
		contents.putInt(GAME_REQUEST_FILTERS, filters);
		Intent intent = new Intent(ctx, FbUtilActivity.class);
		// FB_OP is put before FB_OP_DATA here, unlike the other launchers; the order of extras has
		// no effect.
		intent.putExtra(FB_OP, FB_OP_GAME_REQUEST);
		intent.putExtra(FB_OP_DATA, contents);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * List-of-recipients variant; all other entries match the single-recipient overload.
	 */
	public static void launchForGameRequest(Context ctx, String message,
			ArrayList<String> recipients, String objectId, int actionType,
			String title, String extraData, ArrayList<String> suggestionIDs,
			int filters, FbICallback<FbGameRequestResult> callback) {
		gameRequestcallback = callback;
		Bundle contents = new Bundle();
		contents.putString(GAME_REQUEST_MESSAGE, message);
		contents.putStringArrayList(GAME_REQUEST_RECIPIENTS, recipients);
		contents.putString(GAME_REQUEST_OBJECT_ID, objectId);
		contents.putInt(GAME_REQUEST_ACTION_TYPE, actionType);
		contents.putString(GAME_REQUEST_TITLE, title);
		contents.putString(GAME_REQUEST_EXTRA_DATA, extraData);
		contents.putStringArrayList(GAME_REQUEST_SUGGESTION_UIDS, suggestionIDs);
		contents.putInt(GAME_REQUEST_FILTERS, filters);
		Intent intent = new Intent(ctx, FbUtilActivity.class);
		intent.putExtra(FB_OP, FB_OP_GAME_REQUEST);
		intent.putExtra(FB_OP_DATA, contents);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	// GAME REQUEST PART END

	// fb app invite PART START
	// the app link url: a link to the app store page of the app or a
	// deep link defined for it
	public static final String APP_INVITE_APP_LINK = "invite_app_link_url";
	// A link for an image to be displayed as a preview.
	public static final String APP_INVITE_PREVIEW_IMAGE_URL = "invite_preview_img_url";
	/**
	 * Besides the invite helper's use, onResume calls onCancel on it when an invite returns
	 * without a result.
	 */
	public static FbICallback<FbInviteResult> appInviteCallback = null;

	public static void launchForAppInvite(Context ctx,
			String previewImageUrl, String appLinkUrl,
			FbICallback<FbInviteResult> callback) {
		Bundle contents = new Bundle();
		contents.putString(APP_INVITE_PREVIEW_IMAGE_URL, previewImageUrl);
		contents.putString(APP_INVITE_APP_LINK, appLinkUrl);
		// Stored statically before the activity exists, like the other launchers' callbacks.
		appInviteCallback = callback;
		Intent intent = new Intent(ctx, FbUtilActivity.class);
		intent.putExtra(FB_OP, FB_OP_INVITE);
		intent.putExtra(FB_OP_DATA, contents);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	// fb app invite PART END

	// Share Link Content PART START

	// Title to display in the link post.
	public static final String SHARE_LINK_CONTENT_TITLE = "content_title";
	// Description to display in the link post.
	public static final String SHARE_LINK_CONTENT_DESCRIPTION = "content_desc";
	// Image to display in the link post
	public static final String SHARE_LINK_CONTENT_IMAGE_URL = "content_img_url";
	// Link to share.
	public static final String SHARE_LINK_CONTENT_URL = "content_url";
	// List of IDs for people tagged in this post.
	public static final String SHARE_LINK_CONTENT_PEOPLE_IDS = "content_people_ids";
	// ID of the place tagged in this post.
	public static final String SHARE_LINK_CONTENT_PLACE_ID = "content_place_id";
	// Reference value attached to the link post.
	public static final String SHARE_LINK_CONTENT_REF = "content_ref";

	public static FbICallback<FbShareResult> shareLinkContentCallback = null;

	public static void launchForShareLinkContent(Context ctx,
			String contentTitle, String contentDescription,
			String contentImageUrl, String contentLinkUrl,
			ArrayList<String> contentPeopleIds, String contentPlaceId,
			String contentRef, FbICallback<FbShareResult> callback) {
		Bundle contents = new Bundle();
		contents.putString(SHARE_LINK_CONTENT_TITLE, contentTitle);
		contents.putString(SHARE_LINK_CONTENT_DESCRIPTION, contentDescription);
		contents.putString(SHARE_LINK_CONTENT_IMAGE_URL, contentImageUrl);
		contents.putString(SHARE_LINK_CONTENT_URL, contentLinkUrl);
		// A null list is stored as null; the reader must handle a missing value.
		contents.putStringArrayList(SHARE_LINK_CONTENT_PEOPLE_IDS,
				contentPeopleIds);
		contents.putString(SHARE_LINK_CONTENT_PLACE_ID, contentPlaceId);
		contents.putString(SHARE_LINK_CONTENT_REF, contentRef);
		shareLinkContentCallback = callback;
		Intent intent = new Intent(ctx, FbUtilActivity.class);
		intent.putExtra(FB_OP, FB_OP_SHARE_LINK);
		intent.putExtra(FB_OP_DATA, contents);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	// Share Link Content PART END

	// Facebook LOGIN PART START

	public static final String FB_WHICH_PERMISSION = "fb_permission";
	/**
	 * FbLogin reports every login outcome through this field and skips reporting when it is null.
	 */
	public static FbICallback<FbLoginResult> loginCallback = null;
	public static final String FB_READ_PERMISSIONS = "fb_read_permissions";

	public static void launchForLogin(Context ctx,
			FbICallback<FbLoginResult> callback, int whichPermission,
			String[] permissions) {
		loginCallback = callback;
		Bundle contents = new Bundle();
		contents.putInt(FbUtilActivity.FB_WHICH_PERMISSION, whichPermission);
		// whichPermission is always stored, but a null or empty array is left out so FbLogin falls
		// back to its default read permissions.
		if (permissions != null && permissions.length > 0)
			contents.putStringArray(FbUtilActivity.FB_READ_PERMISSIONS,
					permissions);
		Intent intent = new Intent(ctx, FbUtilActivity.class);
		intent.putExtra(FB_OP, FB_OP_LOGIN);
		intent.putExtra(FB_OP_DATA, contents);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public static void launchForLogin(Context ctx,
			FbICallback<FbLoginResult> callback, int whichPermission) {

		// Passes null permissions; with FB_READ_PERMISSION this gives the default read permission
		// set.
		launchForLogin(ctx, callback, whichPermission, null);
	}

	// facebook LOGIN PART END

	private void doLike() {
		Intent intent = getIntent();

		// Without the data bundle no dialog is shown and the activity stays open.
		if (intent != null && intent.getBundleExtra(FbUtilActivity.FB_OP_DATA) != null) {
			String fbPageUrl = intent.getBundleExtra(FbUtilActivity.FB_OP_DATA)
					.getString(LIKE_FB_PAGE_URL);
			// Set before showing the dialog so onActivityResult knows to finish the activity once
			// the dialog returns.
			isDoingLikeFbPage = true;
			LikeContent content = new LikeContent.Builder()
					.setObjectId(fbPageUrl)
					.setObjectType(LikeView.ObjectType.PAGE.toString()).build();
			new LikeDialog(this).show(content);
		}
	}

	@Override
	protected void onResume() {
		FbLogger.e("FBUtilActivity onResume() called");
		super.onResume();
		// The first resume after onCreate is ignored because the operation has only just started.
		if (isFirstTimeCalled)
			isFirstTimeCalled = false;
		else {
			// Example: an invite is launched and the user returns without the invite callback
			// being reached; the flag is still false, so the caller gets onCancel and the activity
			// finishes.
			if (!isAppInviteCallbackCalled && isDoingAppInvite) {
				// returned from the invite without any result callback
				if (appInviteCallback != null) {
					appInviteCallback.onCancel();
				}
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saves no extra state of its own; only the superclass state is kept.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		// Pause, stop and destroy only log and delegate; no operation state is released in them.
		FbLogger.e("FBUtilActivity onPause() called");
		super.onPause();
	}

	@Override
	public void onStop() {
		FbLogger.e("FBUtilActivity onStop() called");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		FbLogger.e("FBUtilActivity onDestroy() called");
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the CallbackManager so callbacks registered on it, such as
		// FbLogin's, receive them.
		super.onActivityResult(requestCode, resultCode, data);
		FbLogger.i("FBUtilActivity onActivityResult() called");

		if (fbCallbackManager != null) {
			FbLogger.e("Facebook CallbackManager starts process the callback");
			fbCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
		// The like flow finishes on any result code, since no outcome is reported to a caller.
		if (isDoingLikeFbPage) {
			isDoingLikeFbPage = false;
			finish();
		}
	}

}
