/*
 * Server and client halves of the inverter's strength screen. On the server, the single data slot
 * reads and writes the block entity's strength directly. On the client, a plain data slot receives
 * the synced value, and the block entity is looked up from the position in the open buffer. Button
 * clicks encode direction and step size and change the strength through the block entity.
 */
package com.sydezo.alkastone.block.inverter;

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

public class SignalInverterMenu extends AbstractContainerMenu {

    private final SignalInverterBlockEntity be;
    private final ContainerData data;

    public SignalInverterMenu(int containerId, Inventory inv, SignalInverterBlockEntity be) {
        super(Alkastone.SIGNAL_INVERTER_MENU.get(), containerId);
        this.be = be;
        // The index is ignored and slot 0 is the strength. A write goes through setStrength and
        // its clamping.
        this.data = new ContainerData() {
            public int get(int i) { return be.getStrength(); }
            public void set(int i, int v) { be.setStrength(v); }
            public int getCount() { return 1; }
        };
        addDataSlots(data);
    }

    public SignalInverterMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.SIGNAL_INVERTER_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();
        BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
        // Null if the position no longer holds an inverter. Clicks then do nothing and stillValid
        // returns false.
        this.be = rawBe instanceof SignalInverterBlockEntity b ? b : null;
        this.data = new SimpleContainerData(1);
        addDataSlots(data);
    }

    /**
     * On the client this is the last value synced into the slot.
     */
    public int getStrength() { return data.get(0); }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        if (be == null) return false;
        // Bit 0 selects the coarse step and bit 1 selects increase. Ids 0 and 1 decrease; ids 2
        // and 3 increase.
        boolean shift = (buttonId & 1) == 1;
        boolean plus  = (buttonId >> 1) == 1;
        int current = be.getStrength();
        int next;
        if (!plus) {
            // A coarse decrease drops to the multiple of ten below. For example, 25 goes to 20, 20
            // goes to 10, and 1 goes to 0, which is then clamped to 1.
            next = shift ? ((current - 1) / 10) * 10 : current - 1;
        } else {
            // A coarse increase rises to the next multiple of ten. For example, 15 goes to 20, 20
            // goes to 30, and 30 goes to 40, which is then clamped to 30.
            next = shift ? (current / 10) * 10 + 10 : current + 1;
        }
        // Clamped to 1 through 30 here and again inside setStrength.
        be.setStrength(Math.max(1, Math.min(30, next)));
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        if (be == null || be.isRemoved()) return false;
        // The player must be within 8 blocks of the block's centre, compared as squared distance
        // against 64.
        return player.distanceToSqr(
                be.getBlockPos().getX() + 0.5, be.getBlockPos().getY() + 0.5,
                be.getBlockPos().getZ() + 0.5) <= 64;
    }
}
