package com.vellaza.baselib.event;

/**
 * Posted by GetAddressWorker with the address found for a point, and the item and list position
 * that asked for it.
 */
public class AddressEvent {

    private final String address;
    private final int itemId;
    private final int position;

    public AddressEvent(String address, int itemId, int position) {
        this.address = address;
        this.itemId = itemId;
        this.position = position;
    }

    public String getAddress() {
        return address;
    }
}
