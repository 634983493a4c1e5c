/*
 * Supplies the title and menu for a Signal Calculator screen: getDisplayName returns the
 * translatable block name, and createMenu builds the server-side SignalCalculatorMenu around the
 * block entity given to the constructor, so every menu this provider creates reads that same block
 * entity.
 */
package com.sydezo.alkastone.block.calculator;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class SignalCalculatorMenuProvider implements MenuProvider {

    private final SignalCalculatorBlockEntity be;

    public SignalCalculatorMenuProvider(SignalCalculatorBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.alkastone.signal_calculator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInv,
                                            Player player) {
        return new SignalCalculatorMenu(containerId, playerInv, be);
    }
}
