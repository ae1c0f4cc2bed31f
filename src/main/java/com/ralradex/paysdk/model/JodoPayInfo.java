/*
 * Immutable order data: every field is set once in the constructor and only read back through the
 * getters; price is an int count of cents, so 99 stands for 0.99 of the price's currency.
 */
package com.ralradex.paysdk.model;

/**
 * The order a game hands to show_pay_view: role, server, price in cents, the CP's order id and
 * pass-through ext.
 */
public class JodoPayInfo {
    private final String serverid;
    private final String servername;
    private final String rolename;
    private final int rolelevel;
    private final int price;
    private final boolean priceFixed;
    private final String ext;
    private final String cporderid;
    private final String productName;

    /**
     * All arguments are positional and several share a type, so swapping serverid with servername,
     * or cporderid with productName, compiles without any error.
     */
    public JodoPayInfo(String serverid, String servername, String rolename, int rolelevel, int price,
            boolean priceFixed, String ext, String cporderid, String productName) {
        this.serverid = serverid;
        this.servername = servername;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.price = price;
        this.priceFixed = priceFixed;
        this.ext = ext;
        this.cporderid = cporderid;
        this.productName = productName;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRolename() {
        return rolename;
    }

    public int getRolelevel() {
        return rolelevel;
    }

    public int getPrice() {
        return price;
    }

    public boolean isPriceFixed() {
        return priceFixed;
    }

    public String getExt() {
        return ext;
    }

    public String getCporderid() {
        return cporderid;
    }

    public String getProductName() {
        return productName;
    }
}
