/*
 * Links the pulser settings screen to the block entity through three synced data slots. On the
 * server, the slots read and write the entity's getters and setters. On the client, the
 * constructor reads the block position from the open packet and keeps values in a plain
 * SimpleContainerData filled by sync. Button clicks are decoded from a single id into field,
 * direction and step.
 */
package com.sydezo.alkastone.block.pulser;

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

public class PulserMenu extends AbstractContainerMenu {

	private final PulserBlockEntity be;
	private final ContainerData data;

	public PulserMenu(int containerId, Inventory inv, PulserBlockEntity be) {
		super(Alkastone.PULSER_MENU.get(), containerId);
		this.be = be;
		// Slot order is 0 length, 1 count, 2 delay; writes go through the entity's clamping
		// setters.
		this.data = new ContainerData() {
			@Override
			public int get(int index) {
				return switch (index) {
					case 0 -> be.getPulseLength();
					case 1 -> be.getPulseCount();
					case 2 -> be.getPulseDelay();
					default -> 0;
				};
			}
			@Override
			public void set(int index, int value) {
				switch (index) {
					case 0 -> be.setPulseLength(value);
					case 1 -> be.setPulseCount(value);
					case 2 -> be.setPulseDelay(value);
				}
			}
			@Override
			public int getCount() {
				return 3;
			}
		};
		addDataSlots(data);
	}

	public PulserMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
		super(Alkastone.PULSER_MENU.get(), containerId);
		BlockPos pos = buf.readBlockPos();
		BlockEntity rawBe = inv.player.level().getBlockEntity(pos);
		// If no pulser is found at the position, be stays null and stillValid returns false.
		this.be = rawBe instanceof PulserBlockEntity pbe ? pbe : null;
		// The client starts with all zeros until the server syncs the slots.
		this.data = new SimpleContainerData(3);
		addDataSlots(data);
	}

	// ===== DATA ACCESS =====
	public int getPulseLength() { return data.get(0); }
	public int getPulseCount() { return data.get(1); }
	public int getPulseDelay() { return data.get(2); }

	public void setPulseLength(int v) { data.set(0, v); }
	public void setPulseCount(int v) { data.set(1, v); }
	public void setPulseDelay(int v) { data.set(2, v); }

	// clickMenuButton(player, id)
	// field = id / 4
	// direction = id / 2 % 2 (1 = increment, 0 = decrement)
	// step = id % 2 (0 = single, 1 = to next multiple of 10)
	// Field 1 (count): wraps within 0-99
	// Field 0,2: wrap within 1-99
	@Override
	public boolean clickMenuButton(Player player, int buttonId) {
		// For example, id 7 gives field 1 (count), up, shift, and id 8 gives field 2 (delay),
		// down, single step.
		int field = buttonId / 4;
		boolean up = (buttonId / 2) % 2 == 1;
		boolean shift = buttonId % 2 == 1;
		if (field < 0 || field > 2) return false;

		int current = data.get(field);
		int newVal;
		if (shift) {
			// Up-shift goes to the next multiple of 10: 23 becomes 30 and 30 becomes 40.
			// Down-shift goes to the lower one: 23 becomes 20, 20 becomes 10 and 5 becomes 0.
			if (up) newVal = (current / 10 + 1) * 10;
			else    newVal = ((current - 1) / 10) * 10;
		} else {
			newVal = current + (up ? 1 : -1);
		}

		// Values wrap around. Count goes from 100 to 0 and from -1 to 99. The other fields go from
		// 100 to 1 and from 0 to 99, so down-shifting a length of 5 gives 99.
		if (field == 1) {
			if (newVal > 99) newVal = 0;
			else if (newVal < 0) newVal = 99;
		} else {
			if (newVal > 99) newVal = 1;
			else if (newVal < 1) newVal = 99;
		}

		// On the server this reaches the entity setter; on the client it only changes the local
		// slot.
		data.set(field, newVal);
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// The menu has no item slots, so shift-clicking moves nothing.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		if (this.be == null || be.isRemoved()) return false;
		// 64 is 8 squared, so the menu closes once the player is more than 8 blocks from the block
		// centre.
		return player.distanceToSqr(be.getBlockPos().getX() + 0.5,
				be.getBlockPos().getY() + 0.5,
				be.getBlockPos().getZ() + 0.5) <= 64;
	}
}
