/*
 * Links the delay handler's settings screen to the block entity through three synced data slots:
 * the delay, the instant-on flag and the instant-off flag. On the server the slots read and write
 * the block entity directly, so a write is a real setting change. On the client they are plain
 * storage filled by the container sync. Button clicks are decoded in clickMenuButton and written
 * back through the same slots.
 */
package com.sydezo.alkastone.block.delayhandler;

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

public class SignalDelayHandlerMenu extends AbstractContainerMenu {

    private final SignalDelayHandlerBlockEntity be;
    private final ContainerData data;

    // Server-side
    public SignalDelayHandlerMenu(int containerId, Inventory inv, SignalDelayHandlerBlockEntity be) {
        super(Alkastone.SIGNAL_DELAY_HANDLER_MENU.get(), containerId);
        this.be = be;
        // Writes to slot 0 go through setDelay, so out-of-range values are clamped to 1..200
        // there.
        this.data = new ContainerData() {
            @Override public int get(int index) {
                return switch (index) {
                    case 0 -> be.getDelay();
                    case 1 -> be.isNoDelayOn() ? 1 : 0;
                    case 2 -> be.isNoDelayOff() ? 1 : 0;
                    default -> 0;
                };
            }
            @Override public void set(int index, int value) {
                switch (index) {
                    case 0 -> be.setDelay(value);
                    case 1 -> be.setNoDelayOn(value != 0);
                    case 2 -> be.setNoDelayOff(value != 0);
                }
            }
            @Override public int getCount() { return 3; }
        };
        addDataSlots(data);
    }

    // Client-side
    public SignalDelayHandlerMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.SIGNAL_DELAY_HANDLER_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();
        BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
        // The block entity may be absent on the client; be is then null and stillValid closes the
        // menu.
        this.be = rawBe instanceof SignalDelayHandlerBlockEntity b ? b : null;
        this.data = new SimpleContainerData(3);
        addDataSlots(data);
    }

    public int getDelay()         { return data.get(0); }
    public boolean isNoDelayOn()  { return data.get(1) != 0; }
    public boolean isNoDelayOff() { return data.get(2) != 0; }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Buttons 4 and 5 each toggle a flag, and switching one on switches the other off, so at
        // most one edge bypass is set from here.
        if (buttonId == 4) {
            boolean newVal = data.get(1) == 0;
            data.set(1, newVal ? 1 : 0);
            if (newVal) data.set(2, 0);
            return true;
        }
        if (buttonId == 5) {
            boolean newVal = data.get(2) == 0;
            data.set(2, newVal ? 1 : 0);
            if (newVal) data.set(1, 0);
            return true;
        }
        // Any other id is read as two bits: bit 1 chooses up, and bit 0 chooses a step to the next
        // multiple of 10 instead of 1. From 37, id 3 gives 40 and id 1 gives 30; from 40, id 1
        // gives 30.
        boolean up    = (buttonId / 2) % 2 == 1;
        boolean shift = buttonId % 2 == 1;
        int current   = data.get(0);
        int newVal;
        if (shift) {
            newVal = up ? (current / 10 + 1) * 10 : ((current - 1) / 10) * 10;
        } else {
            newVal = current + (up ? 1 : -1);
        }
        // Leaving the range wraps around: 200 up by one becomes 1 and 1 down becomes 200. A
        // shifted step down from 5 reaches 0 and so becomes 200.
        if      (newVal > 200) newVal = 1;
        else if (newVal < 1)   newVal = 200;
        data.set(0, newVal);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no item slots, so there is nothing to move.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes when the block entity is missing or removed, or when the player is more than 8
        // blocks from its centre (64 is the squared distance).
        if (be == null || be.isRemoved()) return false;
        return player.distanceToSqr(be.getBlockPos().getX() + 0.5,
                be.getBlockPos().getY() + 0.5,
                be.getBlockPos().getZ() + 0.5) <= 64.0;
    }
}
