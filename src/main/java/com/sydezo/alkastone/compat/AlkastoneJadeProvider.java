/*
 * Builds Jade tooltip lines for the mod's signal blocks from the state of the block entity being
 * looked at. One stateless instance serves every registered block class. appendTooltip picks its
 * text by testing the block entity's type in a fixed order and adds nothing when none match.
 * Strength and output lines are green when the block is powered, active or outputting above zero,
 * and gray otherwise. Delay, ender piston and formula lines are always gray.
 */
package com.sydezo.alkastone.compat;

import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockEntity;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public class AlkastoneJadeProvider implements IBlockComponentProvider {

    public static final AlkastoneJadeProvider INSTANCE = new AlkastoneJadeProvider();
    /**
     * Identifier Jade uses for this provider, as returned by getUid.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath("alkastone", "signal_strength");

    @Override
    public Identifier getUid() { return ID; }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // If this is null or of another type, every instanceof test below fails and no line is
        // added.
        BlockEntity be = accessor.getBlockEntity();

        if (be instanceof AmplifierBlockEntity amp) {
            int color = amp.isPowered() ? 0x55FF55 : 0xAAAAAA;
            // The /30 denominator is literal text, not read from the block entity. For example,
            // strength 12 while powered shows a green "Signal: 12/30".
            tooltip.add(Component.literal("Signal: " + amp.getStrength() + "/30").withColor(color));
        } else if (be instanceof SignalTransmitterBlockEntity tx) {
            int color = tx.isActive() ? 0x55FF55 : 0xAAAAAA;
            tooltip.add(Component.literal("Signal: " + tx.getStrength() + "/30").withColor(color));
        } else if (be instanceof SignalDelayHandlerBlockEntity dh) {
            tooltip.add(Component.literal("Delay: " + dh.getDelay() + " ticks").withColor(0xAAAAAA));
        } else if (be instanceof EnderPistonBlockEntity ep) {
            // All three values share one line, separated by two spaces, and only speed gets a "t"
            // suffix.
            tooltip.add(Component.literal("Distance: " + ep.getDistance() + "  Offset: " + ep.getOffset() + "  Speed: " + ep.getSpeed() + "t").withColor(0xAAAAAA));
        } else if (be instanceof SignalCalculatorBlockEntity calc) {
            // The color depends on the output being above zero, so an output of zero or below
            // shows gray.
            int color = calc.getOutputSignal() > 0 ? 0x55FF55 : 0xAAAAAA;
            tooltip.add(Component.literal("Formula: " + calc.getFormula()).withColor(0xAAAAAA));
            tooltip.add(Component.literal("Output: " + calc.getOutputSignal() + "/30").withColor(color));
        }
    }
}
