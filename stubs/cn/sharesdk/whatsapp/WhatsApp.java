/*
 * Stand-in for ShareSDK's WhatsApp platform (not served): its name, as OnekeyShare takes it.
 */
package cn.sharesdk.whatsapp;

public class WhatsApp {
    public static final String NAME = "WhatsApp";
}
