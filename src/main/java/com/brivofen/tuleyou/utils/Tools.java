/*
 * Static helpers: a select/deselect scale animation, start-up of the HmcpManager SDK with a key
 * and a channel id, clearing stored login data, and root-only tasks that pipe shell commands into
 * a su process to install an APK, relaunch an activity or test for root. The su helpers follow one
 * pattern: write command lines to su's standard input, close it so the shell can exit, wait, then
 * map the exit code through returnResult. The wait dialog shows the queue position and passes its
 * close button to a callback. The methods share no state.
 */
package com.brivofen.tuleyou.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haima.hmcp.Constants;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.function.hmcloud.OnBackClick;

import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintWriter;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class Tools {
    //动画效果
    public static void animateView(boolean selected,View view) {
        // Selected views grow to 115% and deselected ones return to 100%; with one target value
        // each animator starts from the view's current scale, so a call during a running animation
        // continues from wherever the view is.
        float scale = selected ? 1.15f : 1.0f;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    //初始化海马云SDK
    public static void initHmCloudSDK(Context context, String keyId) {
        // The log flags are set both before and after getInstance; the init result arrives only
        // through the listener, where success is just logged and failure also shows a long toast
        // asking the user to reopen the app.
        Constants.IS_DEBUG = true;
        Constants.IS_INFO = true;
        HmcpManager hmcpManager = HmcpManager.getInstance();
        Constants.IS_DEBUG = true;
        Constants.IS_ERROR = true;
        Constants.IS_INFO = true;

        Bundle bundle = new Bundle();
        // 传入AccessKeyId
        bundle.putString(HmcpManager.ACCESS_KEY_ID, keyId);
        // 传入渠道号
        bundle.putString(HmcpManager.CHANNEL_ID, AppConstant.HmCloudConstant.mChannelID);
        // 调用初始化方法
        hmcpManager.init(bundle, context, new OnInitCallBackListener() {
            @Override
            public void success() {
                Log.e("wwqq", "init success--------");
            }

            @Override
            public void fail(String message) {
                Log.e("wwqq", "init fail--------" + message);
                ToastUtils.showLong("游戏初始化失败，请重新打开app");
            }
        });
    }

    public static void logout(){
        // Only these three keys are removed; any other stored value survives logout.
        SpUtil.removeSp("token");
        SpUtil.removeSp("userInfo");
        SpUtil.removeSp("checkStyle");
    }

    /**
     * Returns true only when su exits with 0; a failed install yields 1 through the exit in the
     * command, and any exception while starting or writing to su yields false.
     */
    public static boolean installApk(String path){
        //此方法需要root权限
        // 路径以单引号包裹，防止被shell解释
        String quotedPath = "'" + String.valueOf(path).replace("'", "'\\''") + "'";
        // The trailing newline ends the command line, so the root shell runs the install before
        // the restart command is written. A failed install ends the shell with 1, without a restart.
        String cmd = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + quotedPath + " || exit 1\n";//静默安装
        Process proc = null;
        Runtime runtime = Runtime.getRuntime();
        try {
            proc = runtime.exec("su");   //获取root权限
            DataOutputStream dataOutputStream = new DataOutputStream(proc.getOutputStream());
            dataOutputStream.writeBytes(cmd);

            dataOutputStream.flush();
            //安装完成重启app
            String startMainActivity = "sleep 5000; am start -n com.brivofen.tuleyou/com.brivofen.tuleyou.function.maintable.view.MainTVActivity\n";
            dataOutputStream.writeBytes(startMainActivity);
            dataOutputStream.flush();
            // Closing the stream ends the shell's input, so su can exit and waitFor can return.
            dataOutputStream.close();
            proc.waitFor();
        } catch (Exception e) {
            Log.d("tools",e.toString());
            e.printStackTrace();
            return false;
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
        // On the normal path waitFor has already returned, so exitValue still yields the shell's
        // exit code after destroy in finally.
        return returnResult(proc.exitValue());
    }
    /**
     * Any code other than 0, including the 1 from a failed install, maps to false.
     */
    private static boolean returnResult(int value) {
        // 代表成功
        if (value == 0) {
            return true;
        } else if (value == 1) { // 失败
            return false;
        } else { // 未知情况
            return false;
        }
    }
    //重新启动应用
    public static boolean runApk(){
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec("su");   //获取root权限
            PrintWriter printWriter = new PrintWriter(proc.getOutputStream());
            String pkg = "LD_LIBRARY_PATH=/vendor/lib:/system/lib ";
            // The first line only assigns LD_LIBRARY_PATH inside the su shell; the second waits
            // 120 seconds before starting ToLoadActivity, so this call blocks at least that long.
            printWriter.println(pkg);
            String cmd = "sleep 120; am start -n com.brivofen.tuleyou/com.brivofen.tuleyou.function.login.view.ToLoadActivity";
            printWriter.println(cmd);
            printWriter.flush();
            printWriter.close();
            // The waitFor result is passed to returnResult before finally runs destroy, so the
            // returned value is the shell's own exit code.
            return returnResult(proc.waitFor());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
    }
    public static boolean hasRootPrivileges() {
        boolean root = false;
        try {
            // If any of the three files exists, root is assumed without running su. Otherwise su
            // is started with its input closed, so its shell exits, and only exit code 0 counts as
            // root. Any exception, such as su not being found, gives false.
            if ((!new File("/system/app/Superuser.apk").exists()) && (!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                Process su = new ProcessBuilder().command("su").redirectErrorStream(true).start();
                su.getOutputStream().close();
                root = su.waitFor() == 0;
            } else {
                root = true;
            }
        } catch (Exception e) {
            root = false;
        }
        return root;
    }
    public static AlertDialog showWaitDialog(Context mContext,int time,int waitNum, OnBackClick onBackClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The inflated view is the whole dialog content; setCancelable(false) blocks back and
        // outside-touch dismissal, leaving the close button as the way out.
        View view = inflater.inflate(R.layout.popup_wait, null);
        builder.setView(view);
        view.setBackgroundColor(Color.TRANSPARENT);
        builder.setCancelable(false);
        builder.create();
        final AlertDialog dialog = builder.show();
        //对话框宽度
        int pxWidth = (int)mContext.getResources().getDimension(R.dimen.dp_280);
        //对话框高度
        int pxHeight = (int)mContext.getResources().getDimension(R.dimen.dp_140);
        //对话框布局设置大小
        dialog.getWindow().setLayout(pxWidth, pxHeight);

        TextView waitNumTv = view.findViewById(R.id.id_wait_num);
        // For waitNum 3 the text reports three people ahead in the queue; the wait-time line is
        // hidden.
        waitNumTv.setText("排队中，您前面还有"+waitNum+"人");
        TextView waitTimeTv = view.findViewById(R.id.id_wait_time);
        LinearLayout backLl = view.findViewById(R.id.iv_close);
        waitTimeTv.setVisibility(View.GONE);

        // The dialog is dismissed before onBackClick runs, so the callback sees it already closed;
        // a null onBackClick makes the click throw after dismissal.
        backLl.setOnClickListener((v)->{
            dialog.dismiss();
            onBackClick.onClick();
        });
        // Focus swaps sl_or_bg and sl_tr_bg so the focused close button is visible; requestFocus
        // gives it focus at once, making it the first target of key input.
        backLl.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                v.setBackgroundResource(R.drawable.sl_or_bg);
            }else {
                v.setBackgroundResource(R.drawable.sl_tr_bg);
            }
        });
        backLl.requestFocus();

        return dialog;
    }
}
