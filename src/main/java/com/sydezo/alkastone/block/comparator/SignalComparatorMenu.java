/*
 * Container menu for the comparator's settings screen; the mode is the only value it syncs. On the
 * server its single data slot reads and writes the block entity's mode. On the client that slot is
 * a plain one-slot store, filled by the menu's data-slot sync. Button clicks step the mode forward
 * or back through the nine modes.
 */
package com.sydezo.alkastone.block.comparator;

import com.sydezo.alkastone.Alkastone;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SignalComparatorMenu extends AbstractContainerMenu {

    private final SignalComparatorBlockEntity be;
    private final ContainerData data;

    /* Server-side constructor */
    public SignalComparatorMenu(int containerId, Inventory inv, SignalComparatorBlockEntity be) {
        super(Alkastone.SIGNAL_COMPARATOR_MENU.get(), containerId);
        this.be = be;
        // Index 0 is the mode; any other index reads 0 and ignores writes, and getCount reports
        // one slot.
        this.data = new ContainerData() {
            @Override public int get(int index)              { return index == 0 ? be.getMode() : 0; }
            @Override public void set(int index, int value)  { if (index == 0) be.setMode(value); }
            @Override public int getCount()                  { return 1; }
        };
        addDataSlots(data);
    }

    /* Client-side constructor */
    public SignalComparatorMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.SIGNAL_COMPARATOR_MENU.get(), containerId);
        // The position must be the first value in the buffer. If no comparator entity exists there
        // on the client, be stays null and stillValid returns false.
        BlockPos pos = buf.readBlockPos();
        BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
        this.be = rawBe instanceof SignalComparatorBlockEntity scbe ? scbe : null;
        this.data = new SimpleContainerData(1);
        addDataSlots(data);
    }

    public int getMode() { return data.get(0); }

    /**
     * Cycle mode: buttonId 1 = next (+1 mod 9), any other id = previous (-1 mod 9).
     * On the server the data slot writes through to the block entity's setMode().
     */
    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Example: mode 8 with button 1 becomes 0, and mode 0 with any other button becomes 8.
        int current = data.get(0);
        int newVal  = (buttonId == 1) ? (current + 1) % 9 : (current + 8) % 9; // (+8)%9 = (-1)%9 without negatives
        data.set(0, newVal);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is a squared distance, so the player must stay within 8 blocks of the block's
        // centre.
        if (be == null || be.isRemoved()) return false;
        return player.distanceToSqr(
            be.getBlockPos().getX() + 0.5,
            be.getBlockPos().getY() + 0.5,
            be.getBlockPos().getZ() + 0.5) <= 64.0;
    }
}
