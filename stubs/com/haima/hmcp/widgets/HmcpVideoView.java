/*
 * Stand-in for the cloud-gaming SDK's stream view, which no registry serves: no stream, a text of
 * what plays. The cloud has one seat: a play while another holds it is queued and told its place
 * until the seat frees.
 */
package com.haima.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.haima.hmcp.listeners.HmcpPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class HmcpVideoView extends TextView {
    private static HmcpVideoView seat;
    private static final List<HmcpVideoView> queue = new ArrayList<>();
    private Bundle bundle;
    private HmcpPlayerListener listener;

    public HmcpVideoView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void play(Bundle bundle, HmcpPlayerListener listener) {
        this.bundle = bundle;
        this.listener = listener;
        if (seat == null) {
            start();
        } else {
            queue.add(this);
            listener.onQueue(queue.size());
        }
    }

    public void release() {
        queue.remove(this);
        if (seat == this) {
            seat = null;
            if (!queue.isEmpty()) queue.remove(0).start();
        }
        for (int i = 0; i < queue.size(); i++) queue.get(i).listener.onQueue(i + 1);
    }

    private void start() {
        seat = this;
        setText("云游戏 " + bundle.getString("packageName") + "，剩余 " + bundle.getInt("playTime") + " 分钟");
        listener.onPlay();
    }
}
