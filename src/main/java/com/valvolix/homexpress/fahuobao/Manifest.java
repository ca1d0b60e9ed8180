/*
 * Holds the push service permission string as a constant for code reference.
 */
package com.valvolix.homexpress.fahuobao;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String fahuobao="getui.permission.GetuiService.com.jjt.homexpress.fahuobao";
    }
}
