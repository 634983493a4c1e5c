/*
 * Sends a wireless reader's new channel name from client to server, where it moves the reader from
 * its old channel to the new one. The handler checks that the player is within 8 blocks and that
 * the target is a reader block entity. It refuses a channel already taken by another reader, and
 * otherwise releases the old channel and claims the new one. Releasing first sets the old
 * channel's signal to 0 and zeroes every listening panel. Finally it resets the reader's last
 * signal and schedules a tick so the reader emits on the new channel.
 */
package com.sydezo.alkastone.network;

import com.sydezo.alkastone.block.wireless.ChannelSavedData;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockEntity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetReaderChannelPacket(BlockPos pos, String channel)
        implements CustomPacketPayload {

    public static final Type<SetReaderChannelPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("alkastone", "set_reader_channel")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SetReaderChannelPacket> CODEC =
            StreamCodec.of(
                    (buf, pkt) -> { buf.writeBlockPos(pkt.pos); buf.writeUtf(pkt.channel, 32); },
                    buf -> new SetReaderChannelPacket(buf.readBlockPos(), buf.readUtf(32))
            );

    @Override
    public Type<SetReaderChannelPacket> type() {
        return TYPE;
    }

    public static void handle(SetReaderChannelPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            // The squared distance to the block centre must be at most 64, which is 8 blocks.
            if (sp.distanceToSqr(pkt.pos.getX() + 0.5, pkt.pos.getY() + 0.5, pkt.pos.getZ() + 0.5) > 64) return;

            var be = sp.level().getBlockEntity(pkt.pos);
            if (!(be instanceof WirelessSignalReaderBlockEntity reader)) return;

            ServerLevel level = sp.level();
            ChannelSavedData data = ChannelSavedData.get(level);
            // Trimming makes surrounding spaces irrelevant, so a name made only of spaces becomes
            // blank and takes the clear-only path.
            String newChannel = pkt.channel.trim();
            // A channel owned by another reader is refused before anything is released, so the
            // reader stays on its old channel, still owned and published.
            if (data.isTaken(newChannel, pkt.pos)) {
                // Even when the request is refused, the reader is synced, so its unchanged state
                // is pushed out again.
                reader.sync();
                return;
            }

            // Libera canal antigo
            if (!reader.getChannel().isBlank()) {
                // updateChannel sets the channel's signal to 0 and returns the set of listener
                // positions, so each panel still on the old channel is zeroed.
                Set<BlockPos> oldListeners = data.updateChannel(reader.getChannel(), 0); // signal = 0
                for (BlockPos p : oldListeners) {
                    BlockEntity panelBe = level.getBlockEntity(p);
                    if (panelBe instanceof WirelessSignalDisplayPanelBlockEntity panel) {
                        panel.setDisplayValue(0); // zera
                        panel.sync();
                    }
                }
                // The old channel is released only after its listeners are zeroed, and it is
                // released under this reader's position.
                data.releaseChannel(reader.getChannel(), pkt.pos);
            }

            // Reserva novo canal
            // A blank name only clears the channel; it claims nothing and never fails.
            if (!newChannel.isBlank()) data.claimChannel(newChannel, pkt.pos);

            // The channel is stored only after the claim, so reader.getChannel() in the release
            // block above still names the old channel.
            reader.setChannel(newChannel);
            reader.setLastSignal(-1); // força re-emissão
            reader.sync();
            // Agenda tick para emitir o sinal no novo canal
            level.scheduleTick(pkt.pos, level.getBlockState(pkt.pos).getBlock(), 1);
        });
    }
}
