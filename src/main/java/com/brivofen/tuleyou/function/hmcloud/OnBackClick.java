/*
 * Callback with a single no-argument method, for a click that carries no data.
 */
package com.brivofen.tuleyou.function.hmcloud;

public interface OnBackClick {
    void onClick();
}
