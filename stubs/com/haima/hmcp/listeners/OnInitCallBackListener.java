/* Stand-in for the cloud-gaming SDK, which no registry serves: the answer to its set-up. */
package com.haima.hmcp.listeners;

public interface OnInitCallBackListener {
    void success();

    void fail(String message);
}
