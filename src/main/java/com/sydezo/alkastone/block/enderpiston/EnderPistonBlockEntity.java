/*
 * Runs a block that, on a rising redstone edge, places blocks from inventory slot 0 one at a time
 * in a line along its facing, starting offset blocks out, and on the falling edge removes them
 * again from the far end back, returning the items to slot 0. setPowered moves the state between
 * IDLE, PUSHING and PULLING. Each gameTick call then does one step every speed ticks. placedCount
 * is shared by push and pull, so a pull walks back over exactly the positions the push counted.
 * Edits to distance or offset queue a delayed scan whose packed result the menu shows. Slot 1
 * holds a camouflage block, and every change is sent to clients through sendBlockUpdated and
 * getUpdateTag.
 */
package com.sydezo.alkastone.block.enderpiston;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.base.CamouflageHelper;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.object.PlayState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jetbrains.annotations.Nullable;

public class EnderPistonBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Animation cache for this one block entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    public static final ModelProperty<BlockState> CAMO_STATE =
            CamouflageHelper.CAMO_STATE;

    /**
     * Defaults for the three settings. The setters clamp them to the MIN/MAX ranges below, and
     * loadAdditional falls back to these same values.
     */
    private int distance = 1;
    private int speed = 2;
    private int offset = 1;
    /**
     * Packed by doScan: bit 15 is set when the first target is clear, and the low 15 bits hold the
     * count of clear positions.
     */
    private int scanResult = 0;
    /**
     * Countdown in ticks before a rescan runs. It only counts down while unpowered and idle, so
     * settings edited during a push are scanned after the pull.
     */
    private int scanDebounce = 0;

    private static final int MAX_DISTANCE = 64;
    private static final int MIN_DISTANCE = 1;
    private static final int MAX_SPEED = 20;
    private static final int MIN_SPEED = 1;
    private static final int MAX_OFFSET = 64;
    private static final int MIN_OFFSET = 1;

    /**
     * Ordinal order matters: it is saved as "stateOrd", and the menu reads 0 as idle and 1 as
     * pushing.
     */
    private enum State { IDLE, PUSHING, PULLING }
    private State state = State.IDLE;
    private boolean isPowered = false;
    /**
     * Counts up to speed between steps. setPowered starts it at speed, so the first step happens
     * on the very next gameTick.
     */
    private int tickCounter = 0;
    /**
     * Number of blocks the push has placed so far. Target positions are offset + index, so with
     * offset 2 and placedCount 3 the blocks sit at distances 2, 3 and 4.
     */
    private int placedCount = 0;

    /**
     * Slot 0 is the supply of blocks to place. Slot 1 is the camouflage block.
     */
    public final SimpleContainer inventory = new SimpleContainer(2) {
        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            // Slot 1 takes only a single block item. Slot 0 accepts anything, but tickPush stops
            // as soon as slot 0 does not hold a BlockItem.
            if (slot == 1) return stack.getCount() <= 1 && stack.getItem() instanceof BlockItem;
            return true;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // The block entity's sync calls its own setChanged, not the container's, so this does
            // not recurse. The client side never syncs.
            if (level != null && !level.isClientSide()) {
                sync();
            }
        }
    };

    // Single-slot view onto slot 1 of the main inventory, used for camouflage
    public final SimpleContainer camoInventory = new SimpleContainer(1) {
        @Override
        public ItemStack getItem(int slot) {
            return inventory.getItem(1);
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            inventory.setItem(1, stack);
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            return stack.getCount() <= 1 && stack.getItem() instanceof BlockItem;
        }

        @Override
        public void setChanged() {
            inventory.setChanged();
        }
    };

    public EnderPistonBlockEntity(BlockPos pos, BlockState blockState) {
        super(Alkastone.ENDER_PISTON_BE.get(), pos, blockState);
    }

    public int getDistance() { return distance; }
    public int getSpeed() { return speed; }
    public int getOffset() { return offset; }
    public int getScanResult() { return scanResult; }
    public boolean isScanPending() { return scanDebounce > 0; }
    public int getStateOrdinal() { return state.ordinal(); }

    /**
     * Clamps the value, for example 100 becomes 64 and 0 becomes 1. It then restarts the 3-tick
     * scan countdown, so a run of quick edits leads to only one scan. There is no direct sync
     * here, because the scan syncs when it runs.
     */
    public void setDistance(int v) {
        distance = Math.max(MIN_DISTANCE, Math.min(MAX_DISTANCE, v));
        scanDebounce = 3;
    }
    /**
     * Speed does not affect the scan, so the new value is synced right away.
     */
    public void setSpeed(int v) {
        speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, v));
        sync();
    }
    public void setOffset(int v) {
        offset = Math.max(MIN_OFFSET, Math.min(MAX_OFFSET, v));
        scanDebounce = 3;
    }

    /**
     * Acts only on a change of power: a repeated call with the same value just syncs. A rising
     * edge starts PUSHING even in the middle of a pull, and placedCount is not reset, so the push
     * carries on from wherever the pull stopped.
     */
    public void setPowered(boolean powered, Direction output) {
        boolean rising  = powered && !isPowered;
        boolean falling = !powered && isPowered;
        isPowered = powered;

        if (rising) {
            state = State.PUSHING;
            tickCounter = speed;
            // Queues a scan. gameTick holds it back until power is gone and the state is IDLE
            // again, so it runs one tick after the pull finishes.
            scanDebounce = 1;
            setChanged();
        } else if (falling) {
            state = State.PULLING;
            tickCounter = speed;
            setChanged();
        }
        sync();
    }

    public void gameTick(ServerLevel level, BlockPos pos, BlockState blockState) {
        // Scans are deferred while powered or moving. A scan queued by the rising edge runs once
        // the pull is done.
        if (scanDebounce > 0 && !isPowered && state == State.IDLE) {
            scanDebounce--;
            // The scan runs only on the tick the countdown reaches zero, not on the ticks while it
            // is counting down.
            if (scanDebounce == 0) doScan(level, pos, blockState.getValue(EnderPistonBlock.FACING));
        }

        if (state == State.IDLE) return;

        Direction output = blockState.getValue(EnderPistonBlock.FACING);

        // With speed 2, setPowered leaves the counter at 2. This tick raises it to 3, which is not
        // below 2, so a step runs and the counter resets to 0. After that, a step runs every
        // second tick.
        tickCounter++;
        if (tickCounter < speed) return;
        tickCounter = 0;

        if (state == State.PUSHING) tickPush(level, pos, output);
        else if (state == State.PULLING) tickPull(level, pos, output);
    }

    /**
     * Places the next block, or goes idle when the count is reached, when slot 0 has no block
     * item, or when the target is not replaceable. Each stop also marks the block entity changed.
     */
    private void tickPush(ServerLevel level, BlockPos pos, Direction output) {
        if (placedCount >= distance) {
            state = State.IDLE;
            setChanged();
            return;
        }

        ItemStack stack = inventory.getItem(0);
        if (stack.isEmpty() || !(stack.getItem() instanceof BlockItem bi)) {
            state = State.IDLE;
            setChanged();
            return;
        }

        // The first placement, with placedCount 0, lands exactly offset blocks away from the
        // piston.
        BlockPos target = pos.relative(output, offset + placedCount);
        if (!isReplaceable(level.getBlockState(target))) {
            state = State.IDLE;
            setChanged();
            return;
        }

        level.setBlock(target, bi.getBlock().defaultBlockState(), Block.UPDATE_ALL);
        // shrink changes the stack in place without telling the container. When the stack runs
        // out, it is replaced through setItem, which goes through the inventory's setChanged.
        stack.shrink(1);
        if (stack.isEmpty()) inventory.setItem(0, ItemStack.EMPTY);
        placedCount++;

        // Goes idle right after the last possible placement, so no extra step is spent finding
        // that out.
        if (placedCount >= distance || inventory.getItem(0).isEmpty()) {
            state = State.IDLE;
        }
        setChanged();
        sync();
    }

    /**
     * Removes the block at the highest placed index first. With offset 1 and placedCount 3, it
     * clears distance 3, then 2, then 1.
     */
    private void tickPull(ServerLevel level, BlockPos pos, Direction output) {
        if (placedCount <= 0) {
            state = State.IDLE;
            setChanged();
            return;
        }

        BlockPos target = pos.relative(output, offset + placedCount - 1);
        BlockState targetState = level.getBlockState(target);

        // If a position is already air, nothing is removed or recovered, but the count still goes
        // down, so the pull always finishes.
        if (!targetState.isAir()) {
            Item blockItem = targetState.getBlock().asItem();
            if (blockItem != Items.AIR) {
                ItemStack existing = inventory.getItem(0);
                ItemStack recovered = new ItemStack(blockItem, 1);
                // The recovered item goes into slot 0 only when the slot is empty, or when it
                // holds the same item and has room left.
                if (existing.isEmpty()) {
                    inventory.setItem(0, recovered);
                } else if (ItemStack.isSameItem(existing, recovered)
                        && existing.getCount() < existing.getMaxStackSize()) {
                    existing.grow(1);
                }
            }
            level.setBlock(target, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }

        // placedCount goes down on every step, whether or not a block was found.
        placedCount--;

        if (placedCount <= 0) {
            state = State.IDLE;
        }
        setChanged();
        sync();
    }

    /**
     * Counts the consecutive replaceable positions from offset outward, stopping at distance or at
     * the first blocked one. With distance 5 and the fourth position solid, maxPlaceable is 3, and
     * with bit 15 set the stored value is 0x8003, which is 32771.
     */
    public void doScan(ServerLevel level, BlockPos pos, Direction output) {
        BlockPos firstPos = pos.relative(output, offset);
        boolean offsetClear = isReplaceable(level.getBlockState(firstPos));

        int maxPlaceable = 0;
        for (int i = 0; i < distance; i++) {
            if (isReplaceable(level.getBlockState(pos.relative(output, offset + i)))) {
                maxPlaceable++;
            } else {
                break;
            }
        }
        // Bit 15: first target position is clear; low 15 bits: consecutive placeable positions
        scanResult = (offsetClear ? 1 << 15 : 0) | (maxPlaceable & 0x7FFF);
        setChanged();
        sync();
    }

    /**
     * A position counts as free when it holds air, a liquid, or any block that is not solid.
     * setBlock then overwrites whatever is there.
     */
    private boolean isReplaceable(BlockState s) {
        return s.isAir() || s.liquid() || !s.isSolid();
    }

    /** Runs on the server before the block is removed, whether a player or anything else removes it. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // The whole inventory is dropped instead of handlePlayerDestroy: camoInventory is only a
        // view of slot 1, which this drop already covers, so the camo drops once.
        if (level != null) Containers.dropContents(level, pos, inventory);
    }

    /**
     * Server only. sendBlockUpdated makes the client receive getUpdatePacket, which is built from
     * getUpdateTag. setChanged marks the block entity for saving.
     */
    public void sync() {
        if (level == null || level.isClientSide()) return;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        setChanged();
    }

    /**
     * Also saves the runtime state: power, state, tick counter and placed count. After a reload, a
     * push or pull continues at the same step, and the pull still knows how many blocks to remove.
     */
    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putInt("distance", distance);
        out.putInt("speed", speed);
        out.putInt("offset", offset);
        out.putInt("scanResult", scanResult);

        out.putBoolean("isPowered", isPowered);
        out.putInt("stateOrd", state.ordinal());
        out.putInt("tickCounter", tickCounter);
        out.putInt("placedCount", placedCount);

        // Slot 0 is written only when it holds something. loadAdditional reads a missing key as an
        // empty stack.
        if (!inventory.getItem(0).isEmpty()) {
            out.store("invSlot0", ItemStack.CODEC, inventory.getItem(0));
        }

        CamouflageHelper.save(out, camoInventory);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        distance   = in.getIntOr("distance", 1);
        speed      = in.getIntOr("speed", 2);
        offset     = in.getIntOr("offset", 1);
        scanResult = in.getIntOr("scanResult", 0);

        isPowered    = in.getBooleanOr("isPowered", false);
        int ord      = in.getIntOr("stateOrd", 0);
        // A stored ordinal beyond the enum's size falls back to IDLE.
        state        = ord < State.values().length ? State.values()[ord] : State.IDLE;
        tickCounter  = in.getIntOr("tickCounter", 0);
        placedCount  = in.getIntOr("placedCount", 0);

        // level may still be null while loading, and the inventory's setChanged checks for that
        // before syncing.
        inventory.setItem(0, in.read("invSlot0", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        CamouflageHelper.load(in, camoInventory);
    }

    /**
     * Sends clients only what the menu and renderer need: settings, scan result, state, slot 0 and
     * the camouflage. Power, tick counter and placed count stay on the server.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("distance", distance);
        tag.putInt("speed", speed);
        tag.putInt("offset", offset);
        tag.putInt("scanResult", scanResult);

        tag.putInt("stateOrd", state.ordinal());

        // RegistryOps gives the ItemStack codec the registry access it needs. If encoding fails,
        // the key is simply left out.
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);

        ItemStack slot0 = inventory.getItem(0);
        if (!slot0.isEmpty()) {
            ItemStack.CODEC.encodeStart(ops, slot0).ifSuccess(t -> tag.put("invSlot0", t));
        }

        CamouflageHelper.writeTag(tag, registries, camoInventory);
        return tag;
    }

    /**
     * Builds the render model data from the camouflage slot.
     */
    public ModelData getModelData() {
        return CamouflageHelper.getModelData(camoInventory);
    }
    public void clientTick() {
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ValueInput data) {
        super.onDataPacket(connection, data);
        // Both update paths refresh the client's camouflage rendering after the new data has been
        // applied.
        if (level != null && level.isClientSide()) CamouflageHelper.refreshClient(this);
    }

    @Override
    public void handleUpdateTag(ValueInput data) {
        super.handleUpdateTag(data);
        if (level != null && level.isClientSide()) CamouflageHelper.refreshClient(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller returns STOP on every call, so it never plays an animation.
        controllers.add(new AnimationController<>("idle", 0, s -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
