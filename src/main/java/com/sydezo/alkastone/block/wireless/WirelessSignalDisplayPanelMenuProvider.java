/*
 * Menu provider for the display panel. It opens a WirelessSignalDisplayPanelMenu bound to the
 * given block entity, under the fixed title "Signal Display Panel".
 */
package com.sydezo.alkastone.block.wireless;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

class WirelessSignalDisplayPanelMenuProvider implements MenuProvider {

    private final WirelessSignalDisplayPanelBlockEntity be;

    WirelessSignalDisplayPanelMenuProvider(WirelessSignalDisplayPanelBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Signal Display Panel");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // Uses the menu constructor that takes the block entity directly, not the constructor that
        // reads a buffer.
        return new WirelessSignalDisplayPanelMenu(id, inv, be);
    }
}
