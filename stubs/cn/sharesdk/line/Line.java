/*
 * Stand-in for ShareSDK's Line platform (not served): its name, as OnekeyShare takes it.
 */
package cn.sharesdk.line;

public class Line {
    public static final String NAME = "Line";
}
