package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

/**
 * 通用SDK操作接口
 */
public abstract class WAICommon {

    //--- Log ---

    public void enableLogcat(Activity activity) {}
    public void disableLogcat(Activity activity) {}
    /**
     * The defaults here do nothing, so logging and event reporting happen only in a subclass that
     * overrides them.
     */
    public void log(String tag, String msg) {}
    public void logEvent(String platform, String eventName, long sendTime, String content){}

    //--- permission ---

    /**
     * 请求单个权限的检查
     * @param activity activity
     * @param permission 权限名
     * @param callback 处理回调
     */
    public void checkSelfPermission(final Activity activity, final String permission, final WAPermissionCallback callback) {}

    /**
     * 请求单个权限的检查
     * @param activity activity
     * @param permission 权限名
     * @param forceRequest 是否强制必要权限
     * @param denyConfirmMsg 权限确认提示
     * @param permissionSettingMsg 权限设置提示
     * @param callback 处理回调
     */
    public void checkSelfPermission(final Activity activity, final String permission, final boolean forceRequest, final String denyConfirmMsg, final String permissionSettingMsg, final WAPermissionCallback callback) {}

    /**
     * 权限请求结果回调处理
     * @param activity activity
     * @param requestCode 权限请求代码
     * @param permissions 请求的权限
     * @param grantResults 请求权限的结果
     * @return true-处理了请求的权限 false-未处理
     */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { return false; }

    /**
     * 获取应用升级链接
     * @param callback 处理回调
     */
    public void getAppUpdateLink(WACallback<String> callback) {}

    /**
     * 邀请记录存储接口
     *
     * @param platform 调用的平台
     * @param requestId 调用接口生成的请求id
     * @param inviteeIds 被邀请者id
     * @param callback 回调处理
     */
    public void createInviteRecord(String platform, String requestId, String inviteeIds, WACallback<WAResult> callback) {}

    /**
     * 应用邀请后发放奖励接口
     *
     * @param platform 调用的平台
     * @param platformUserId 平台用户id
     * @param accessToken 访问令牌
     * @param inviteIds 邀请id
     * @param callback 回调处理
     */
    public void inviteInstallReward(String platform, String platformUserId, String accessToken, String inviteIds, final WACallback<WAResult> callback) {}

    /**
     * 应用邀请后发放奖励接口查询
     *
     * @param platform 调用的平台
     * @param platformUserId 平台用户id
     * @return key
     */
    public String getInviteRewardStatusSPKey(String platform, String platformUserId) {return "";}

    /**
     * 应用邀请事件上报接口
     *
     * @param platform 调用的平台
     * @param eventName 事件
     * @param callback 回调处理
     */
    public void inviteEventReward(String platform, String eventName, WACallback<WAResult> callback){}

    /**
     * 显示浮点
     * @param activity activity
     * @param isShow 是否显示
     */
    public void floatView(Activity activity, boolean isShow) {}

    /**
     * 获取公告信息
     */
    public void getAnnouncementInfo(Activity activity){}

    /**
     * 添加对广告的检测
     *
     * @param activity activity
     * @param callback 回调处理
     */
    public WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback){return null;}

    /**
     * Returns null by default, as does getActivityAdPage, so callers must check for null before
     * use.
     */
    public WAActivityAnalytics getActivityAnalytics(Activity activity) {return null;}

    /**
     * Activity lifecycle hooks. Every default is a no-op, so a subclass overrides only the
     * callbacks it needs, and each takes effect only when the matching Activity callback is
     * forwarded.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {}

    public void onStart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onRestart(Activity activity) {}

    /**
     * Default ignores the intent. It arrives when an existing Activity is reused, so onCreate does
     * not run again for it.
     */
    public void onNewIntent(Activity activity, Intent intent) {}

    /**
     * Default ignores the result. A subclass that starts activities for a result sees the outcome
     * only if this is forwarded.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onDestroy(Activity activity) {}
}
