/* Stand-in for the channel SDK (sign-in and billing, not to be had here): an order, kept as named fields. */
package com.changquxiaomi.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public String getCpOrderID() {
        return (String) fields.get("cpOrderID");
    }

    public void setCpOrderID(String value) {
        fields.put("cpOrderID", value);
    }

    public void setGoodsName(String value) {
        fields.put("goodsName", value);
    }

    public void setCount(int value) {
        fields.put("count", value);
    }

    public void setAmount(double value) {
        fields.put("amount", value);
    }

    public void setGoodsID(String value) {
        fields.put("goodsID", value);
    }

    public void setGoodsDesc(String value) {
        fields.put("goodsDesc", value);
    }

    public void setExtrasParams(String value) {
        fields.put("extrasParams", value);
    }

    public void setCallbackUrl(String value) {
        fields.put("callbackUrl", value);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
