/*
 * Decodes a stream in fixed blocks of 4 to 8 bytes by XORing each block with a keystream word
 * taken from two long arrays, seeded through AFPurchaseConnectorA1h.toJsonMap and advanced once
 * per block. fillBuffer gathers a full block with one byte of lookahead, calls advanceState to XOR
 * it in place and sets how many bytes may be returned, while the read, available and skip
 * overrides hand out bytes from that buffer. The last block's final byte holds its padding length,
 * and a source that is empty or not a whole number of blocks makes fillBuffer throw
 * IllegalStateException.
 */
package com.appsflyer.internal.connector.purcahse;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that XORs each block with a keystream derived from two seeded state arrays.
 */
public final class AFPurchaseConnectorA1o extends FilterInputStream {
    private int bufferLimit;
    private int bufferPos;
    /**
     * Bytes per block: the size argument clamped to 4..8, so 2 gives 4 and 12 gives 8.
     */
    private final int blockSize;
    private final int cycleLength;
    private final int cycleMax;
    private byte[] buffer;
    private long[] stateA;
    private long[] stateB;
    /**
     * Rotating slot 0..3 into both state arrays; it moves on by one after every block.
     */
    private short index;
    private int counter = 1;
    /**
     * Byte read just past the current block; Integer.MAX_VALUE means nothing read yet, a negative
     * value means end of source.
     */
    private int nextByte = Integer.MAX_VALUE;

    public AFPurchaseConnectorA1o(InputStream inputStream, int int1, int int2, short size, int int3, int key) {
        this(inputStream, int1, int2, size, int3, key, (byte) 0);
    }

    private AFPurchaseConnectorA1o(InputStream inputStream, int int1, int int2, short size, int int3, int key, byte n) {
        super(new BufferedInputStream(inputStream, 4096));
        this.blockSize = Math.min(Math.max(size, 4), 8);
        this.buffer = new byte[this.blockSize];
        this.stateA = new long[4];
        this.stateB = new long[4];
        this.bufferPos = this.blockSize;
        this.bufferLimit = this.blockSize;
        // Each seed pair is XORed with key first; stateA's second seed is the clamped block size
        // rather than a caller value.
        this.stateA = AFPurchaseConnectorA1h.toJsonMap(int1 ^ key, this.blockSize ^ key);
        this.stateB = AFPurchaseConnectorA1h.toJsonMap(int2 ^ key, int3 ^ key);
        // Both are 100, so every block goes through advanceState and counter is never changed.
        this.cycleLength = 100;
        this.cycleMax = 100;
    }

    /**
     * Rewrites slot (index + 3) % 4: stateA gets (stateA[index] × 2147483085 + stateB[(index + 2)
     * % 4]) modulo 2147483647, and stateB gets the quotient of the same form built from that
     * slot's old stateA value; the keystream word is stateA[index], which the update never
     * touches, so with index 0 slot 3 changes and slot 0 is used.
     */
    private void advanceState() {
        long[] state = this.stateA;
        long[] state2 = this.stateB;
        int index = this.index;
        long modulus = state[index % 4] * 2147483085;
        long modulus2 = (modulus + state2[(index + 2) % 4]) % 2147483647L;
        int index2 = (index + 3) % 4;
        state2[index2] = (state[index2] * 2147483085 + state2[(index + 2) % 4]) / 2147483647L;
        state[index2] = modulus2;
        // Byte i is XORed with bits 8i to 8i+7 of the keystream word, so a 4-byte block uses only
        // its low 32 bits; XOR makes the step its own inverse.
        for (int i = 0; i < this.blockSize; i++) {
            byte[] buffer = this.buffer;
            buffer[i] = (byte) (buffer[i] ^ ((this.stateA[this.index] >> (i << 3)) & 255));
        }
        this.index = (short) ((this.index + 1) % 4);
    }

    /**
     * Returns how many bytes of the current block are valid, reading and decoding a new block only
     * after all blockSize positions are used; partial reads are looped until the block is full.
     */
    private int fillBuffer() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        if (this.bufferPos == this.blockSize) {
            byte[] buffer = this.buffer;
            int first = this.nextByte;
            buffer[0] = (byte) first;
            if (first < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int count = 1;
            do {
                int read = this.in.read(this.buffer, count, this.blockSize - count);
                if (read <= 0) {
                    break;
                }
                count += read;
            } while (count < this.blockSize);
            if (count < this.blockSize) {
                throw new IllegalStateException("unexpected block size");
            }
            int cycle = this.cycleLength;
            if (cycle == this.cycleMax) {
                advanceState();
            } else {
                if (cycle >= this.counter) {
                    advanceState();
                }
                if (this.counter < this.cycleMax) {
                    this.counter++;
                } else {
                    this.counter = 1;
                }
            }
            int following = this.in.read();
            this.nextByte = following;
            this.bufferPos = 0;
            // The final block stores its padding length in its last byte
            if (following < 0) {
                int size = this.blockSize;
                // For example, with 6-byte blocks and a final byte of 2, the limit is 4 and two
                // bytes are dropped.
                this.bufferLimit = size - (this.buffer[size - 1] & 255);
            } else {
                this.bufferLimit = this.blockSize;
            }
        }
        return this.bufferLimit;
    }

    @Override
    public final int available() throws IOException {
        // Counts only bytes left in the current block, and may block while the next one is
        // fetched.
        return fillBuffer() - this.bufferPos;
    }

    @Override
    public final int read() throws IOException {
        int filled = fillBuffer();
        if (this.bufferPos >= filled) {
            return -1;
        }
        byte[] buffer = this.buffer;
        int i = this.bufferPos;
        this.bufferPos = i + 1;
        return buffer[i] & 255;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0L;
        // Skipping goes through read so the keystream still advances over every skipped block.
        while (skipped < n && read() != -1) {
            skipped++;
        }
        return skipped;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int end = off + len;
        int j = off;
        while (j < end) {
            int filled = fillBuffer();
            int i = this.bufferPos;
            if (i >= filled) {
                if (j == off) {
                    return -1;
                }
                return len - (end - j);
            }
            byte[] buffer = this.buffer;
            this.bufferPos = i + 1;
            b[j] = buffer[i];
            j++;
        }
        return len;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }
}
