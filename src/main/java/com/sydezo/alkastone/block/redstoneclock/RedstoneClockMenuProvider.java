/*
 * Opens the clock menu for a player. It supplies a fixed, untranslated title and creates a
 * RedstoneClockMenu bound to the block entity it was given.
 */
package com.sydezo.alkastone.block.redstoneclock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class RedstoneClockMenuProvider implements MenuProvider {

    private final BlockPos pos;
    private final RedstoneClockBlockEntity be;

    public RedstoneClockMenuProvider(BlockPos pos, RedstoneClockBlockEntity be) {
        this.pos = pos;
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Redstone Clock");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // Uses the constructor whose data slots read and write the block entity directly, so
        // button changes reach the clock through its clamping setters.
        return new RedstoneClockMenu(id, inv, be);
    }
}
