/*
 * Row type for the crash-order list, with no fields or methods.
 */
package com.valvolix.homexpress.fahuobao.model;

public class OrderCrashListInfo {
}
