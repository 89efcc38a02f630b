package com.ixdetro.shamimsalamat.model.row;

import java.io.Serializable;

/**
 * A subscription plan; price is in rials, image is base64. serviceInfo says how to turn it on and
 * off by SMS.
 */
public class PricingRowModel implements Serializable {

    public String name, description, image;
    public int price;
    public boolean subscribed, isMonthly;
    public ServiceInfo serviceInfo;

    /**
     * Must stay Serializable, because serializing a PricingRowModel also serializes its
     * serviceInfo.
     */
    public static class ServiceInfo implements Serializable {
        public String number, code, onInstruction, offInstruction;
    }
}
