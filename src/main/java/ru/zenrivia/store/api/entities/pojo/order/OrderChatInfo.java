/*
 * Holds two chat flags for an order, filled by Gson through the serialized names or set directly
 * through the two-argument constructor; either flag stays false when the JSON omits it.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import com.google.gson.annotations.SerializedName;

public class OrderChatInfo
{
    @SerializedName("unreadMessages")
    private boolean mUnreadMessages;

    @SerializedName("availableChat")
    private boolean mAvailableChat;

    public OrderChatInfo()
    {

    }

    public OrderChatInfo(final boolean unreadMessages, final boolean availableChat)
    {
        mUnreadMessages = unreadMessages;
        mAvailableChat = availableChat;
    }

    public boolean isUnreadMessages()
    {
        return mUnreadMessages;
    }

    public boolean isAvailableChat()
    {
        return mAvailableChat;
    }
}
