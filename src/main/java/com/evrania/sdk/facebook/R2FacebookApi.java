package com.evrania.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.widget.LikeView;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInvitableFriend;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * R2 FaceBook API
 */
public class R2FacebookApi {

	/**
	 * These two values are the login mode passed to FbUtilActivity.launchForLogin.
	 */
	public static final int FB_READ_PERMISSION = 0;
	public static final int FB_PUBLISH_PERMISSION = 1;
	
	/**
	 * This is shared static state. doFbInit stores the caller's set itself, not a copy, so
	 * getReadPermissions later adds public_profile to that same set. A later doFbInit call
	 * replaces it.
	 */
	private static Set<String> PERMISSIONS = null;

	/**
	 * 启动Facebook SDK，初始化<br>
	 * 必须在 Application#attachBaseContext(Context base)中调用<br>
	 * <b>初始化SDK，建议使用这个方法，需传入Facebook permission</b>
	 * 
	 * @param pContext
	 *            Application context
	 * @param pPermissions
	 *            需要的Facebook permission
	 */
	public static void doFbInit(Context pContext, Set<String> pPermissions) {
		FbLogger.d("R2FacebookApi.doFbInit() is called in the thread -- " + Thread.currentThread().getId());
		FacebookSdk.sdkInitialize(pContext);
		// Null is accepted here. getReadPermissions then creates a set holding only
		// public_profile.
		PERMISSIONS = pPermissions;
	}

	/**
	 * 启动Facebook SDK，初始化<br>
	 * 必须在 Application#attachBaseContext(Context base)中调用<br>
	 * 不建议使用这个方法初始化，因为Facebook permesison默认值为public_profile
	 * 
	 * @param pContext
	 *            Application context
	 */
	public static void doFbInit(Context pContext) {
		// With null permissions, login asks only for public_profile.
		doFbInit(pContext, null);
	}

	/**
	 * 获取读取权限，始终包含public_profile
	 * 
	 * @return 读取权限集合
	 */
	public static Set<String> getReadPermissions() {
		if (PERMISSIONS == null) {
			PERMISSIONS = new HashSet<String>();
		}
		// This runs on every call, and the set ignores the duplicate. The returned set always
		// contains public_profile, even when doFbInit was given null or an empty set.
		PERMISSIONS.add("public_profile");
		FbLogger.d("getReadPermissions = " + PERMISSIONS);
		return PERMISSIONS;
	}

	/**
	 * 执行Facebook 登录<br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启起登录界面的Context
	 * @param pFbICallback
	 *            登录回调
	 */
	public static void doFbLogin(final Context pContext,
			FbICallback<FbLoginResult> pFbICallback) {
		FbLogger.d("R2FacebookApi.doFbLogin() is called in the thread -- "
				+ Thread.currentThread().getId());
		// Null arguments are logged and dropped, and no callback is made.
		if (pContext == null || pFbICallback == null) {
			FbLogger.e("R2FacebookApi.doFbLogin() is called with null arguments");
			return;
		}

		// FB_READ_PERMISSION selects a read-permission login in FbUtilActivity.
		FbUtilActivity.launchForLogin(pContext, pFbICallback, FB_READ_PERMISSION);
	}

	/**
	 * 执行Facebook 登录<br>
	 * 判断token是否过期
	 * 
	 * @param pContext
	 *            启起登录界面的Context
	 * @param pFbICallback
	 *            登录回调
	 */
	public static void doFbLoginWithToken(final Context pContext,
			FbICallback<FbLoginResult> pFbICallback) {
		FbLogger.d("R2FacebookApi.doFbLoginWithToken() is called in the thread -- "
				+ Thread.currentThread().getId());
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A cached token is reused only if it exists, has not expired and its granted permissions
		// equal the read permission set exactly. Set.equals compares contents, so any extra
		// granted permission, such as publish_actions from doFbLoginWithPublishPermisson, fails
		// the test and forces a logout and a fresh read login.
		if (accessToken == null
				|| accessToken.isExpired()
				|| !(getReadPermissions().equals(accessToken.getPermissions()))) {
			FbLogger.d("Fb token is invalid, so login");
			// The stale session is cleared before the new login starts. Both calls dereference
			// pContext.
			doFacebookLogout(pContext);
			doFbLogin(pContext, pFbICallback);
		} else {
			FbLogger.d("Fb token is valid, so parse the local token");
			String fbUid = accessToken.getUserId();
			// A valid token without a user id is treated like an invalid one and goes through
			// logout and a new login.
			if (!TextUtils.isEmpty(fbUid)) {
				Profile profile = Profile.getCurrentProfile();
				String userName = "";
				if (profile != null) {
					userName = profile.getName();
				}
				// The name falls back to "UNKNOWN" when no profile is cached or the cached name is
				// empty, so the result never carries an empty name.
				if (TextUtils.isEmpty(userName)) {
					userName = "UNKNOWN";
				}
				FbLoginResult loginResult = new FbLoginResult();
				loginResult.setAccessToken(accessToken);
				loginResult.setFB_UID(fbUid);
				loginResult.setFB_Name(userName);
				// On this path the callback fires synchronously on the calling thread and no
				// activity is started. Unlike doFbLogin, this method does not check pContext or
				// pFbICallback for null.
				pFbICallback.onSuccess(loginResult);
			} else {
				FbLogger.d("Fb token is valid, but uid is null, so login");
				doFacebookLogout(pContext);
				doFbLogin(pContext, pFbICallback);
			}
		}
	}

	/**
	 * 执行Facebook 登录<br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启起登录界面的Context
	 * @param pFbICallback
	 *            登录回调
	 */
	public static void doFbLoginWithPublishPermisson(final Context pContext,
			FbICallback<FbLoginResult> pFbICallback) {
		FbLogger.d("R2FacebookApi.doFbLoginWithPublishPermisson() is called in the thread -- "
				+ Thread.currentThread().getId());
		if (pContext == null || pFbICallback == null) {
			FbLogger.e("R2FacebookApi.doFbLoginWithPublishPermisson() is called with null arguments");
			return;
		}

		// The same flow as doFbLogin, but launched with FB_PUBLISH_PERMISSION.
		FbUtilActivity.launchForLogin(pContext, pFbICallback, FB_PUBLISH_PERMISSION);
	}

	/**
	 * 发送Facebook Open Graph 请求，例如：发表主角得到一件新的武器 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pObjectId
	 *            要与之互动的物体 id，可以是已经定义好的id，或是用户制作的id
	 * @param pNamespace
	 *            要与之互动的物体 namespace
	 * @param pActionType
	 *            动作类型：achieve 完成、complete 通关、earn 获得、start 开始
	 * @param pObjectType
	 *            物体类型
	 * @param pFbICallback
	 *            回调
	 */
	public static void doFbOpenGraph(final Context pContext, final String pObjectId,
			final String pNamespace, final String pActionType, final String pObjectType,
			FbICallback<FbOpenGraphResult> pFbICallback) {
		// The plain form uses the built-in login and no share dialog. doFbOpenGraphWithDialog uses
		// the opposite pair.
		doFbOpenGraph(pContext, pObjectId, pNamespace, pActionType, pObjectType, true,
				false, pFbICallback);
	}

	/**
	 * 发送Facebook Open Graph 请求，例如：发表主角得到一件新的武器 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pObjectId
	 *            要与之互动的物体 id，可以是已经定义好的id，或是用户制作的id
	 * @param pNamespace
	 *            要与之互动的物体 namespace
	 * @param pActionType
	 *            动作类型：achieve 完成、complete 通关、earn 获得、start 开始
	 * @param pObjectType
	 *            物体类型
	 * @param pFbICallback
	 *            回调
	 */
	public static void doFbOpenGraphWithDialog(final Context pContext,
			final String pObjectId, final String pNamespace,
			final String pActionType, final String pObjectType,
			FbICallback<FbOpenGraphResult> pFbICallback) {
		// This uses no built-in login but does use the share dialog.
		doFbOpenGraph(pContext, pObjectId, pNamespace, pActionType,
				pObjectType, false, true, pFbICallback);
	}

	/**
	 * 发送Facebook Open Graph 请求，例如：发表主角得到一件新的武器 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pObjectId
	 *            要与之互动的物体 id，可以是已经定义好的id，或是用户制作的id
	 * @param pNamespace
	 *            要与之互动的物体 namespace
	 * @param pActionType
	 *            动作类型：achieve 完成、complete 通关、earn 获得、start 开始
	 * @param pObjectType
	 *            物体类型
	 * @param pInternalLogin
	 *            是否使用内置Facebook登录
	 * @param pUseShareDialog
	 *            是否使用Facebook的分享对话框
	 * @param pFbICallback
	 *            回调
	 */
	public static void doFbOpenGraph(final Context pContext,
			final String pObjectId, final String pNamespace,
			final String pActionType, final String pObjectType,
			final boolean pInternalLogin, final boolean pUseShareDialog,
			final FbICallback<FbOpenGraphResult> pFbICallback) {
		FbLogger.d("R2FacebookApi.doFbOpenGraph() is called in the thread -- "
				+ Thread.currentThread().getId());

		// Any null or empty argument ends the call after a log line. The callback is never
		// invoked, so the caller gets no result at all.
		if (pContext == null || pFbICallback == null
				|| TextUtils.isEmpty(pObjectId) || TextUtils.isEmpty(pNamespace)
				|| TextUtils.isEmpty(pActionType)
				|| TextUtils.isEmpty(pObjectType)) {
			FbLogger.e("R2FacebookApi.doFbOpenGraph() is called with null arguments");
			return;
		}

		// Action and object types are lowercased before logging and launch, so callers may pass
		// any case. The object id and namespace keep their case.
		String actionType = pActionType.toLowerCase(Locale.ROOT);
		String objectType = pObjectType.toLowerCase(Locale.ROOT);

		FbLogger.d("[opengraph : objectId = " + pObjectId
				+ ", namespace = " + pNamespace
				+ ", actionType = " + actionType
				+ ", objectType = " + objectType
				+ ", isInternalLogin = " + pInternalLogin
				+ ", withShareDialog = " + pUseShareDialog + "]");
		
		FbUtilActivity.launchForOpenGraph(pContext, pObjectId, pNamespace,
				actionType, objectType, pInternalLogin,
				pUseShareDialog, pFbICallback);

	}

	/**
	 * 发送Facebook Share Link Content请求，例如：分享图片得到随机物品 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pLinkUrl
	 *            需要分享的链接
	 * @param pFbICallback
	 *            分享回调
	 */
	public static void doFbShareLinkContent(final Context pContext,
			final String pLinkUrl,
			FbICallback<FbShareResult> pFbICallback) {

		// The title, description and image are null, and only the link is shared.
		doFbShareLinkContent(pContext, null, null, null, pLinkUrl, pFbICallback);
	}

	/**
	 * 发送Facebook Share Link Content请求，例如：分享图片得到随机物品 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pContentTitle
	 *            分享的图片标题
	 * @param pContentDescription
	 *            分享的图片描述
	 * @param pImageUrl
	 *            图片的http地址
	 * @param pLinkUrl
	 *            需要分享的链接
	 * @param pFbICallback
	 *            分享回调
	 */
	public static void doFbShareLinkContent(final Context pContext,
			final String pContentTitle,
			final String pContentDescription,
			final String pImageUrl,
			final String pLinkUrl,
			FbICallback<FbShareResult> pFbICallback) {
		// No friend ids are passed, and the place and ref are empty strings.
		doFbShareLinkContent(pContext, pContentTitle, pContentDescription, pImageUrl,
				pLinkUrl, null, "", "", pFbICallback);
	}

	/**
	 * 发送Facebook Share Link Content请求，例如：分享图片得到随机物品 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pContentTitle
	 *            分享的图片标题.
	 * @param pContentDescription
	 *            分享的图片描述.
	 * @param pImageUrl
	 *            图片的http地址.
	 * @param pLinkUrl
	 *            需要分享的地址.
	 * @param pFbFriendIDs
	 *            被分享的人.
	 * @param pPlaceID
	 *            被分享的地址(Place).
	 * @param pRef
	 *            被推荐传递的内容.
	 * @param pFbICallback
	 *            分享回调
	 */
	public static void doFbShareLinkContent(final Context pContext,
			final String pContentTitle,
			final String pContentDescription,
			final String pImageUrl,
			final String pLinkUrl,
			final ArrayList<String> pFbFriendIDs,
			final String pPlaceID,
			final String pRef,
			FbICallback<FbShareResult> pFbICallback) {
		// With a null context or callback, this returns without invoking the callback.
		if (pContext == null || pFbICallback == null) {
			return;
		}

		FbUtilActivity.launchForShareLinkContent(pContext,
				pContentTitle, pContentDescription, pImageUrl, pLinkUrl, pFbFriendIDs,
				pPlaceID, pRef, pFbICallback);
	}

	/**
	 * Facebook 应用邀请 <br>
	 * 请先调用doFbInit，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pPreviewImageUrl
	 *            预览图片地址.
	 * @param pAppLinkUrl
	 *            启动Url链接.
	 * @param pFbICallback
	 *            回调
	 */
	public static void doFbAppInvite(final Context pContext,
			final String pPreviewImageUrl,
			final String pAppLinkUrl,
			FbICallback<FbInviteResult> pFbICallback) {
		if (pContext == null || pFbICallback == null) {
			return;
		}

		FbUtilActivity.launchForAppInvite(pContext, pPreviewImageUrl, pAppLinkUrl, pFbICallback);
	}

	/**
	 * 查询也在玩这个游戏的Facebook好友 <br>
	 * 请先调用doFbInit并且登录成功后，再获取Facebook Friends
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context
	 * @param pFbICallback
	 *            回调
	 */
	public static void getMyFbPlayFriends(final Context pContext,
			FbICallback<ArrayList<FbFriend>> pFbICallback) {

		FbLogger.e("getMyFbPlayFriendsAsync() called in thread - "
				+ Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		// A new helper is created for each call, so concurrent queries do not share state here.
		FbPlayFriendsHelper playFriendsHelper = new FbPlayFriendsHelper(pContext, pFbICallback);
		playFriendsHelper.getFbPlayFriendsAsync();
	}

	/**
	 * 传递appRequest给其他用户 <br>
	 * 传回FbGameRequestResult 包含有所有receiversid和requestid <br>
	 * 请先调用doFbInit并且登录成功后，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pMessage
	 *            必填，请求消息内容
	 * @param pReceivers
	 *            接受人，类似"1231231,45645,3453453"
	 * @param pObjectId
	 *            请求关联的物体 id
	 * @param pActionType
	 *            动作类型
	 * @param pFbICallback
	 *            回调
	 */
	public static void doGameRequest(final Context pContext,
			final String pMessage,
			final String pReceivers,
			final String pObjectId,
			final int pActionType,
			FbICallback<FbGameRequestResult> pFbICallback) {
		// The defaults are an empty title and extra data, no suggestions and filters 0. The next
		// overload adds false for the invitable-friends switch.
		doGameRequest(pContext, pMessage, pReceivers, pObjectId,
				pActionType, "", "", null, 0, pFbICallback);
	}

	/**
	 * 传递appRequest给其他用户 <br>
	 * 传回FbGameRequestResult 包含有所有receiversid和requestid <br>
	 * 请先调用doFbInit并且登录成功后，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pMessage
	 *            必填，请求消息内容.
	 * @param pReceivers
	 *            接受人，类似"1231231,45645,3453453"
	 * @param pObjectId
	 *            请求关联的物体 id
	 * @param pActionType
	 *            动作类型
	 * @param pTitle
	 *            对话框的标题
	 * @param pExtraData
	 *            自定义数据
	 * @param pSuggestionIDs
	 *            建议的接收人
	 * @param pFilters
	 *            接收人过滤器
	 * @param pFbICallback
	 *            回调
	 */
	public static void doGameRequest(final Context pContext,
			final String pMessage,
			final String pReceivers,
			final String pObjectId,
			final int pActionType,
			final String pTitle,
			final String pExtraData,
			final ArrayList<String> pSuggestionIDs,
			final int pFilters,
			FbICallback<FbGameRequestResult> pFbICallback) {
		doGameRequest(pContext, pMessage, pReceivers, pObjectId,
				pActionType, pTitle, pExtraData, pSuggestionIDs,
				pFilters, false, pFbICallback);
	}

	/**
	 * 传递appRequest给其他用户 <br>
	 * 请先调用doFbInit并且登录成功后，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pMessage
	 *            必填，请求消息内容
	 * @param pRecipients
	 *            接受人列表
	 * @param pObjectId
	 *            请求关联的物体 id
	 * @param pActionType
	 *            动作类型
	 * @param pTitle
	 *            对话框的标题
	 * @param pExtraData
	 *            自定义数据
	 * @param pSuggestionIDs
	 *            建议的接收人
	 * @param pFilters
	 *            接收人过滤器
	 * @param pFbICallback
	 *            回调
	 */
	public static void doGameRequest(final Context pContext,
			final String pMessage,
			final ArrayList<String> pRecipients,
			final String pObjectId,
			final int pActionType,
			final String pTitle,
			final String pExtraData,
			final ArrayList<String> pSuggestionIDs,
			final int pFilters,
			FbICallback<FbGameRequestResult> pFbICallback) {
		FbLogger.e("doGameRequest() called in thread - " + Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		FbUtilActivity.launchForGameRequest(pContext, pMessage, pRecipients, pObjectId,
				pActionType, pTitle, pExtraData, pSuggestionIDs, pFilters, pFbICallback);
	}

	/**
	 * 传递appRequest给其他用户 <br>
	 * 请先调用doFbInit并且登录成功后，再调用这个方法 <br>
	 * 使用uniqueInviteTokens来发送请求
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pMessage
	 *            必填，请求消息内容
	 * @param pInviteTokens
	 *            可以邀请的朋友的invite token列表
	 * @param pFbICallback
	 *            回调
	 */
	public static void doGameRequest(final Context pContext,
			final String pMessage,
			final ArrayList<String> pInviteTokens,
			FbICallback<FbGameRequestResult> pFbICallback) {
		FbLogger.e("doGameRequest() called in thread - " + Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		// The invite tokens take the recipient list's place. The object id is empty, and -1 is
		// passed for both action type and filters, where the string overload's short form passes 0
		// for filters.
		FbUtilActivity.launchForGameRequest(pContext, pMessage, pInviteTokens, "", -1,
				"", "", null, -1, pFbICallback);
	}

	/**
	 * 传递appRequest给其他用户 <br>
	 * 传回FbGameRequestResult 包含有所有receiversid和requestid <br>
	 * 请先调用doFbInit并且登录成功后，再调用这个方法
	 * 
	 * @param pContext
	 *            启动请求窗口的activity context.
	 * @param pMessage
	 *            必填，请求消息内容.
	 * @param pReceivers
	 *            接受人，类似"1231231,45645,3453453"
	 * @param pObjectId
	 *            请求关联的物体 id
	 * @param pActionType
	 *            动作类型
	 * @param pTitle
	 *            对话框的标题
	 * @param pExtraData
	 *            自定义数据
	 * @param pSuggestionIDs
	 *            建议的接收人
	 * @param pFilters
	 *            接收人过滤器
	 * @param pRequestAppFriendsSwitch
	 *            为true时先获取可邀请的好友，并向他们发送请求
	 * @param pFbICallback
	 *            回调
	 */
	public static void doGameRequest(final Context pContext,
			final String pMessage,
			final String pReceivers,
			final String pObjectId,
			final int pActionType,
			final String pTitle,
			final String pExtraData,
			final ArrayList<String> pSuggestionIDs,
			final int pFilters,
			final boolean pRequestAppFriendsSwitch,
			FbICallback<FbGameRequestResult> pFbICallback) {
		FbLogger.e("doGameRequest() called in thread - " + Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		// When the switch is true, invitable friends are fetched first and the request is sent
		// asynchronously from their callback.
		if(pRequestAppFriendsSwitch){
			doGameRequestInvitableFriends(pContext, pMessage, pReceivers, pObjectId, pActionType,
					pTitle, pExtraData, pSuggestionIDs, pFilters, pFbICallback);
		} else {
			FbUtilActivity.launchForGameRequest(pContext, pMessage,
					pReceivers, pObjectId, pActionType,
					pTitle, pExtraData, pSuggestionIDs, pFilters, pFbICallback);
		}
	}

	/**
	 * 向可邀请的好友发送请求；获取失败、取消或没有好友时改用普通请求
	 */
	private static void doGameRequestInvitableFriends(final Context pContext,
			final String pMessage,
			final String pReceivers,
			final String pObjectId,
			final int pActionType,
			final String pTitle,
			final String pExtraData,
			final ArrayList<String> pSuggestionIDs,
			final int pFilters,
			final FbICallback<FbGameRequestResult> pFbICallback){
		// Every outcome of the friend lookup ends in exactly one doGameRequest call, so the
		// caller's callback receives the result of that request. It never receives the lookup
		// result.
		getInvitableFriends(pContext, new FbICallback<ArrayList<FbInvitableFriend>>() {
			@Override
			public void onSuccess(ArrayList<FbInvitableFriend> pPlayFriend) {
				// A null or empty friend list is handled like an error or a cancel: a plain
				// request to pReceivers.
				if (pPlayFriend != null && pPlayFriend.size() > 0) {
					ArrayList<String> inviteTokens = new ArrayList<String>();
					for (FbInvitableFriend fbInvitableFriend : pPlayFriend) {
						inviteTokens.add(fbInvitableFriend.getInviteToken());
					}
					FbLogger.d("getInvitable Friends success");
					// On the invite-token path only the message and the tokens are forwarded. The
					// receivers, object id, action type, title, extra data, suggestions and
					// filters are dropped.
					doGameRequest(pContext, pMessage, inviteTokens, pFbICallback);
				} else {
					FbLogger.d("getInvitable Friends success, but no friends");
					// This goes through the ten-argument overload, which passes false for the
					// switch. The fallback therefore sends a plain request and never loops back
					// into fetching invitable friends.
					doGameRequest(pContext, pMessage, pReceivers, pObjectId,
							pActionType, pTitle, pExtraData, pSuggestionIDs,
							pFilters, pFbICallback);
				}
			}

			@Override
			public void onError(FbError pError) {
				FbLogger.d("getInvitable Friends error : " + pError);
				doGameRequest(pContext, pMessage, pReceivers, pObjectId,
						pActionType, pTitle, pExtraData, pSuggestionIDs,
						pFilters, pFbICallback);
			}

			@Override
			public void onCancel() {
				FbLogger.d("getInvitable Friends cancel");
				doGameRequest(pContext, pMessage, pReceivers, pObjectId,
						pActionType, pTitle, pExtraData, pSuggestionIDs,
						pFilters, pFbICallback);
			}
		});
	}

	/**
	 * 查询所有的收到的requests <br>
	 * 
	 * @param pContext
	 *            当前的Context
	 * @param pFbICallback
	 *            回调
	 */
	public static void getAllMyGameRequests(final Context pContext,
			FbICallback<ArrayList<FbGameRequest>> pFbICallback) {
		FbLogger.e("getAllMyGameRequests() called in thread - "
				+ Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		FbAllGameRequestHelper allGameRequestHelper = new FbAllGameRequestHelper(pContext,
				pFbICallback);
		allGameRequestHelper.getAllGameRequests();
	}

	/**
	 * 根据给定的条件去删除<br>
	 * 
	 * @param pContext
	 *            当前的Context
	 * @param pFbGameIds
	 *            game request id
	 * @param pFbUserId
	 *            Facebook 用户id
	 * @param pFbICallback
	 *            回调
	 */
	public static void deleteMyGameRequest(final Context pContext,
			String pFbGameIds, String pFbUserId,
			FbICallback<FbDeleteGameRequestResult> pFbICallback) {
		FbLogger.e("deleteMyGameRequest() called in thread - "
				+ Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		FbDeleteGameRequestHelper deleteGameRequestHelper = new FbDeleteGameRequestHelper(
				pContext, pFbICallback);
		deleteGameRequestHelper.deleteGameRequests(pFbGameIds, pFbUserId);
	}

	/**
	 * 根据给定的条件去删除<br>
	 * 
	 * @param pContext
	 *            当前的Context
	 * @param pUniqueRequestId
	 *            唯一的request id
	 * @param pFbICallback
	 *            回调
	 */
	public static void deleteMyGameRequest(final Context pContext,
			final String pUniqueRequestId,
			FbICallback<FbDeleteGameRequestResult> pFbICallback) {
		FbLogger.e("deleteMyGameRequest() called in thread - "
				+ Thread.currentThread().getId());

		if (pContext == null || pFbICallback == null) {
			return;
		}

		FbDeleteGameRequestHelper deleteGameRequestHelper = new FbDeleteGameRequestHelper(
				pContext, pFbICallback);
		deleteGameRequestHelper.deleteGameRequests(pUniqueRequestId);
	}

	/**
	 * 通过检查AccessToken的方式来检查当前是否已经登录
	 * 
	 * @param pContext
	 *            上下文
	 * @return 登录状态
	 */
	public static boolean isFbLoggedIn(final Context pContext) {
		FbLogger.d("R2FacebookApi.isFbLoggedIn() is called in the thread -- "
				+ Thread.currentThread().getId());
		// The SDK is initialized from pContext before the token is read, so pContext must be
		// non-null.
		FacebookSdk.sdkInitialize(pContext.getApplicationContext());
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// This counts as logged in whenever a non-expired token exists. Granted permissions are
		// not compared here, unlike doFbLoginWithToken.
		return !(accessToken == null || accessToken.isExpired());
	}

	/**
	 * 登出Facebook
	 * 
	 * @param pContext
	 *            Application context
	 */
	public static void doFacebookLogout(final Context pContext) {
		FbLogger.e("doFacebookLogout() called");
		FacebookSdk.sdkInitialize(pContext.getApplicationContext());
		// logOut clears the SDK's current access token and profile. Later isFbLoggedIn calls then
		// return false.
		LoginManager.getInstance().logOut();
	}

	/**
	 * 检查当前是否有某个权限
	 * 
	 * @param pContext
	 *            上下文
	 * @param pPermission
	 *            权限
	 * @return true 如果有该权限，false 其他情况
	 */
	public static boolean hasSpecifiedPermission(final Context pContext,
			final String pPermission) {
		FacebookSdk.sdkInitialize(pContext.getApplicationContext());
		boolean result = false;
		// An empty permission name returns false without looking at the token.
		if (!TextUtils.isEmpty(pPermission)) {
			AccessToken at = AccessToken.getCurrentAccessToken();
			// An expired token or a missing permission set counts as not having the permission.
			if (at != null && !at.isExpired() && at.getPermissions() != null) {
				result = at.getPermissions().contains(pPermission);
			} else {
				FbLogger.e("hasSpecifiedPermission: " + pPermission + ", currentAccessToken is exists = " + (at != null));
			}
		}
		return result;
	}

	/**
	 * 是否有发布权限
	 * 
	 * @param pContext
	 *            上下文
	 * @return true 如果有发布权限，false 其他情况
	 */
	public static boolean hasPublishPermission(final Context pContext) {
		FbLogger.d("R2FacebookApi.hasPublishPermission() is called in the thread -- "
				+ Thread.currentThread().getId());
		// Only the publish_actions permission is checked.
		return hasSpecifiedPermission(pContext, "publish_actions");
	}
	/**
	 * Add or Like a fb object<br>
	 * 
	 * @param activity 当前的Context
	 * @param objectId facebook object id<br>
	 * @param objectType facebook object type<br>
	 */
	public static void doFbLike(Activity activity, String objectId,
			String objectType) {
		// Invalid arguments are ignored silently and no dialog is shown.
		if (activity == null || TextUtils.isEmpty(objectId)
				|| TextUtils.isEmpty(objectType)) {
			return;
		}
		FacebookSdk
				.sdkInitialize(activity.getApplicationContext());
		LikeContent content = new LikeContent.Builder().setObjectId(objectId)
				.setObjectType(objectType).build();
		LikeDialog ld = new LikeDialog(activity);
		ld.show(content);
	}

	/**
	 * 仅对Facebook page可以like
	 * 
	 * @param activity 当前的Context
	 * @param objectId facebook object id
	 */
	public static void doFbLikePage(Activity activity, String objectId) {
		// The object type passed is the string form of the PAGE constant.
		doFbLike(activity, objectId, LikeView.ObjectType.PAGE.toString());
	}
	
	
	/**
	 * 仅对Facebook page可以like
	 * 
	 * @param pContext 当前的Context
	 * @param pFbPageUrl facebook page url
	 */
	public static void doNewFbLikePage(final Context pContext, final String pFbPageUrl){
		FbLogger.e("doNewFbLikePage() called in thread - " + Thread.currentThread().getId());
		// An empty URL is rejected along with a null context.
		if(pContext == null || TextUtils.isEmpty(pFbPageUrl)){
			FbLogger.e("arguments of doNewFbLikePage() must not be null");
			return;
		}
		FbUtilActivity.launchForLikeFbPage(pContext, pFbPageUrl);
	}
	/**
	 * 获取可邀请的好友列表<br>
	 * 
	 * @param pContext
	 *            当前的Context
	 * @param pFbICallback
	 *            回调
	 */
	public static void getInvitableFriends(final Context pContext, FbICallback<ArrayList<FbInvitableFriend>> pFbICallback) {
		FbLogger.e("getInvitableFriends() called in the thread - " + Thread.currentThread().getId());
		// With null arguments nothing is fetched and no callback is made.
		if (pContext == null || pFbICallback == null) {
			FbLogger.e("arguments of getInvitableFriends() must not be null");
			return;
		}
		FbInvitableFriendsHelper helper = new FbInvitableFriendsHelper(pContext, pFbICallback);
		helper.getMyInvitableFriendsAsync();
	}
}
