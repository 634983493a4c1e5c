/*
 * Block entity of the wireless display panel. It holds a channel name, the value on show, three
 * colour indices clamped to 0..15 (the index range of DYE_COLORS), a reader id and a show flag. On
 * the server, its fifth tick registers it as a listener on its channel and pulls the stored
 * signal. Before removal it unpairs the channel's owning reader and unregisters. sync pushes the
 * state to clients. saveAdditional, loadAdditional and getUpdateTag use the same keys and
 * defaults.
 */
package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.Alkastone;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import net.minecraft.core.BlockPos;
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

public class WirelessSignalDisplayPanelBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * This per-instance GeckoLib cache is returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache =
            new InstancedAnimatableInstanceCache(this);

    /**
     * A blank channel means the panel is unlinked; both tick and preRemoveSideEffects skip such a
     * panel.
     */
    private String channel           = "";
    private int    displayValue      = 0;
    private int    borderColorIndex  = 0;
    private int    panelColorIndex   = 0;
    /**
     * The default 15 matches the fallback used in loadAdditional.
     */
    private int    textColorIndex    = 15;
    private String readerId          = "";
    private boolean showReaderId     = true;

    /**
     * This count is never saved, so it starts from 0 each time the block entity is created or
     * loaded. Registration therefore happens once for every loaded instance.
     */
    private int tickCount = 0;

    public WirelessSignalDisplayPanelBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.WIRELESS_PANEL_BE.get(), pos, state);
    }

    public String  getChannel()          { return channel;          }
    public int     getDisplayValue()     { return displayValue;     }
    public int     getBorderColorIndex() { return borderColorIndex; }
    public int     getPanelColorIndex()  { return panelColorIndex;  }
    public int     getTextColorIndex()   { return textColorIndex;   }

    public void setChannel(String ch) {
        // A null name becomes empty, and a longer name keeps only its first 32 characters. For
        // example, a 40-character name is cut to 32. Like the other setters, this only marks the
        // entity changed and does not call sync.
        channel = ch == null ? "" : ch.substring(0, Math.min(ch.length(), 32));
        setChanged();
    }
    public void setDisplayValue(int v)      { displayValue     = v;              setChanged(); }
    /**
     * Out-of-range indices are clamped: -3 becomes 0 and 20 becomes 15.
     */
    public void setBorderColorIndex(int i)  { borderColorIndex = Math.max(0, Math.min(15, i)); setChanged(); }
    public void setPanelColorIndex(int i)   { panelColorIndex  = Math.max(0, Math.min(15, i)); setChanged(); }
    public void setTextColorIndex(int i)    { textColorIndex   = Math.max(0, Math.min(15, i)); setChanged(); }

    public String  getReaderId()           { return readerId;       }
    public void    setReaderId(String id)  { readerId = id == null ? "" : id; setChanged(); }
    public boolean isShowReaderId()        { return showReaderId;   }
    public void    setShowReaderId(boolean v) { showReaderId = v;   setChanged(); }

    public void tick() {
        // The counter also runs on the client, but only the server acts on it.
        if (level == null) return;
        tickCount++;
        // On the fifth tick after load, register as a listener and pull the current channel signal
        if (tickCount == 5 && !level.isClientSide() && !channel.isBlank()) {
            // Re-registering after every load adds no duplicate, because the listener store is a
            // set.
            ChannelSavedData.get((ServerLevel) level).registerListener(channel, worldPosition);
            int signal = ChannelSavedData.get((ServerLevel) level).getSignal(channel);
            // A client update is sent only when the stored signal differs from the value on show.
            if (signal != displayValue) {
                displayValue = signal;
                sync();
            }
        }
    }

    /** Runs on the server before the block is removed, whether a player or anything else removes it. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Leaves the channel the way SetPanelSettingsPacket does on a channel change, so the
        // reader no longer shows as paired and gets no more ticks scheduled here.
        if (level instanceof ServerLevel serverLevel && !channel.isBlank()) {
            var data = ChannelSavedData.get(serverLevel);
            BlockPos owner = data.getOwnerPos(channel);
            // If the owner position holds no reader block entity, only the listener entry is
            // removed.
            if (owner != null && level.getBlockEntity(owner) instanceof WirelessSignalReaderBlockEntity reader) {
                // Index 0 clears the border colour the reader took from this panel.
                reader.setPaired(false); reader.setColorBoneIndex(0); reader.sync();
            }
            data.unregisterListener(channel, pos);
        }
    }

    /** Mark dirty AND push updated block state + tag to all watching clients. */
    public void sync() {
        // This does nothing on the client or before the entity has a level.
        if (level == null || level.isClientSide()) return;
        // Send the full update tag to clients
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        // setChanged runs after the update is sent, so the new state is also marked for saving.
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These keys must match loadAdditional and getUpdateTag, or saved panels would reload with
        // default values.
        output.putString("channel",      channel);
        output.putInt(   "displayValue",  displayValue);
        output.putInt(   "borderColor",   borderColorIndex);
        output.putInt(   "panelColor",    panelColorIndex);
        output.putInt(   "textColor",     textColorIndex);
        output.putString("readerId",      readerId);
        output.putBoolean("showReaderId", showReaderId);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Each fallback equals the matching field's initial value, so a missing key gives the
        // state of a newly placed panel.
        channel          = input.getStringOr( "channel",      "");
        displayValue     = input.getIntOr(    "displayValue",  0);
        borderColorIndex = input.getIntOr(    "borderColor",   0);
        panelColorIndex  = input.getIntOr(    "panelColor",    0);
        textColorIndex   = input.getIntOr(    "textColor",     15);
        readerId         = input.getStringOr( "readerId",      "");
        showReaderId     = input.getBooleanOr("showReaderId",  true);
    }

    // getUpdateTag — lets level.sendBlockUpdated push correct state to clients.
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Puts the same fields under the same keys as saveAdditional, so the update packet carries
        // the full panel state.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putString("channel",      channel);
        tag.putInt(   "displayValue",  displayValue);
        tag.putInt(   "borderColor",   borderColorIndex);
        tag.putInt(   "panelColor",    panelColorIndex);
        tag.putInt(   "textColor",     textColorIndex);
        tag.putString("readerId",      readerId);
        tag.putBoolean("showReaderId", showReaderId);
        return tag;
    }

    @Nullable
    @Override public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet's payload comes from getUpdateTag on this entity.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * No controllers are registered, so the panel plays no animations.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * 16 vanilla DyeColor palette colours in ARGB int form.
     * Index matches DyeColor.ordinal(): 0=white … 15=black.
     */
    public static final int[] DYE_COLORS = {
        0xFFF9_FFFE, // 0  white
        0xFFF9_801D, // 1  orange
        0xFFC7_4EBD, // 2  magenta
        0xFF3A_B3DA, // 3  light blue
        0xFFFE_D83D, // 4  yellow
        0xFF80_C71F, // 5  lime
        0xFFF3_8BAA, // 6  pink
        0xFF47_4F52, // 7  gray
        0xFF9D_9D97, // 8  light gray
        0xFF16_9C9C, // 9  cyan
        0xFF89_32B8, // 10 purple
        0xFF3C_44AA, // 11 blue
        0xFF83_5432, // 12 brown
        0xFF5E_7C16, // 13 green
        0xFFB0_2E26, // 14 red
        0xFF1D_1D21, // 15 black
    };
}
