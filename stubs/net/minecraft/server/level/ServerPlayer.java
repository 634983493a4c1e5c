// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A player on the server, with the host's actions: right-click a face, break a block. */
public class ServerPlayer extends Player {
    private int containerCounter;
    /** The player's client, told of each menu this player opens; null when no client is joined. */
    public ClientMenus client;

    public ServerPlayer(ServerLevel level) {
        super(level);
        level.players().add(this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    /**
     * Opens the provider's menu. extraData writes what the client menu is built from; the
     * client side's data slots then follow the server side's.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Minecraft wraps this as counter % 100 + 1; here it grows without bound.
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (client != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            extraData.accept(buf);
            AbstractContainerMenu clientMenu = client.open(menu.getType(), id, provider.getDisplayName(), buf);
            menu.setSynchronizer(clientMenu::setData);
        }
        menu.broadcastChanges();
        return OptionalInt.of(id);
    }

    /**
     * Right-click on a face of the block at pos with the held item. Unless the player sneaks
     * with an item in hand, the block answers first; then the item's useOn.
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        ItemStack stack = getMainHandItem();
        BlockHitResult hit = new BlockHitResult(face, pos);
        BlockState state = level.getBlockState(pos);
        // Minecraft counts the off hand too.
        if (!(isShiftKeyDown() && !stack.isEmpty())) {
            InteractionResult r = state.useItemOn(stack, level, this, InteractionHand.MAIN_HAND, hit);
            if (r.consumesAction()) return r;
            if (r == InteractionResult.TRY_WITH_EMPTY_HAND) {
                r = state.useWithoutItem(level, this, hit);
                if (r.consumesAction()) return r;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(this, InteractionHand.MAIN_HAND, hit));
    }

    /** Breaks the block at pos by hand; outside creative it drops what its loot table gives. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        state.getBlock().playerWillDestroy(level, pos, state, this);
        // Minecraft drops through playerDestroy, and only with the right tool for the block.
        return level.destroyBlock(pos, !isCreative(), this);
    }

    /** Builds the client side of a menu the server opened, and its screen. */
    @FunctionalInterface
    public interface ClientMenus {
        AbstractContainerMenu open(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData);
    }
}
