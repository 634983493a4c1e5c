package com.sydezo.alkastone.block.calculator;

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

/**
 * Container for the Signal Calculator GUI.
 *
 * <p>Synced via a 7-slot {@link ContainerData}:
 * <ul>
 *   <li>[0–4] inputSignal[0..4]</li>
 *   <li>[5]   outputSignal</li>
 *   <li>[6]   connected bitmask</li>
 * </ul>
 */
public class SignalCalculatorMenu extends AbstractContainerMenu {

    /**
     * Null only on the client side, when the position read from the open buffer holds no signal
     * calculator block entity; every use checks for null.
     */
    private final SignalCalculatorBlockEntity be;
    private final BlockPos blockPos;
    private final ContainerData data;

    /** Server-side constructor (called from {@link SignalCalculatorMenuProvider}). */
    public SignalCalculatorMenu(int containerId, Inventory playerInv,
                                SignalCalculatorBlockEntity be) {
        super(Alkastone.SIGNAL_CALCULATOR_MENU.get(), containerId);
        this.be = be;
        this.blockPos = be.getBlockPos();

        // 7 synced slots: [0–4] input signals, [5] output signal, [6] connected bitmask
        this.data = new ContainerData() {
            @Override
            public int get(int idx) {
                return switch (idx) {
                    // Indices 0 to 4 map straight onto the block entity's input array, so that
                    // array must hold at least five entries.
                    case 0, 1, 2, 3, 4 -> be.getInputSignals()[idx];
                    case 5 -> be.getOutputSignal();
                    case 6 -> connectedBitmask();
                    default -> 0;
                };
            }
            // Client-to-server writes are dropped; values flow only from the block entity to the
            // client.
            @Override public void set(int idx, int val) { /* read-only on server */ }
            @Override public int getCount() { return 7; }

            // Bit i is set when input i is connected, e.g. inputs 0 and 2 connected give 0b00101 =
            // 5.
            private int connectedBitmask() {
                int mask = 0;
                for (int i = 0; i < 5; i++)
                    if (be.isConnected(i)) mask |= (1 << i);
                return mask;
            }
        };
        addDataSlots(data);
    }

    /**
     * Client-side constructor.
     *
     * <p>Reads the {@link BlockPos} from the registry-friendly buffer written
     * by the server when the menu was opened, then looks up the block
     * entity from the client world. Input signals are read through
     * {@link #getInputSignal} which uses the normal {@link ContainerData}
     * sync mechanism.
     */
    public SignalCalculatorMenu(int containerId, Inventory playerInv,
                                RegistryFriendlyByteBuf buf) {
        super(Alkastone.SIGNAL_CALCULATOR_MENU.get(), containerId);
        // Must read exactly what the server wrote when opening the menu, or the buffer is consumed
        // out of step.
        this.blockPos = buf.readBlockPos();
        BlockEntity rawBe = playerInv.player.level().getBlockEntity(blockPos);
        this.be = rawBe instanceof SignalCalculatorBlockEntity scbe ? scbe : null;
        // Slots are populated by server sync
        this.data = new SimpleContainerData(7);
        addDataSlots(data);
    }

    public int getInputSignal(int idx) {
        return data.get(idx);
    }

    public int getOutputSignal() {
        return data.get(5);
    }

    /** Whether logical input {@code idx} has a valid connection. */
    public boolean isConnected(int idx) {
        // Reads bit idx of the synced mask in slot 6; idx is expected to be 0 to 4.
        return (data.get(6) & (1 << idx)) != 0;
    }

    /** Formula string of the block entity. Empty if it was not found. */
    public String getFormula() {
        return be != null ? be.getFormula() : "";
    }

    // -------------------------------------------------------------------------
    // No item slots — signal calculator has none
    // -------------------------------------------------------------------------

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // With no block entity, or a removed one, the menu closes at once instead of staying open on
        // nothing.
        if (be == null || be.isRemoved()) return false; // block entity not found
        // 64.0 is squared distance, so the player must stay within 8 blocks of the block centre.
        return player.distanceToSqr(
                be.getBlockPos().getX() + 0.5,
                be.getBlockPos().getY() + 0.5,
                be.getBlockPos().getZ() + 0.5) <= 64.0;
    }

    public BlockPos getBlockPos() { return blockPos; }
}
