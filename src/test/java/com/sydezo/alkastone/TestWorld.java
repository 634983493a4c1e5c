package com.sydezo.alkastone;

import com.sydezo.alkastone.block.WireColor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A new world with one player joined as its client, acting as a player would. */
public class TestWorld {
    /** A plain solid block, the world's furniture. */
    public static final Block STONE = register("stone", new Block(props("stone")));
    /** Gives 15 to every side, as vanilla's block of redstone does. */
    public static final Block POWER = register("power", new Block(props("power")) {
        @Override protected boolean isSignalSource(BlockState state) { return true; }
        @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
    });

    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level);
    public final Minecraft client = Minecraft.getInstance();

    public TestWorld() {
        // The client joins before anything reads client.level or client.screen.
        client.join(level, player);
        // Screens step by a large amount while shift is down, so every world starts with it up.
        client.setShiftDown(false);
    }

    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("test", name)));
    }

    private static Block register(String name, Block block) {
        Identifier id = Identifier.fromNamespaceAndPath("test", name);
        // Block and item share one id, so STONE.asItem() and the placing helpers find an item.
        // Each static registers once, at class load.
        Registry.of(Registries.BLOCK).register(id, block);
        Registry.of(Registries.ITEM).register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }

    /** Puts the item, or nothing for null, in the player's hand. */
    public void hold(ItemLike item) {
        // Slot 0 is the slot useItemOn and getMainHandItem work with. ItemStack.EMPTY stands for
        // an empty hand.
        player.getInventory().setItem(0, item == null ? ItemStack.EMPTY : new ItemStack(item.asItem()));
    }

    /** Right-clicks the face of pos holding the item (or nothing for null). */
    public InteractionResult use(ItemLike item, BlockPos pos, Direction face) {
        hold(item);
        return player.useItemOn(pos, face);
    }

    /** Sneak-uses the face of pos holding the item (or nothing for null). */
    public InteractionResult sneakUse(ItemLike item, BlockPos pos, Direction face) {
        player.setShiftKeyDown(true);
        try {
            return use(item, pos, face);
        } finally {
            player.setShiftKeyDown(false);
        }
    }

    /** Turns the player so a directional block placed now faces the given way. */
    public void look(Direction facing) {
        switch (facing) {
            case UP -> player.setXRot(-90);
            case DOWN -> player.setXRot(90);
            default -> {
                player.setXRot(0);
                // These are yaw degrees in Minecraft's convention. The default arm means EAST
                // only, because UP and DOWN are handled above.
                player.setYRot(switch (facing) { case SOUTH -> 0; case WEST -> 90; case NORTH -> 180; default -> 270; });
            }
        }
    }

    /** Places the block item in the empty cell pos, looking toward facing, against the face facing. */
    public void place(ItemLike item, BlockPos pos, Direction facing) {
        // The turn must come first; placement reads the player's rotation at the moment of use.
        look(facing);
        use(item, pos, facing);
    }

    /** Places wires of one colour; touching ones join by arms. */
    public void wires(WireColor color, BlockPos... positions) {
        for (BlockPos pos : positions) use(Alkastone.WIRE_ITEMS.get(color).get(), pos, Direction.UP);
    }

    /**
     * Puts stone in the cell on side `side` of the device, and a red wire beside that stone joined
     * to it by a connector: a wire that only the stone's strong power reaches. Returns the wire.
     */
    public BlockPos wireBehindStone(BlockPos device, Direction side) {
        BlockPos stone = device.relative(side);
        // This is a horizontal direction perpendicular to side. For EAST, WEST, UP or DOWN it is
        // NORTH.
        Direction across = side == Direction.NORTH || side == Direction.SOUTH ? Direction.EAST : Direction.NORTH;
        BlockPos wire = stone.relative(across);
        use(STONE.asItem(), stone, side);
        wires(WireColor.RED, wire);
        // The connector sits on the wire's face toward the stone, so the wire reads only that
        // stone.
        connect(wire, across.getOpposite());
        return wire;
    }

    /** Puts a connector on the face of the wire at pos with the connector item. */
    public void connect(BlockPos wire, Direction face) {
        use(Alkastone.CONNECTOR_ITEM.get(), wire, face);
    }

    /** Hangs a frame on the given face of the block at pos, holding a wrench turned rotation times. */
    public void hangFrame(BlockPos pos, Direction face, int rotation) {
        ItemFrame frame = new ItemFrame(level, pos.relative(face), face);
        frame.setItem(new ItemStack(Alkastone.ALKAWRENCH.get()));
        frame.setRotation(rotation);
        level.addFreshEntity(frame);
    }

    public void tick(int ticks) {
        level.tick(ticks);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T be(BlockPos pos) {
        return (T) level.getBlockEntity(pos);
    }

    /** What the block at pos sends to the neighbour on its side `side`. */
    public int emits(BlockPos pos, Direction side) {
        // Level.getSignal names the direction as seen from the neighbour, hence the opposite of
        // side.
        return level.getSignal(pos, side.getOpposite());
    }

    /** Right-clicks the block with an empty hand, and returns the screen that opened. */
    public Screen open(BlockPos pos) {
        // An empty hand opens the block's screen instead of placing anything.
        use(null, pos, Direction.UP);
        return client.screen;
    }

    /** Clicks the n-th widget of the open screen whose label is `label`. */
    public void click(String label, int n) {
        List<AbstractWidget> matching = client.screen.widgets().stream()
                .filter(w -> w.getMessage().getString().equals(label)).toList();
        // get(n) throws if fewer than n + 1 widgets carry the label.
        client.screen.click(matching.get(n));
    }

    /** Draws a frame and returns the strings drawn, in order. */
    public List<String> drawnText() {
        GuiGraphicsExtractor g = client.drawFrame();
        return g.texts().stream().map(GuiGraphicsExtractor.Text::text).toList();
    }
}
