/*
 * Supplies a fixed title and builds the server-side AmplifierMenu bound to the block entity
 * captured when the block was used.
 */
package com.sydezo.alkastone.block.amplifier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class AmplifierMenuProvider implements MenuProvider {

    private final AmplifierBlockEntity be;

    public AmplifierMenuProvider(AmplifierBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        // A literal text component, so the title is not translated.
        return Component.literal("Signal Amplifier");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        // Uses the constructor that wraps the block entity, so menu changes act on it directly.
        return new AmplifierMenu(containerId, inv, be);
    }
}
