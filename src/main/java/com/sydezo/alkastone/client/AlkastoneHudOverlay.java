/*
 * Runs after each GUI render and prints one line near the bottom center describing the block under
 * the crosshair. It looks up the block entity at the hit position and picks text and color by its
 * type. Otherwise it keeps the red default, including when nothing or a non-block is targeted.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockEntity;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * HUD overlay mínimo: muestra datos del bloque que el jugador mira.
 * Hay texto específico para: SignalAmplifier, SignalTransmitter, SignalDelayHandler, EnderPiston;
 * en cualquier otro caso se dibuja "HUD TEST".
 */
public class AlkastoneHudOverlay {

    public static void onRenderGui(RenderGuiEvent.Post event) {
        GuiGraphicsExtractor g = event.getGuiGraphics();
        Minecraft mc = Minecraft.getInstance();
        String text = "HUD TEST";
        int color = 0xFFFF0000;
        // All four checks must pass before the cast on the next line, which is valid only for a
        // BLOCK hit. A position without a block entity yields null, which fails every instanceof
        // and keeps the default.
        if (mc.level != null && mc.player != null && mc.hitResult != null &&
                mc.hitResult.getType() == HitResult.Type.BLOCK) {
            BlockHitResult hit = (BlockHitResult) mc.hitResult;
            BlockEntity be = mc.level.getBlockEntity(hit.getBlockPos());
            if (be instanceof AmplifierBlockEntity amp) {
                text  = "Signal: " + amp.getStrength() + "/30";
                color = amp.isPowered() ? 0xFF55FF55 : 0xFFAAAAAA;
            } else if (be instanceof SignalTransmitterBlockEntity tx) {
                text  = "Signal: " + tx.getStrength() + "/30";
                color = tx.isActive() ? 0xFF55FF55 : 0xFFAAAAAA;
            } else if (be instanceof SignalDelayHandlerBlockEntity dh) {
                text  = "Delay: " + dh.getDelay() + " ticks";
                color = 0xFFAAAAAA;
            } else if (be instanceof EnderPistonBlockEntity ep) {
                text  = "Dist: " + ep.getDistance() + "  Off: " + ep.getOffset()
                        + "  Speed: " + ep.getSpeed() + "t";
                color = 0xFFAAAAAA;
            }
        }
        int sw = g.guiWidth();
        int sh = g.guiHeight();
        int tw = mc.font.width(text);
        // The text is centered horizontally and placed 68 pixels above the bottom edge: a 480-wide
        // GUI and 60-pixel text give x = 210.
        int x  = (sw - tw) / 2;
        int y  = sh - 68;
        // The shadow is drawn first, one pixel down and right, so the colored text drawn next
        // covers it.
        g.text(mc.font, text, x + 1, y + 1, 0xFF333333, false);
        g.text(mc.font, text, x,     y,     color,    false);
    }
}
