/*
 * Binds the amplifier menu to the shared strength screen. StrengthScreen draws
 * signal_amplifier_gui.png and the two-digit value, and sends -/+ presses to the server as button
 * ids.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.amplifier.AmplifierMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Amplifier strength screen, drawn and handled by {@link StrengthScreen}.
 */
@OnlyIn(Dist.CLIENT)
public class AmplifierScreen extends StrengthScreen<AmplifierMenu> {

    public AmplifierScreen(AmplifierMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, "signal_amplifier_gui.png");
    }

    @Override
    protected int getStrength() {
        return menu.getStrength();
    }
}
