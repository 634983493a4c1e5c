/*
 * A slotless container menu exposing one integer data slot, the amplifier strength. The server
 * constructor wraps the block entity so reads and writes go straight to it. The client constructor
 * finds the block by the position in the buffer and relies on a SimpleContainerData that data-slot
 * syncing fills. Button clicks reach clickMenuButton, which steps the strength by one or jumps
 * between multiples of ten.
 */
package com.sydezo.alkastone.block.amplifier;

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

public class AmplifierMenu extends AbstractContainerMenu {

    private final AmplifierBlockEntity be;
    private final ContainerData        data;

    public AmplifierMenu(int containerId, Inventory inv, AmplifierBlockEntity be) {
        super(Alkastone.AMPLIFIER_MENU.get(), containerId);
        this.be = be;
        this.data = new ContainerData() {
            // The index is ignored because there is only one slot.
            @Override public int get(int i)             { return be.getStrength(); }
            // Writes go through setStrength, so clamping and output notifications still apply.
            @Override public void set(int i, int v)     { be.setStrength(v); }
            @Override public int getCount()             { return 1; }
        };
        addDataSlots(data);
    }

    public AmplifierMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.AMPLIFIER_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();
        BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
        // be stays null if the position holds no amplifier; then clickMenuButton does nothing and
        // stillValid returns false.
        this.be = rawBe instanceof AmplifierBlockEntity b ? b : null;
        this.data = new SimpleContainerData(1);
        addDataSlots(data);
    }

    public int getStrength() { return data.get(0); }

    // Bit 0 of the button id is the shift flag, bit 1 selects increase (1) or decrease (0).
    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        if (be == null) return false;
        boolean shift = (buttonId & 1) == 1;
        // Button ids map as 0 decrease, 1 shift-decrease, 2 increase, 3 shift-increase.
        boolean plus  = (buttonId >> 1) == 1;
        int current   = be.getStrength();
        int next;
        if (!plus) {
            // A shift-decrease drops to the ten below. For example, 25 becomes (24/10)*10 = 20, 20
            // becomes 10, and 1 becomes 0, which is then clamped to 1.
            next = shift ? ((current - 1) / 10) * 10 : current - 1;
        } else {
            // A shift-increase rises to the ten above. For example, 25 becomes 30, 7 becomes 10,
            // and 30 becomes 40, which is then clamped to 30.
            next = shift ? ((current / 10) * 10) + 10 : current + 1;
        }
        next = Math.max(1, Math.min(30, next));
        be.setStrength(next);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking has nothing to move.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        if (be == null || be.isRemoved()) return false;
        // 64 is 8 squared, so the menu stays open only within 8 blocks of the block centre.
        return player.distanceToSqr(
                be.getBlockPos().getX() + 0.5,
                be.getBlockPos().getY() + 0.5,
                be.getBlockPos().getZ() + 0.5) <= 64.0;
    }
}
