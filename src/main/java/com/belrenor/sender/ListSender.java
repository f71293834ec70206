/*
 * Posts the list passed in, kept by reference, so later changes to it are sent.
 */
package com.belrenor.sender;

import java.util.List;

/**
 * 发送给定列表的上报项
 */
public class ListSender extends BaseSender {

    private final List<?> items;

    public ListSender(List<?> items) {
        this.items = items;
    }

    @Override
    protected List<?> getItems() {
        return items;
    }
}
