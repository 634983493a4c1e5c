/*
 * Sends a display panel's channel name, three colour indices and a reader-id visibility flag from
 * client to server. On the server the handler first checks that the player is within 8 blocks of a
 * display panel block entity. If the trimmed channel name differs from the panel's current one,
 * the panel leaves the old channel's listener set and unpairs the reader that owns it. It then
 * registers on the new channel, copies that channel's current signal and pairs with the new owner
 * reader. ChannelSavedData is the shared state linking channel names to owner positions, listeners
 * and signals, and the colour and flag settings are applied after any channel change.
 */
package com.sydezo.alkastone.network;

import com.sydezo.alkastone.block.wireless.ChannelSavedData;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetPanelSettingsPacket(BlockPos pos, String channel,
                                     int borderColor, int panelColor,
                                     int textColor, boolean showReaderId)
        implements CustomPacketPayload {

    public static final Type<SetPanelSettingsPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("alkastone", "set_panel_settings")
    );

    /**
     * Colours travel as single bytes, and the decoder masks each one with 0xFF so it comes back
     * unsigned; for example, 200 is sent as the byte -56 and read back as 200, so indices only
     * range from 0 to 255.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetPanelSettingsPacket> CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos);
                        buf.writeUtf(pkt.channel, 32);
                        buf.writeByte(pkt.borderColor);
                        buf.writeByte(pkt.panelColor);
                        buf.writeByte(pkt.textColor);
                        buf.writeBoolean(pkt.showReaderId);
                    },
                    buf -> new SetPanelSettingsPacket(
                            buf.readBlockPos(), buf.readUtf(32),
                            buf.readByte() & 0xFF, buf.readByte() & 0xFF,
                            buf.readByte() & 0xFF, buf.readBoolean()
                    )
            );

    @Override
    public Type<SetPanelSettingsPacket> type() {
        return TYPE;
    }

    public static void handle(SetPanelSettingsPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            if (sp.distanceToSqr(pkt.pos.getX() + 0.5, pkt.pos.getY() + 0.5, pkt.pos.getZ() + 0.5) > 64) return;

            var be = sp.level().getBlockEntity(pkt.pos);
            if (!(be instanceof WirelessSignalDisplayPanelBlockEntity panel)) return;

            ServerLevel level = sp.level();
            ChannelSavedData data = ChannelSavedData.get(level);

            // Because of the trim, " red " and "red" name the same channel, and a name made only
            // of spaces counts as blank.
            String newChannel = pkt.channel.trim();

            // When the trimmed name equals the stored one, the else branch below runs instead and
            // the existing pairing is kept.
            boolean channelChanged = !panel.getChannel().equals(newChannel);
            if (channelChanged) {
                // Desemparelha reader do canal antigo
                if (!panel.getChannel().isBlank()) {
                    // The owner lookup uses the old name, because panel.getChannel() still returns
                    // it until setChannel runs further down.
                    BlockPos oldOwner = data.getOwnerPos(panel.getChannel());
                    if (oldOwner != null) {
                        BlockEntity readerBe = level.getBlockEntity(oldOwner);
                        if (readerBe instanceof WirelessSignalReaderBlockEntity oldReader) {
                            oldReader.setPaired(false); oldReader.setColorBoneIndex(0); oldReader.sync();
                        }
                    }
                    // The reader id and displayed value are cleared, so nothing from the old
                    // channel remains on the panel.
                    panel.setReaderId("");
                    panel.setDisplayValue(0);
                    data.unregisterListener(panel.getChannel(), pkt.pos);
                }

                // This must come after the unregister call, which reads the old name through
                // getChannel().
                panel.setChannel(newChannel);

                if (!newChannel.isBlank()) {
                    data.registerListener(newChannel, pkt.pos);
                    // The current signal is stored on the panel right away, instead of leaving it
                    // at zero until the channel's next update.
                    panel.setDisplayValue(data.getSignal(newChannel));

                    // Emparelha com o reader dono do novo canal
                    BlockPos newOwner = data.getOwnerPos(newChannel);
                    if (newOwner != null) {
                        BlockEntity newBe = level.getBlockEntity(newOwner);
                        if (newBe instanceof WirelessSignalReaderBlockEntity newReader) {
                            // The reader takes the panel's border colour index, and the panel
                            // records the reader's id for display.
                            newReader.setColorBoneIndex(pkt.borderColor);
                            newReader.setPaired(true); newReader.sync();
                            panel.setReaderId(newReader.getPanelId());
                        }
                    }
                }
            } else if (!newChannel.isBlank() && data.getOwnerPos(newChannel) != null
                    && level.getBlockEntity(data.getOwnerPos(newChannel)) instanceof WirelessSignalReaderBlockEntity reader) {
                // On the same channel the paired reader still takes a new border colour.
                reader.setColorBoneIndex(pkt.borderColor); reader.sync();
            }
            
            // These settings are applied on every path, including a blank channel and an unchanged
            // channel.
            panel.setBorderColorIndex(pkt.borderColor);
            panel.setPanelColorIndex(pkt.panelColor);
            panel.setTextColorIndex(pkt.textColor);
            panel.setShowReaderId(pkt.showReaderId);
            
            // A single sync after all the setters sends every change at once.
            panel.sync();
        });
    }
}
