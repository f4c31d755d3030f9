/*
 * Holds the outcome of one network call: status code, response body text, any throwable raised and
 * an optional retry delay in seconds. isSuccess looks only at the status code, so a response can
 * count as successful while still carrying a throwable.
 */
package app.net;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiResponse {
    private final int statusCode;
    private final String payload;
    private final Throwable throwable;
    /**
     * Null means no retry delay was given.
     */
    private final Integer retryAfterSeconds;

    public ApiResponse(int statusCode, String payload, Throwable throwable, Integer retryAfterSeconds) {
        this.statusCode = statusCode;
        this.payload = payload;
        this.throwable = throwable;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    public final String getPayload() {
        return payload;
    }

    public final Integer getRetryAfterSeconds() {
        return retryAfterSeconds;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    /**
     * Treats 200, 201, 202 and 304 as success.
     */
    public final boolean isSuccess() {
        int statusCode = this.statusCode;
        // A code such as 204 or 301 counts as failure here.
        return statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201;
    }

    /**
     * Default-argument form: bit 4 of the mask clears the throwable, bit 8 the retry delay.
     */
    public ApiResponse(int statusCode, String payload, Throwable throwable, Integer retryAfterSeconds, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 12 sets both bits, so throwable and retry delay become null; mask 4 keeps
        // the retry delay. Status code and payload always pass through unchanged.
        this(statusCode, payload, (defaultMask & 4) != 0 ? null : throwable, (defaultMask & 8) != 0 ? null : retryAfterSeconds);
    }
}
