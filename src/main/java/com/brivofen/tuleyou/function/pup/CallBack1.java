/*
 * One-argument callback; MerchantPopup turns it into the popup's code callback.
 */
package com.brivofen.tuleyou.function.pup;

public interface CallBack1<T> {
    void call(T t);
}
