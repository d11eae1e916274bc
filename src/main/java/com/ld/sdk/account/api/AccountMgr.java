/*
 * Holds the app configuration and carries every server call. Each request builds a JSON body from
 * its parameters plus game, channel, device and token fields, POSTs it to the configured host with
 * a sign header, and parses the answer on a daemon thread into the type its callback expects.
 * Results always reach the callback on the main thread, and any network or parse failure becomes
 * the 1002 error answer. init must run before any request, since the context and configuration
 * fields come from it.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.info.*;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.*;
import com.ld.sdk.account.utils.Utils;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;

/** App config, signing, and requests: POSTed on a worker thread, answered on the main thread. */
public class AccountMgr {

    /**
     * Fallback answer for any failure in sending or parsing; parsed into each caller's type, its
     * data is null.
     */
    private static final String NET_ERROR = "{\"code\":1002,\"message\":\"网络错误\"}";
    protected final Gson gson = new Gson();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread sent the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private InitInfo initInfo;

    public static AccountMgr getInstance() {
        return AccountApiImpl.getInstance();
    }

    public void init(Context context, InitInfo initInfo) {
        // Keeps the application context, so a passed activity is not held.
        this.context = context.getApplicationContext();
        this.initInfo = initInfo;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return initInfo.appKey;
    }

    public String getGameId() {
        return initInfo.gameId;
    }

    public String getChannelId() {
        return initInfo.channelId;
    }

    public String getSunChannelId() {
        return initInfo.sunChannelId;
    }

    public void modifyChannelId(String channelId, String sunChannelId) {
        // Changes the channel fields of every later request body.
        initInfo.channelId = channelId;
        initInfo.sunChannelId = sunChannelId;
    }

    public String sign(String text) {
        return Utils.md5(text + getAppKey());
    }

    public static Type apiType(Type data) {
        // Builds ApiResponse of the given type, e.g. apiType(String.class) is ApiResponse<String>,
        // so Gson fills data with the right type.
        return TypeToken.getParameterized(ApiResponse.class, data).getType();
    }

    public void qqWxLogin(QQWXLoginInfo loginInfo, LoginListener loginListener) {
        request("third/login", loginInfo, loginListener);
    }

    // Blocks; the sign stays as it was when the request fails.
    public String refreshSignSync() {
        // Runs the POST on the calling thread; post turns any failure into the 1002 answer, so
        // network errors do not throw here.
        ApiResponse<String> response = gson.fromJson(post(ApiConfig.getInstance().getHost() + "user/sign", body(null), getAppKey()), apiType(String.class));
        Session session = AccountApiImpl.getInstance().getCurSession();
        // The new sign is stored only on code 1000 with a session, then persisted.
        if (response.code == 1000 && session != null) {
            session.sign = response.data;
            AccountApiImpl.getInstance().saveSession();
        }
        return session == null ? null : session.sign;
    }

    // The answer type is the one the listener interface declares.
    public <T> void request(String path, Object params, RequestCallback<T> callback) {
        // Takes the first interface the callback's class implements, then the type argument of
        // that interface's first generic parent, e.g. a listener declared as extending
        // RequestCallback<X> has answers parsed as X. The listener interface must extend a
        // parameterized interface first, or the cast throws ClassCastException.
        Class<?> listenerType = callback.getClass().getInterfaces()[0];
        request(path, params, ((ParameterizedType) listenerType.getGenericInterfaces()[0]).getActualTypeArguments()[0], callback);
    }

    public <T> void request(String path, Object params, Type type, RequestCallback<T> callback) {
        // The body is built here on the caller's thread, capturing the current token and device id
        // before any later session change.
        send(ApiConfig.getInstance().getHost() + path, body(params), getAppKey(), type, callback);
    }

    // A null listener sends without waiting for the answer.
    public void request(String path, Object params, RequestListener listener) {
        // Parses as a bare ApiResponse, so only code and message are reported.
        request(path, params, ApiResponse.class, (ApiResponse<?> response) -> {
            if (listener != null) {
                listener.callback(response.code, response.message);
            }
        });
    }

    // A session in the answer becomes the current one.
    public void request(String path, Object params, LoginListener listener) {
        request(path, params, apiType(Session.class), (ApiResponse<Session> response) -> {
            // Only a non-null session replaces the current one; a failed login keeps the old
            // session.
            if (response.data != null) {
                AccountApiImpl.getInstance().setSession(response.data);
            }
            listener.callback(response.code, response.message, response.data);
        });
    }

    public <T> void send(String url, String body, String key, Type type, RequestCallback<T> callback) {
        background(type, callback, () -> post(url, body, key));
    }

    // Uploads one by one, reporting each file once sent; data: the files' addresses.
    public void upload(List<String> paths, String kind, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        // Stops at the first missing file (code 1001) or the first failed upload, answering with
        // that server reply and dropping addresses already gathered; e.g. two files whose second
        // upload fails answer with that failure alone.
        background(apiType(TypeToken.getParameterized(List.class, String.class).getType()), listener, () -> {
            List<String> urls = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                if (!file.isFile()) {
                    return "{\"code\":1001,\"message\":\"文件不存在\"}";
                }
                JsonObject params = new JsonObject();
                params.addProperty("kind", kind);
                params.addProperty("name", file.getName());
                // Reads the whole file into memory and sends it Base64-encoded inside the JSON
                // body.
                params.addProperty("data", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                String answer = post(ApiConfig.getInstance().getHost() + "upload", body(params), getAppKey());
                ApiResponse<String> response = gson.fromJson(answer, apiType(String.class));
                if (response.code != 1000) {
                    return answer;
                }
                urls.add(response.data);
                if (progressCallback != null) {
                    PutObjectRequest request = new PutObjectRequest();
                    request.uploadFilePath = path;
                    // Reports one step per file after it is sent, with progress equal to the total
                    // length.
                    progressCallback.onProgress(request, file.length(), file.length());
                }
            }
            // Addresses are listed in the order of paths.
            return "{\"code\":1000,\"message\":\"上传成功\",\"data\":" + gson.toJson(urls) + "}";
        });
    }

    private String body(Object params) {
        // params must serialize to a JSON object, else getAsJsonObject throws on the caller's
        // thread; null gives an empty object.
        JsonObject body = params == null ? new JsonObject() : gson.toJsonTree(params).getAsJsonObject();
        // The common fields are added last, so they overwrite any parameter of the same name.
        body.addProperty("gameId", getGameId());
        body.addProperty("channelId", getChannelId());
        body.addProperty("sunChannelId", getSunChannelId());
        // Always the stored UUID, not ANDROID_ID, so the server sees a stable id per install.
        body.addProperty("deviceId", AccountApiImpl.getInstance().getNewDeviceId());
        body.addProperty("token", AccountApiImpl.getInstance().getUserToken());
        return body.toString();
    }

    private <T> void background(Type type, RequestCallback<T> callback, Callable<String> call) {
        // One new daemon thread per request, so it never keeps the process alive, and concurrent
        // requests finish in no fixed order.
        Thread thread = new Thread(() -> {
            T answer;
            try {
                answer = gson.fromJson(call.call(), type);
            } catch (Exception e) {
                // A call that throws or an answer Gson cannot parse both become NET_ERROR, so
                // callers see code 1002 rather than an exception.
                answer = gson.fromJson(NET_ERROR, type);
            }
            T result = answer;
            // Copied to a local that is assigned once, so the posted lambda can capture it.
            handler.post(() -> callback.callback(result));
        });
        thread.setDaemon(true);
        thread.start();
    }

    private String post(String url, String body, String key) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput makes HttpURLConnection send a POST with the body.
            connection.setDoOutput(true);
            // The MD5 of the exact body text plus the key, so the body must not change after this.
            connection.setRequestProperty("sign", Utils.md5(body + key));
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            // A non-success HTTP status makes getInputStream throw, which also ends in NET_ERROR.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return NET_ERROR;
        }
    }
}
