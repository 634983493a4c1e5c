/*
 * Binds the transmitter menu and its signal_transmitter_gui.png texture to the shared strength
 * screen.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.transmitter.SignalTransmitterMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Transmitter strength screen, drawn and handled by {@link StrengthScreen}.
 */
@OnlyIn(Dist.CLIENT)
public class SignalTransmitterScreen extends StrengthScreen<SignalTransmitterMenu> {

    public SignalTransmitterScreen(SignalTransmitterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, "signal_transmitter_gui.png");
    }

    @Override
    protected int getStrength() {
        // The value comes from the menu's data slot, so it changes only after the server handles a
        // -/+ button id.
        return menu.getStrength();
    }
}
