/*
 * Started through jumpActivity with an HmOpenGameBean extra; onCreate unpacks it into the Bundle
 * keys HmcpVideoView.play takes, adds the fixed queue priority, and registers itself as the player
 * listener. onQueue replaces any open wait dialog with one for the new place, onPlay closes it,
 * and onDestroy closes it and releases the video view. The waitDialog field is the one piece of
 * state these callbacks share.
 */
package com.brivofen.tuleyou.function.hmcloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.utils.Tools;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.widgets.HmcpVideoView;

/** Plays the chosen game in the cloud; while queued, the wait dialog shows the place and can leave. */
public class HmCloudMainActivity extends AppCompatActivity implements HmcpPlayerListener {
    private static final String EXTRA_GAME = "hmOpenGameBean";
    private HmcpVideoView videoView;
    private AlertDialog waitDialog;

    public static void jumpActivity(Context context, HmOpenGameBean bean) {
        context.startActivity(new Intent(context, HmCloudMainActivity.class).putExtra(EXTRA_GAME, bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be set, as jumpActivity does; without it bean is null and the getters
        // below throw.
        HmOpenGameBean bean = (HmOpenGameBean) getIntent().getSerializableExtra(EXTRA_GAME);
        videoView = new HmcpVideoView(this);
        setContentView(videoView);
        Bundle bundle = new Bundle();
        bundle.putString("gameType", bean.getHaiMaGameType());
        bundle.putString("packageName", bean.getPackageName());
        bundle.putInt("playTime", bean.getRemainingDuration());
        bundle.putBoolean("isPortrait", bean.isPortrait());
        bundle.putString("appChannel", bean.getGameChannel());
        bundle.putString("userId", bean.getUserID());
        bundle.putString("channelCode", bean.getChannelCode());
        bundle.putString("cToken", bean.getCtoken());
        bundle.putInt("priority", AppConstant.HmCloudConstant.PRIORITY);
        videoView.play(bundle, this);
    }

    @Override
    public void onQueue(int place) {
        dismissWaitDialog();
        // Each new place closes the old dialog first so only one is ever shown; passing finish as
        // the leave action closes this screen, which then runs the onDestroy cleanup.
        waitDialog = Tools.showWaitDialog(this, 0, place, this::finish);
    }

    @Override
    public void onPlay() {
        dismissWaitDialog();
    }

    /**
     * The null check and reset let onQueue, onPlay and onDestroy each call this whether or not a
     * dialog is open.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) waitDialog.dismiss();
        waitDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWaitDialog();
        // Release comes after the dialog is dismissed, once nothing else on this screen uses the
        // player.
        videoView.release();
    }
}
