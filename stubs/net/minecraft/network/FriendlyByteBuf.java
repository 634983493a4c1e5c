// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

/** A byte buffer written at the end and read from the start. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readIndex;

    public FriendlyByteBuf writeByte(int b) {
        out.write(b);
        return this;
    }

    public byte readByte() {
        byte[] bytes = out.toByteArray();
        if (readIndex >= bytes.length) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeLong(long v) {
        for (byte b : ByteBuffer.allocate(8).putLong(v).array()) writeByte(b);
        return this;
    }

    public long readLong() {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) b[i] = readByte();
        return ByteBuffer.wrap(b).getLong();
    }

    public FriendlyByteBuf writeInt(int v) {
        for (byte b : ByteBuffer.allocate(4).putInt(v).array()) writeByte(b);
        return this;
    }

    public int readInt() {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) b[i] = readByte();
        return ByteBuffer.wrap(b).getInt();
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    /** A string of at most maxLength characters; a longer one fails both ways. */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a four-byte int here, where Minecraft writes a VarInt, so these
        // bytes differ from the game's encoding.
        writeInt(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String readUtf(int maxLength) {
        byte[] bytes = new byte[readInt()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = readByte();
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string is longer than allowed " + s.length() + " > " + maxLength);
        return s;
    }
}
