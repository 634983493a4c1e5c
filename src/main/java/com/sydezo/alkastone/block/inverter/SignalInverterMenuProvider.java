/*
 * Supplies the inverter menu's title and builds the server-side menu around the block entity
 * handed over by the block's use handler.
 */
package com.sydezo.alkastone.block.inverter;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class SignalInverterMenuProvider implements MenuProvider {

    private final SignalInverterBlockEntity be;

    public SignalInverterMenuProvider(SignalInverterBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        // A fixed literal title rather than a translation key.
        return Component.literal("Signal Inverter");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new SignalInverterMenu(id, inv, be);
    }
}
