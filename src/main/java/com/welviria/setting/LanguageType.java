/*
 * Integer language codes, numbered in order from zero.
 */
package com.welviria.setting;

public class LanguageType {
    /*
    * 语言参数
    * */
    //根据顺序对应
    public static final int LANGUAGE_EN = 0;
    public static final int LANGUAGE_THAI = LANGUAGE_EN + 1;
}
