package com.syrenix.sitereport.store;

/**
 * STAND-IN for the app store's billing service, which cannot be had here. It takes the request
 * for a product and always answers that it was not paid: nothing in the app can make it answer
 * otherwise.
 */
public class StoreBilling {

    /**
     * Asks the store to sell the named product. Returns whether the store reports it paid.
     */
    public boolean purchase(String product) {
        return false;
    }
}
