/*
 * Holds one read flag that Gson parses from the read field; the flag stays false when the field is
 * absent.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import com.google.gson.annotations.SerializedName;

public class OrderUnread
{
    @SerializedName("read")
    private boolean mRead;

    public OrderUnread()
    {

    }

    public boolean isRead()
    {
        return mRead;
    }
}
