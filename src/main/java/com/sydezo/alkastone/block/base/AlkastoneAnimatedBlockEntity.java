/*
 * Contract for block entities that can drop every connection at once and push their state to
 * clients.
 */
package com.sydezo.alkastone.block.base;

public interface AlkastoneAnimatedBlockEntity {
    void clearConnectionsInstant();
    void sync();
}
