/*
 * Opens a LogicGateMenu bound to one gate block entity, titled by the block's translation key. It
 * gives the server-side menu constructor direct access to the entity's mode.
 */
package com.sydezo.alkastone.block.logicgate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class LogicGateMenuProvider implements MenuProvider {

    private final LogicGateBlockEntity be;

    public LogicGateMenuProvider(LogicGateBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.alkastone.logic_gate");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        // Uses the server constructor, so slot 0 reads and writes the mode on this entity.
        return new LogicGateMenu(containerId, inv, be);
    }
}
