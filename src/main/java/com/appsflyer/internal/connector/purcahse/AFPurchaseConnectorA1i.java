/*
 * Decrypts a stream that was encrypted in fixed 8-byte blocks, each handled as two 32-bit halves
 * with four 32-bit subkeys and 5 to 16 rounds, optionally chained so each plaintext block is XORed
 * with the previous ciphertext block. Every read goes through fillBlock, which keeps one byte of
 * lookahead to tell when the current block is the last, decrypts each full block in place and sets
 * how many of its bytes may be handed out. The final block's last byte holds its padding length,
 * and input that is empty or not a multiple of 8 bytes throws IllegalStateException.
 */
package com.appsflyer.internal.connector.purcahse;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decrypts 8-byte blocks with a TEA-style cipher; mode 3 chains the blocks like CBC.
 */
public final class AFPurchaseConnectorA1i extends FilterInputStream {
    /**
     * Computed once at class load: 32768 × (√5 − 1) is about 40503.07, which narrows to the int
     * 40503 and then wraps to the short -25033; each round multiplies it by the number of rounds
     * still to undo.
     */
    private static final short delta = (short) (Math.pow(2.0d, 15.0d) * (Math.sqrt(5.0d) - 1.0d));
    private int blockCounter;
    /**
     * With cycleLength equal to cycleMax (both 100 in the constructor), every block is decrypted
     * and blockCounter is never touched; otherwise only the first cycleLength blocks of each
     * cycleMax-block cycle would be.
     */
    private final int cycleLength;
    private final int cycleMax;
    private int key0;
    private int key1;
    private int key2;
    private int key3;
    private int mode;
    /**
     * Byte read just past the current block; Integer.MAX_VALUE means nothing has been read yet,
     * and a negative value means the source is exhausted.
     */
    private int nextByte;
    private int rounds;
    /**
     * Chaining value for mode 3: it starts as the caller's IV and after each block becomes that
     * block's ciphertext.
     */
    private byte[] iv = new byte[8];
    private byte[] block = new byte[8];
    private byte[] previousBlock = new byte[8];
    /**
     * Starting both at 8 makes the first read fetch a block; limit drops below 8 only for the
     * padded last block.
     */
    private int position = 8;
    private int limit = 8;

    public AFPurchaseConnectorA1i(InputStream inputStream, int[] intKey, int rounds, byte[] iv, int mode, int cipher) {
        this(inputStream, intKey, rounds, iv, mode, cipher, (byte) 0);
    }

    private AFPurchaseConnectorA1i(InputStream inputStream, int[] intKey, int rounds, byte[] iv, int mode, int cipher, byte n) {
        super(new BufferedInputStream(inputStream, 4096));
        this.nextByte = Integer.MAX_VALUE;
        this.blockCounter = 1;
        // The parameter named mode sets the round count, clamped to 5..16, so 3 gives 5 rounds and
        // 20 gives 16; the parameter named cipher becomes the chaining mode.
        this.rounds = Math.min(Math.max(mode, 5), 16);
        this.mode = cipher;
        // The IV is copied, and needs at least 8 bytes, only when chaining is on; otherwise it is
        // never read.
        if (cipher == 3) {
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        // The first two key ints are joined unsigned into one 64-bit value with intKey[0] in the
        // high half; the mask keeps a negative intKey[1] from sign-extending over it.
        long long1 = intKey[0] & 4294967295L;
        long long2 = intKey[1] & 4294967295L;
        long2 |= long1 << 32;
        // A rounds argument of 0 derives key2 and key3 from that value shifted right by 3 and from
        // delta; any other value is mixed into the low word by multiplication and XOR.
        if (rounds == 0) {
            this.key0 = (int) long2;
            long1 = long2 >> 3;
            short delta2 = delta;
            this.key2 = (int) ((delta2 * long1) >> 32);
            this.key1 = (int) (long2 >> 32);
            this.key3 = (int) (long1 + delta2);
        } else {
            int int2 = (int) long2;
            this.key0 = int2;
            this.key2 = int2 * rounds;
            this.key1 = int2 ^ rounds;
            this.key3 = (int) (long2 >> 32);
        }
        this.cycleLength = 100;
        this.cycleMax = 100;
    }

    /**
     * Runs the cipher backwards on this.block: the bytes are read as two big-endian ints, each
     * round undoes the right-half update and then the left-half one with a sum of (rounds − round)
     * × delta, so with 5 rounds the sums go from 5·delta down to 1·delta, and the halves are
     * written back big-endian.
     */
    private void decryptBlock() {
        // The ciphertext must be saved before it is overwritten, because it becomes the next
        // block's chaining value.
        if (this.mode == 3) {
            byte[] current = this.block;
            System.arraycopy(current, 0, this.previousBlock, 0, current.length);
        }
        byte[] data = this.block;
        int left = ((data[0] << 24) & (-16777216)) + ((data[1] << 16) & 0xff0000) + ((data[2] << 8) & 0xff00) + (data[3] & 0xff);
        int right = ((data[4] << 24) & (-16777216)) + ((data[5] << 16) & 0xff0000) + ((data[6] << 8) & 0xff00) + (data[7] & 0xff);
        for (int round = 0; this.rounds > round; round++) {
            short delta2 = delta;
            int remaining = this.rounds - round;
            right -= ((remaining * delta2 + left) ^ ((left << 4) + this.key1)) ^ ((left >>> 5) + this.key3);
            left -= (((right << 4) + this.key0) ^ (remaining * delta2 + right)) ^ ((right >>> 5) + this.key2);
        }
        byte[] out = this.block;
        out[0] = (byte) (left >> 24);
        out[1] = (byte) (left >> 16);
        out[2] = (byte) (left >> 8);
        out[3] = (byte) left;
        out[4] = (byte) (right >> 24);
        out[5] = (byte) (right >> 16);
        out[6] = (byte) (right >> 8);
        out[7] = (byte) right;
        // After decryption the block is XORed with the previous ciphertext (the IV for the first
        // block), then the saved ciphertext becomes the new chaining value.
        if (this.mode == 3) {
            for (int i = 0; 8 > i; i++) {
                byte[] chained = this.block;
                chained[i] = (byte) (chained[i] ^ this.iv[i]);
            }
            byte[] saved = this.previousBlock;
            System.arraycopy(saved, 0, this.iv, 0, saved.length);
        }
    }

    /**
     * Returns how many bytes of the current block are valid, fetching and decrypting a new block
     * only once all 8 positions are used; the lookahead byte becomes the new block's first byte.
     */
    private int fillBlock() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        if (this.position == 8) {
            byte[] data = this.block;
            int first = this.nextByte;
            data[0] = (byte) first;
            if (first < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int count = 1;
            do {
                // A single read may return fewer bytes than asked, so this loops until 8 bytes are
                // gathered or the source ends.
                int read = this.in.read(this.block, count, 8 - count);
                if (read <= 0) {
                    break;
                }
                count += read;
            } while (count < 8);
            if (count < 8) {
                throw new IllegalStateException("unexpected block size");
            }
            int cycle = this.cycleLength;
            if (cycle == this.cycleMax) {
                decryptBlock();
            } else {
                if (cycle >= this.blockCounter) {
                    decryptBlock();
                }
                if (this.blockCounter < this.cycleMax) {
                    this.blockCounter++;
                } else {
                    this.blockCounter = 1;
                }
            }
            int following = this.in.read();
            this.nextByte = following;
            this.position = 0;
            // The final block stores its padding length in its last byte
            if (following < 0) {
                // For example, a last byte of 3 gives a limit of 5, so only the first 5 decrypted
                // bytes are returned.
                this.limit = 8 - (data[7] & 0xff);
            } else {
                this.limit = 8;
            }
        }
        return this.limit;
    }

    @Override
    public final int available() throws IOException {
        // Counts only the bytes left in the current block, and may block while a new one is
        // fetched.
        return fillBlock() - this.position;
    }

    @Override
    public final int read() throws IOException {
        int filled = fillBlock();
        if (this.position >= filled) {
            return -1;
        }
        byte[] data = this.block;
        int i = this.position;
        this.position = i + 1;
        return data[i] & 255;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int end = off + len;
        for (int i = off; i < end; i++) {
            int filled = fillBlock();
            int pos = this.position;
            if (pos >= filled) {
                if (i == off) {
                    return -1;
                }
                return len - (end - i);
            }
            byte[] data = this.block;
            this.position = pos + 1;
            b[i] = data[pos];
        }
        return len;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0L;
        while (skipped < n && read() != -1) {
            skipped++;
        }
        return skipped;
    }
}
