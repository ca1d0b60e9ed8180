/*
 * Masks the middle four digits of an 11-character phone string, so 12345678901 becomes
 * 123****8901; any other length, or empty or null input, is returned unchanged.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.text.TextUtils;

public class PhoneUtils {

    public static String maskMiddleDigits(String phone){
        if(!TextUtils.isEmpty(phone)&&phone.length()==11){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(phone.substring(0,3)).append("****").append(phone.subSequence(7,11));
            return stringBuilder.toString();
        }
        return phone;
    }

}
