/*
 * Client-side entry point of the alkastone mod, loaded only on the client distribution. The
 * constructor only subscribes listeners, and the actual registrations run later, when each event
 * fires. Tint sources give every wire color a fixed opaque tint and give the signal router plain
 * white. Renderers bind each block entity type to its renderer constructor, and screens bind menu
 * types to screen factories. The HUD overlay is hooked onto the game event bus, so it runs on
 * every GUI render pass.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireColor;

import java.util.List;
import java.util.Set;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "alkastone", dist = Dist.CLIENT)
public class AlkastoneClient {

    /**
     * Each listener is picked by its event parameter type, so the three methods below must keep
     * exactly one event argument each.
     */
    public AlkastoneClient(IEventBus modEventBus) {
        // The three registration events arrive on the mod event bus passed in here, whereas the
        // HUD event is a game event, so the HUD hook below goes on NeoForge.EVENT_BUS instead.
        modEventBus.addListener(this::registerBlockTintSources);
        modEventBus.addListener(this::registerRenderers);
        modEventBus.addListener(this::registerScreens);
        NeoForge.EVENT_BUS.addListener(AlkastoneHudOverlay::onRenderGui);
    }

    // BlockTintSource controla la tintura de color del modelo de bloque
    private void registerBlockTintSources(RegisterColorHandlersEvent.BlockTintSources event) {
        // Un BlockTintSource por cada WireColor — devuelve el color del enum
        // directamente, con alfa opaco
        for (WireColor wireColor : WireColor.values()) {
            // OR-ing in 0xFF000000 forces the alpha byte to 255 whatever getColor returns, so for
            // example 0x3366CC becomes 0xFF3366CC; the value is computed once per color and
            // captured by the source.
            int opaqueColor = 0xFF000000 | wireColor.getColor();
            BlockTintSource source = new BlockTintSource() {
                @Override
                public int color(BlockState state) {
                    return opaqueColor;
                }

                @Override
                public Set<Property<?>> relevantProperties() {
                    // The color never depends on the block state, so no property is listed.
                    return Set.of();
                }
            };
            // Every WireColor needs an entry in WIRE_BLOCKS, because a missing one makes the map
            // lookup return null and the chained get() throw.
            event.register(
                List.of(source),
                Alkastone.WIRE_BLOCKS.get(wireColor).get()
            );
        }

        // El SignalRouter usa color blanco fijo (sin dye color)
        BlockTintSource whiteTint = state -> 0xFFFFFFFF;
        // Written as a lambda, this source leaves relevantProperties to its interface default
        // instead of returning an empty set like the wire sources do.
        event.register(List.of(whiteTint), Alkastone.SIGNAL_ROUTER.get());
    }

    /**
     * Each entry pairs a block entity type with a constructor reference that the event calls with
     * a renderer provider context. The pairing is explicit, so JUNCTION_BE is drawn by
     * SignalRouterRenderer, and a type with no entry here gets no custom renderer.
     */
    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Alkastone.WIRE_BE.get(), WireBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.JUNCTION_BE.get(), SignalRouterRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.LOGIC_GATE_BE.get(), LogicGateRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.SIGNAL_COMPARATOR_BE.get(), SignalComparatorRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.TRANSFORMER_BE.get(), TransformerRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.AMPLIFIER_BE.get(), AmplifierRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.PULSER_BE.get(), PulserRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.T_FLIP_FLOP_BE.get(), TFlipFlopRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.SIGNAL_TRANSMITTER_BE.get(), SignalTransmitterRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.SIGNAL_DELAY_HANDLER_BE.get(), SignalDelayHandlerRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.ENDER_PISTON_BE.get(), EnderPistonRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.RS_NOR_LATCH_BE.get(), RSNorLatchRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.REDSTONE_CLOCK_BE.get(), RedstoneClockRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.SIGNAL_CALCULATOR_BE.get(), SignalCalculatorRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.WIRELESS_READER_BE.get(), WirelessSignalReaderRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.WIRELESS_PANEL_BE.get(), WirelessSignalDisplayPanelRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.SIGNAL_INVERTER_BE.get(), SignalInverterRenderer::new);
        event.registerBlockEntityRenderer(Alkastone.SIGNAL_SWITCH_BE.get(), SignalSwitchRenderer::new);
    }

    /**
     * Each factory builds the screen from the open menu, the player inventory and the title; menu
     * types not listed here get no screen from this method.
     */
    private void registerScreens(RegisterMenuScreensEvent event) {
        event.register(Alkastone.AMPLIFIER_MENU.get(),
            (menu, inv, title) -> new AmplifierScreen(menu, inv, title));
        event.register(Alkastone.PULSER_MENU.get(),
            (menu, inv, title) -> new PulserScreen(menu, inv, title));
        event.register(Alkastone.SIGNAL_TRANSMITTER_MENU.get(),
            (menu, inv, title) -> new SignalTransmitterScreen(menu, inv, title));
        event.register(Alkastone.LOGIC_GATE_MENU.get(),
            (menu, inv, title) -> new LogicGateScreen(menu, inv, title));
        event.register(Alkastone.SIGNAL_COMPARATOR_MENU.get(),
            (menu, inv, title) -> new SignalComparatorScreen(menu, inv, title));
        event.register(Alkastone.SIGNAL_DELAY_HANDLER_MENU.get(),
            (menu, inv, title) -> new SignalDelayHandlerScreen(menu, inv, title));
        event.register(Alkastone.ENDER_PISTON_MENU.get(),
            (menu, inv, title) -> new EnderPistonScreen(menu, inv, title));
        event.register(Alkastone.REDSTONE_CLOCK_MENU.get(),
            (menu, inv, title) -> new RedstoneClockScreen(menu, inv, title));
        event.register(Alkastone.SIGNAL_CALCULATOR_MENU.get(),
            (menu, inv, title) -> new SignalCalculatorScreen(menu, inv, title));
        event.register(Alkastone.WIRELESS_READER_MENU.get(),
            (menu, inv, title) -> new WirelessSignalReaderScreen(menu, inv, title));
        event.register(Alkastone.WIRELESS_PANEL_MENU.get(),
            (menu, inv, title) -> new WirelessSignalDisplayPanelScreen(menu, inv, title));
        event.register(Alkastone.SIGNAL_INVERTER_MENU.get(),
            (menu, inv, title) -> new SignalInverterScreen(menu, inv, title));
    }
}
