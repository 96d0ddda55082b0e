/*
 * doGameRequest fills the request from the start intent's FB_OP_DATA bundle, picks one audience
 * and shows Facebook's dialog. The activity finishes after any outcome. Success, cancel, error and
 * a failed argument check each call gameRequestcallback at most once, and only when it is set.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;

import java.util.ArrayList;

/**
 * Sends the game request that FbUtilActivity.launchForGameRequest packed through Facebook's
 * request dialog; the request id and recipients go to FbUtilActivity.gameRequestcallback.
 */
public class FbGameReqeustHelper {
	private FbUtilActivity ownerActivity = null;

	public FbGameReqeustHelper(FbUtilActivity act) {
		ownerActivity = act;
	}

	public void doGameRequest() {
		Bundle data = ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		GameRequestContent.Builder builder = new GameRequestContent.Builder()
				.setMessage(data.getString(FbUtilActivity.GAME_REQUEST_MESSAGE))
				.setTitle(data.getString(FbUtilActivity.GAME_REQUEST_TITLE))
				.setData(data.getString(FbUtilActivity.GAME_REQUEST_EXTRA_DATA));
		String to = data.getString(FbUtilActivity.GAME_REQUEST_TO);
		ArrayList<String> recipients = data.getStringArrayList(FbUtilActivity.GAME_REQUEST_RECIPIENTS);
		ArrayList<String> suggestions = data.getStringArrayList(FbUtilActivity.GAME_REQUEST_SUGGESTION_UIDS);
		// Only one audience is used, in this order: a single "to" id, then the recipients list,
		// then the suggestions list, then a filter. Empty lists count as absent, so an empty
		// recipients list falls through to suggestions.
		if (!TextUtils.isEmpty(to)) {
			builder.setTo(to);
		} else if (recipients != null && !recipients.isEmpty()) {
			builder.setRecipients(recipients);
		} else if (suggestions != null && !suggestions.isEmpty()) {
			builder.setSuggestions(suggestions);
		} else {
			// Facebook takes recipients, suggestions or a filter, only one of them: the filter is
			// used when neither list is given. -1 means none, as for the action type.
			builder.setFilters(valueAt(GameRequestContent.Filters.values(),
					data.getInt(FbUtilActivity.GAME_REQUEST_FILTERS, -1)));
		}
		// The object id is only set when given and non-empty.
		String objectId = data.getString(FbUtilActivity.GAME_REQUEST_OBJECT_ID);
		if (!TextUtils.isEmpty(objectId)) {
			builder.setObjectId(objectId);
		}
		// The stored int indexes ActionType.values(). The default -1, or an index past the end,
		// gives null, so no action type is set.
		builder.setActionType(valueAt(GameRequestContent.ActionType.values(),
				data.getInt(FbUtilActivity.GAME_REQUEST_ACTION_TYPE, -1)));

		GameRequestDialog dialog = new GameRequestDialog(ownerActivity);
		dialog.registerCallback(ownerActivity.getFbCallbackManager(),
				new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						if (FbUtilActivity.gameRequestcallback != null) {
							FbUtilActivity.gameRequestcallback.onSuccess(new FbGameRequestResult(
									result.getRequestId(), result.getRequestRecipients()));
						}
						ownerActivity.finish();
					}

					@Override
					public void onCancel() {
						if (FbUtilActivity.gameRequestcallback != null) {
							FbUtilActivity.gameRequestcallback.onCancel();
						}
						ownerActivity.finish();
					}

					@Override
					public void onError(FacebookException error) {
						finishWith(error.getMessage());
					}
				});
		try {
			dialog.show(builder.build());
		} catch (IllegalArgumentException e) {
			// Facebook's check of the request's arguments
			finishWith(e.getMessage());
		}
	}

	/**
	 * Errors from the dialog and from the argument check are both reported here with code -1, and
	 * both end the activity.
	 */
	private void finishWith(String message) {
		if (FbUtilActivity.gameRequestcallback != null) {
			FbUtilActivity.gameRequestcallback.onError(new FbError(-1, message));
		}
		ownerActivity.finish();
	}

	/**
	 * For a 3-element array, index 1 gives values[1], while -1 or 3 give null.
	 */
	private static <E> E valueAt(E[] values, int index) {
		return index >= 0 && index < values.length ? values[index] : null;
	}
}
