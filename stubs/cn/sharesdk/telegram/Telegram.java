/*
 * Stand-in for ShareSDK's Telegram platform (not served): its name, as OnekeyShare takes it.
 */
package cn.sharesdk.telegram;

public class Telegram {
    public static final String NAME = "Telegram";
}
