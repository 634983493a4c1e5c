/*
 * Strength menu for a transmitter, with a single data slot carrying the strength value. On the
 * server the slot reads from and writes to the block entity directly. On the client it is a plain
 * SimpleContainerData that the menu's data-slot sync fills in. Button clicks step the value by 1,
 * or to the next or previous multiple of 10 when shift is held, and wrap within 1–30.
 */
package com.sydezo.alkastone.block.transmitter;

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

public class SignalTransmitterMenu extends AbstractContainerMenu {

    /**
     * On the client this is null when no transmitter exists at the sent position.
     */
    private final SignalTransmitterBlockEntity be;
    private final ContainerData data;

    // Server-side constructor — called from the MenuProvider
    public SignalTransmitterMenu(int containerId, Inventory inv, SignalTransmitterBlockEntity be) {
        super(Alkastone.SIGNAL_TRANSMITTER_MENU.get(), containerId);
        this.be = be;
        this.data = new ContainerData() {
            // Data slot 0: strength (1–30)
            @Override public int get(int index) {
                // Any index other than 0 reads 0.
                return index == 0 ? be.getStrength() : 0;
            }
            @Override public void set(int index, int value) {
                // Writes go through setStrength, so the value is clamped, synced, and neighbours
                // are notified.
                if (index == 0) be.setStrength(value);
            }
            @Override public int getCount() { return 1; }
        };
        addDataSlots(data);
    }

    // Client-side constructor — reads the block position sent when the menu was opened
    public SignalTransmitterMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.SIGNAL_TRANSMITTER_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();
        BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
        // A missing or different block entity leaves this null, and stillValid then closes the
        // menu.
        this.be = rawBe instanceof SignalTransmitterBlockEntity stbe ? stbe : null;

        // Client data holder — value is synced by the server from the real be
        this.data = new SimpleContainerData(1);
        addDataSlots(this.data);
    }

    public int getStrength() { return data.get(0); }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Button IDs: 0=Down, 1=Shift+Down, 2=Up, 3=Shift+Up
        boolean up = (buttonId / 2) % 2 == 1;
        boolean shift = (buttonId % 2) == 1;

        int current = data.get(0);
        int newVal;
        if (shift) {
            // Shift-up from 17 gives 20, and from 20 gives 30. Shift-down from 17 gives 10, while
            // from 10 it gives 0, which wraps to 30 below.
            newVal = up ? ((current / 10) + 1) * 10 : (((current - 1) / 10) * 10);
        } else {
            newVal = current + (up ? 1 : -1);
        }

        // Values wrap instead of clamping: shift-up from 30 gives 40, which becomes 1.
        if (newVal > 30) newVal = 1;
        else if (newVal < 1) newVal = 30;

        // On the server this reaches setStrength; on the client it only changes the local holder.
        data.set(0, newVal);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is 8 squared, so the player must stay within 8 blocks of the block's centre.
        if (be == null || be.isRemoved()) return false;
        return player.distanceToSqr(
            be.getBlockPos().getX() + 0.5,
            be.getBlockPos().getY() + 0.5,
            be.getBlockPos().getZ() + 0.5
        ) <= 64.0;
    }
}
