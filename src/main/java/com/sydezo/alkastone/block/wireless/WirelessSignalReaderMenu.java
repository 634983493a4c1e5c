package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.Alkastone;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WirelessSignalReaderMenu extends AbstractContainerMenu {

    private final WirelessSignalReaderBlockEntity be;
    private final BlockPos blockPos;

    /** Server-side constructor: be is already resolved. */
    public WirelessSignalReaderMenu(int containerId, Inventory inv, WirelessSignalReaderBlockEntity be) {
        super(Alkastone.WIRELESS_READER_MENU.get(), containerId);
        this.be = be;
        this.blockPos = be.getBlockPos();
    }

    /** Client-side constructor: reads the block position from the buffer and looks up the block entity. */
    public WirelessSignalReaderMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.WIRELESS_READER_MENU.get(), containerId);
        this.blockPos = buf.readBlockPos();
        // The block entity may not be loaded on the client, or the position may hold another kind
        // of block; be is then null and every getter falls back to a default.
        BlockEntity raw = inv.player.level().getBlockEntity(this.blockPos);
        this.be = raw instanceof WirelessSignalReaderBlockEntity b ? b : null;
    }

    public String getChannel()    { return be != null ? be.getChannel()    : ""; }
    /**
     * The fallback here is 0, while the block entity's own unset value is -1.
     */
    public int    getLastSignal() { return be != null ? be.getLastSignal() : 0; }
    public boolean isConnected()  { return be != null && be.isConnected(); }
    public boolean isPaired()     { return be != null && be.isPaired(); }
    public String getPanelId()    { return be != null ? be.getPanelId()    : ""; }
    public BlockPos getBlockPos() { return blockPos; }

    // ── Required overrides ────────────────────────────────────────────────────

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) {
        if (be == null || be.isRemoved()) return false;
        // Squared distance from the block centre, so 64.0 allows up to 8 blocks away; a menu
        // without a block entity, or with a removed one, closes at once.
        return player.distanceToSqr(
                blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64.0;
    }
}
