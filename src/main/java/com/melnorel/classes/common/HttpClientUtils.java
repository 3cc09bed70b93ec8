/*
 * Sends the app's HTTP requests through one shared, statically configured OkHttpClient and returns
 * response bodies either as raw strings or parsed into ResultUtils subclasses. The public get,
 * post, postForm and uploadFile overloads build the URL with getRealUrl and call a matching
 * doExcute* helper, which checks connectivity and builds the Request; every helper then calls
 * doExcute, which runs the call synchronously, saves Set-Cookie headers through App and reports
 * failures to an optional HttpErrorHandler. When a parsed body carries code -13 on a non-PASSPORT
 * URL, doRelogin posts the stored credentials to the autoLogin endpoint and, if that succeeds,
 * repeats the original request once. Downloads skip doExcute and either stream to a file or pass
 * chunks to an OnDownloadListener. The static reLoginTime counter is shared by every caller.
 */
package com.melnorel.classes.common;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melnorel.classes.App;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.Handler.HttpErrorHandler;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.third.emchat.task.IM;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.JsonUtil;
import com.melnorel.classes.util.Logger;
import com.melnorel.classes.util.NetworkUtil;
import com.melnorel.classes.util.SslUtil;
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
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * All members are static and there is no instance state, so every caller shares mOkHttpClient and
 * the reLoginTime counter.
 */
public class HttpClientUtils {
    public static final String TAG = HttpClientUtils.class.getSimpleName();
    /**
     * Number of counted autoLogin attempts after which doRelogin resets reLoginTime and calls
     * handlerReLoadError on the caller's handler.
     */
    private static final int RETY_TIMES = 3;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_FORM_DATA = MediaType.parse("multipart/form-data; charset=utf-8");
    /**
     * Built once when the class loads, with "debug" as the suffix when Build.VERSION.RELEASE is
     * null.
     */
    private static final String USER_AGENT = "YML Android " + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "debug");
    /**
     * The static block applies both values in seconds, so a stalled connect or a stalled read can
     * each block the calling thread for up to 100 seconds.
     */
    private static final int CONNECT_TIMEOUT = 100;
    private static final int READ_TIMEOUT = 100;
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * Single client used by every request in this class; the static initializer sets its timeouts
     * and TLS settings before any method can run.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Counts autoLogin attempts since the last success or reset. It is static and unsynchronized,
     * so relogins on several threads add to the same count.
     */
    private static int reLoginTime = 0;

    static {
        // Runs once when the class loads. If ignoresSSL throws, the exception is only printed and
        // the client keeps its default SSL socket factory; the timeouts are already set by then.
        mOkHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        try {
            ignoresSSL();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起GET请求
     */
    public static <T extends ResultUtils> T get(UrlType urltype, String api, Map<String, String> params, Class<T> resultClass, HttpErrorHandler httpErrorHandler) {
        // Builds the URL, runs the GET, parses the body into resultClass and, on code -13, relogs
        // in and requests the same URL once more. Returns null when the network is down, the HTTP
        // call fails, the body does not parse, or relogin fails. A retried result is returned even
        // if it again carries -13, so each call makes at most one relogin.
        T t;
        String url = getRealUrl(urltype, api);

        if (params != null) {
            // append already encodes keys and values with Uri.encode, which turns spaces into %20;
            // replaceAll also rewrites literal spaces left in the base URL or api path. Example:
            // api "a b" with params {q="x y"} gives ".../a%20b?q=x%20y".
            url = append(url, params).replaceAll(" ", "%20");
        }

        String entity = doExcuteGet(url, httpErrorHandler);
        t = getResult(url, entity, resultClass, httpErrorHandler);
        if (t == null) {
            return null;
        } else {
            // t is cleared first so that a failed relogin returns null instead of the -13 result.
            // PASSPORT URLs are excluded because doRelogin itself posts to PASSPORT, and this
            // check keeps it from calling itself again.
            if (t.code == -13 && urltype != UrlType.PASSPORT) {
                t = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcuteGet(url, httpErrorHandler);
                    t = getResult(url, entity, resultClass, httpErrorHandler);
                }
            }
            return t;
        }
    }

    /**
     * 发起GET请求
     */
    public static String get(UrlType urltype, String api, Map<String, String> params, HttpErrorHandler httpErrorHandler) {
        // Follows the same steps as the typed get, but parses only into plain ResultUtils to read
        // code and returns the raw JSON string. A body that fails to parse gives null even when
        // the HTTP call succeeded.
        String entity;
        String url = getRealUrl(urltype, api);

        if (params != null) {
            url = append(url, params).replaceAll(" ", "%20");
        }

        entity = doExcuteGet(url, httpErrorHandler);

        ResultUtils r = getResult(url, entity, ResultUtils.class, httpErrorHandler);
        if (r == null) {
            return null;
        } else {
            if (r.code == -13 && urltype != UrlType.PASSPORT) {
                // Cleared so that a failed relogin returns null instead of the -13 body.
                entity = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcuteGet(url, httpErrorHandler);
                }
            }
            return entity;
        }
    }

    /**
     * Plain GET with no parsing and no relogin, so a -13 body reaches the caller unchanged. Null
     * means a network failure, an HTTP error or an empty body.
     */
    public static String getResponseString(UrlType urltype, String api, Map<String, String> params, HttpErrorHandler httpErrorHandler) {
        String entity;
        String url = getRealUrl(urltype, api);

        if (params != null) {
            url = append(url, params).replaceAll(" ", "%20");
        }

        entity = doExcuteGet(url, httpErrorHandler);

        return entity;
    }

    /**
     * Requests the complete URL in App.testURL or App.productURL, chosen by App.isTest(). No path
     * or query is appended, and there is no relogin handling.
     */
    public static String getProductURLFromNet(HttpErrorHandler httpErrorHandler) {

        String url;

        if (App.isTest()) {
            url = App.testURL;
        } else {
            url = App.productURL;
        }

        String entity = doExcuteGet(url, httpErrorHandler);

        return entity;
    }

    /**
     * 发起GET请求
     */
    public static String getConfig(UrlType urltype, String api, Map<String, String> params, HttpErrorHandler httpErrorHandler) {

        // Same steps as getResponseString: the body is returned raw, with no parsing and no
        // relogin on -13.
        String url = getRealUrl(urltype, api);
        if (params != null) {
            url = append(url, params).replaceAll(" ", "%20");
        }
        return doExcuteGet(url, httpErrorHandler);
    }

    /**
     * The GET step shared by every GET entry point. Unlike the POST helpers it sets only the
     * User-Agent header. When NetworkUtil reports no network, it calls handleNetworkError and
     * returns null without using OkHttp.
     */
    public static String doExcuteGet(String url, HttpErrorHandler httpErrorHandler) {
        String entity;

        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            entity = null;
            if (httpErrorHandler != null) {
                httpErrorHandler.handleNetworkError(url);
            }
        } else {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .header("User-Agent", USER_AGENT);

            Request request = builder.build();
            entity = doExcute(request, httpErrorHandler);
        }

        return entity;
    }


    /**
     * 发起POST请求
     */
    public static <T extends ResultUtils> T post(UrlType urltype, String api, Object params, Class<T> resultClass, HttpErrorHandler httpErrorHandler) {
        // POST version of the typed get flow. params go to doExcutePost as a JSON body, and after
        // a successful relogin the same params are posted again.
        T t;
        String entity;
        String url = getRealUrl(urltype, api);

        entity = doExcutePost(url, params, httpErrorHandler);
        t = getResult(url, entity, resultClass, httpErrorHandler);
        if (t == null) {
            return null;
        } else {
            if (t.code == -13 && urltype != UrlType.PASSPORT) {
                t = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcutePost(url, params, httpErrorHandler);
                    t = getResult(url, entity, resultClass, httpErrorHandler);
                }
            }
            return t;
        }
    }

    /**
     * 发起POST请求
     *
     * @param params  此参数既可以是对象实体，又可以是字符串
     */
    public static String post(UrlType urltype, String api, Object params, HttpErrorHandler httpErrorHandler) {
        // Returns the raw JSON body. Parsing into ResultUtils serves only to read code, so a body
        // that does not parse becomes null.
        String entity;
        String url = getRealUrl(urltype, api);

        entity = doExcutePost(url, params, httpErrorHandler);
        ResultUtils r = getResult(url, entity, ResultUtils.class, httpErrorHandler);
        if (r == null) {
            return null;
        } else {
            if (r.code == -13 && urltype != UrlType.PASSPORT) {
                entity = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcutePost(url, params, httpErrorHandler);
                }
            }
            return entity;
        }
    }

    /**
     * If params is a String it is sent as the body unchanged, so callers can pass JSON they built
     * themselves; any other object is serialized with JsonUtil.toJson. The body is always labeled
     * application/json, and the stored passport_token cookie is sent as "token=<value>".
     */
    private static String doExcutePost(String url, Object params, HttpErrorHandler httpErrorHandler) {
        String entity;

        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            entity = null;
            if (httpErrorHandler != null) {
                httpErrorHandler.handleNetworkError(url);
            }
        } else {

            String json;
            if (params instanceof String) {
                json = (String) params;
            } else {
                json = JsonUtil.toJson(params);
            }

            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", USER_AGENT)
                    .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                    .addHeader("Shilipai-VersionCode", VersionUtils.getVersionCode(App.getInstance()))
                    .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                    .build();
            entity = doExcute(request, httpErrorHandler);
        }

        return entity;
    }

    /**
     * Form-encoded counterpart of the typed post. It also logs the first response body, or "entity
     * is null", at error level with the api path as the tag. The body retried after relogin is not
     * logged.
     */
    public static <T extends ResultUtils> T postForm(UrlType urltype, String api, Map<String, String> params, Class<T> resultClass, HttpErrorHandler httpErrorHandler) {
        String url = getRealUrl(urltype, api);
        String entity = doExcutePostForm(url, params, httpErrorHandler);
        if (entity != null) {
            Log.e(api, entity);
        } else {
            Log.e(api, "entity is null");
        }
        T t = getResult(url, entity, resultClass, httpErrorHandler);
        if (t == null) {
            return null;
        } else {
            if (t.code == -13 && urltype != UrlType.PASSPORT) {
                t = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcutePostForm(url, params, httpErrorHandler);
                    t = getResult(url, entity, resultClass, httpErrorHandler);
                }
            }
            return t;
        }
    }

    /**
     * Raw-string counterpart of the typed postForm. It uses the same relogin rule and returns null
     * when the body does not parse as ResultUtils.
     */
    public static String postForm(UrlType urltype, String api, Map<String, String> params, HttpErrorHandler httpErrorHandler) {
        String url = getRealUrl(urltype, api);

        String entity = doExcutePostForm(url, params, httpErrorHandler);
        ResultUtils r = getResult(url, entity, ResultUtils.class, httpErrorHandler);
        if (r == null) {
            return null;
        } else {
            if (r.code == -13 && urltype != UrlType.PASSPORT) {
                entity = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcutePostForm(url, params, httpErrorHandler);
                }
            }
            return entity;
        }
    }

    private static String doExcutePostForm(String url, Map<String, String> params, HttpErrorHandler httpErrorHandler) {
        String entity;

        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            entity = null;
            if (httpErrorHandler != null) {
                httpErrorHandler.handleNetworkError(url);
            }
        } else {
            // Each map entry becomes one form field, in the map's iteration order. Keys and values
            // are turned into text by concatenation with "", so a null value is sent as the text
            // "null".
            FormEncodingBuilder builder = new FormEncodingBuilder();
            if (params != null) {
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry param = (Map.Entry) iterator.next();
                    builder = builder.add("" + param.getKey(), "" + param.getValue());
                }
            }

            RequestBody formBody = null;
            if (params != null) {
                formBody = builder.build();
            }

            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", USER_AGENT)
                    .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                    .addHeader("Shilipai-VersionCode", VersionUtils.getVersionCode(App.getInstance()))
                    .post(formBody)
                    .build();

            entity = doExcute(request, httpErrorHandler);
        }

        return entity;
    }

    /**
     * 上传文件
     */
    public static <T extends ResultUtils> T uploadFile(UrlType urltype, String api, File file, Class<T> resultClass, HttpErrorHandler httpErrorHandler, Double voiceLength) {
        // Upload counterpart of the typed get flow. On a -13 result from a non-PASSPORT URL, the
        // whole file is sent again after a successful relogin.
        T t;
        String entity;
        String url = getRealUrl(urltype, api);

        entity = doExcuteUploadFile(url, file, httpErrorHandler, voiceLength);
        t = getResult(url, entity, resultClass, httpErrorHandler);
        if (t == null) {
            return null;
        } else {
            if (t.code == -13 && urltype != UrlType.PASSPORT) {
                t = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcuteUploadFile(url, file, httpErrorHandler, voiceLength);
                    t = getResult(url, entity, resultClass, httpErrorHandler);
                }
            }
            return t;
        }
    }

    /**
     * Raw-string counterpart of the typed uploadFile. The body is parsed only to check for code
     * -13.
     */
    public static String uploadFile(UrlType urltype, String api, File file, HttpErrorHandler httpErrorHandler, Double voiceLength) {
        String entity;
        String url = getRealUrl(urltype, api);

        entity = doExcuteUploadFile(url, file, httpErrorHandler, voiceLength);
        ResultUtils r = getResult(url, entity, ResultUtils.class, httpErrorHandler);
        if (r == null) {
            return null;
        } else {
            if (r.code == -13 && urltype != UrlType.PASSPORT) {
                entity = null;
                boolean ret = doRelogin(httpErrorHandler);
                if (ret) {
                    entity = doExcuteUploadFile(url, file, httpErrorHandler, voiceLength);
                }
            }
            return entity;
        }
    }

    /**
     * Sends the file bytes directly as the POST body, not as multipart. The name goes in the
     * File-Name header and voiceLength in Voice-Length; by string concatenation a null voiceLength
     * is sent as "null". Content-Length is taken from file.length() before sending.
     */
    private static String doExcuteUploadFile(String url, File file, HttpErrorHandler httpErrorHandler, Double voiceLength) {
        String entity;

        if (!NetworkUtil.isNetworkAvailable(App.getInstance())) {
            entity = null;
            if (httpErrorHandler != null) {
                httpErrorHandler.handleNetworkError(url);
            }
        } else {
            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", USER_AGENT)
                    .addHeader("Content-Length", String.valueOf(file.length()))
                    .addHeader("File-Name", file.getName())
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                    .addHeader("Voice-Length", voiceLength + "")
                    .addHeader("Shilipai-VersionCode", VersionUtils.getVersionCode(App.getInstance()))
                    .post(RequestBody.create(MediaType.parse("MEDIA_TYPE_MARKDOWN"), file))
                    .build();
            entity = doExcute(request, httpErrorHandler);
        }
        return entity;
    }

    /**
     * Calls mOkHttpClient directly, without the network check, doExcute, cookie saving or an error
     * handler. Only a 2xx response is written through saveToFile. Returns false for a non-2xx
     * status, an IOException or a failed write.
     */
    public static boolean downloadFile(String url, File file) {
        boolean b = false;
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", USER_AGENT)
                .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                .addHeader("Shilipai-VersionCode", VersionUtils.getVersionCode(App.getInstance()))
                .addHeader("Connection", "keep-alive")
                .build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                b = saveToFile(response.body().byteStream(), file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 下载文件
     *
     * @param url      下载链接
     * @param startPos 开始位置
     * @param listener 下载回调
     * @return 是否下载成功
     */
    public static boolean download(String url, long startPos, OnDownloadListener listener) {

        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("User-Agent", USER_AGENT)
                .addHeader("Cookie", "token=" + App.getCookie("passport_token"))
                .addHeader("Shilipai-VersionCode", VersionUtils.getVersionCode(App.getInstance()))
                .addHeader("Connection", "keep-alive");
        // A positive startPos asks the server for the rest of the resource so a download can
        // resume; for example, startPos 2048 sends "bytes=2048-". A startPos of zero or less
        // requests the whole body.
        if (startPos > 0) {
            builder.addHeader("Range", "bytes=" + startPos + "-");
        }
        Request request = builder.build();

        try {
            // 开始连接
            if (listener != null) {
                // The listener can cancel before any connection is made. Every false return, and
                // the normal finish, calls onConnShutdown exactly once.
                if (!listener.onConnStart()) {
                    listener.onConnShutdown();
                    return false;
                }
            }
            Response response = mOkHttpClient.newCall(request).execute();
            // 接收到http Response headers
            Headers headers = response.headers();
            // 返回http Reponse码
            int code = response.code();
            // 接收到headers数据
            Map<String, List<String>> data = new HashMap<String, List<String>>();
            // Copies the headers into a plain map from name to all of its values, so a repeated
            // header such as Set-Cookie keeps every value.
            Set<String> names = headers.names();
            for (String name : names) {
                data.put(name, headers.values(name));
            }

            if (listener != null) {
                // onResponseCode runs before the success check, so the listener also sees non-2xx
                // codes and can stop early. The headers are offered only if it accepts the code.
                if (listener.onResponseCode(code)) {
                    if (!listener.onReceivedHeaders(data)) {
                        listener.onConnShutdown();
                        return false;
                    }
                } else {
                    listener.onConnShutdown();
                    return false;
                }
            }

            // 判断是否可以接收
            if (!response.isSuccessful()) {

                // Even if the listener accepted the code and headers, a non-2xx status ends the
                // download with false.
                if (listener != null) {
                    listener.onConnShutdown();
                }
                return false;
            }
            InputStream ins = response.body().byteStream();
            // Chunks of up to 1024 bytes reuse one buffer, so only the first read bytes are valid
            // and the listener must copy them before returning. With no listener, the body is read
            // to the end, discarded, and true is returned.
            byte[] bytes = new byte[1024];
            int read;
            while ((read = ins.read(bytes)) != -1) {
                if (listener != null) {
                    if (!listener.onReceivedData(bytes, read)) {
                        listener.onConnShutdown();
                        return false;
                    }
                }
            }
            // 下载完成，关闭连接
            if (listener != null) {
                listener.onConnShutdown();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onConnShutdown();
            }
            return false;
        }
        return true;
    }

    private static <T extends ResultUtils> T getResult(String url, String entity, Class<T> resultClass, HttpErrorHandler httpErrorHandler) {
        // The helpers return a null entity on failure; in that case this returns null without
        // notifying the handler again. Only a JSON parse exception is reported, through
        // handleException.
        T t = null;
        try {
            t = entity == null ? null : JsonUtil.fromJson(entity, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            if (httpErrorHandler != null) {
                httpErrorHandler.handleException(url, e);
            }
        }

        return t;
    }

    /**
     * 执行
     */
    private static String doExcute(Request request, HttpErrorHandler httpErrorHandler) {
        // Runs the request synchronously on the calling thread. Set-Cookie headers are saved from
        // every response, successful or not, before the body is read. A non-2xx status or an empty
        // body gives null and a call to handleHttpError with the status code. The body is read and
        // logged even in those cases.
        String entity = null;
        Logger.d(TAG, "url: " + request.urlString() + "; method: " + request.method());
        try {
            // excute request
            Response response = mOkHttpClient.newCall(request).execute();

            Logger.d(TAG, "raw response = " + response.toString());
            List<String> cookies = response.headers("Set-Cookie");
            App.saveCookies(cookies.toArray(new String[cookies.size()]));

            // process response
            entity = response.body().string();
            Logger.d(TAG, "response body: " + entity);
            if (!response.isSuccessful()) {
                entity = null;
                if (httpErrorHandler != null) {
                    httpErrorHandler.handleHttpError(request.urlString(), response.code());
                }
            } else if (TextUtils.isEmpty(entity)) {
                entity = null;
                Logger.d(TAG, "URL: " + request.url() + " Response is empty.");
                if (httpErrorHandler != null) {
                    httpErrorHandler.handleHttpError(request.urlString(), response.code());
                }
            }
        } catch (Exception e) {
            entity = null;
            e.printStackTrace();

            // an authentication challenge means the session expired; report it as code -13
            if (e.getMessage() == null ? false : e.getMessage().contains("authentication challenge")) {
                // The built body lets getResult parse a ResultUtils with code -13, so the public
                // callers take their relogin path. The handler is not notified in this case.
                ResultUtils r = new ResultUtils();
                r.code = -13;
                entity = JsonUtil.toJson(r);
            } else if (httpErrorHandler != null) {
                httpErrorHandler.handleException(request.urlString(), e);
            }
        }

        return entity;
    }

    /**
     * 忽略SSL错误
     *
     * @throws Exception
     */
    private static void ignoresSSL() throws Exception {

        // Hostname checks go to HttpsURLConnection's default verifier, and the socket factory
        // comes from the SSLContext that SslUtil provides. Both settings apply to every request
        // made through mOkHttpClient.
        mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });
        mOkHttpClient.setSslSocketFactory(SslUtil.getSslContext().getSocketFactory());
    }

    /**
     * 支持SSL
     */
    private static OkHttpClient supportSSL() {
        InputStream ins = null;
        try {
            ins = App.getInstance().getAssets().open("passport.cer");
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) cerFactory.generateCertificate(ins);
            String alias = cer.getSubjectX500Principal().getName();
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry(alias, cer);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(keyStore, null);
            KeyManager[] keyManagers = kmf.getKeyManagers();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, null);

            mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mOkHttpClient;
    }


    /**
     * 文件下载回调
     */
    public static interface OnDownloadListener {
        /**
         * 开始连接
         *
         * @return 如果返回false将不进行连接
         */
        public boolean onConnStart();

        /**
         * 接收到http Reponse码
         *
         * @param resposeCode http Reponse码
         * @return 如果返回false将不进行下载
         */
        public boolean onResponseCode(int resposeCode);

        /**
         * 接收到headers数据
         *
         * @return 如果返回false将不进行下载
         */
        public boolean onReceivedHeaders(Map<String, List<String>> data);

        /**
         * 接收到数据
         *
         * @param data 数据
         * @param len  数据长度
         * @return 如果返回false将法不进行下载
         */
        public boolean onReceivedData(byte[] data, int len);

        /**
         * 连接关闭
         */
        public void onConnShutdown();
    }

    /**
     * Copies the stream to the file in chunks of up to 1024 bytes, replacing any existing
     * contents. On any exception the partial file is deleted and false is returned.
     */
    private static boolean saveToFile(InputStream ins, File file) {
        boolean saveCompleted = false;
        try {
            OutputStream os = new FileOutputStream(file);
            int bateraCount;
            byte[] buffer = new byte[1024];
            while ((bateraCount = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bateraCount);
            }

            os.close();
            ins.close();
            saveCompleted = true;
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            e.printStackTrace();
            Log.e("IOException", e.getMessage());
        }

        return saveCompleted;
    }

    /**
     * Logs in again with the stored credentials. With no saved dtoken it sends the mobile number
     * and stored password with an empty dtoken; otherwise it sends the mobile number and dtoken
     * with an empty password. Returns false without sending a request when no mobile number is
     * saved.
     */
    private static boolean doRelogin(HttpErrorHandler httpErrorHandler) {
        Logger.d(TAG, "session expire, relogin!");
        String name = UserUtils.getUserMobile();
        boolean reloginResult = false;
        if (name != null && !name.equals("")) {
            Map<String, String> mp = new HashMap<>();
            if (StringUtils.isBlank(UserUtils.getDtoken())) {
                mp.put("mobile", UserUtils.getUserMobile());
                mp.put("password", UserUtils.getUserKey(App.getInstance()));
                mp.put("dtoken", "");
            } else {
                mp.put("mobile", UserUtils.getUserMobile());
                mp.put("dtoken", UserUtils.getDtoken());
                mp.put("password", "");
            }


            // Posts to PASSPORT, so a -13 reply here does not start another relogin. Errors from
            // this request go to DefaultHttpErrorHandler.INSTANCE, not to the caller's handler.
            UserInfoResult r = HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/user/autoLogin", mp, UserInfoResult.class, DefaultHttpErrorHandler.INSTANCE);
            // The count rises on every attempt, including those with a null response. Example:
            // three attempts that each return a code other than 1 raise reLoginTime to 1, 2 and 3;
            // the third resets it to 0 and calls handlerReLoadError. Null responses raise the
            // count but never trigger the reset themselves.
            reLoginTime++;
            if (r != null) {
                // On code 1, the new user info and dtoken are stored first. IM.Login is then
                // called with the id and impd read back from UserUtils, and the counter is
                // cleared.
                if (r.code == 1) {
                    UserUtils.setLoginInfo(r.getUserInfo());
                    UserUtils.setDtoken(r.getUserInfo().getDtoken());
                    IM.Login(UserUtils.getLoginInfo().getId(), UserUtils.getLoginInfo().getImpd());
                    reLoginTime = 0;
                    reloginResult = true;
                } else {
                    if (reLoginTime >= RETY_TIMES) {
                        reLoginTime = 0;
                        if (httpErrorHandler != null) {
                            httpErrorHandler.handlerReLoadError();
                        }
                    }
                }
            }
        }
        return reloginResult;
    }

    private static String getRealUrl(UrlType urltype, String api) {
        // PASSPORT and YML both resolve to ProductUtils.getProductURL(). The type still matters to
        // callers, because PASSPORT turns off relogin. The api path is joined after a single "/".
        String baseurl = null;
        switch (urltype) {
            case PASSPORT:
                baseurl = ProductUtils.getProductURL();
                break;
            case YML:
                baseurl = ProductUtils.getProductURL();
                break;
        }

        return baseurl + "/" + api;
    }

    /**
     * Builds "<base>[/]?k=v&k=v" from the map in its iteration order, encoding each key and value
     * with Uri.encode. A null value gives "k=" with nothing after it, and a null key throws on
     * toString. A null or empty map returns the base unchanged.
     */
    public static String append(CharSequence baseUrl, Map<?, ?> params) {
        String url = baseUrl.toString();
        if (params == null || params.isEmpty()) {
            return url;
        }

        StringBuilder result = new StringBuilder(url);
        addPathSeparator(url, result);
        addParamPrefix(url, result);

        Iterator<?> iterator = params.entrySet().iterator();
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
        // First pair: 'key=value'
        result.append(Uri.encode(entry.getKey().toString()));
        result.append('=');
        Object value = entry.getValue();
        if (value != null) {
            result.append(Uri.encode(value.toString()));
        }
        // Remaining pairs: '&key=value'
        while (iterator.hasNext()) {
            result.append('&');
            entry = (Map.Entry<?, ?>) iterator.next();
            result.append(Uri.encode(entry.getKey().toString()));
            result.append('=');
            value = entry.getValue();
            if (value != null) {
                result.append(Uri.encode(value.toString()));
            }
        }
        return result.toString();
    }

    private static StringBuilder addPathSeparator(String baseUrl, StringBuilder result) {
        // Add trailing slash if the base URL doesn't have any path segments.
        //
        // The following test is checking for the last slash not being part of
        // the protocol to host separator: '://'.
        if (baseUrl.indexOf(':') + 2 == baseUrl.lastIndexOf('/')) {
            result.append('/');
        }
        return result;
    }

    private static StringBuilder addParamPrefix(String baseUrl, StringBuilder result) {
        // Add a '?' if missing, followed by a '&' if the '?' isn't the last
        // character.
        int queryStart = baseUrl.indexOf('?');
        int lastChar = result.length() - 1;
        if (queryStart == -1) {
            result.append('?');
        } else if (queryStart < lastChar && baseUrl.charAt(lastChar) != '&') {
            result.append('&');
        }
        return result;
    }
}
