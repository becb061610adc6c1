/*
 * A request body holding one voucher code.
 */
package com.solreto.models;

public class Voucher {
    private String code;

    public Voucher(String code) {
        this.code = code;
    }
}
