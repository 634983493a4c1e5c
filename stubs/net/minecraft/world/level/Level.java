// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;

/**
 * A world of block states and block entities by position, with entities, neighbour updates and
 * redstone signals. The server side (ServerLevel) adds scheduled ticks and game ticks; a client
 * side copy only mirrors what the server sends.
 */
public class Level implements BlockGetter {
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }

    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.GLOBAL; }

    /** Every position is loaded. */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Replaces the state at pos. A new block takes a new block entity (made before onPlace runs,
     * so the block can read it there); the old block then hears of its removal. Flag 1 notifies
     * the six neighbours, flag 2 sends the change to clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);

        boolean blockChanged = old.getBlock() != state.getBlock();
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (blockChanged || !state.hasBlockEntity())) {
            if (!clientSide) be.preRemoveSideEffects(pos, old);
            be.setRemoved();
            blockEntities.remove(pos);
            be = null;
        }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity created = eb.newBlockEntity(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(pos, created);
            }
        }

        if (!clientSide) {
            if (blockChanged) old.affectNeighborsAfterRemoval((ServerLevel) this, pos, false);
            state.onPlace(this, pos, old, false);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !clientSide) {
            updateNeighborsAt(pos, old.getBlock());
            if (state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // movedByPiston is ignored and a waterlogged block leaves air; Minecraft leaves its fluid
        // and adds the piston flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Breaks the block, dropping what its loot table gives when drop is true. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos);
        // Always leaves air; Minecraft leaves the block's fluid and plays the break effect.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Client copies take the change from the server; the server side sends it in ServerLevel. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void neighborChanged(BlockPos pos, Block neighborBlock, Orientation orientation) {
        if (clientSide) return;
        getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, orientation, false);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Neighbours are told at once in Direction.values() order; Minecraft queues the updates,
        // going west, east, down, up, north, south.
        for (Direction dir : Direction.values()) neighborChanged(pos.relative(dir), block, null);
    }

    /** As updateNeighborsAt, leaving out the neighbour on side skipSide. */
    public void updateNeighborsAtExceptFromFacing(BlockPos pos, Block block, Direction skipSide, Orientation orientation) {
        for (Direction dir : Direction.values()) if (dir != skipSide) neighborChanged(pos.relative(dir), block, orientation);
    }

    /** A block's analog output changed; vanilla comparators would hear of it here. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    /** Queues a block tick; only the server world runs them. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {}

    // ── Redstone ──────────────────────────────────────────────────────────────

    /**
     * The signal the block at pos sends to the neighbour on the side opposite to dir (dir points
     * from that neighbour to pos). A conductor passes on the strongest direct signal it receives.
     */
    public int getSignal(BlockPos pos, Direction dir) {
        BlockState state = getBlockState(pos);
        int own = state.getSignal(this, pos, dir);
        return state.isRedstoneConductor(this, pos) ? Math.max(own, getDirectSignalTo(pos)) : own;
    }

    public int getDirectSignal(BlockPos pos, Direction dir) {
        return getBlockState(pos).getDirectSignal(this, pos, dir);
    }

    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction dir : Direction.values()) best = Math.max(best, getDirectSignal(pos.relative(dir), dir));
        return best;
    }

    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction dir : Direction.values()) best = Math.max(best, getSignal(pos.relative(dir), dir));
        return best;
    }

    // ── Entities ─────────────────────────────────────────────────────────────

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        // Tests only the entity's position against the box; Minecraft tests its bounding box for
        // overlap.
        for (Entity e : entities)
            if (type.isInstance(e) && box.contains(e.getX(), e.getY(), e.getZ()) && filter.test(type.cast(e)))
                found.add(type.cast(e));
        return found;
    }

    /** Runs each block entity's ticker once, as a game tick does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }
}
