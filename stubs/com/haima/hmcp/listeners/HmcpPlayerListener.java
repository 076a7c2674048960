/* Stand-in for the cloud-gaming SDK, which no registry serves: what a play is told. */
package com.haima.hmcp.listeners;

public interface HmcpPlayerListener {
    /** Queued behind others; place 1 is next. */
    void onQueue(int place);

    void onPlay();
}
