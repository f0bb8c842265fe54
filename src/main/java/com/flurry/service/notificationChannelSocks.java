package com.flurry.service;

/** The id of the notification channel of the SOCKS/proxy service; MainActivity reads it before starting OpenVPN. */
public final class notificationChannelSocks {
    public static String r = "channel-socks";
}
