/*
 * Holds the per-wire state for a wire block: a signal strength clamped to 0..30, and two 6-bit
 * masks marking which of the six directions carry an arm to another wire and which carry a
 * connector to some other block. Every setter calls setChanged so the values are saved by
 * saveAdditional and read back by loadAdditional. sync, run on the server, sends a block update
 * whose packet is built from getUpdateTag, which carries the same three fields to clients. The
 * GeckoLib side supplies an instanced animation cache and registers no controllers.
 */
package com.sydezo.alkastone.block;

import com.sydezo.alkastone.Alkastone;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class WireBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    // Power teórico 0-30 (equivale a vanilla 0-15)
    private int power = 0;

    // Bloques conectables que este wire toca (6 direcciones)
    private int arms = 0;

    // Bloques que este wire toca mediante conector (6 direcciones)
    private int connectors = 0;

    public WireBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.WIRE_BE.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public int getPower() { return power; }

    public int getVanillaPower() {
        // Integer division halves the 0..30 scale: 30 gives 15, 7 gives 3, 1 gives 0.
        return Math.min(15, power / 2);
    }

    public void setPower(int power) {
        // Clamps out-of-range input, so 35 is stored as 30 and -4 as 0; setChanged only marks the
        // entity for saving, and clients learn of the change through sync.
        this.power = Math.max(0, Math.min(30, power));
        setChanged();
    }

    public boolean hasArm(Direction dir) {
        // Each direction owns the bit at its 3D data value (0..5), so a direction whose value is 2
        // tests mask 0b100.
        return (arms & (1 << dir.get3DDataValue())) != 0;
    }

    public void setArm(Direction dir, boolean value) {
        // Sets or clears only this direction's bit and leaves the other five as they are.
        int bit = 1 << dir.get3DDataValue();
        if (value) arms |= bit;
        else arms &= ~bit;
        setChanged();
    }

    public int getArms() { return arms; }

    public boolean hasConnector(Direction dir) {
        return (connectors & (1 << dir.get3DDataValue())) != 0;
    }

    public void setConnector(Direction dir, boolean value) {
        // Same bit layout as the arm mask, kept in a separate field, so one direction can have an
        // arm and a connector at once.
        int bit = 1 << dir.get3DDataValue();
        if (value) connectors |= bit;
        else connectors &= ~bit;
        setChanged();
    }

    public int getConnectors() { return connectors; }

    /**
     * Only the server pushes the block update; UPDATE_ALL both notifies neighbours and sends the
     * change to clients, where getUpdateTag carries the new fields.
     */
    public void sync() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("power", power);
        output.putInt("arms", arms);
        output.putInt("connectors", connectors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A tag lacking any of these keys loads that field as 0, meaning unpowered and with no
        // arms or connectors.
        power = input.getIntOr("power", 0);
        arms = input.getIntOr("arms", 0);
        connectors = input.getIntOr("connectors", 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Uses the same keys as saveAdditional, so the client reads the fields through the same
        // names.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("power", power);
        tag.putInt("arms", arms);
        tag.putInt("connectors", connectors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from this entity's update tag, so it carries power, arms and
        // connectors.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
