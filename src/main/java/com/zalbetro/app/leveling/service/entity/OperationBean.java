/*
 * Holds one operation string and exposes it read-only through a getter.
 */
package com.zalbetro.app.leveling.service.entity;

public class OperationBean {

    private String operation;

    public String getOperation() {
        return operation;
    }
}
