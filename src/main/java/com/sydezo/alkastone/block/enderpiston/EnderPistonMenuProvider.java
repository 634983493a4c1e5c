/*
 * Gives the Ender Piston screen a fixed English title and opens an EnderPistonMenu through its
 * constructor that takes the block entity directly.
 */
package com.sydezo.alkastone.block.enderpiston;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class EnderPistonMenuProvider implements MenuProvider {
    private final EnderPistonBlockEntity be;

    public EnderPistonMenuProvider(EnderPistonBlockEntity be) { this.be = be; }

    @Override
    public Component getDisplayName() {return Component.literal("Ender Piston");}

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        // Uses the block-entity constructor, so the data slots read live values from be.
        return new EnderPistonMenu(containerId, inv, be);
    }
}
