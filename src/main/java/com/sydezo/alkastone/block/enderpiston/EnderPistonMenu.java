/*
 * Container screen logic for the block. It has slot 0 for the block supply and slot 1 for the
 * camouflage, followed by the player's inventory, plus six synced integers: distance, speed,
 * offset, scan result, scan pending and state. The server-side constructor reads those integers
 * live from the block entity. The buffer constructor reads a position, looks up the block entity
 * in the player's level, and fills a plain SimpleContainerData through data-slot sync. Buttons 0
 * to 5 step the settings through clickMenuButton.
 */
package com.sydezo.alkastone.block.enderpiston;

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

public class EnderPistonMenu extends AbstractContainerMenu {
    private final EnderPistonBlockEntity be;
    private final ContainerData data;

    public static final int INV_SLOT_X   = 8;
    public static final int INV_SLOT_Y   = 18;
    public static final int CAMO_SLOT_X  = 30;
    public static final int CAMO_SLOT_Y  = 18;

    private static final int PLAYER_INV_X    = 8;
    private static final int PLAYER_INV_Y    = 83;
    private static final int PLAYER_HOT_Y    = 141;

    public EnderPistonMenu(int containerId, Inventory inv, EnderPistonBlockEntity be) {
        super(Alkastone.ENDER_PISTON_MENU.get(), containerId);
        this.be = be;
        // Index order must match the getters below: 0 distance, 1 speed, 2 offset, 3 scan result,
        // 4 pending flag, 5 state ordinal.
        this.data = new ContainerData() {
            @Override
            public int get(int i) {
                return switch (i) {
                    case 0 -> be.getDistance();
                    case 1 -> be.getSpeed();
                    case 2 -> be.getOffset();
                    case 3 -> be.getScanResult();
                    case 4 -> be.isScanPending() ? 1 : 0;
                    case 5 -> be.getStateOrdinal();
                    default -> 0;
                };
            }
            // Only indices 0 to 2 can be written, and they go through the clamping setters. Writes
            // to the other indices are ignored.
            @Override public void set(int i, int v) {
                switch (i) {
                    case 0 -> be.setDistance(v);
                    case 1 -> be.setSpeed(v);
                    case 2 -> be.setOffset(v);
                }
            }
            @Override public int getCount() { return 6; }
        };
        addDataSlots(this.data);
        addSlots(be.inventory, inv);
    }

    public EnderPistonMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.ENDER_PISTON_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();
        BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
        // be stays null when no Ender Piston is found at that position. clickMenuButton and
        // stillValid both check for that case.
        this.be = rawBe instanceof EnderPistonBlockEntity b ? b : null;
        this.data = new SimpleContainerData(6);
        addDataSlots(this.data);
        // A spare two-slot container stands in when there is no block entity, so the menu still
        // has the same 38 slots: 2 block slots, 27 inventory slots and 9 hotbar slots.
        addSlots(be != null ? be.inventory : new SimpleContainer(2), inv);
    }

    private void addSlots(SimpleContainer beInv, Inventory playerInv) {
        addSlot(new Slot(beInv, 0, INV_SLOT_X, INV_SLOT_Y));
        addSlot(new Slot(beInv, 1, CAMO_SLOT_X, CAMO_SLOT_Y) {
            // Passes the camouflage rule (one block item only) from the container on to slot
            // placement.
            @Override public boolean mayPlace(ItemStack stack) { return container.canPlaceItem(1, stack); }
        });
        // Player inventory indices 9 to 35 form three rows, and indices 0 to 8 form the hotbar,
        // laid out on an 18-pixel grid.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, PLAYER_INV_X + col * 18, PLAYER_HOT_Y));
    }

    public int getDistance() { return data.get(0); }
    public int getSpeed()    { return data.get(1); }
    public int getOffset()   { return data.get(2); }
    public int getScanResult() { return data.get(3); }
    public boolean isScanPending() { return data.get(4) != 0; }
    /**
     * 0 and 1 are the IDLE and PUSHING ordinals. Any other value, such as PULLING, gives false for
     * both.
     */
    public boolean isIdle()    { return data.get(5) == 0; }
    public boolean isPushing() { return data.get(5) == 1; }

    /**
     * Even buttons lower a setting and odd buttons raise it, in pairs for distance, speed and
     * offset. The setters clamp the result, and any unknown id is still reported as handled.
     */
    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        if (be == null) return false;
        boolean shift = player.isShiftKeyDown();
        switch (buttonId) {
            case 0 -> be.setDistance(roundedStep(be.getDistance(), -1, shift));
            case 1 -> be.setDistance(roundedStep(be.getDistance(),  1, shift));
            case 2 -> be.setSpeed(roundedStep(be.getSpeed(), -1, shift));
            case 3 -> be.setSpeed(roundedStep(be.getSpeed(),  1, shift));
            case 4 -> be.setOffset(roundedStep(be.getOffset(), -1, shift));
            case 5 -> be.setOffset(roundedStep(be.getOffset(),  1, shift));
        }
        return true;
    }

    // With shift held, jumps to the next/previous multiple of 10
    private static int roundedStep(int current, int dir, boolean shift) {
        if (!shift) return current + dir;
        if (dir > 0) return (current / 10) * 10 + 10;
        return ((current - 1) / 10) * 10;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Stacks in the two block slots go to the player slots, filled from the end. Player stacks
        // try slots 0 and 1 in order, and the slots' placement rules decide whether they fit.
        if (index < 2) {
            if (!moveItemStackTo(stack, 2, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            if (!moveItemStackTo(stack, 0, 2, false)) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // Returns a copy taken before the move, or an empty stack when nothing could be moved.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        if (be == null || be.isRemoved()) return false;
        // Compares the squared distance to the block's center with 64, which means a reach of 8
        // blocks.
        return player.distanceToSqr(
                be.getBlockPos().getX() + 0.5,
                be.getBlockPos().getY() + 0.5,
                be.getBlockPos().getZ() + 0.5) <= 64.0;
    }
}
