/*
 * A press of the login button posts the trimmed account, the untrimmed password and the device
 * type to the "login" call. On success the token and the user object, as JSON text, go into
 * SpUtil, the activity returns RESULT_OK with the TOLOGINACTIVITYTYPE value from its starting
 * Intent (0 if absent), and it finishes; on failure the error message is toasted.
 */
package com.brivofen.tuleyou.function.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.Api;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.utils.ToastUtils;

/** Logs in at the server, keeps the token and user info, and returns the "type" it was started with. */
public class LoginActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText account = findViewById(R.id.et_account);
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Each press starts a new request and overwrites disposable, so onDestroy disposes
            // only the latest one.
            disposable = Api.post("login", "account", account.getText().toString().trim(),
                    "password", password.getText().toString(), "deviceType", AppConstant.DeviceType.DEVICE_TYPE)
                    .subscribe(reply -> {
                        // Api.post sends this token in the token header of later calls, and
                        // MainMenuAdapter reads userInfo for the last tab's title.
                        SpUtil.writeString("token", reply.getJSONObject("data").getString("token"));
                        SpUtil.writeString("userInfo", reply.getJSONObject("data").getJSONObject("user").toString());
                        setResult(RESULT_OK, new Intent().putExtra(MainTVActivity.TOLOGINACTIVITYTYPE,
                                getIntent().getIntExtra(MainTVActivity.TOLOGINACTIVITYTYPE, 0)));
                        finish();
                    }, e -> ToastUtils.showShort(e.getMessage()));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps the reply callbacks from running, and from calling setResult or finish,
        // once the screen is gone.
        if (disposable != null) disposable.dispose();
    }
}
