package com.brivofen.tuleyou.data;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.utils.SpUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The backend server's calls: a JSON POST of the given key/value pairs with the stored token,
 * answered by {"code", "msg", "data"}; code 0 is success, and the reply comes on the main thread.
 */
public class Api {
    /** A reply whose code is not 0; TOKEN_REJECTED means the stored token is no longer valid. */
    public static class ApiException extends Exception {
        public static final int TOKEN_REJECTED = 401;
        public final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static Observable<JSONObject> post(String path, Object... keyValues) {
        return Observable.fromCallable(() -> {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstant.BASE_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("token", SpUtil.readString("token", ""));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (reply.getInt("code") != 0) {
                    throw new ApiException(reply.getInt("code"), reply.optString("msg"));
                }
                return reply;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
