// Stand-in for ShareSDK (Mob) (not served): reported when the WeChat client is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
