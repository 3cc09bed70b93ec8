// Stand-in for the WeChat SDK libammsdk (not served): WeChat is never reached, so nothing is ever paid.
// sendReq sends nothing and returns false; handleIntent answers with a cancelled payment (type 5, errCode -2).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new UnavailableWXAPI();
    }

    private static final class UnavailableWXAPI implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (handler != null) {
                handler.onResp(new CancelledPayResp());
            }
            return true;
        }
    }

    private static final class CancelledPayResp extends BaseResp {
        static final int TYPE_PAY = 5;
        static final int ERR_USER_CANCEL = -2;

        CancelledPayResp() {
            errCode = ERR_USER_CANCEL;
            errStr = "WeChat is not available";
        }

        @Override
        public int getType() {
            return TYPE_PAY;
        }
    }
}
