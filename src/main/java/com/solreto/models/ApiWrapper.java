package com.solreto.models;

/**
 * Request envelope; serialized as {"data": ...}.
 */
public class ApiWrapper<T> {
    private T data;

    public ApiWrapper(T data) {
        this.data = data;
    }
}
