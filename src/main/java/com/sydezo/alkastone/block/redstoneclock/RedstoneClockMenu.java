/*
 * Container menu for the clock's settings and its camouflage slot. The server constructor backs
 * two data slots with the block entity's getters and clamping setters. The constructor that takes
 * a buffer reads the block position and holds the synced values in a plain two-value store. Both
 * constructors add slots in the same order: index 0 is camouflage, 1–27 are the main inventory and
 * 28–36 are the hotbar. quickMoveStack relies on this layout, and clickMenuButton changes either
 * time by 1 or to a multiple of 10, wrapping inside 1..200.
 */
package com.sydezo.alkastone.block.redstoneclock;

import com.sydezo.alkastone.Alkastone;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RedstoneClockMenu extends AbstractContainerMenu {

    private final RedstoneClockBlockEntity be;
    private final ContainerData data;

    public static final int CAMO_SLOT_X  = 140;
    public static final int CAMO_SLOT_Y  = 30;

    private static final int PLAYER_INV_X  = 8;
    private static final int PLAYER_INV_Y  = 84;
    private static final int PLAYER_HOT_Y  = 142;

    public RedstoneClockMenu(int containerId, Inventory playerInv, RedstoneClockBlockEntity be) {
        super(Alkastone.REDSTONE_CLOCK_MENU.get(), containerId);
        this.be = be;

        // Index 0 is onTime and index 1 is offTime. Other indices read as 0, and writes to them
        // are ignored.
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> be.getOnTime();
                    case 1 -> be.getOffTime();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0 -> be.setOnTime(value);
                    case 1 -> be.setOffTime(value);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        addDataSlots(this.data);
        addSlots(be.camoInventory, playerInv);
    }

    public RedstoneClockMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.REDSTONE_CLOCK_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();

        BlockEntity rawBe = playerInv.player.level().getBlockEntity(pos);
        // If no clock entity is found at the position, be is null. A one-slot placeholder
        // container then keeps the slot indices the same as on the server.
        this.be = rawBe instanceof RedstoneClockBlockEntity b ? b : null;

        this.data = new SimpleContainerData(2);
        addDataSlots(this.data);
        addSlots(this.be != null ? this.be.camoInventory : new SimpleContainer(1), playerInv);
    }

    private void addSlots(SimpleContainer camoInv, Inventory playerInv) {
        addSlot(new Slot(camoInv, 0, CAMO_SLOT_X, CAMO_SLOT_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return container.canPlaceItem(0, stack); }
        });

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));

        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, PLAYER_INV_X + col * 18, PLAYER_HOT_Y));
    }

    public int getOnTime() {
        return data.get(0);
    }

    public int getOffTime() {
        return data.get(1);
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // The button id packs three choices: id / 4 picks the field, bit 1 means up and bit 0
        // means shift. For example, 3 is onTime, up, shifted, and 6 is offTime, up, unshifted.
        int field = buttonId / 4; 
        boolean up = (buttonId / 2) % 2 == 1; 
        boolean shift = buttonId % 2 == 1;

        int current = data.get(field);
        int newVal;

        if (shift) {
            // Shift moves to the next or previous multiple of 10: 37 goes up to 40 or down to 30,
            // and 40 goes up to 50 or down to 30.
            newVal = up ? (current / 10 + 1) * 10 : ((current - 1) / 10) * 10;
        } else {
            newVal = current + (up ? 1 : -1);
        }

        // Out-of-range values wrap around: 200+1 becomes 1, 1-1 becomes 200, and a shifted up from
        // 200 (210) becomes 1.
        if (newVal > 200) newVal = 1;
        else if (newVal < 1) newVal = 200;

        data.set(field, newVal);
        return true;
    }
    
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // The camouflage slot empties into the player slots, searched from the end so the hotbar
        // fills first. Any player slot tries to move its stack into the camouflage slot only.
        if (index == 0) {
            if (!moveItemStackTo(stack, 1, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // Returns the stack as it was before the move, or EMPTY if nothing could move.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 blocks squared, measured to the centre of the block.
        if (be == null || be.isRemoved()) return false;
        return player.distanceToSqr(
            be.getBlockPos().getX() + 0.5,
            be.getBlockPos().getY() + 0.5,
            be.getBlockPos().getZ() + 0.5
        ) <= 64;
    }
}
