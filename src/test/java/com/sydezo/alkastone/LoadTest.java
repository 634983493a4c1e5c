/*
 * Runs after LoadModFirst has loaded the mod and checks how many entries the mod added to each
 * registry and to each client registration table, along with the creative tab's full order.
 * Registry counts go through ours, so entries from other namespaces are ignored. The client tables
 * are compared by plain size.
 */
package com.sydezo.alkastone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.geckolib.animatable.client.GeoRenderProvider;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.client.EnderPistonDynamicModel;
import com.sydezo.alkastone.client.RedstoneClockDynamicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

/** Job 1: loading the mod registers everything under its ids, on both sides. */
class LoadTest {

    /**
     * Counts only keys in the mod's namespace; an empty map gives 0.
     */
    private static long ours(Map<Identifier, ?> entries) {
        return entries.keySet().stream().filter(id -> id.getNamespace().equals(Alkastone.MOD_ID)).count();
    }

    @Test
    void registersBlocksItemsEntitiesMenusAndTheTab() {
        // The 17 matches the 17 machine ids listed in the tab below, and the items add two more,
        // matching connector and alkawrench in that list.
        assertEquals(16 + 17, ours(Registry.of(Registries.BLOCK).entries()));
        assertEquals(16 + 17 + 2, ours(Registry.of(Registries.ITEM).entries()));
        assertEquals(18, ours(Registry.of(Registries.BLOCK_ENTITY_TYPE).entries()));
        assertEquals(12, ours(Registry.of(Registries.MENU).entries()));

        CreativeModeTab tab = Registry.of(Registries.CREATIVE_MODE_TAB).getOptional(Alkastone.id("alkastone_tab")).orElseThrow();
        // Item paths in display order, so the equality below fails on a reordered tab as well as
        // on a missing or extra entry.
        List<String> listed = tab.getDisplayItems().stream().map(s -> s.getItem().getId().getPath()).toList();
        List<String> expected = new ArrayList<>();
        // Wires come first, one per WireColor in enum order, each named by its serialized name
        // plus _wire.
        for (WireColor c : WireColor.values()) expected.add(c.getSerializedName() + "_wire");
        expected.add("connector");
        expected.addAll(List.of("signal_comparator", "logic_gate", "signal_router", "signal_amplifier", "signal_pulser",
                "t_flip_flop", "signal_transmitter", "rs_nor_latch", "ender_piston", "signal_delay_handler",
                "redstone_clock", "signal_transformer", "signal_calculator", "wireless_signal_reader",
                "wireless_signal_display_panel", "signal_inverter", "signal_switch"));
        expected.add("alkawrench");
        assertEquals(expected, listed);
        ItemStack icon = tab.getIconItem();
        assertEquals("red_wire", icon.getItem().getId().getPath());
    }

    @Test
    void clientRegistersRenderersScreensTintsPayloadsAndModels() {
        // The same 18 as the block entity types registered above, and the 12 screens match the 12
        // menus.
        assertEquals(18, EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.size());
        assertEquals(12, MenuScreens.SCREENS.size());
        assertEquals(17, RegisterColorHandlersEvent.BlockTintSources.TINT_SOURCES.size());
        BlockState router = Alkastone.SIGNAL_ROUTER.get().defaultBlockState();
        // Reads the router's first tint source for its default state, which must give opaque white
        // in ARGB.
        assertEquals(0xFFFFFFFF, RegisterColorHandlersEvent.BlockTintSources.TINT_SOURCES.get(router.getBlock()).get(0).color(router));
        assertEquals(3, PayloadRegistrar.TO_SERVER.size());
        // Compared as lists, so the iteration order of the registered model ids matters, not just
        // the set.
        assertEquals(List.of(Alkastone.id("ender_piston_dynamic"), Alkastone.id("redstone_clock_dynamic")),
                List.copyOf(RegisterBlockStateModels.MODELS.keySet()));
        assertEquals(17, GeoRenderProvider.RENDERERS.size());
        // Asks the model manager for the models bound to the two default states; each must be the
        // mod's dynamic model class.
        BlockStateModelSet models = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        assertInstanceOf(EnderPistonDynamicModel.class, models.get(Alkastone.ENDER_PISTON.get().defaultBlockState()));
        assertInstanceOf(RedstoneClockDynamicModel.class, models.get(Alkastone.REDSTONE_CLOCK.get().defaultBlockState()));
    }
}
