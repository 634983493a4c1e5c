/*
 * Supplies the title and the server-side menu when the delay handler block opens its screen for a
 * player.
 */
package com.sydezo.alkastone.block.delayhandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Creates the server-side menu for a given block entity. The position is stored but is not used.
 */
public class SignalDelayHandlerMenuProvider implements MenuProvider {

    private final BlockPos pos;
    private final SignalDelayHandlerBlockEntity be;

    public SignalDelayHandlerMenuProvider(BlockPos pos, SignalDelayHandlerBlockEntity be) {
        this.pos = pos;
        this.be  = be;
    }

    @Override
    public Component getDisplayName() {
        // A fixed English title, not a translation key.
        return Component.literal("Signal Delay Handler");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The menu binds to the block entity passed in at construction rather than looking one up
        // again.
        return new SignalDelayHandlerMenu(id, inv, be);
    }
}
