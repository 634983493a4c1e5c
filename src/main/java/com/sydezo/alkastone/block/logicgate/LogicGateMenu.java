/*
 * Slotless container menu that exposes the gate's mode through one data slot. The server
 * constructor backs slot 0 with the block entity's getMode and setMode. The client constructor
 * reads a block position from the buffer, looks up the block entity there, and keeps a plain
 * SimpleContainerData that the menu's data-slot sync fills. Button clicks cycle the mode, and on
 * the server the write goes through setMode, which also schedules a block tick.
 */
package com.sydezo.alkastone.block.logicgate;

import com.sydezo.alkastone.Alkastone;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class LogicGateMenu extends AbstractContainerMenu {

    private final LogicGateBlockEntity be;
    private final ContainerData data;

    // Constructor servidor
    public LogicGateMenu(int containerId, Inventory inv, LogicGateBlockEntity be) {
        super(Alkastone.LOGIC_GATE_MENU.get(), containerId);
        this.be = be;
        this.data = new ContainerData() {
            @Override public int get(int index) {
                // Only index 0 has meaning here; any other index reads as 0 and ignores writes.
                return index == 0 ? be.getMode() : 0;
            }
            @Override public void set(int index, int value) {
                if (index == 0) be.setMode(value);
            }
            @Override public int getCount() { return 1; }
        };
        addDataSlots(data);
    }

    // Constructor cliente (desde red)
    public LogicGateMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(Alkastone.LOGIC_GATE_MENU.get(), containerId);
        BlockPos pos = buf.readBlockPos();
        var rawBe = inv.player.level().getBlockEntity(pos);
        // This is null when the position holds no gate entity, and stillValid then returns false.
        this.be = rawBe instanceof LogicGateBlockEntity lgbe ? lgbe : null;
        this.data = new SimpleContainerData(1);
        addDataSlots(data);
    }

    public int getMode() { return data.get(0); }

    // buttonId 1 pasa al modo siguiente, cualquier otro al anterior
    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        int current = data.get(0);
        // The mode wraps around: from 5, button 1 gives 0; from 0, any other button gives (0+5)%6
        // = 5.
        int newVal = buttonId == 1 ? (current + 1) % 6 : (current + 5) % 6;
        data.set(0, newVal);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        if (be == null || be.isRemoved()) return false;
        // 64 is 8 squared, so the player must stay within 8 blocks of the block's centre.
        return player.distanceToSqr(
                be.getBlockPos().getX() + 0.5,
                be.getBlockPos().getY() + 0.5,
                be.getBlockPos().getZ() + 0.5) <= 64.0;
    }
}
