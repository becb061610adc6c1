package com.solreto.models;

/**
 * Error body of a failed API call, read from {"message": ...}.
 */
public class ApiError {
    private String message;

    /**
     * For Gson.
     */
    public ApiError() {
    }

    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
