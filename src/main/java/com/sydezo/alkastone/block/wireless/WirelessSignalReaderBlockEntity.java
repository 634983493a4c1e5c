package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.base.AlkastoneAnimatedBlockEntity;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * <p>{@link #tick()} runs on both sides:</p>
 * <ul>
 *   <li>Tick 1 (server): generate a random 5-char panelId if blank.</li>
 *   <li>Tick 5 (server): claim the saved channel via {@link ChannelSavedData#claimChannel}
 *       and schedule a block tick.</li>
 *   <li>Tick 5 (client): replay the connector/antenna animations once from the
 *       {@code connectedAtCreation} / {@code pairedAtCreation} snapshot.</li>
 * </ul>
 */
public class WirelessSignalReaderBlockEntity extends BlockEntity implements GeoBlockEntity,
        AlkastoneAnimatedBlockEntity {

    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    private String  channel        = "";
    private int     lastSignal     = -1;
    private boolean connected      = false;  // wire attached to face
    private boolean paired         = false;
    private int     colorBoneIndex = 0;      // clamped to 0–15
    private int     faceColorIndex = -1;      // color index of the attached wire; -1 = no wire

    /** Random 5-character ID (e.g. "Q6254") assigned on the first server tick if blank. */
    private String  panelId        = "";

    private int     tickCount      = 0;

    // ── Animation restore state (transient) ───────────────────────────────
    // Snapshot of the loaded connected/paired state, taken on the first load
    // (tickCount == 0). Used on the client at tick 5 to replay the animations.
    private boolean connectedAtCreation = false;
    private boolean pairedAtCreation    = false;

    // One-shot flag: the client-side animation restore at tick 5 runs only once.
    private boolean hasRestoredAnims = false;

    public WirelessSignalReaderBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.WIRELESS_READER_BE.get(), pos, state);
    }

    // ── Instant-disposal cleanup ──────────────────────────────────────────────

    /**
     * Server-side only. Retracts the connector and clears the connection state
     * in one shot. The channel is kept.
     */
    @Override
    public void clearConnectionsInstant() {
        // Animations and state changes are owned by the server; calls from the client are ignored.
        if (level == null || level.isClientSide()) return;
        if (connected) {
            triggerAnim("north", "in");
            connected = false;
            // Matches setConnected(false), which also resets the face color to -1 whenever the
            // connector is retracted.
            faceColorIndex = -1;
            setChanged();
        }
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public String  getChannel()        { return channel; }
    public int     getLastSignal()     { return lastSignal; }
    public boolean isConnected()       { return connected; }
    public boolean isPaired()          { return paired; }
    public int     getColorBoneIndex() { return colorBoneIndex; }

    public String getPanelId() { return panelId; }

    // ── Mutators ──────────────────────────────────────────────────────────────

    public void setLastSignal(int s) {
        this.lastSignal = s;
        setChanged();
    }

    public void setChannel(String ch) {
        // Null becomes the empty string and longer names are cut to 32 characters, e.g. a 40-char
        // input keeps its first 32.
        this.channel = ch == null ? "" : ch.substring(0, Math.min(ch.length(), 32));
        setChanged();
    }

    public int getFaceColorIndex() { return faceColorIndex; }

    public void setConnected(boolean c) {
        // Returning early on an unchanged value avoids replaying the connector animation and
        // rewriting the face color.
        if (connected == c) return;
        connected = c;
        if (connected && level != null) {
            Direction facing =
                    getBlockState().getValue(WirelessSignalReaderBlock.FACING);
            BlockState neighbor = level.getBlockState(getBlockPos().relative(facing));
            if (neighbor.getBlock() instanceof WireBlock wb) {
                // Stores the wire color's ordinal, not an ARGB value despite the field name; -1
                // means no wire on the facing side.
                faceColorIndex = wb.getWireColor().ordinal();  // 0–15 = wire color index
            } else {
                faceColorIndex = -1;
            }
        } else {
            faceColorIndex = -1;
        }
        setChanged();
        // Animations are triggered only from the server; GeckoLib's triggerAnim on the server side
        // reaches the clients tracking this block.
        if (level != null && !level.isClientSide()) triggerAnim("north", connected ? "out" : "in");
    }

    public void setPaired(boolean p) {
        // Same early return as setConnected, so the antenna animation plays only on a real change.
        if (paired == p) return;
        paired = p;
        setChanged();
        if (level != null && !level.isClientSide()) triggerAnim("antenna", paired ? "on" : "off");
    }

    public void setColorBoneIndex(int i) {
        // Clamped into 0–15, e.g. -3 becomes 0 and 20 becomes 15.
        this.colorBoneIndex = Math.max(0, Math.min(15, i));
        setChanged();
    }

    public void setPanelId(String id) {
        this.panelId = id == null ? "" : id;
        setChanged();
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    /**
     * Runs on both sides.
     */
    public void tick() {
        if (level == null) return;
        tickCount++;

        // Tick 1 (server): generate random panel ID
        if (tickCount == 1 && !level.isClientSide() && panelId.isBlank()) {
            Random rng = new Random();
            // Panel ID is one uppercase letter and a zero-padded four-digit number, e.g. nextInt
            // gives 7 and 42 for "H0042"; 26 * 10000 = 260000 possible IDs, with no check for
            // duplicates.
            panelId = String.valueOf((char) ('A' + rng.nextInt(26)))
                    + String.format("%04d", rng.nextInt(10000));
            setChanged();
        }

        // Tick 5 (server): claim saved channel into the index.
        if (tickCount == 5 && !level.isClientSide() && !channel.isBlank()) {
            // Waiting until tick 5 gives the level time to finish loading around this block before
            // the channel index is written; a blank channel is never claimed.
            ChannelSavedData.get((ServerLevel) level).claimChannel(channel, worldPosition);
            // Schedule a block tick so the block re-evaluates once the channel is claimed.
            level.scheduleTick(worldPosition, getBlockState().getBlock(), 1);
        }

        // Tick 5 (client): restore anims from save-data flags, once per BE instance.
        if (tickCount == 5 && level.isClientSide() && !hasRestoredAnims) {
            // Set before the triggers so the restore cannot repeat even if tickCount were somehow
            // reset to 5 later.
            hasRestoredAnims = true;
            if (connectedAtCreation) {
                triggerAnim("north", "out");
            }
            if (pairedAtCreation) {
                triggerAnim("antenna", "on");
            }
        }
    }

    // ── Removal cleanup ───────────────────────────────────────────────────────

    /** Runs on the server before the block is removed, whether a player, an explosion or a command removes it. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level instanceof ServerLevel serverLevel) {
            if (!channel.isBlank()) {
                var data = ChannelSavedData.get(serverLevel);

                // Zero out connected panels immediately before releasing the channel,
                // so they don't hold a stale signal value.
                Set<BlockPos> panelPositions = data.updateChannel(channel, 0);
                for (BlockPos panelPos : panelPositions) {
                    if (level.getBlockEntity(panelPos) instanceof WirelessSignalDisplayPanelBlockEntity panel) {
                        // Panels are updated directly instead of through a scheduled tick, because
                        // this reader is being removed.
                        panel.setDisplayValue(0);
                        panel.setReaderId("");
                        panel.sync();
                    }
                }

                // This only releases the channel when this position owns it, and it clears the
                // stored signal.
                data.releaseChannel(channel, pos);
            }

            setPanelId("");
        }
    }

    // ── Sync ──────────────────────────────────────────────────────────────────

    /** Push NBT to all tracking clients. */
    @Override
    public void sync() {
        if (level != null && !level.isClientSide()) {
            // UPDATE_ALL notifies neighbours and sends the block to clients, which pick up the
            // fields via getUpdateTag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    // ── NBT persistence ───────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("channel",        channel);
        output.putInt("lastSignal",        lastSignal);
        output.putBoolean("connected",     connected);
        output.putBoolean("paired",        paired);
        output.putInt("colorBoneIndex",    colorBoneIndex);
        output.putString("panelId",        panelId);
        output.putInt("faceColorArgb",     faceColorIndex);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        channel        = input.getStringOr("channel", "");
        lastSignal     = input.getIntOr("lastSignal", -1);
        connected      = input.getBooleanOr("connected", false);
        paired         = input.getBooleanOr("paired", false);
        colorBoneIndex = input.getIntOr("colorBoneIndex", 0);
        panelId        = input.getStringOr("panelId", "");
        faceColorIndex = input.getIntOr("faceColorArgb", -1);
        // Capture the loaded state before the first tick only, so later loads
        // don't overwrite the snapshot used for the client-side anim restore.
        if (tickCount == 0) {
            connectedAtCreation = connected;
            pairedAtCreation    = paired;
        }
    }

    // ── Client-sync ───────────────────────────────────────────────────────────

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Keys and defaults mirror saveAdditional, so the client's loadAdditional reads this tag
        // the same way.
        var tag = super.getUpdateTag(registries);
        tag.putString("channel",           channel);
        tag.putInt("lastSignal",           lastSignal);
        tag.putBoolean("connected",        connected);
        tag.putBoolean("paired",           paired);
        tag.putInt("colorBoneIndex",       colorBoneIndex);
        tag.putString("panelId",           panelId);
        tag.putInt("faceColorArgb",        faceColorIndex);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag's data to the client.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── GeoBlockEntity ────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // "north" controller: "out" extends the connector and holds, "in" retracts it.
        controllers.add(
                new AnimationController("north", 0, state -> PlayState.STOP)
                        .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("north_connector_out"))
                        .triggerableAnim("in",  RawAnimation.begin().thenPlay("north_connector_in"))
        );

        // "antenna" controller: "on" / "off", both held on their last frame.
        controllers.add(
                new AnimationController("antenna", 0, state -> PlayState.STOP)
                        .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold("turned_on"))
                        .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold("turned_off"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
