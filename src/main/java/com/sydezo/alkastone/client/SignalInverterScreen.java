/*
 * Binds the inverter menu to the shared strength screen, which loads signal_inverter_gui.png from
 * alkastone:textures/gui/ and draws the menu's strength in two digits between the -/+ buttons.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.inverter.SignalInverterMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Inverter strength screen, drawn and handled by {@link StrengthScreen}.
 */
@OnlyIn(Dist.CLIENT)
public class SignalInverterScreen extends StrengthScreen<SignalInverterMenu> {

    public SignalInverterScreen(SignalInverterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, "signal_inverter_gui.png");
    }

    @Override
    protected int getStrength() {
        return menu.getStrength();
    }
}
