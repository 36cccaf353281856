/*
 * Stand-in for the LINE SDK (a sign-in service, not served): the user a login gives.
 */
package com.linecorp.linesdk;

import android.net.Uri;

/**
 * Holds a LINE user's id, display name and picture URI, fixed at construction.
 */
public class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String toString() {
        return "LineProfile{userId='" + userId + "', displayName='" + displayName + "', pictureUrl=" + pictureUrl + '}';
    }
}
