/*
 * Opens the reader's menu for a player, with a fixed title and a server-side
 * WirelessSignalReaderMenu built around the block entity given here.
 */
package com.sydezo.alkastone.block.wireless;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

class WirelessSignalReaderMenuProvider implements MenuProvider {

    private final WirelessSignalReaderBlockEntity be;

    WirelessSignalReaderMenuProvider(WirelessSignalReaderBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        // Literal text, not a translation key, so the title reads the same in every language.
        return Component.literal("Wireless Signal Reader");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new WirelessSignalReaderMenu(id, inv, be);
    }
}
