/*
 * Turns text into a QR symbol in stages. encode picks the smallest version whose data capacity
 * fits a byte-mode segment, and buildDataCodewords packs the header, bytes, terminator and padding
 * into exactly that capacity. build then draws the fixed patterns, adds Reed-Solomon error
 * correction per block, interleaves the blocks, lays the bits out in a zigzag, tries all eight
 * masks and keeps the one with the lowest penalty. Every drawing step shares modules and
 * isFunction: a module marked as a function module is skipped by codeword placement and left alone
 * by masking. Each encode call builds a fresh instance and returns only its modules array.
 */
package com.zalviren.carbon.provider.helper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encodes text as a QR code (ISO/IEC 18004, byte mode, error correction level M, versions 1 to
 * 26) and returns its modules, true for dark. Used for the attendee QR code when the server sent
 * no image.
 */
final class QrCodeEncoder {

    // Level M tables, indexed by version (index 0 unused).
    private static final int[] ECC_CODEWORDS_PER_BLOCK = {-1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24,
            28, 28, 26, 26, 26, 26, 28, 28, 28, 28, 28};
    /**
     * Read together with ECC_CODEWORDS_PER_BLOCK. Version 5 has 2 blocks of 24 error correction
     * codewords, 48 in all.
     */
    private static final int[] NUM_ERROR_CORRECTION_BLOCKS = {-1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11,
            13, 14, 16, 17, 17, 18, 20, 21, 23};
    private static final int MAX_VERSION = 26;
    /**
     * The error correction level field, shifted above the three mask bits in drawFormatBits.
     */
    private static final int FORMAT_BITS_LEVEL_M = 0;

    private final int version;
    private final int size;
    private final boolean[][] modules;
    /**
     * Marks modules owned by the fixed patterns and the format and version bits. Codeword
     * placement skips these and masking never flips them.
     */
    private final boolean[][] isFunction;

    private QrCodeEncoder(int version) {
        this.version = version;
        // The side length grows by 4 per version: 21 for version 1, 121 for version 26.
        this.size = version * 4 + 17;
        this.modules = new boolean[size][size];
        this.isFunction = new boolean[size][size];
    }

    /**
     * The modules of the smallest QR code holding the text's UTF-8 bytes.
     *
     * @throws IllegalArgumentException when the text is too long for version 26
     */
    static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int version = 1;
        for (; version <= MAX_VERSION; version++) {
            // The length field is 8 bits up to version 9 and 16 bits above. "hello" needs 4 + 8 +
            // 40 = 52 bits, and version 1 holds 16 data codewords (128 bits), so it fits there;
            // version 1 takes at most 14 bytes.
            int countBits = version <= 9 ? 8 : 16;
            int needed = 4 + countBits + bytes.length * 8;
            if (needed <= getNumDataCodewords(version) * 8) break;
        }
        // Falling out of the loop leaves version at 27, meaning no version was large enough.
        if (version > MAX_VERSION) throw new IllegalArgumentException("Text too long for a QR code");
        QrCodeEncoder encoder = new QrCodeEncoder(version);
        encoder.build(encoder.buildDataCodewords(bytes));
        return encoder.modules;
    }

    private byte[] buildDataCodewords(byte[] bytes) {
        int capacityBits = getNumDataCodewords(version) * 8;
        // The buffer is sized to the exact capacity. The check in encode guarantees the header and
        // data fit, and the terminator and padding below fill the rest exactly.
        BitBuffer buffer = new BitBuffer(capacityBits);
        buffer.append(0x4, 4);
        buffer.append(bytes.length, version <= 9 ? 8 : 16);
        for (byte b : bytes) buffer.append(b & 0xFF, 8);
        buffer.append(0, Math.min(4, capacityBits - buffer.length));
        // Pads to a whole byte; the outer % 8 makes the count zero when already aligned. For
        // "hello" at version 1: 52 + 4 terminator bits = 56, no padding needed.
        buffer.append(0, (8 - buffer.length % 8) % 8);
        // The XOR flips pad between 0xEC and 0x11. "hello" at version 1 gets 9 pad bytes, starting
        // with 0xEC, to reach 16 bytes.
        for (int pad = 0xEC; buffer.length < capacityBits; pad ^= 0xEC ^ 0x11) buffer.append(pad, 8);
        return buffer.toBytes();
    }

    private void build(byte[] dataCodewords) {
        // Function patterns go first so that isFunction is complete before codeword placement and
        // masking consult it.
        drawFunctionPatterns();
        drawCodewords(addEccAndInterleave(dataCodewords));
        int bestMask = 0;
        int minPenalty = Integer.MAX_VALUE;
        // Applying a mask is an XOR, so the second applyMask undoes the trial. Format bits for the
        // trial mask are drawn before scoring because they are part of the scored symbol. Ties
        // keep the lower mask number because the comparison is strict.
        for (int mask = 0; mask < 8; mask++) {
            applyMask(mask);
            drawFormatBits(mask);
            int penalty = getPenaltyScore();
            if (penalty < minPenalty) {
                bestMask = mask;
                minPenalty = penalty;
            }
            applyMask(mask);
        }
        // Reapplies the winning mask and redraws its format bits over those left by the last
        // trial.
        applyMask(bestMask);
        drawFormatBits(bestMask);
    }

    //region function patterns

    private void drawFunctionPatterns() {
        // Timing lines along row 6 and column 6, dark on even indices. The finder patterns drawn
        // next overwrite the parts they cover.
        for (int i = 0; i < size; i++) {
            setFunctionModule(6, i, i % 2 == 0);
            setFunctionModule(i, 6, i % 2 == 0);
        }
        drawFinderPattern(3, 3);
        drawFinderPattern(size - 4, 3);
        drawFinderPattern(3, size - 4);
        int[] positions = getAlignmentPatternPositions();
        int count = positions.length;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                // Alignment patterns go on every pair of positions except the three corners
                // already taken by finders. Version 7 uses positions 6, 22 and 38, which gives 6
                // patterns.
                boolean cornerFinder = (i == 0 && j == 0) || (i == 0 && j == count - 1) || (i == count - 1 && j == 0);
                if (!cornerFinder) drawAlignmentPattern(positions[i], positions[j]);
            }
        }
        // Drawn with mask 0 only to reserve these modules as function modules; build redraws them
        // for the chosen mask.
        drawFormatBits(0);
        drawVersion();
    }

    private void drawFormatBits(int mask) {
        // Five data bits: the level field followed by the 3-bit mask number.
        int data = FORMAT_BITS_LEVEL_M << 3 | mask;
        int remainder = data;
        // Polynomial division leaves a 10-bit remainder that is appended below the data bits, and
        // the 15-bit result is then XORed with a fixed pattern.
        for (int i = 0; i < 10; i++) remainder = (remainder << 1) ^ ((remainder >>> 9) * 0x537);
        int bits = (data << 10 | remainder) ^ 0x5412;

        // First copy, around the top-left finder: bits 0 to 7 go down column 8 and bits 8 to 14
        // along row 8, both skipping index 6, where the timing line runs.
        for (int i = 0; i <= 5; i++) setFunctionModule(8, i, getBit(bits, i));
        setFunctionModule(8, 7, getBit(bits, 6));
        setFunctionModule(8, 8, getBit(bits, 7));
        setFunctionModule(7, 8, getBit(bits, 8));
        for (int i = 9; i < 15; i++) setFunctionModule(14 - i, 8, getBit(bits, i));

        // Second copy, split between row 8 at the right edge (bits 0 to 7) and column 8 at the
        // bottom (bits 8 to 14).
        for (int i = 0; i < 8; i++) setFunctionModule(size - 1 - i, 8, getBit(bits, i));
        for (int i = 8; i < 15; i++) setFunctionModule(8, size - 15 + i, getBit(bits, i));
        // This module is always dark, at column 8, row size - 8; that is row 13 in version 1.
        setFunctionModule(8, size - 8, true);
    }

    private void drawVersion() {
        if (version < 7) return;
        int remainder = version;
        // Polynomial division leaves a 12-bit remainder, giving 18 bits with the version in the
        // top 6.
        for (int i = 0; i < 12; i++) remainder = (remainder << 1) ^ ((remainder >>> 11) * 0x1F25);
        int bits = version << 12 | remainder;
        for (int i = 0; i < 18; i++) {
            boolean bit = getBit(bits, i);
            // Each bit lands in a 3-wide, 6-tall block at the top right and, with coordinates
            // swapped, in the mirrored block at the bottom left. For version 7 the columns are 34
            // to 36.
            int a = size - 11 + i % 3;
            int b = i / 3;
            setFunctionModule(a, b, bit);
            setFunctionModule(b, a, bit);
        }
    }

    private void drawFinderPattern(int x, int y) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // Rings by Chebyshev distance: the centre 3x3 and ring 3 are dark, ring 2 is light
                // and ring 4 is the light separator. Ring 4 is clipped at the edges because a
                // centre at 3 puts it at -1.
                int distance = Math.max(Math.abs(dx), Math.abs(dy));
                int xx = x + dx;
                int yy = y + dy;
                if (0 <= xx && xx < size && 0 <= yy && yy < size) setFunctionModule(xx, yy, distance != 2 && distance != 4);
            }
        }
    }

    private void drawAlignmentPattern(int x, int y) {
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                // A 5x5 pattern with a light ring at distance 1 between a dark centre and a dark
                // border. Positions run from 6 to size - 7, so it always fits inside the grid
                // without clipping.
                setFunctionModule(x + dx, y + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
            }
        }
    }

    private int[] getAlignmentPatternPositions() {
        if (version == 1) return new int[]{};
        // The count grows by one every 7 versions. Positions after the first are spaced by an even
        // step, counting back from size - 7. Version 7: count 3, step (56 + 9 + 5) / 8 * 2 = 16,
        // giving positions 6, 22 and 38.
        int count = version / 7 + 2;
        int step = (version * 8 + count * 3 + 5) / (count * 4 - 4) * 2;
        int[] result = new int[count];
        result[0] = 6;
        for (int i = result.length - 1, position = size - 7; i >= 1; i--, position -= step) result[i] = position;
        return result;
    }

    private void setFunctionModule(int x, int y, boolean dark) {
        modules[y][x] = dark;
        isFunction[y][x] = true;
    }

    //endregion

    //region codewords

    private byte[] addEccAndInterleave(byte[] data) {
        // Version 8 has 242 codewords in 4 blocks. Since 242 % 4 = 2, there are 2 short blocks of
        // 60 codewords (38 data + 22 error correction) and 2 long blocks with one more data
        // codeword.
        int numBlocks = NUM_ERROR_CORRECTION_BLOCKS[version];
        int blockEccLength = ECC_CODEWORDS_PER_BLOCK[version];
        int rawCodewords = getNumRawDataModules(version) / 8;
        int numShortBlocks = numBlocks - rawCodewords % numBlocks;
        int shortBlockLength = rawCodewords / numBlocks;

        byte[][] blocks = new byte[numBlocks][];
        byte[] divisor = reedSolomonComputeDivisor(blockEccLength);
        for (int i = 0, k = 0; i < numBlocks; i++) {
            byte[] blockData = Arrays.copyOfRange(data, k, k + shortBlockLength - blockEccLength + (i < numShortBlocks ? 0 : 1));
            k += blockData.length;
            // Every block gets length shortBlockLength + 1 so all blocks can be read column by
            // column. In a short block, the slot at index shortBlockLength - blockEccLength stays
            // unused, because error correction is written at the end.
            byte[] block = Arrays.copyOf(blockData, shortBlockLength + 1);
            byte[] ecc = reedSolomonComputeRemainder(blockData, divisor);
            System.arraycopy(ecc, 0, block, block.length - blockEccLength, ecc.length);
            blocks[i] = block;
        }

        byte[] result = new byte[rawCodewords];
        // Interleaves by column: codeword i of each block in turn, data columns first, then error
        // correction.
        for (int i = 0, k = 0; i < blocks[0].length; i++) {
            for (int j = 0; j < blocks.length; j++) {
                // Skips the unused slot of short blocks, so result ends up holding exactly
                // rawCodewords bytes.
                if (i != shortBlockLength - blockEccLength || j >= numShortBlocks) {
                    result[k] = blocks[j][i];
                    k++;
                }
            }
        }
        return result;
    }

    private void drawCodewords(byte[] data) {
        int i = 0;
        // Walks two-column strips from the right edge. The strip that would start at column 6
        // moves to 5, so the vertical timing line never falls inside a strip.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vertical = 0; vertical < size; vertical++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    // In version 1, right = 20 gives 21 & 2 = 0, so that strip runs upward; the
                    // next strip, at 18, runs downward.
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vertical : vertical;
                    // Bits go most significant first. Non-function modules left after the last bit
                    // keep their initial light value; in version 2 that is 7 modules (359 modules,
                    // 44 codewords).
                    if (!isFunction[y][x] && i < data.length * 8) {
                        modules[y][x] = getBit(data[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }

    private void applyMask(int mask) {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean invert;
                switch (mask) {
                    // Each case is an invert condition on x and y; mask 7 takes the default
                    // branch.
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                // Function modules are never flipped, and the XOR lets a second call with the same
                // mask undo the first.
                modules[y][x] ^= invert & !isFunction[y][x];
            }
        }
    }

    /**
     * Penalty rules 1 (runs of five or more), 2 (2x2 blocks) and 4 (dark/light balance).
     */
    private int getPenaltyScore() {
        int result = 0;
        for (int y = 0; y < size; y++) {
            result += runPenalty(true, y);
            result += runPenalty(false, y);
        }
        for (int y = 0; y < size - 1; y++) {
            // Each 2x2 window of one colour adds 3, and overlapping windows count separately, so a
            // solid 3x3 area adds 12.
            for (int x = 0; x < size - 1; x++) {
                boolean color = modules[y][x];
                if (color == modules[y][x + 1] && color == modules[y + 1][x] && color == modules[y + 1][x + 1]) result += 3;
            }
        }
        int dark = 0;
        for (boolean[] row : modules) {
            for (boolean module : row) if (module) dark++;
        }
        int total = size * size;
        // k is how far the dark share lies from half, in 5% steps rounded up, minus one; each step
        // adds 10. Version 1 with 265 dark modules of 441: (890 + 440) / 441 - 1 = 2, adding 20.
        int k = (Math.abs(dark * 20 - total * 10) + total - 1) / total - 1;
        result += Math.max(0, k) * 10;
        return result;
    }

    private int runPenalty(boolean horizontal, int line) {
        int result = 0;
        boolean runColor = false;
        int runLength = 0;
        for (int i = 0; i < size; i++) {
            boolean module = horizontal ? modules[line][i] : modules[i][line];
            if (i > 0 && module == runColor) {
                runLength++;
                // A run that reaches 5 adds 3, and each further module adds 1, so a run of 7
                // scores 5. A run starts afresh at index 0 of each line.
                if (runLength == 5) result += 3;
                else if (runLength > 5) result++;
            } else {
                runColor = module;
                runLength = 1;
            }
        }
        return result;
    }

    //endregion

    //region tables and arithmetic

    private static int getNumRawDataModules(int version) {
        // Version 1 gives (16 + 128) * 1 + 64 = 208. Version 7 gives 1744, minus 140 from the
        // alignment term and minus the 36 version modules drawn by drawVersion, leaving 1568.
        int result = (16 * version + 128) * version + 64;
        if (version >= 2) {
            int numAlign = version / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (version >= 7) result -= 36;
        }
        return result;
    }

    private static int getNumDataCodewords(int version) {
        // For version 1: 208 / 8 = 26 codewords, minus 10 for error correction, leaves 16.
        return getNumRawDataModules(version) / 8 - ECC_CODEWORDS_PER_BLOCK[version] * NUM_ERROR_CORRECTION_BLOCKS[version];
    }

    private static byte[] reedSolomonComputeDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        // Stored highest coefficient first, with the leading 1 left out and the constant 1 as the
        // start. Each step multiplies in (x + root), with root running through successive powers
        // of 2 in the field.
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < result.length; j++) {
                result[j] = (byte) reedSolomonMultiply(result[j] & 0xFF, root);
                if (j + 1 < result.length) result[j] ^= result[j + 1];
            }
            root = reedSolomonMultiply(root, 0x02);
        }
        return result;
    }

    private static byte[] reedSolomonComputeRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            // Long division: factor is the next data byte plus the leading remainder term, which
            // is shifted out before the divisor scaled by factor is added. The remainder left at
            // the end is the block's error correction.
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) result[i] ^= (byte) reedSolomonMultiply(divisor[i] & 0xFF, factor);
        }
        return result;
    }

    private static int reedSolomonMultiply(int x, int y) {
        int z = 0;
        // Shift-and-add over the bits of y, starting from the top. Whenever the shift carries out
        // of bit 7, 0x11D is XORed in, which keeps the result below 256. Inputs must already be in
        // 0 to 255, which callers ensure with & 0xFF. Example: 0x80 times 0x02 gives 0x1D.
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static boolean getBit(int value, int index) {
        return ((value >>> index) & 1) != 0;
    }

    //endregion

    private static final class BitBuffer {
        private final boolean[] bits;
        private int length;

        BitBuffer(int capacity) {
            bits = new boolean[capacity];
        }

        void append(int value, int count) {
            // Writes the low count bits of value, most significant first. Writing past the fixed
            // capacity throws ArrayIndexOutOfBoundsException.
            for (int i = count - 1; i >= 0; i--) bits[length++] = ((value >>> i) & 1) != 0;
        }

        byte[] toBytes() {
            // Packs length / 8 bytes, most significant bit first. A trailing partial byte would be
            // dropped, but buildDataCodewords always pads to a whole byte.
            byte[] result = new byte[length / 8];
            for (int i = 0; i < length; i++) {
                if (bits[i]) result[i >>> 3] |= (byte) (1 << (7 - (i & 7)));
            }
            return result;
        }
    }
}
