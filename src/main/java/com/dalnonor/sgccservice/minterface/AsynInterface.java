/*
 * Callback type whose doBankground Asynmanage runs on a background pool thread.
 */
package com.dalnonor.sgccservice.minterface;

public interface AsynInterface {
    public void doBankground();
}
