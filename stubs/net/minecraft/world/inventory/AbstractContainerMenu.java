// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu open on a player. The server side's data slots are copied to the client side's by
 * broadcastChanges, through the synchronizer the opening player sets.
 */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<Integer> sentData = new ArrayList<>();
    private BiConsumer<Integer, Integer> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
        for (int i = 0; i < data.getCount(); i++) sentData.add(null);
    }

    /** Receives (data index, value) for every data value that changed. */
    public void setSynchronizer(BiConsumer<Integer, Integer> synchronizer) { this.synchronizer = synchronizer; }

    /** Client side: a data value arrived from the server. */
    public void setData(int index, int value) {
        for (ContainerData data : dataSlots) {
            if (index < data.getCount()) {
                data.set(index, value);
                return;
            }
            index -= data.getCount();
        }
    }

    /**
     * This stub only sends data values. Minecraft's broadcastChanges also sends changed slot
     * stacks and the carried stack to the client.
     */
    public void broadcastChanges() {
        int index = 0;
        for (ContainerData data : dataSlots) {
            for (int i = 0; i < data.getCount(); i++, index++) {
                int value = data.get(i);
                if (sentData.get(index) == null || sentData.get(index) != value) {
                    sentData.set(index, value);
                    if (synchronizer != null) synchronizer.accept(index, value);
                }
            }
        }
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Moves the stack into slots start..end-1 (backwards when reverse), merging first. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                // Stacks merge on item alone in this stub. Minecraft also requires equal data
                // components before merging.
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItem(here, stack)) {
                    int room = Math.min(slot.getMaxStackSize(here), here.getMaxStackSize()) - here.getCount();
                    int m = Math.min(room, stack.getCount());
                    if (m > 0) {
                        here.grow(m);
                        stack.shrink(m);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    int m = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                    slot.set(new ItemStack(stack.getItem(), m));
                    stack.shrink(m);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
