// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The one client. join() connects it to a server world as a server player; it then holds the
 * client copy of that world, the local player, the open screen and what the player looks at.
 */
public class Minecraft {
    /** The GUI size screens and the HUD are laid out in. */
    public static final int GUI_WIDTH = 427;
    /**
     * Fixed in this stub; in Minecraft the GUI size follows the window size and GUI scale.
     */
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    /** What the player looks at; set it to aim at a block. */
    public HitResult hitResult;
    public Screen screen;
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ModelManager modelManager = new ModelManager();
    private ServerPlayer serverPlayer;
    private boolean shiftDown;

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public boolean hasShiftDown() { return shiftDown; }

    /** Stand-in: holds or releases Shift. */
    public void setShiftDown(boolean shiftDown) { this.shiftDown = shiftDown; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public ModelManager getModelManager() { return modelManager; }

    /** The server player this client joined as (stand-in: packets sent to the server come from it). */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /** Shows the screen (null for none), running its init at the GUI size. */
    public void setScreen(Screen screen) {
        // The previous screen's removed() is not called in this stub, unlike Minecraft.
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /**
     * Stand-in: joins the server world as the server player. A new client copy of the world gets
     * the block changes the server sends from now on; the local player stands where the server
     * player does; each menu the server player opens builds its client menu from the server's
     * buffer and opens the screen registered for its type.
     */
    public void join(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        ClientLevel clientLevel = new ClientLevel();
        serverLevel.setClient(clientLevel);
        LocalPlayer localPlayer = new LocalPlayer(clientLevel);
        localPlayer.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        localPlayer.setXRot(serverPlayer.getXRot());
        localPlayer.setYRot(serverPlayer.getYRot());
        level = clientLevel;
        player = localPlayer;
        gameMode = new MultiPlayerGameMode(serverPlayer);
        hitResult = null;
        screen = null;
        this.serverPlayer = serverPlayer;
        serverPlayer.client = (type, containerId, title, extraData) -> {
            AbstractContainerMenu menu = type.create(containerId, localPlayer.getInventory(), extraData);
            localPlayer.containerMenu = menu;
            setScreen(MenuScreens.create(type, menu, localPlayer.getInventory(), title));
            return menu;
        };
    }

    /** Stand-in: draws one frame with the mouse off the screen. */
    public GuiGraphicsExtractor drawFrame() { return drawFrame(-1, -1); }

    /**
     * Stand-in: draws one frame, the HUD (RenderGuiEvent.Post on NeoForge.EVENT_BUS) and then the
     * open screen's background and render state; returns what was drawn.
     */
    public GuiGraphicsExtractor drawFrame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, 0);
            screen.extractRenderState(graphics, mouseX, mouseY, 0);
        }
        return graphics;
    }
}
