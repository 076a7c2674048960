/*
 * Holds no fields or methods, so instances carry no data.
 */
package com.brivofen.tuleyou.data.bean;

public class StartConnectBean {
}
