/*
 * Registers all of the mod's content and hooks it into NeoForge at load time: the wire blocks for
 * each color, the circuit component blocks and their items, a block entity type for every block,
 * menu types for the components that open a screen, and one creative tab. Each static field only
 * hands a factory to a DeferredRegister, and nothing is built until the constructor attaches the
 * five registers to the mod event bus and the matching registry events fire. Because of this,
 * item, block entity and tab factories can safely call get() on blocks declared earlier. Static
 * fields and the static block run in source order, so the wire maps are filled before anything
 * reads them. The constructor also registers three client-to-server packet types and, on the
 * client only, two codecs for dynamic block-state models.
 */
package com.sydezo.alkastone;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.amplifier.AmplifierBlock;
import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.sydezo.alkastone.block.amplifier.AmplifierBlockItem;
import com.sydezo.alkastone.block.amplifier.AmplifierMenu;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockItem;
import com.sydezo.alkastone.block.calculator.SignalCalculatorMenu;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlock;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlockEntity;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlockItem;
import com.sydezo.alkastone.block.comparator.SignalComparatorMenu;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlock;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockEntity;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockItem;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerMenu;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlock;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockItem;
import com.sydezo.alkastone.block.enderpiston.EnderPistonMenu;
import com.sydezo.alkastone.block.flipflop.TFlipFlopBlock;
import com.sydezo.alkastone.block.flipflop.TFlipFlopBlockEntity;
import com.sydezo.alkastone.block.flipflop.TFlipFlopBlockItem;
import com.sydezo.alkastone.block.inverter.SignalInverterBlock;
import com.sydezo.alkastone.block.inverter.SignalInverterBlockEntity;
import com.sydezo.alkastone.block.inverter.SignalInverterBlockItem;
import com.sydezo.alkastone.block.inverter.SignalInverterMenu;
import com.sydezo.alkastone.block.junction.JunctionBlock;
import com.sydezo.alkastone.block.junction.JunctionBlockEntity;
import com.sydezo.alkastone.block.junction.SignalRouterBlockItem;
import com.sydezo.alkastone.block.logicgate.LogicGateBlock;
import com.sydezo.alkastone.block.logicgate.LogicGateBlockEntity;
import com.sydezo.alkastone.block.logicgate.LogicGateBlockItem;
import com.sydezo.alkastone.block.logicgate.LogicGateMenu;
import com.sydezo.alkastone.block.pulser.PulserBlock;
import com.sydezo.alkastone.block.pulser.PulserBlockEntity;
import com.sydezo.alkastone.block.pulser.PulserBlockItem;
import com.sydezo.alkastone.block.pulser.PulserMenu;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlock;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlockEntity;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlockItem;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockMenu;
import com.sydezo.alkastone.block.rsnor.RSNorLatchBlock;
import com.sydezo.alkastone.block.rsnor.RSNorLatchBlockEntity;
import com.sydezo.alkastone.block.rsnor.RSNorLatchBlockItem;
import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlock;
import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlockEntity;
import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlockItem;
import com.sydezo.alkastone.block.transformer.TransformerBlock;
import com.sydezo.alkastone.block.transformer.TransformerBlockEntity;
import com.sydezo.alkastone.block.transformer.TransformerBlockItem;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlock;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockItem;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterMenu;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlock;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockItem;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelMenu;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlock;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockEntity;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockItem;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderMenu;
import com.sydezo.alkastone.client.EnderPistonDynamicModel;
import com.sydezo.alkastone.client.RedstoneClockDynamicModel;
import com.sydezo.alkastone.item.AlkawrenchItem;
import com.sydezo.alkastone.item.ConnectorItem;
import com.sydezo.alkastone.network.SetFormulaPacket;
import com.sydezo.alkastone.network.SetPanelSettingsPacket;
import com.sydezo.alkastone.network.SetReaderChannelPacket;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The loader builds this class through the constructor below, passing in the mod event bus and the
 * running side; the annotation value must match MOD_ID.
 */
@Mod(Alkastone.MOD_ID)
public class Alkastone {
    /**
     * The namespace for every registry name, for the model identifiers and for id().
     * registerPayloads passes the same text as a literal, so the two must be kept equal by hand.
     */
    public static final String MOD_ID = "alkastone";

    /**
     * Block factories queue up here and run when the block registry event fires. The DeferredBlock
     * holders it returns throw if get() is called before that.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    /**
     * The item register. Its factories call block holders' get(), which works because the game
     * fills the block registry before the item registry.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    /**
     * Every block entity type below names its valid blocks inside a supplier, so those blocks are
     * looked up at registration time and not during class loading.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    /**
     * Holds the menu types for the components that open a screen. Five blocks have no menu type
     * here: the router, the T flip-flop, the RS NOR latch, the transformer and the switch.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MOD_ID);
    /**
     * Holds the single creative tab, TAB, declared at the end of the class.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * An EnumMap iterates in enum declaration order. That order decides both the block array given
     * to WIRE_BE and the order of the wires in the creative tab.
     */
    public static final Map<WireColor, DeferredBlock<WireBlock>> WIRE_BLOCKS =
            new EnumMap<>(WireColor.class);
    /**
     * Keyed like WIRE_BLOCKS. Each wire item's factory looks up its block in that map when the
     * item is created.
     */
    public static final Map<WireColor, DeferredItem<BlockItem>> WIRE_ITEMS =
            new EnumMap<>(WireColor.class);

    /**
     * The registry passes each factory the entry's id. It is turned into a ResourceKey and set on
     * the properties before construction, because the game reads the key from the properties when
     * the item or block is built. Every entry in this class follows the same pattern.
     */
    public static final DeferredItem<ConnectorItem> CONNECTOR_ITEM = ITEMS.register(
            "connector", id -> new ConnectorItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * stacksTo(1) limits the wrench to one per inventory slot.
     */
    public static final DeferredItem<AlkawrenchItem> ALKAWRENCH = ITEMS.register(
            "alkawrench", id -> new AlkawrenchItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).stacksTo(1)));

    /**
     * Strength 0.5 gives fast breaking. noOcclusion stops the block from hiding the faces of
     * neighbouring blocks or being treated as a full opaque cube. Most component blocks here share
     * these properties; the ender piston differs in strength.
     */
    public static final DeferredBlock<SignalComparatorBlock> SIGNAL_COMPARATOR = BLOCKS.register(
            "signal_comparator", id -> new SignalComparatorBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    /**
     * The field is typed as BlockItem even though a component-specific subclass is created. Code
     * that uses the field sees only BlockItem members unless it casts.
     */
    public static final DeferredItem<BlockItem> SIGNAL_COMPARATOR_ITEM = ITEMS.register(
            "signal_comparator", id -> new SignalComparatorBlockItem(SIGNAL_COMPARATOR.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<LogicGateBlock> LOGIC_GATE = BLOCKS.register(
            "logic_gate", id -> new LogicGateBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> LOGIC_GATE_ITEM = ITEMS.register(
            "logic_gate", id -> new LogicGateBlockItem(LOGIC_GATE.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * The Java class is JunctionBlock, but the registry name is signal_router. JUNCTION_BE reuses
     * that name, which is allowed because the block entity registry is separate from the block
     * registry.
     */
    public static final DeferredBlock<JunctionBlock> SIGNAL_ROUTER = BLOCKS.register(
            "signal_router", id -> new JunctionBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_ROUTER_ITEM = ITEMS.register(
            "signal_router", id -> new SignalRouterBlockItem(SIGNAL_ROUTER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<AmplifierBlock> SIGNAL_AMPLIFIER = BLOCKS.register(
            "signal_amplifier", id -> new AmplifierBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_AMPLIFIER_ITEM = ITEMS.register(
            "signal_amplifier", id -> new AmplifierBlockItem(SIGNAL_AMPLIFIER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<PulserBlock> SIGNAL_PULSER = BLOCKS.register(
            "signal_pulser", id -> new PulserBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_PULSER_ITEM = ITEMS.register(
            "signal_pulser", id -> new PulserBlockItem(SIGNAL_PULSER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<TFlipFlopBlock> T_FLIP_FLOP = BLOCKS.register(
            "t_flip_flop", id -> new TFlipFlopBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> T_FLIP_FLOP_ITEM = ITEMS.register(
            "t_flip_flop", id -> new TFlipFlopBlockItem(T_FLIP_FLOP.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<SignalTransmitterBlock> SIGNAL_TRANSMITTER = BLOCKS.register(
            "signal_transmitter", id -> new SignalTransmitterBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_TRANSMITTER_ITEM = ITEMS.register(
            "signal_transmitter", id -> new SignalTransmitterBlockItem(SIGNAL_TRANSMITTER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * The clock and the calculator also tell the game their states are not redstone conductors.
     * Power that would pass through a solid block does not pass through these, and they do not
     * count as solid for that purpose.
     */
    public static final DeferredBlock<RedstoneClockBlock> REDSTONE_CLOCK = BLOCKS.register(
            "redstone_clock", id -> new RedstoneClockBlock(
                    BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()
                            .isRedstoneConductor((state, level, pos) -> false)));
    public static final DeferredItem<BlockItem> REDSTONE_CLOCK_ITEM = ITEMS.register(
            "redstone_clock", id -> new RedstoneClockBlockItem(REDSTONE_CLOCK.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * The only block here with strength 1.5 instead of 0.5, so it takes longer to break than the
     * other components.
     */
    public static final DeferredBlock<EnderPistonBlock> ENDER_PISTON = BLOCKS.register(
            "ender_piston", id -> new EnderPistonBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(1.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> ENDER_PISTON_ITEM = ITEMS.register(
            "ender_piston", id -> new EnderPistonBlockItem(ENDER_PISTON.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<SignalCalculatorBlock> SIGNAL_CALCULATOR = BLOCKS.register(
            "signal_calculator", id -> new SignalCalculatorBlock(
                    BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()
                            .isRedstoneConductor((state, level, pos) -> false)));
    public static final DeferredItem<BlockItem> SIGNAL_CALCULATOR_ITEM = ITEMS.register(
            "signal_calculator", id -> new SignalCalculatorBlockItem(SIGNAL_CALCULATOR.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * noCollision lets entities move through the reader and the display panel. The wire blocks use
     * the same setting.
     */
    public static final DeferredBlock<WirelessSignalReaderBlock> WIRELESS_READER = BLOCKS.register(
            "wireless_signal_reader", id -> new WirelessSignalReaderBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion().noCollision()));
    public static final DeferredItem<BlockItem> WIRELESS_READER_ITEM = ITEMS.register(
            "wireless_signal_reader", id -> new WirelessSignalReaderBlockItem(WIRELESS_READER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<WirelessSignalDisplayPanelBlock> WIRELESS_PANEL = BLOCKS.register(
            "wireless_signal_display_panel", id -> new WirelessSignalDisplayPanelBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion().noCollision()));
    public static final DeferredItem<BlockItem> WIRELESS_PANEL_ITEM = ITEMS.register(
            "wireless_signal_display_panel", id -> new WirelessSignalDisplayPanelBlockItem(WIRELESS_PANEL.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<RSNorLatchBlock> RS_NOR_LATCH = BLOCKS.register(
            "rs_nor_latch", id -> new RSNorLatchBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> RS_NOR_LATCH_ITEM = ITEMS.register(
            "rs_nor_latch", id -> new RSNorLatchBlockItem(RS_NOR_LATCH.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<SignalDelayHandlerBlock> SIGNAL_DELAY_HANDLER = BLOCKS.register(
            "signal_delay_handler", id -> new SignalDelayHandlerBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_DELAY_HANDLER_ITEM = ITEMS.register(
            "signal_delay_handler", id -> new SignalDelayHandlerBlockItem(SIGNAL_DELAY_HANDLER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<TransformerBlock> SIGNAL_TRANSFORMER = BLOCKS.register(
            "signal_transformer", id -> new TransformerBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_TRANSFORMER_ITEM = ITEMS.register(
            "signal_transformer", id -> new TransformerBlockItem(SIGNAL_TRANSFORMER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<SignalInverterBlock> SIGNAL_INVERTER = BLOCKS.register(
            "signal_inverter", id -> new SignalInverterBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_INVERTER_ITEM = ITEMS.register(
            "signal_inverter", id -> new SignalInverterBlockItem(SIGNAL_INVERTER.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredBlock<SignalSwitchBlock> SIGNAL_SWITCH = BLOCKS.register(
            "signal_switch", id -> new SignalSwitchBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion()));
    public static final DeferredItem<BlockItem> SIGNAL_SWITCH_ITEM = ITEMS.register(
            "signal_switch", id -> new SignalSwitchBlockItem(SIGNAL_SWITCH.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    // One wire block and block item per color; must run before WIRE_BE collects the wire blocks
    static {
        // Registers one block and one item for each WireColor constant. Adding a constant
        // automatically adds a wire, a wire item, a valid block for WIRE_BE and a tab entry.
        for (WireColor color : WireColor.values()) {
            // Both registries use the same name, built from the color's serialized name plus
            // "_wire". That serialized name must be a valid registry path and unique across
            // colors.
            String name = color.getSerializedName() + "_wire";
            // The lambda captures the loop's color and passes it to the WireBlock constructor, so
            // each wire block knows its own color. lightLevel always returns 0, so wires give no
            // light in any state.
            WIRE_BLOCKS.put(color, BLOCKS.register(
                    name, id -> new WireBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.5f).noOcclusion().noCollision()
                            .lightLevel(state -> 0), color)));
            // The item factory reads WIRE_BLOCKS when the item is created, not when the loop runs.
            // By then the block holder for this color has already been filled.
            WIRE_ITEMS.put(color, ITEMS.register(
                    name, id -> new BlockItem(WIRE_BLOCKS.get(color).get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)))));
        }
    }

    /**
     * One block entity type is shared by every wire block. The stream runs inside the supplier, so
     * each holder's get() is called at block entity registration, after all wire blocks exist.
     */
    public static final Supplier<BlockEntityType<WireBlockEntity>> WIRE_BE = BLOCK_ENTITIES.register(
            "wire", () -> new BlockEntityType<>(WireBlockEntity::new,
                    WIRE_BLOCKS.values().stream().map(DeferredHolder::get).toArray(Block[]::new)));

    /**
     * Each non-wire block entity type lists exactly one valid block. The game only accepts a block
     * entity of this type at a position holding that block.
     */
    public static final Supplier<BlockEntityType<SignalComparatorBlockEntity>> SIGNAL_COMPARATOR_BE = BLOCK_ENTITIES.register(
            "signal_comparator", () -> new BlockEntityType<>(SignalComparatorBlockEntity::new, SIGNAL_COMPARATOR.get()));

    /**
     * IMenuTypeExtension.create builds a menu type whose client-side constructor also receives the
     * extra data buffer the server sends when opening the screen. So each menu class here needs a
     * constructor taking a window id, the player inventory and that buffer.
     */
    public static final Supplier<MenuType<SignalComparatorMenu>> SIGNAL_COMPARATOR_MENU = MENUS.register(
            "signal_comparator", () -> IMenuTypeExtension.create(SignalComparatorMenu::new));

    public static final Supplier<BlockEntityType<LogicGateBlockEntity>> LOGIC_GATE_BE = BLOCK_ENTITIES.register(
            "logic_gate", () -> new BlockEntityType<>(LogicGateBlockEntity::new, LOGIC_GATE.get()));

    public static final Supplier<MenuType<LogicGateMenu>> LOGIC_GATE_MENU = MENUS.register(
            "logic_gate", () -> IMenuTypeExtension.create(LogicGateMenu::new));

    /**
     * Named signal_router to match the block, even though the field and class use the junction
     * name.
     */
    public static final Supplier<BlockEntityType<JunctionBlockEntity>> JUNCTION_BE = BLOCK_ENTITIES.register(
            "signal_router", () -> new BlockEntityType<>(JunctionBlockEntity::new, SIGNAL_ROUTER.get()));

    public static final Supplier<BlockEntityType<AmplifierBlockEntity>> AMPLIFIER_BE = BLOCK_ENTITIES.register(
            "signal_amplifier", () -> new BlockEntityType<>(AmplifierBlockEntity::new, SIGNAL_AMPLIFIER.get()));

    public static final Supplier<MenuType<AmplifierMenu>> AMPLIFIER_MENU = MENUS.register(
            "signal_amplifier", () -> IMenuTypeExtension.create(AmplifierMenu::new));

    public static final Supplier<BlockEntityType<PulserBlockEntity>> PULSER_BE = BLOCK_ENTITIES.register(
            "signal_pulser", () -> new BlockEntityType<>(PulserBlockEntity::new, SIGNAL_PULSER.get()));

    public static final Supplier<MenuType<PulserMenu>> PULSER_MENU = MENUS.register(
            "signal_pulser", () -> IMenuTypeExtension.create(PulserMenu::new));

    public static final Supplier<BlockEntityType<TFlipFlopBlockEntity>> T_FLIP_FLOP_BE = BLOCK_ENTITIES.register(
            "t_flip_flop", () -> new BlockEntityType<>(TFlipFlopBlockEntity::new, T_FLIP_FLOP.get()));

    public static final Supplier<BlockEntityType<SignalTransmitterBlockEntity>> SIGNAL_TRANSMITTER_BE = BLOCK_ENTITIES.register(
            "signal_transmitter", () -> new BlockEntityType<>(SignalTransmitterBlockEntity::new, SIGNAL_TRANSMITTER.get()));

    public static final Supplier<MenuType<SignalTransmitterMenu>> SIGNAL_TRANSMITTER_MENU = MENUS.register(
            "signal_transmitter", () -> IMenuTypeExtension.create(SignalTransmitterMenu::new));

    public static final Supplier<BlockEntityType<RedstoneClockBlockEntity>> REDSTONE_CLOCK_BE = BLOCK_ENTITIES.register(
            "redstone_clock", () -> new BlockEntityType<>(RedstoneClockBlockEntity::new, REDSTONE_CLOCK.get()));

    public static final Supplier<MenuType<RedstoneClockMenu>> REDSTONE_CLOCK_MENU = MENUS.register(
            "redstone_clock", () -> IMenuTypeExtension.create(RedstoneClockMenu::new));

    /**
     * The delay handler's block entity and menu are registered here, even though its block is
     * declared after several others. Order between registers does not matter, since all of them
     * resolve during registry events.
     */
    public static final Supplier<BlockEntityType<SignalDelayHandlerBlockEntity>> SIGNAL_DELAY_HANDLER_BE = BLOCK_ENTITIES.register(
            "signal_delay_handler", () -> new BlockEntityType<>(SignalDelayHandlerBlockEntity::new, SIGNAL_DELAY_HANDLER.get()));

    public static final Supplier<MenuType<SignalDelayHandlerMenu>> SIGNAL_DELAY_HANDLER_MENU = MENUS.register(
            "signal_delay_handler", () -> IMenuTypeExtension.create(SignalDelayHandlerMenu::new));

    public static final Supplier<BlockEntityType<EnderPistonBlockEntity>> ENDER_PISTON_BE = BLOCK_ENTITIES.register(
            "ender_piston", () -> new BlockEntityType<>(EnderPistonBlockEntity::new, ENDER_PISTON.get()));

    public static final Supplier<MenuType<EnderPistonMenu>> ENDER_PISTON_MENU = MENUS.register(
            "ender_piston", () -> IMenuTypeExtension.create(EnderPistonMenu::new));

    public static final Supplier<BlockEntityType<SignalCalculatorBlockEntity>> SIGNAL_CALCULATOR_BE = BLOCK_ENTITIES.register(
            "signal_calculator", () -> new BlockEntityType<>(SignalCalculatorBlockEntity::new, SIGNAL_CALCULATOR.get()));

    public static final Supplier<MenuType<SignalCalculatorMenu>> SIGNAL_CALCULATOR_MENU = MENUS.register(
            "signal_calculator", () -> IMenuTypeExtension.create(SignalCalculatorMenu::new));

    public static final Supplier<BlockEntityType<RSNorLatchBlockEntity>> RS_NOR_LATCH_BE = BLOCK_ENTITIES.register(
            "rs_nor_latch", () -> new BlockEntityType<>(RSNorLatchBlockEntity::new, RS_NOR_LATCH.get()));

    /**
     * The reader and the panel each have a block entity and a menu. The channel and panel-settings
     * packets registered below carry changes made in those screens.
     */
    public static final Supplier<BlockEntityType<WirelessSignalReaderBlockEntity>> WIRELESS_READER_BE = BLOCK_ENTITIES.register(
            "wireless_signal_reader", () -> new BlockEntityType<>(WirelessSignalReaderBlockEntity::new, WIRELESS_READER.get()));

    public static final Supplier<MenuType<WirelessSignalReaderMenu>> WIRELESS_READER_MENU = MENUS.register(
            "wireless_signal_reader", () -> IMenuTypeExtension.create(WirelessSignalReaderMenu::new));

    public static final Supplier<BlockEntityType<WirelessSignalDisplayPanelBlockEntity>> WIRELESS_PANEL_BE = BLOCK_ENTITIES.register(
            "wireless_signal_display_panel", () -> new BlockEntityType<>(WirelessSignalDisplayPanelBlockEntity::new, WIRELESS_PANEL.get()));

    public static final Supplier<MenuType<WirelessSignalDisplayPanelMenu>> WIRELESS_PANEL_MENU = MENUS.register(
            "wireless_signal_display_panel", () -> IMenuTypeExtension.create(WirelessSignalDisplayPanelMenu::new));

    /**
     * The transformer, like the router, flip-flop and latch, gets a block entity type here but no
     * menu type.
     */
    public static final Supplier<BlockEntityType<TransformerBlockEntity>> TRANSFORMER_BE = BLOCK_ENTITIES.register(
            "signal_transformer", () -> new BlockEntityType<>(TransformerBlockEntity::new, SIGNAL_TRANSFORMER.get()));

    public static final Supplier<BlockEntityType<SignalInverterBlockEntity>> SIGNAL_INVERTER_BE = BLOCK_ENTITIES.register(
            "signal_inverter", () -> new BlockEntityType<>(SignalInverterBlockEntity::new, SIGNAL_INVERTER.get()));

    public static final Supplier<MenuType<SignalInverterMenu>> SIGNAL_INVERTER_MENU = MENUS.register(
            "signal_inverter", () -> IMenuTypeExtension.create(SignalInverterMenu::new));

    public static final Supplier<BlockEntityType<SignalSwitchBlockEntity>> SIGNAL_SWITCH_BE = BLOCK_ENTITIES.register(
            "signal_switch", () -> new BlockEntityType<>(SignalSwitchBlockEntity::new, SIGNAL_SWITCH.get()));

    /**
     * The title is a translation key, so the shown name comes from the language files. The icon
     * supplier is called lazily, after items exist, and shows the red wire item.
     */
    public static final Supplier<CreativeModeTab> TAB = TABS.register("alkastone_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.alkastone"))
                    .icon(() -> new ItemStack(WIRE_ITEMS.get(WireColor.RED).get()))
                    .displayItems((params, output) -> {
                        // Wires are listed first, in enum order, then the remaining items in the
                        // fixed order below. That order differs from the order in which they are
                        // registered.
                        for (WireColor color : WireColor.values()) {
                            output.accept(WIRE_ITEMS.get(color).get());
                        }
                        // Every item registered in this class is listed here once: all the wires,
                        // the connector, 17 component items and the wrench. A new item must be
                        // added here too, or it will not appear in the tab.
                        output.accept(CONNECTOR_ITEM.get());
                        output.accept(SIGNAL_COMPARATOR_ITEM.get());
                        output.accept(LOGIC_GATE_ITEM.get());
                        output.accept(SIGNAL_ROUTER_ITEM.get());
                        output.accept(SIGNAL_AMPLIFIER_ITEM.get());
                        output.accept(SIGNAL_PULSER_ITEM.get());
                        output.accept(T_FLIP_FLOP_ITEM.get());
                        output.accept(SIGNAL_TRANSMITTER_ITEM.get());
                        output.accept(RS_NOR_LATCH_ITEM.get());
                        output.accept(ENDER_PISTON_ITEM.get());
                        output.accept(SIGNAL_DELAY_HANDLER_ITEM.get());
                        output.accept(REDSTONE_CLOCK_ITEM.get());
                        output.accept(SIGNAL_TRANSFORMER_ITEM.get());
                        output.accept(SIGNAL_CALCULATOR_ITEM.get());
                        output.accept(WIRELESS_READER_ITEM.get());
                        output.accept(WIRELESS_PANEL_ITEM.get());
                        output.accept(SIGNAL_INVERTER_ITEM.get());
                        output.accept(SIGNAL_SWITCH_ITEM.get());
                        output.accept(ALKAWRENCH.get());
                    })
                    .build()
    );

    /**
     * NeoForge supplies the mod event bus and the physical side. The five register() calls only
     * subscribe each register to its registry event. The game's registry order, not the order of
     * these lines, decides when the factories run.
     */
    public Alkastone(IEventBus modEventBus, Dist dist) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        TABS.register(modEventBus);
        // registerBlockStateModels is a client event whose classes a dedicated server lacks, so
        // the model listener is only added on the client.
        if (dist == Dist.CLIENT) modEventBus.addListener(this::registerBlockStateModels);
        // The packets are handled on the server, so they are registered on both sides.
        modEventBus.addListener(this::registerPayloads);
    }

    /**
     * Registering payloads on the client is what lets these packets be encoded and sent; the
     * handlers themselves run on the server, so the server registers them too.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar is scoped to the mod's namespace. No version is set on it here.
        PayloadRegistrar registrar = event.registrar("alkastone");
        // playToServer registers a payload for the client-to-server direction only. The handler
        // receives the decoded payload plus the context holding the sending player's connection.
        // The codec is shared by the client, which encodes, and the server, which decodes.
        registrar.playToServer(SetFormulaPacket.TYPE, SetFormulaPacket.CODEC,
            (payload, ctx) -> SetFormulaPacket.handle(payload, ctx));
        // Same pattern for the reader channel packet, delegating straight to its static handle
        // method.
        registrar.playToServer(SetReaderChannelPacket.TYPE, SetReaderChannelPacket.CODEC,
            (payload, ctx) -> SetReaderChannelPacket.handle(payload, ctx));
        // Same pattern for the display panel settings packet.
        registrar.playToServer(SetPanelSettingsPacket.TYPE, SetPanelSettingsPacket.CODEC,
            (payload, ctx) -> SetPanelSettingsPacket.handle(payload, ctx));
    }

    /**
     * Each call links a namespaced model type id to the codec for its unbaked model. Block-state
     * resources that refer to that id are read with the matching codec.
     */
    private void registerBlockStateModels(RegisterBlockStateModels event) {
        // The ender piston and the redstone clock are the only blocks whose models are registered
        // this way in this class.
        event.registerModel(Identifier.fromNamespaceAndPath(MOD_ID, "ender_piston_dynamic"),
                EnderPistonDynamicModel.Unbaked.CODEC);
        event.registerModel(Identifier.fromNamespaceAndPath(MOD_ID, "redstone_clock_dynamic"),
                RedstoneClockDynamicModel.Unbaked.CODEC);
    }

    /**
     * Builds an identifier in the mod's namespace; for example, id("wire") gives alkastone:wire.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
