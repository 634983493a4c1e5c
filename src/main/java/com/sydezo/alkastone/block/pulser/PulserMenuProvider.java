/*
 * Builds the server-side PulserMenu for one pulser block entity, titled from a translation key.
 */
package com.sydezo.alkastone.block.pulser;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class PulserMenuProvider implements MenuProvider {

	private final PulserBlockEntity be;

	public PulserMenuProvider(PulserBlockEntity be) {
		this.be = be;
	}

	@Override
	public Component getDisplayName() {
		// The title comes from the language file through this translation key.
		return Component.translatable("block.alkastone.signal_pulser");
	}

	@Override
	@Nullable
	public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
		// The menu is bound to the entity captured when the provider was created in
		// useWithoutItem.
		return new PulserMenu(containerId, inv, be);
	}
}
