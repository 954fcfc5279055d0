/*
 * Routes the SDK's social features (sharing, invites, requests, Facebook gifting, game-service
 * sign-in, achievements, groups and rankings) to a platform-specific component that implements
 * WAISocial. Each static method asks WAComponentFactory for the component registered under a
 * platform name and the module key "SOC", then passes its arguments straight to that component.
 * When the lookup yields null, most methods report error 400 through the callback, while some only
 * write a log line or return a fixed value. The Facebook-prefixed methods fix the platform to
 * "FACEBOOK", and getCurrChannel and entryShareInit instead walk the SOC components configured in
 * WASdkProperties.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields and caches nothing, so every method resolves its component through the factory
 * on each call and keeps no reference to it afterwards.
 */
public class WASocialProxy {

    /** 判断social的某平台是否存在
     * @param plaf 平台
     * @return true 存在，false 不存在
     * */
    public static boolean isAvailable(String plaf) {
        // Returns true only when the factory yields a non-null component for this platform under
        // "SOC". Because of the cast, a non-null component that does not implement WAISocial would
        // throw ClassCastException here instead of returning.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        return socialComponent != null;
    }

    /** 获取当前配置的支持的渠道，优先返回非WINGA的渠道 */
    public static String getCurrChannel() {
        // If no SOC component is configured, the loop never runs and this initial value is
        // returned unchanged.
        String plaf = "";
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("SOC");
        // Each pass overwrites plaf, and the loop stops at the first platform other than "WINGA".
        // For example, values iterating as WINGA, FACEBOOK, GOOGLE give WINGA and then FACEBOOK,
        // and FACEBOOK is returned. If WINGA is the only entry, it is returned because nothing
        // replaced it. Which of several non-WINGA platforms wins depends on the map's iteration
        // order.
        for (WAComponent component : supportedComponent.values()) {
            plaf = component.getPlaf();
            if (! plaf.equals("WINGA"))
                break;
        }
        return plaf;
    }
    /** 组件分享接口，使用指定平台的social组件分享内容
     * @param activity 上下文
     * @param content 分享内容
     * @param fallback 是否通过API分享
     * @param extInfo 扩展信息
     * @param callback 分享结果回调函数，detail为WAShareResult */
    public static void share(Activity activity, String plaf, WAShareContent content, boolean fallback, String extInfo, WACallback<WAShareResult> callback) {
        // The platform string must match a name the factory knows under "SOC". For example, an
        // unknown plaf "GOOGLE" yields onError with code 400, the message Platform "GOOGLE" not
        // found module named "SOC", and null for the last two arguments.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            // A null callback is accepted: reporting is skipped and the method returns without
            // sharing or logging.
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        // fallback and extInfo are forwarded untouched, so their effect lies entirely in the
        // component's share implementation.
        socialComponent.share(activity, content, fallback, extInfo, callback);
    }

    /** 组件分享接口，使用指定平台的social组件分享内容
     * @param activity 上下文
     * @param content 分享内容
     * @param extInfo 扩展信息
     * @param callback 分享结果回调函数，detail为WAShareResult
     * */
    public static void share(Activity activity, String plaf, WAShareContent content, String extInfo, WACallback<WAShareResult> callback) {
        // Delegates with fallback fixed to false, so this behaves like the full overload with that
        // flag off, including the same missing-component error.
        share(activity, plaf, content, false, extInfo, callback);
    }

    /** 邀请好友，拉起应用
     * @param activity 上下文
     * @param appLinkUrl 跳转网址
     * @param previewImageUrl 网址预览图
     * @param callback 结果回调函数， detail = WAResult */
    public static void appInvite(Activity activity, String plaf, String appLinkUrl, String previewImageUrl, WACallback<WAResult> callback) {
        // Follows the same lookup-then-forward pattern as share: a missing component ends the call
        // with error 400, and otherwise both URLs reach the component as given.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.appInvite(activity, appLinkUrl, previewImageUrl, callback);
    }

    /** 查询可邀请的好友列表
     * @param activity 上下文
     * @param ms 时长
     * @param callback 结果回调函数， detail = WAFriendsResult */
    public static void queryInvitableFriends(Activity activity, String plaf, long ms, WACallback<WAFriendsResult> callback) {
        // ms is passed on as is; no unit conversion, range check or default is applied at this
        // layer.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.queryInvitableFriends(activity, ms, callback);
    }

    /** 发送请求
     * @param activity 上下文
     * @param extInfo 扩展信息
     * @param callback 结果回调函数，detail为WARequestSendResult */
    public static void sendRequest(Activity activity, String plaf, String type, String title, String description, String objectId, List<String> suggestions, WACallback<WARequestSendResult> callback, String extInfo) {
        // The parameter order puts the callback before extInfo, unlike share. The component
        // receives them in that same order, together with the suggestions list and objectId.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.sendRequest(activity, type, title, description, objectId, suggestions, callback, extInfo);
    }

    /** 发送请求
     * @param activity 上下文
     * @param callback 结果回调函数，detail为WARequestSendResult
     * @param extInfo 扩展信息
     * */
    public static void sendRequest(Activity activity, String plaf, String title, String description, WACallback<WARequestSendResult> callback, String extInfo) {
        // This shorter request form passes only title and description to the component's two-text
        // sendRequest overload, instead of filling in defaults for type, objectId or suggestions
        // here.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.sendRequest(activity, title, description, callback, extInfo);
    }

    /** 游戏邀请
     * @param activity 上下文
     * @param title 标题
     * @param message 消息
     * @param userIds 邀请的用户ID
     * @param callback 结果回调函数， detail = WAInviteResult
     * */
    public static void gameInvite(Activity activity, String plaf, String title, String message, List<String> userIds, WACallback<WAInviteResult> callback) {
        // userIds is forwarded without checks, so an empty or null list reaches the component
        // exactly as supplied.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.gameInvite(activity, title, message, userIds, callback);
    }

    /** 创建邀请记录
     * @param context 上下文
     * @param requestId 任务标志id
     * @param users 用户id列表
     * @param callback 结果回调函数， detail = WAResult
     * */
    public static void createInviteRecord(Context context, String plaf, String requestId, Collection<String> users, WACallback<WAResult> callback) {
        // users is typed as a Collection rather than a List, so sets are accepted. Empty or
        // duplicate ids are not filtered here.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.createInviteRecord(requestId, users, callback);
    }

    /** 创建邀请记录
     * @param requestId 任务标志id
     * @param users 用户id列表
     * @param callback 结果回调函数， detail = WAResult
     * */
    public static void createInviteRecord(String plaf, String requestId, Collection<String> users, WACallback<WAResult> callback) {
        // This form takes no Context. The error path and the values handed to the component are
        // identical to the overload above.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.createInviteRecord(requestId, users, callback);
    }

    /** 邀请安装奖励 */
    public static void inviteInstallReward(Activity activity, String plaf, WACallback<WAResult> callback) {
        // No reward details are passed from this layer; only the activity and callback reach the
        // component.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.inviteInstallReward(activity, callback);
    }

    /** 邀请事件奖励 */
    public static void inviteEventReward(Activity activity, String plaf, String eventName, WACallback<WAResult> callback) {
        // Only eventName and the callback are handed to the component's inviteEventReward.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.inviteEventReward(eventName, callback);
    }
    /** 邀请事件奖励 */
    public static void inviteEventReward(String plaf, String eventName, WACallback<WAResult> callback) {
        // This form has no Activity parameter. It ends in the same component call and error path
        // as the overload above.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.inviteEventReward(eventName, callback);
    }

    /** 查询好友列表 */
    public static void queryFriends(Activity activity, String plaf, WACallback<WAFriendsResult> callback) {
        // A missing component produces error 400 through the callback, and no friend list is
        // returned. A null callback makes that failure invisible to the caller.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.queryFriends(activity, callback);
    }

    /** 查询Facebook Graph对象 */
    public static void queryFBGraphObjects(Activity activity, String namespace, WACallback<WAFBGraphObjectResult> callback) {
        // The platform is fixed to "FACEBOOK" rather than taken from the caller, so this succeeds
        // only when a Facebook SOC component resolves. The error text names FACEBOOK directly
        // instead of a variable.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.queryFBGraphObjects(activity, namespace, callback);
    }

    /** 发送礼物（Facebook） */
    public static void fbSendGift(Activity activity, String title, String message, String id, List<String> users, WACallback<WAGiftingResult> callback) {
        // id and users go to the Facebook component unchanged. If the component cannot be
        // resolved, the caller gets error 400 and no gifting result.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.fbSendGift(activity, title, message, id, users, callback);
    }

    /** 向其他用户请求礼物（Facebook） */
    public static void fbAskForGift(Activity activity, String title, String message, String id, List<String> users, WACallback<WAGiftingResult> callback) {
        // Mirrors fbSendGift with the same argument list; it differs only in which component
        // method receives the arguments.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.fbAskForGift(activity, title, message, id, users, callback);
    }

    /** 查询收到的礼物（Facebook） */
    public static void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        // Its result type, WAFBGameRequestResult, is shared with fbQueryAskForGiftRequests, so
        // both queries can be handled by the same kind of callback.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.fbQueryReceivedGifts(activity, callback);
    }

    /** 查询向其他用户请求的礼物（Facebook） */
    public static void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        // Same fixed "FACEBOOK" lookup and 400 error path as the other Facebook methods.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.fbQueryAskForGiftRequests(activity, callback);
    }

    /** 删除请求（Facebook） */
    public static void fbDeleteRequest(Activity activity, String id, WACallback<WAResult> callback) {
        // id is forwarded as given, with no check at this layer that it refers to an existing
        // request.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            return;
        }
        socialComponent.fbDeleteRequest(activity, id, callback);
    }

    /** 登陆到游戏服务 */
    public static void signInGame(Activity activity, String plaf, WACallback<WAPlayer> callback) {
        // Unlike the share and invite methods, a missing component here is both reported through
        // the callback (when one is supplied) and logged under WAConstants.TAG.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Sign in game service failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.signInGame(activity, callback);
    }

    /** 登出游戏服务，退出登陆 */
    public static void signOutGame(String plaf) {
        // This method has no callback, so the error log is the only trace of a missing component,
        // and the call otherwise returns silently.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Sign out game service failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.signOutGame();
    }

    /** 解锁成就 */
    public static void unlockAchievement(Context context, String plaf, String id, WACallback<WAUpdateAchievementResult> callback) {
        // When the component is missing, the callback gets 400 if present, and the log line is
        // written either way.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Unlock achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.unlockAchievement(context, id, callback);
    }

    /** 递增成就 */
    public static void increaseAchievement(Context context, String plaf, String id, int increaseSteps, WACallback<WAUpdateAchievementResult> callback) {
        // increaseSteps is passed through without range checks, so zero or negative values reach
        // the component as supplied.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Increase achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.increaseAchievement(context, id, increaseSteps, callback);
    }

    /** 显示成就 */
    public static int displayAchievement(Activity activity, String plaf) {
        // Reports through a return value instead of a callback: 400 when no component resolves,
        // and otherwise whatever int the component's displayAchievement returns.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Display achievement failed: Platform \"" + plaf + "\" not found");
            return 400;
        }
        return socialComponent.displayAchievement(activity);
    }

    /** 显示成就 */
    public static int displayAchievement(Activity activity, String plaf, WACallback<WAResult> callback) {
        // This callback variant still returns an int. On the missing-component path it returns 400
        // and only logs, without invoking the callback.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Display achievement failed: Platform \"" + plaf + "\" not found");
            return 400;
        }
        return socialComponent.displayAchievement(activity, callback);
    }

    /** 检查是否成功登录游戏 */
    public static boolean isGameSignedIn(Context context, String plaf) {
        // A missing component is treated as not signed in: after the log line, false is returned,
        // so callers cannot tell "not signed in" from "platform not available".
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Display achievement failed: Platform \"" + plaf + "\" not found");
            return false;
        }
        return socialComponent.isGameSignedIn(context);
    }

    /** 设置成就的完成步数 */
    public static void setStepsAchievement(Context context, String plaf, String id, int steps, WACallback<WAUpdateAchievementResult> callback) {
        // Uses the same error handling as unlockAchievement: the callback gets 400 when present,
        // and a log line is always written when the component is missing.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Set achievement steps failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.setStepsAchievement(context, id, steps, callback);
    }

    /** 显露隐藏成就 */
    public static void revealAchievement(Context context, String plaf, String id, WACallback<WAUpdateAchievementResult> callback) {
        // id is forwarded unchanged. The missing-component path reports 400 through the callback
        // and logs the reveal failure.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Reveal achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.revealAchievement(context, id, callback);
    }

    /** 加载成就列表 */
    public static void loadAchievements(Context context, String plaf, boolean forceReload, WACallback<WALoadAchievementResult> callback) {
        // forceReload is passed straight through; nothing at this layer stores or reuses a loaded
        // achievement list.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Load achievements failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.loadAchievements(context, forceReload, callback);
    }

    /** 通过群组ID获取群组信息 */
    public static void getGroupByGid(Activity activity, String plaf, String[] groupIds, String extInfo, WACallback<WAGroupResult> callback) {
        // The groupIds array is handed over as the same array object, without a length check, so
        // an empty or null array reaches the component unchanged.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Get group by id failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.getGroupByGid(activity, groupIds, extInfo, callback);
    }

    /** 获取当前app的连接群信息 */
    public static void getCurrentAppLinkedGroup(Activity activity, String plaf, String extInfo, WACallback<WAGroupResult> callback) {
        // When the component cannot be resolved, the caller receives 400 and no WAGroupResult, and
        // the failure is also logged.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Get Current app linked group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.getCurrentAppLinkedGroup(activity, extInfo, callback);
    }

    /** 获取当前用户所在的群组 */
    public static void getCurrentUserGroup(Activity activity, String plaf, String extInfo, WACallback<WAGroupResult> callback) {
        // Same lookup, 400 error and logging as getCurrentAppLinkedGroup; only the component
        // method differs.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Get current user group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.getCurrentUserGroup(activity, extInfo, callback);
    }

    /** 查询当前用户是否是群成员 */
    public static void isCurrentUserGroupMember(Activity activity, String plaf, String groupId, String extInfo, WACallback<Boolean> callback) {
        // The callback carries a Boolean. On the missing-component path it gets onError rather
        // than a false value, so callers must handle the error branch separately.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Get current user if member of group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.isCurrentUserGroupMember(activity, groupId, extInfo, callback);
    }

    /** Join group
     * @param groupId @String group-uid of the group you want to join
     **/
    public static void joinGroup(Activity activity, String plaf, String groupId, String extInfo, WACallback<WAResult> callback) {
        // groupId and extInfo are forwarded without validation. A missing component yields 400
        // through the callback plus a log entry.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            if (callback != null)
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            LogUtil.e(WAConstants.TAG, "Join group failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.joinGroup(activity, groupId, extInfo, callback);
    }

    /** Open group page
     * @param groupUri 群的uri
     **/
    public static void openGroupPage(Activity activity, String plaf, String groupUri, String extInfo) {
        // This method has no callback, so a missing component is visible only in the log, and the
        // page is simply not opened.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Open group page failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.openGroupPage(activity, groupUri, extInfo);
    }
    
    /** 查询初始化信息
     */
    public static void queryInitInfoIntent(Activity activity, String plaf, WACallback<String> callback) {
        // From here on, a missing component is only logged: the callback is not invoked, so a
        // caller waiting on it receives neither a result nor an error.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Query Init Info Intent failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.queryInitInfoIntent(activity, callback);
    }

    /** 查询用户详情
     * @param userId 平台上用户的ID
     */
    public static void queryUserDetail(Activity activity, String plaf, String userId, WACallback<String> callback) {
        // userId is forwarded as given. As in queryInitInfoIntent, the callback is not invoked
        // when the component is missing.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Query User Detail failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.queryUserDetail(activity, userId, callback);
    }

    /** 邀请好友界面
     * @param message 邀请时携带的消息
     **/
    public static void inviteFriendUI(Activity activity, String plaf, String message, WACallback<WARequestSendResult> callback) {
        // message is passed unchanged. The missing-component path writes a log entry and returns
        // without calling the callback.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Invite Friend UI failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.inviteFriendUI(activity, message, callback);
    }

    /** 上传分数
     * @param topnid 排行榜ID
     **/
    public static void uploadScore(Activity activity, String plaf, int topnid, String score, WACallback<Integer> callback) {
        // The score is a String and the leaderboard id (topnid) an int; both are forwarded without
        // parsing or checks. The callback is not called if the component is missing.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Upload Score failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.uploadScore(activity, topnid, score, callback);
    }

    /** 获取好友排行榜上的排名 */
    public static void queryRankFriend(Activity activity, String plaf, int topnid, boolean isDescrOrder, WACallback<WARankResult> callback) {
        // isDescrOrder is forwarded as is; the ordering is applied, if at all, by the component.
        // On lookup failure only the log records it.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Query Rank Friend failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.queryRankFriend(activity, topnid, isDescrOrder, callback);
    }

    /** 全局排行榜 */
    public static void queryGlobalRankList(Activity activity, String plaf, int topnid, boolean isDescrOrder, WACallback<WARankResult> callback) {
        // Takes the same argument shape as queryRankFriend and handles a missing component the
        // same way: log only, with no callback invocation.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Query Global Rank List failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.queryGlobalRankList(activity, topnid, isDescrOrder, callback);
    }

    /** 全局排行榜(UI) */
    public static void queryGlobalRankListUI(Activity activity, String plaf, int topnid, WACallback<Integer> callback) {
        // This UI variant passes only the leaderboard id and callback. A missing component returns
        // after logging, without calling the callback.
        WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (socialComponent == null) {
            LogUtil.e(WAConstants.TAG, "Query Global Rank List UI failed: Platform \"" + plaf + "\" not found");
            return;
        }
        socialComponent.queryGlobalRankListUI(activity, topnid, callback);
    }

    /** 将intent分发给所有已配置的social组件
     * @param intent 要处理的intent
     */
    public static void entryShareInit(Activity activity, Intent intent) {
        // Fans the intent out to every configured SOC component, not to a single platform, and the
        // components receive it in the map's iteration order.
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("SOC");
        for (WAComponent component : supportedComponent.values()) {
            // Each component is resolved from its own configured plaf and module values rather
            // than the "SOC" literal used by the other methods. Any entry the factory cannot
            // produce is skipped, with no log and no error.
            WAISocial socialComponent = (WAISocial) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (socialComponent != null)
                socialComponent.entryShareInit(activity, intent);
        }
    }
}
