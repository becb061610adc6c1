package com.solreto.models;

/**
 * Error body of a rejected free-read request.
 */
public class FreeReadError extends ApiError {
    /**
     * True when the server needs the extra contact fields (email, personal number, phone).
     */
    private boolean missingUserData;

    /**
     * For Gson.
     */
    public FreeReadError() {
    }

    public FreeReadError(String message) {
        super(message);
    }

    public boolean isMissingUserData() {
        return missingUserData;
    }
}
