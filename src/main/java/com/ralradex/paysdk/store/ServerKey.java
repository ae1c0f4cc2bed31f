/*
 * Each getValue call fetches the header list anew from ChannelInfoProvider, so it follows that
 * provider's current values.
 */
package com.ralradex.paysdk.store;

import com.ralradex.paysdk.core.ChannelInfoProvider;

import java.util.List;

/**
 * Servers that take the standard SDK headers.
 */
public enum ServerKey {
    PCCS;

    /** Headers to send to this server. */
    public List getValue() {
        return ChannelInfoProvider.instance.getHeaders();
    }
}
