/*
 * Carries a block position and a formula string from client to server, where the handler stores
 * the formula in a signal calculator block entity and schedules a tick on that block. The codec
 * writes the position and then the text, with the same 256-character limit on writing and reading.
 * The handler's work is queued through the payload context rather than run directly on receipt.
 */
package com.sydezo.alkastone.network;

import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetFormulaPacket(BlockPos pos, String formula)
        implements CustomPacketPayload {

    public static final Type<SetFormulaPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("alkastone", "set_formula")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SetFormulaPacket> CODEC =
            StreamCodec.of(
                    (buf, pkt) -> { buf.writeBlockPos(pkt.pos); buf.writeUtf(pkt.formula, 256); },
                    buf -> new SetFormulaPacket(buf.readBlockPos(), buf.readUtf(256))
            );

    @Override
    public Type<SetFormulaPacket> type() {
        return TYPE;
    }

    public static void handle(SetFormulaPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            // The squared distance is measured to the block centre, so the limit of 64 lets only
            // players within 8 blocks change the formula.
            if (sp.distanceToSqr(pkt.pos.getX()+0.5, pkt.pos.getY()+0.5, pkt.pos.getZ()+0.5) > 64) return;
            var be = sp.level().getBlockEntity(pkt.pos);
            if (!(be instanceof SignalCalculatorBlockEntity calc)) return;
            calc.setFormula(pkt.formula);
            // The block's tick is scheduled one game tick after the new formula is stored.
            sp.level().scheduleTick(pkt.pos, sp.level().getBlockState(pkt.pos).getBlock(), 1);
        });
    }
}
