// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The client's actions that reach the server, here for the server player it joined as. */
public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    /** A screen button: the server menu, if it is still the one open, hears it and syncs its data. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        // Minecraft sends a packet, and its server first checks stillValid.
        menu.clickMenuButton(serverPlayer, buttonId);
        menu.broadcastChanges();
    }
}
