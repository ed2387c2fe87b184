/*
 * Wraps a single notification id as an int.
 */
package com.norvirex.norvirex.api.request;

public class ReadNotificationRequest {
    public int notificationId;

    public ReadNotificationRequest(int notificationId) {
        this.notificationId = notificationId;
    }
}
