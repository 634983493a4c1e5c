package com.sydezo.alkastone.example;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.StandInModLoader;

/**
 * The start. It does the part that Minecraft with NeoForge does in the game, and no more: loads
 * the mod through the stand-in loader, builds a small world, places a signal transmitter, a line
 * of red wire with connectors and an amplifier as a player would, ticks the world and prints what
 * each block emits. Every value printed is computed by the mod's own code.
 */
public final class AlkastoneExample {

    public static void main(String[] args) {
        // The loader applies the mod's mixin, which must happen before any game class loads.
        StandInModLoader.load();
        World.run();
    }

    /** Kept in its own class so that no game class loads before the loader has run. */
    private static final class World {
        /**
         * The wires sit at x = 1 to 5 east of the transmitter, and the amplifier at x = WIRES + 1
         * = 6.
         */
        private static final int WIRES = 5;

        static void run() {
            ServerLevel level = new ServerLevel();
            ServerPlayer player = new ServerPlayer(level);
            Minecraft.getInstance().join(level, player);
            // Facing east, so the transmitter and the amplifier put their output east.
            player.setYRot(270);

            // The transmitter sits at the origin, and every other block is placed a whole number
            // of blocks east of it along x.
            BlockPos transmitter = BlockPos.ZERO;
            use(player, Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), transmitter, Direction.EAST);
            for (int i = 1; i <= WIRES; i++)
                use(player, Alkastone.WIRE_ITEMS.get(WireColor.RED).get(), transmitter.east(i), Direction.EAST);
            // The first wire gets a connector on its west face, toward the transmitter, because
            // devices link to a wire only through a connector.
            use(player, Alkastone.CONNECTOR_ITEM.get(), transmitter.east(1), Direction.WEST);
            // The last wire gets one on its east face, toward the amplifier at x = 6.
            use(player, Alkastone.CONNECTOR_ITEM.get(), transmitter.east(WIRES), Direction.EAST);
            BlockPos amplifier = transmitter.east(WIRES + 1);
            use(player, Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amplifier, Direction.EAST);
            // Gives the blocks placed above time to run their scheduled ticks before the
            // transmitter is switched on.
            level.tick(5);

            // Sneak-use with an empty hand switches the transmitter on.
            player.getInventory().setItem(0, ItemStack.EMPTY);
            player.setShiftKeyDown(true);
            player.useItemOn(transmitter, Direction.UP);
            player.setShiftKeyDown(false);
            level.tick(5);

            SignalTransmitterBlockEntity tx = (SignalTransmitterBlockEntity) level.getBlockEntity(transmitter);
            // getSignal is asked with WEST, the direction from the block east of the transmitter
            // toward it, so the value is what that eastern neighbour receives.
            System.out.println("Signal transmitter " + at(transmitter) + ": active " + tx.isActive()
                    + ", strength " + tx.getStrength() + ", emits " + level.getSignal(transmitter, Direction.WEST) + " east");
            for (int i = 1; i <= WIRES; i++) {
                WireBlockEntity wire = (WireBlockEntity) level.getBlockEntity(transmitter.east(i));
                // Wire power is printed out of 30, while getSignal reports vanilla's 0 to 15.
                System.out.println("Red wire " + at(transmitter.east(i)) + ": power " + wire.getPower() + "/30");
            }
            AmplifierBlockEntity amp = (AmplifierBlockEntity) level.getBlockEntity(amplifier);
            System.out.println("Signal amplifier " + at(amplifier) + ": powered " + amp.isPowered()
                    + ", emits " + level.getSignal(amplifier, Direction.WEST) + " east");
        }

        /** Holds the item and right-clicks the given face of pos, as a player would. */
        private static void use(ServerPlayer player, ItemLike item, BlockPos pos, Direction face) {
            // Each call puts the item in slot 0 and replaces whatever the previous call left
            // there.
            player.getInventory().setItem(0, new ItemStack(item.asItem()));
            player.useItemOn(pos, face);
        }

        private static String at(BlockPos pos) {
            return "at (" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ")";
        }
    }
}
