/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class MessageHuodong implements Serializable {
}
