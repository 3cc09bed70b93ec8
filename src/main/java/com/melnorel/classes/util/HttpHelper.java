/*
 * Static HTTP layer over one shared OkHttpClient whose timeouts, hostname verifier and socket
 * factory are set once in the static initializer. Form calls run buildUrl, then postForm, which
 * checks connectivity, builds a key-sorted signed body and runs executeRequest; parseEntity then
 * turns the body into a BaseResult subtype through JsonUtil. A result code of -13 triggers reLogin
 * and one retry of the same call, and executeRequest also fabricates -13 when OkHttp reports an
 * authentication challenge. Set-Cookie headers are saved through App, and requests send the
 * passport_token cookie. Downloads skip parsing and either write to a file or stream chunks to a
 * DownloadCallback.
 */
package com.melnorel.classes.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melnorel.classes.App;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.Handler.HttpErrorHandler;
import com.melnorel.classes.third.emchat.task.IM;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpHelper {
    public static final String TAG = HttpHelper.class.getSimpleName();

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MULTIPART_MEDIA_TYPE = MediaType.parse("multipart/form-data; charset=utf-8");

    /**
     * Built once at class load from the OS release string, falling back to "debug" when
     * Build.VERSION.RELEASE is null; each request built here sends it.
     */
    private static final String USER_AGENT = "YML Android "
            + ((Build.VERSION.RELEASE != null) ? Build.VERSION.RELEASE : "debug");

    private static final OkHttpClient sClient = new OkHttpClient();

    protected static AtomicBoolean sRelogging = new AtomicBoolean(false);

    static {
        // Both limits are 100 seconds, and calls run synchronously on the caller's thread, so a
        // stalled server can hold that thread this long per phase.
        sClient.setConnectTimeout(100, TimeUnit.SECONDS);
        sClient.setReadTimeout(100, TimeUnit.SECONDS);

        // A failure here is only printed, so class loading still succeeds; initSsl sets the
        // hostname verifier before asking SslUtil for a context, so a failing context leaves the
        // verifier installed and the socket factory at its default.
        try {
            initSsl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求默认地址
     */
    public static String requestDefault(HttpErrorHandler errorListener) {
        String url = null;
        if (App.isDebug()) {
            url = App.debugUrl;
        } else {
            url = App.releaseUrl;

        }

        return requestUrl(url, errorListener);
    }

    /**
     * 返回对应url的String
     */
    public static String requestUrl(String url, HttpErrorHandler errorListener) {
        String response = null;

        // Offline, nothing is sent: the listener, if any, gets handleNetworkError and null is
        // returned.
        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            if (errorListener != null) {
                errorListener.handleNetworkError(url);
            }
        } else {
            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", USER_AGENT)
                    .build();

            response = executeRequest(request, errorListener);
        }

        return response;
    }

    /**
     * 处理网络请求的数据
     */
    public static <T extends BaseResult> T requestEntity(UrlType authType,
                                                         String url,
                                                         Map<String, String> params,
                                                         Class<T> responseType,
                                                         HttpErrorHandler errorListener) {
        T entity = null;

        String absoluteUrl = buildUrl(authType, url);

        String response = postForm(absoluteUrl, params, errorListener);

        if (response != null) {
            // The full body is logged only in debug builds, but a null body is logged in every
            // build; parseEntity then returns null for it without calling the listener.
            if (App.isDebug()) {
                Log.e(url, response);
            }
        } else {
            Log.e(url, "entity is null");
        }

        T parsed = parseEntity(absoluteUrl, response, responseType, errorListener);

        if (parsed != null) {
            // Code -13 is handled as an expired session. The autoLogin path is excluded because
            // reLogin itself calls requestEntity with that path, and without the check a -13 from
            // the login would recurse into reLogin. The retry runs once: its parsed result is
            // returned even if it is -13 again, and a failed reLogin yields null.
            if (parsed.code == -13 && !"mapi/user/autoLogin".equals(url)) {
                if (reLogin(errorListener)) {
                    response = postForm(absoluteUrl, params, errorListener);
                    entity = parseEntity(absoluteUrl, response, responseType, errorListener);
                }
            } else {
                entity = parsed;
            }
        }
        return entity;
    }

    /**
     * 发送一个POST请求
     */
    private static String postForm(String url,
                                   Map<String, String> params,
                                   HttpErrorHandler errorListener) {
        String response = null;

        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            if (errorListener != null) {
                errorListener.handleNetworkError(url);
            }
        } else {

            Request request = buildPostRequest(params, url);

            response = executeRequest(request, errorListener);
        }
        return response;
    }

    /**
     * 根据url以及请求参数获取post的请求
     */
    private static Request buildPostRequest(Map<String, String> params, String url) {
        FormEncodingBuilder formBuilder = new FormEncodingBuilder();

        // A null map is replaced so the timestamp can still be added; a non-null map is the
        // caller's own and keeps the validate_ts entry afterwards.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put("validate_ts", String.valueOf(System.currentTimeMillis()));

        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());

        // Sorting by key makes the signed string independent of HashMap order: params {b=2, a=1}
        // give "a=1&b=2&validate_ts=<millis>".
        Collections.sort(infoIds, new ResultEntryComparator());

        String key = "";

        // Each entry feeds both the unencoded key=value string that gets signed and the form body,
        // which FormEncodingBuilder URL-encodes; a null value becomes the text "null" in both.
        for (Map.Entry<String, String> infoId : infoIds) {
            String value = infoId.getValue();
            if (key.length() > 0) {
                key += "&" + infoId.getKey() + "=" + value;
            } else {
                key += infoId.getKey() + "=" + value;
            }
            String name = infoId.getKey();
            formBuilder = formBuilder.add("" + name, "" + infoId.getValue());

        }

        RequestBody body = formBuilder.build();

        // signValue is SignUtil.sign of the sorted string built above, which covers the same
        // entries as the body, validate_ts included.
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", USER_AGENT)
                .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                .addHeader("appversionName", AppUtils.getVersionName(App.getInstance()))
                .addHeader("appversionCode", AppUtils.getVersionCode(App.getInstance()))
                .addHeader("signValue", SignUtil.sign(key))
                .post(body)
                .build();
        return request;
    }

    /**
     * 获取文件请求的数据
     */
    public static <T extends BaseResult> T uploadFile(UrlType authType,
                                                      String url,
                                                      File file,
                                                      Class<T> responseType,
                                                      HttpErrorHandler errorListener,
                                                      Double voiceLength) {
        T entity = null;

        String absoluteUrl = buildUrl(authType, url);
        String response = uploadRequest(absoluteUrl, file, errorListener, voiceLength);
        T parsed = parseEntity(absoluteUrl, response, responseType, errorListener);

        if (parsed != null) {
            // Same expiry handling as requestEntity, one reLogin then a single re-upload, with no
            // autoLogin exclusion because reLogin never uploads.
            if (parsed.code == -13) {
                if (reLogin(errorListener)) {
                    response = uploadRequest(absoluteUrl, file, errorListener, voiceLength);
                    entity = parseEntity(absoluteUrl, response, responseType, errorListener);
                }
            } else {
                entity = parsed;
            }
        }

        return entity;
    }

    /**
     * 处理url中带有file的数据
     */
    private static String uploadRequest(String url, File file, HttpErrorHandler errorListener, Double voiceLength) {
        String response = null;

        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            if (errorListener != null) {
                errorListener.handleNetworkError(url);
            }
        } else {

            // The file is the raw POST body, not multipart, with its name, length and voice length
            // carried in headers; there is no validate_ts or signValue. String.valueOf sends a
            // null voiceLength as "null".
            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", USER_AGENT)
                    .addHeader("Content-Length", String.valueOf(file.length()))
                    .addHeader("File-Name", file.getName())
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                    .addHeader("Voice-Length", String.valueOf(voiceLength))
                    .addHeader("appversionName", AppUtils.getVersionName(App.getInstance()))
                    .addHeader("appversionCode", AppUtils.getVersionCode(App.getInstance()))
                    .post(RequestBody.create(MediaType.parse("MEDIA_TYPE_MARKDOWN"), file))
                    .build();
            response = executeRequest(request, errorListener);
        }

        return response;
    }

    /**
     * 下载文件
     */
    public static boolean downloadFile(String fileUrl, File toFile) {
        // True only for a 2xx response whose whole body reached toFile; there is no connectivity
        // check or error listener here, and an IOException is just printed.
        boolean success = false;

        Request request = new Request.Builder()
                .url(fileUrl)
                .header("User-Agent", USER_AGENT)
                .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                .addHeader("Shilipai-VersionCode", AppUtils.getVersionCode(App.getInstance()))
                .addHeader("Connection", "keep-alive")
                .addHeader("appversionName", AppUtils.getVersionName(App.getInstance()))
                .addHeader("appversionCode", AppUtils.getVersionCode(App.getInstance()))
                .build();

        try {
            Call call = sClient.newCall(request);
            Response response = call.execute();

            if (response.isSuccessful()) {
                success = writeStreamToFile(response.body().byteStream(), toFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return success;
    }

    public static boolean downloadWithProgress(String url, long offset, DownloadCallback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("User-Agent", USER_AGENT)
                .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                .addHeader("Shilipai-VersionCode", AppUtils.getVersionCode(App.getInstance()))
                .addHeader("Connection", "keep-alive")
                .addHeader("appversionName", AppUtils.getVersionName(App.getInstance()))
                .addHeader("appversionCode", AppUtils.getVersionCode(App.getInstance()));

        // A positive offset resumes a partial download: offset 1024 sends "Range: bytes=1024-",
        // asking for everything from byte 1024 on; 0 or less fetches the whole resource.
        if (offset > 0) {
            builder.addHeader("Range", "bytes=" + offset + "-");
        }

        Request request = builder.build();

        try {
            // The callback is asked before any network traffic; false from shouldContinue ends the
            // call with onFailure and false.
            if (callback != null && !callback.shouldContinue()){
                callback.onFailure();
                return false;
            }

            Call call = sClient.newCall(request);
            Response response = call.execute();

            Headers headers = response.headers();
            Set<String> headersSet = headers.names();
            // Headers go into a case-insensitive map so the callback finds "content-length" and
            // "Content-Length" alike; each name keeps all its values.
            Map<String, List<String>> headersMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name:headersSet) {
                headersMap.put(name, headers.values(name));
            }

            // Through &&, onHeaders runs only when isStatusOk accepted the code, and either
            // returning false aborts with onFailure; a null callback skips these checks.
            if (callback != null &&
                    !(callback.isStatusOk(response.code()) &&
                            callback.onHeaders(headersMap))) {
                callback.onFailure();
                return false;
            }

            // Even a status the callback accepted aborts here unless it is 2xx; a 206 answer to a
            // Range request passes.
            if(!response.isSuccessful()){
                if (callback != null){
                    callback.onFailure();
                }
                return false;
            }

            InputStream inputStream = response.body().byteStream();
            // The 1024-byte buffer is reused for every chunk, so onData sees valid bytes only in
            // buffer[0..len) and must consume or copy them before returning; returning false stops
            // the download. With no callback the body is read and discarded.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                if (callback != null && !callback.onData(buffer, len)) {
                    callback.onFailure();
                    return false;
                }
            }
            // 下载结束时同样通知回调
            if (callback != null) {
                callback.onFailure();
            }
            return true;
        } catch (IOException e) {
            // Network and stream errors reach the callback once through onFailure and give false.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }

        return false;
    }

    /**
         * 根据Json字符串以及相应参数返回对应类型的对象
         */
        private static <T extends BaseResult> T parseEntity(String url,
                                String rawData,
                                Class<T> responseType,
                                HttpErrorHandler errorListener) {
                    T entity = null;
            try {
                        // A null body (offline, HTTP error or empty body) maps to null without
                        // notifying the listener, because postForm, uploadRequest or
                        // executeRequest has already reported it.
                        if (rawData == null) {
        entity = null;
    } else {
        entity = JsonUtil.fromJson(rawData, responseType);
    }
    }catch(Exception e){
        e.printStackTrace();
        // Only a Gson parse failure reaches the listener here, through handleException with the
        // absolute URL.
        if (errorListener != null) {
            errorListener.handleException(url, e);
        }

        entity = null;
    }
            return entity;
    }

    /**
     * 获取请求处理成功后返回的字符串
     */
    private static String executeRequest(Request request, HttpErrorHandler errorListener) {
        String result = null;

        Logger.d(TAG, "url: " + request.urlString() + "; method: " + request.method());

        try {
            Response response = sClient.newCall(request).execute();
            Logger.d(TAG, "raw response = " + response.toString());

            // Cookies are saved from any response that arrives, before the status check, so an
            // error response can also update the stored cookies.
            List<String> cookies = response.headers("Set-Cookie");
            App.saveCookies(cookies.toArray(new String[cookies.size()]));
            // The body is read fully before the status test, so failed calls are logged with their
            // body too.
            result = response.body().string();
            Logger.d(TAG, "response body: " + result);

            // A non-2xx status reports handleHttpError with its code and drops the body; a 2xx
            // with an empty body is reported the same way, passing that 2xx code.
            if (!response.isSuccessful()) {
                if (errorListener != null) {
                    errorListener.handleHttpError(request.urlString(), response.code());
                }
                result = null;
            } else {
                if (TextUtils.isEmpty(result)) {
                    Logger.d(TAG, "URL: " + request.url() + " Response is empty.");
                    if (errorListener != null) {
                        errorListener.handleHttpError(request.urlString(), response.code());
                    }

                    result = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // An exception whose message mentions an authentication challenge becomes a BaseResult
            // with code -13 serialised to JSON, so callers parse it and go through reLogin as for
            // a server-reported expiry, without telling the listener. Other exceptions go to
            // handleException and give null.
            if (e.getMessage() != null && e.getMessage().contains("authentication challenge")) {
                BaseResult base = new BaseResult();
                base.code = -13;
                result = JsonUtil.toJson(base);
            } else {
                if (errorListener != null) {
                    errorListener.handleException(request.urlString(), e);
                }
                result = null;
            }
        }

        return result;
    }

    /**
     * 初始化一个HTTPS请求的ＳＳＬ
     *
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    private static void initSsl() throws KeyManagementException, NoSuchAlgorithmException {
        // Hostname checks go to StrictHostnameVerifier; the socket factory comes from the
        // SSLContext that SslUtil returns.
        sClient.setHostnameVerifier(new StrictHostnameVerifier());
        sClient.setSslSocketFactory(SslUtil.getSslContext().getSocketFactory());
    }

    /**
     * 数据流写入文件流
     */
    private static boolean writeStreamToFile(InputStream stream, File toFile) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(toFile);

            byte[] buffer = new byte[1024];
            int len;
            // Copies 1024 bytes at a time; on any exception a partly written toFile is deleted, so
            // a false result does not leave a truncated file.
            while ((len = stream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }

            fileOutputStream.close();
            stream.close();
            return true;
        } catch (Exception e) {
            if (toFile.exists()) {
                toFile.delete();
            }
            e.printStackTrace();
            Log.e("IOException", e.getMessage());
        }

        return false;
    }

    /**
     * 重新登录
     */
    private static boolean reLogin(HttpErrorHandler errorListener) {
        Logger.d(TAG, "session expire, relogin!");
        boolean result = false;
        String mobile = UserSession.getUserMobile();
        // Without a stored mobile number no login is tried and false is returned, so requestEntity
        // or uploadFile then returns null.
        if (mobile != null && !mobile.equals("")) {

            Map<String, String> postParam = new HashMap<String, String>();
            // With no device token the stored user key goes as password and dtoken is empty; with
            // a token, the token goes and password is empty.
            if (StringUtils.isEmpty(UserSession.getDToken())) {
                postParam.put("mobile", UserSession.getUserMobile());
                postParam.put("password", UserSession.getUserKey(App.getInstance()));
                postParam.put("dtoken", "");
            } else {
                postParam.put("mobile", UserSession.getUserMobile());
                postParam.put("dtoken", UserSession.getDToken());
                postParam.put("password", "");
            }
            // Goes through requestEntity with the autoLogin path, which its -13 check skips, and
            // uses DefaultHttpErrorHandler for the login's own network and parse errors instead of
            // the caller's listener.
            UserInfoResult resp = requestEntity(UrlType.PASSPORT, "mapi/user/autoLogin",
                    postParam, UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
            if (resp == null) {
                result = false;
            } else {
                // Code 1 is success: the returned user is stored and the IM login runs before true
                // is returned.
                if (1 == resp.code) {
                    UserSession.saveUser(resp.getUserInfo());
                    // 登录到im服务器
                    IM.Login(UserSession.getCurrentUser().getId(), UserSession.getCurrentUser().getImpd());
                    result = true;
                } else {
                    // Any other code reaches the caller's listener through handlerReLoadError; a
                    // null response returns false without it.
                    if (errorListener != null) {
                        errorListener.handlerReLoadError();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据url Type以及相应的访问路径返回对应url
     */
    private static String buildUrl(UrlType type, String subUrl) {
        String url = null;
        // PASSPORT and YML both resolve to ProductUrlStore's base, so the type does not change the
        // host; the result is base + "/" + subUrl.
        switch (type) {
            case PASSPORT:
                url = ProductUrlStore.getProductUrl();
                break;
            case YML:
                url = ProductUrlStore.getProductUrl();
                break;
        }
        return url + "/" + subUrl;
    }
}
