/*
 * Runs the home screens' server calls through Api.post and reports each outcome on a
 * MutableLiveData that the screen observes. Every request joins one CompositeDisposable, cleared
 * in onCleared, so replies that come after the ViewModel is cleared are dropped. Failures go to
 * showError by default, where a TOKEN_REJECTED reply becomes loginOutSuccessEvent instead of a
 * toast; redemptionCode and verificationCdKey route some failures to their own events. Replies
 * come on the main thread, which setValue requires.
 */
package com.brivofen.tuleyou.function.maintable.model;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.brivofen.tuleyou.data.Api;
import com.brivofen.tuleyou.data.bean.AppVersionBean;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class MainTVViewModel extends BaseViewModel {
    public final MutableLiveData<List<HomeCategoryInfo>> homeCategoryList = new MutableLiveData<>();
    public final MutableLiveData<HmOpenGameBean> hmOpenEvent = new MutableLiveData<>();
    // 兑换结果："0" 关闭兑换弹框，其它值（服务器的提示）显示兑换弹框
    public final MutableLiveData<String> dhmEvent = new MutableLiveData<>();
    /**
     * Set with null when a game is chosen while no token is stored, before any request is sent.
     */
    public final MutableLiveData<Void> needLogin = new MutableLiveData<>();
    public final MutableLiveData<String> getUserInfoEvent = new MutableLiveData<>();
    public final MutableLiveData<String> loginOutSuccessEvent = new MutableLiveData<>();
    public final MutableLiveData<String> verificationCdKeyEvent = new MutableLiveData<>();
    public final MutableLiveData<String> bindCdKeyEvent = new MutableLiveData<>();
    public final MutableLiveData<AppVersionBean> getAppVersionEvent = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MainTVViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each subscription is added to disposables so onCleared can cancel it; the shorter overload
     * below passes showError as onError.
     */
    private void request(Consumer<JSONObject> onReply, Consumer<Throwable> onError, String path, Object... keyValues) {
        disposables.add(Api.post(path, keyValues).subscribe(onReply, onError));
    }

    private void request(Consumer<JSONObject> onReply, String path, Object... keyValues) {
        request(onReply, this::showError, path, keyValues);
    }

    /** A rejected token ends the session; any other failure is shown. Returns whether it was shown. */
    private boolean showError(Throwable e) {
        // Example: a reply {"code":401,...} becomes ApiException(401) in Api.post and lands here,
        // so the session-end event receives the message and nothing is toasted.
        if (e instanceof Api.ApiException && ((Api.ApiException) e).code == Api.ApiException.TOKEN_REJECTED) {
            loginOutSuccessEvent.setValue(e.getMessage());
            return false;
        }
        ToastUtils.showShort(e.getMessage());
        // The result lets redemptionCode tell a toasted failure from an ended session.
        return true;
    }

    public void tvHomePageCategory(String type) {
        request(reply -> {
            JSONArray data = reply.getJSONArray("data");
            List<HomeCategoryInfo> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // getInt and getString throw on a missing key; RxJava routes that exception to
                // showError, so one bad item drops the whole list.
                list.add(new HomeCategoryInfo(item.getInt("id"), item.getString("furnishName")));
            }
            homeCategoryList.setValue(list);
        }, "category", "type", type);
    }

    public void userInfo() {
        request(reply -> {
            JSONObject user = reply.getJSONObject("data");
            // Overwriting userInfo also changes the name MainMenuAdapter shows on its last tab the
            // next time the row is drawn.
            SpUtil.writeString("userInfo", user.toString());
            getUserInfoEvent.setValue(user.optString("name"));
        }, "user/info");
    }

    public void getAppVersion() {
        request(reply -> {
            JSONObject data = reply.getJSONObject("data");
            getAppVersionEvent.setValue(new AppVersionBean(data.getString("newVersion"), data.getString("apkUrl")));
        }, "version");
    }

    public void getUserOpenInfo(String gameName, String packageName) {
        // An empty or absent token skips the server call completely.
        if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
            needLogin.setValue(null);
            return;
        }
        request(reply -> {
            JSONObject data = reply.getJSONObject("data");
            // Only packageName, remainingDuration, userID and ctoken are filled here; game type,
            // channel and channel code stay null and portrait stays false.
            hmOpenEvent.setValue(new HmOpenGameBean(null, packageName, data.getInt("remainingDuration"), false,
                    null, data.getString("userID"), null, data.getString("ctoken")));
        }, "game/open", "gameName", gameName, "packageName", packageName);
    }

    public void redemptionCode(String code, String channelCode) {
        // Success sends "0"; a toasted failure also sends its message, and a rejected token sends
        // nothing on this event.
        request(reply -> dhmEvent.setValue("0"), e -> {
            if (showError(e)) dhmEvent.setValue(String.valueOf(e.getMessage()));
        }, "user/redeem", "code", code, "channelCode", channelCode);
    }

    public void verificationCdKey(String cdKey) {
        request(reply -> {
        }, e -> {
            // Any reply with a non-zero code, 401 included, goes to verificationCdKeyEvent; only
            // network or parsing failures reach showError, and success sets no event.
            if (e instanceof Api.ApiException) verificationCdKeyEvent.setValue(e.getMessage());
            else showError(e);
        }, "merchant/verify", "cdKey", cdKey);
    }

    public void bindCdKey(String cdKey) {
        request(reply -> {
            // The key is stored under CDKEY before the event fires, so observers can already read
            // it from SpUtil.
            SpUtil.writeString("CDKEY", cdKey);
            bindCdKeyEvent.setValue(cdKey);
        }, "merchant/bind", "cdKey", cdKey);
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request but leaves the container usable.
        disposables.clear();
    }
}
