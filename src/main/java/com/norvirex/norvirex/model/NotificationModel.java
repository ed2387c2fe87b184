package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A notification of the signed-in user, as the backend lists it: its own id (to mark it read or
 * delete it), what it tells, when, whether it was read, and what it points at (type, id and
 * mapping id, as a push carries them).
 */
public class NotificationModel {
    private final int notificationId;
    private final String message;
    private final String createdDate;
    private final String type;
    private final String id;
    private final int mappingId;
    /**
     * The only mutable field, so marking a notification read changes this object in place.
     */
    private String status;

    /**
     * id is read as text while mappingId is read as a number; a missing mapping_id gives 0.
     */
    public NotificationModel(JSONObject json) {
        notificationId = json.optInt("notification_id");
        message = json.optString("message");
        createdDate = json.optString("created_date");
        type = json.optString("type");
        id = json.optString("id");
        mappingId = json.optInt("mapping_id");
        // A notification without "status" counts as unread.
        status = json.optString("status", "UNREAD");
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getMappingId() {
        return mappingId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
