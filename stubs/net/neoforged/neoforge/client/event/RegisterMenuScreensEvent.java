// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus to register the screen of each menu type (kept in MenuScreens.SCREENS). */
public class RegisterMenuScreensEvent extends Event {
    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
                                                                            MenuScreens.ScreenConstructor<M, U> factory) {
        MenuScreens.SCREENS.put(type, factory);
    }
}
