// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;

/**
 * The server world: runs scheduled block ticks and block entity tickers once per game tick,
 * keeps saved data, and sends block changes and block entity update tags to its client copy.
 */
public class ServerLevel extends Level {
    private record ScheduledTick(BlockPos pos, Block block, long triggerTick, long order) {}

    private final List<ScheduledTick> ticks = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final RandomSource random = RandomSource.create();
    private long gameTime;
    private long tickOrder;
    private ClientLevel client;

    public ServerLevel() {
        super(false);
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<ServerPlayer> players() { return players; }

    /** The client copy that block changes are sent to, or null for none. */
    public void setClient(ClientLevel client) { this.client = client; }

    /** A tick already queued for the same block at pos is kept, and this one dropped. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (ScheduledTick t : ticks) if (t.pos.equals(pos) && t.block == block) return;
        ticks.add(new ScheduledTick(pos, block, gameTime + delay, tickOrder++));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return ticks.stream().anyMatch(t -> t.pos.equals(pos) && t.block == block);
    }

    /**
     * One game tick: the due block ticks in the order they were queued, then every block entity
     * ticker, then the open menus' data to their clients, then the client copy's own tick.
     */
    public void tick() {
        gameTime++;
        // Minecraft orders by due tick, then tick priority, then queue order; priority is absent
        // here.
        List<ScheduledTick> due = ticks.stream().filter(t -> t.triggerTick <= gameTime)
                .sorted(Comparator.comparingLong(ScheduledTick::triggerTick).thenComparingLong(ScheduledTick::order))
                .toList();
        ticks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            // A block replaced since the tick was queued does not get it.
            if (state.getBlock() == t.block) state.tick(this, t.pos, random);
        }
        tickBlockEntities();
        for (ServerPlayer p : players) if (p.containerMenu != null) p.containerMenu.broadcastChanges();
        if (client != null) client.tick();
    }

    /** Runs n game ticks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Sent at once; Minecraft collects block changes and sends them once per tick.
        if (client == null) return;
        boolean hadEntity = client.getBlockEntity(pos) != null;
        client.setBlock(pos, getBlockState(pos), 0);
        BlockEntity be = getBlockEntity(pos);
        BlockEntity clientBe = client.getBlockEntity(pos);
        if (be == null || clientBe == null) return;
        // A new client entity gets the chunk's update tag; a known one the entity's update packet.
        if (!hadEntity) {
            clientBe.handleUpdateTag(new ValueInput(be.getUpdateTag(registryAccess())));
        } else {
            Packet<?> packet = be.getUpdatePacket();
            if (packet instanceof ClientboundBlockEntityDataPacket data)
                clientBe.onDataPacket(Connection.LOCAL, new ValueInput(data.getTag()));
        }
    }

    // ── Saving ───────────────────────────────────────────────────────────────

    /** Blocks with their states, block entities, scheduled ticks and saved data, as a world save holds them. */
    public CompoundTag save() {
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("pos", e.getKey().asLong());
            entry.putString("id", e.getValue().getBlock().getId().toString());
            CompoundTag props = new CompoundTag();
            e.getValue().getValues().forEach((p, v) -> props.putString(p.getName(), name(p, v)));
            entry.put("properties", props);
            BlockEntity be = getBlockEntity(e.getKey());
            if (be != null) entry.put("blockEntity", be.saveWithoutMetadata());
            list.add(entry);
        }
        ListTag scheduled = new ListTag();
        for (ScheduledTick t : ticks) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("pos", t.pos.asLong());
            entry.putString("id", t.block.getId().toString());
            entry.putInt("delay", (int) (t.triggerTick - gameTime));
            scheduled.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("blocks", list);
        tag.put("ticks", scheduled);
        tag.put("data", dataStorage.save());
        tag.putLong("gameTime", gameTime);
        return tag;
    }

    /** A new world holding what save() wrote; block entities load before they join it. */
    public static ServerLevel load(CompoundTag tag) {
        ServerLevel level = new ServerLevel();
        level.gameTime = tag.getLong("gameTime").orElse(0L);
        tag.getCompound("data").ifPresent(level.dataStorage::load);
        ListTag list = tag.getList("blocks").orElseGet(ListTag::new);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i).orElseThrow();
            BlockPos pos = BlockPos.of(entry.getLong("pos").orElseThrow());
            Block block = block(entry);
            BlockState state = block.defaultBlockState();
            CompoundTag props = entry.getCompound("properties").orElseGet(CompoundTag::new);
            for (Property<?> p : block.getStateDefinition().getProperties())
                state = withValue(state, p, props.getString(p.getName()).orElse(null));
            level.blocks.put(pos, state);
            if (block instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                entry.getCompound("blockEntity").ifPresent(t -> be.loadWithComponents(new ValueInput(t)));
                be.setLevel(level);
                level.blockEntities.put(pos, be);
            }
        }
        // Kept in the order they were queued, so ticks due together still run in that order.
        ListTag scheduled = tag.getList("ticks").orElseGet(ListTag::new);
        for (int i = 0; i < scheduled.size(); i++) {
            CompoundTag entry = scheduled.getCompound(i).orElseThrow();
            level.scheduleTick(BlockPos.of(entry.getLong("pos").orElseThrow()), block(entry),
                    entry.getInt("delay").orElseThrow());
        }
        return level;
    }

    private static Block block(CompoundTag entry) {
        return Registry.of(Registries.BLOCK).getOptional(Identifier.parse(entry.getString("id").orElseThrow()))
                .orElseThrow();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        return value == null ? state : p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }
}
