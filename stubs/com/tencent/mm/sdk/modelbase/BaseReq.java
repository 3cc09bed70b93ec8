// Stand-in for the WeChat SDK libammsdk (not served): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
