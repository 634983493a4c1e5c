/*
 * Supplies the comparator menu for one block entity, with a translatable title and a server-side
 * SignalComparatorMenu bound to that entity.
 */
package com.sydezo.alkastone.block.comparator;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class SignalComparatorMenuProvider implements MenuProvider {

    private final SignalComparatorBlockEntity be;

    public SignalComparatorMenuProvider(SignalComparatorBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.alkastone.signal_comparator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        // Uses the server constructor, whose data slot writes mode changes straight through to be.
        return new SignalComparatorMenu(containerId, inv, be);
    }
}
