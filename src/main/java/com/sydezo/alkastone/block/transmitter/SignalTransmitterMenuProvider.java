/*
 * Lets the server open a transmitter's strength menu by supplying its title and building the
 * server-side menu bound to one block entity.
 */
package com.sydezo.alkastone.block.transmitter;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

/** Simple MenuProvider so the server can open the menu. */
public class SignalTransmitterMenuProvider implements MenuProvider {

    private final SignalTransmitterBlockEntity be;

    public SignalTransmitterMenuProvider(SignalTransmitterBlockEntity be) {
        this.be = be;
    }

    @Override
    public Component getDisplayName() {
        // The title is the block's translated name.
        return Component.translatable("block.alkastone.signal_transmitter");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        // Builds the server-side menu on the given block entity; the client builds its own menu
        // from the position in the buffer.
        return new SignalTransmitterMenu(containerId, inv, be);
    }
}
