/*
 * Stand-in for the LINE SDK (a sign-in service, not served): how a login ended; a failed one has no profile.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineProfile lineProfile;

    public LineLoginResult(LineProfile lineProfile) {
        this.lineProfile = lineProfile;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    @Override
    public String toString() {
        return "LineLoginResult{lineProfile=" + lineProfile + '}';
    }
}
