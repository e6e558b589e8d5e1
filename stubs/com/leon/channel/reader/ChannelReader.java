/*
 * Replacement for the channel reader library that ChannelReaderUtil calls (no registry here serves
 * it): reads an install channel from an APK file, written from its callers. Both readers answer
 * null when the file is missing, cannot be read, is no zip, or carries no channel their way.
 *
 * Layout (all numbers little-endian):
 * - The zip's end-of-central-directory record (EOCD) closes the file: signature 0x06054b50, then at
 *   offset 16 the central directory's start (uint32), at offset 20 the comment length (uint16), at
 *   offset 22 the comment, which runs to the end of the file.
 * - V1: the channel is the whole EOCD comment, in UTF-8 (any zip tool that sets the archive comment
 *   writes it, e.g. `zip -z app.apk`, which reads the comment from standard input).
 * - V2: the channel is one ID-value pair of the APK Signing Block, the block that ends right where
 *   the central directory starts:
 *     uint64 size (bytes after this field, up to and including the magic)
 *     pairs:  uint64 length (4 + the value's length), uint32 ID, the value
 *     uint64 size (the same number again)
 *     16 bytes of magic "APK Sig Block 42"
 *   The channel's pair has the ID CHANNEL_BLOCK_ID and the channel in UTF-8 as its value. A block
 *   written by hand moves the central directory, so the EOCD's offset 16 must grow by its length.
 */
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ChannelReader {
    /** ID of the APK Signing Block pair that holds the channel. */
    public static final int CHANNEL_BLOCK_ID = 0x6c66636e;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final int MAX_COMMENT = 0xffff;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private ChannelReader() {}

    public static String getChannelByV2(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer eocd = findEocd(file);
            if (eocd == null) {
                return null;
            }
            long centralDirectory = eocd.getInt(16) & 0xffffffffL;
            if (centralDirectory < 32 || centralDirectory > file.length()) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            byte[] magic = Arrays.copyOfRange(footer.array(), 8, 24);
            long size = footer.getLong(0);
            long start = centralDirectory - size - 8;
            if (!Arrays.equals(magic, SIG_BLOCK_MAGIC) || size < 24 || size > Integer.MAX_VALUE
                    || start < 0 || read(file, start, 8).getLong(0) != size) {
                return null;
            }
            ByteBuffer pairs = read(file, start + 8, (int) size - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getChannelByV1(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer eocd = findEocd(file);
            if (eocd == null || eocd.remaining() == EOCD_SIZE) {
                return null;
            }
            byte[] comment = new byte[eocd.remaining() - EOCD_SIZE];
            eocd.position(EOCD_SIZE);
            eocd.get(comment);
            return new String(comment, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The EOCD record with its comment, or null: the last signature whose comment ends the file. */
    private static ByteBuffer findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return null;
        }
        int tailLength = (int) Math.min(length, EOCD_SIZE + MAX_COMMENT);
        ByteBuffer tail = read(file, length - tailLength, tailLength);
        for (int at = tailLength - EOCD_SIZE; at >= 0; at--) {
            if (tail.getInt(at) == EOCD_SIGNATURE
                    && (tail.getShort(at + 20) & 0xffff) == tailLength - at - EOCD_SIZE) {
                tail.position(at);
                return tail.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
