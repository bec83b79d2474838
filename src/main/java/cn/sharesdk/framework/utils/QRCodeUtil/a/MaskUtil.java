/*
 * Scores a ByteMatrix with four independent penalty counts, each reading the backing array from
 * getArray. Cells equal to 1 count as dark. Line runs of five or more equal cells, 2x2 blocks of
 * one value, the 1011101 pattern next to four light cells, and imbalance between dark and light
 * cells each add to a score. isMaskSet separately decides whether one of eight mask patterns
 * covers a cell.
 */
package cn.sharesdk.framework.utils.QRCodeUtil.a;

final class MaskUtil {

    static int computePenalty(ByteMatrix matrix) {
        // Adds the run penalty of every row to the run penalty of every column.
        return runPenalty(matrix, true) + runPenalty(matrix, false);
    }

    private static int runPenalty(ByteMatrix matrix, boolean horizontal) {
        // The local names are swapped relative to the matrix. When horizontal, i walks the rows
        // (there are getHeight of them) and j walks across a row, reading array[i][j]; otherwise i
        // walks the columns and reads array[j][i].
        int width = horizontal ? matrix.getHeight() : matrix.getWidth();
        int height = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int penalty = 0;
        for (int i = 0; i < width; i++) {
            // Starting at -1 makes the first cell of each line open a new run of length 1.
            byte previous = -1;
            int numSameBitCells = 0;
            for (int j = 0; j < height; j++) {
                byte value = horizontal ? array[i][j] : array[j][i];
                if (value == previous) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        // A run of 5 scores 3, and each extra cell adds 1, so a run of 7 scores 3
                        // + 2 = 5.
                        penalty += 3 + (numSameBitCells - 5);
                    }
                    previous = value;
                    numSameBitCells = 1;
                }
            }
            // A run that reaches the end of the line is never closed by a change in value, so it
            // is scored here.
            if (numSameBitCells >= 5) {
                penalty += 3 + (numSameBitCells - 5);
            }
        }
        return penalty;
    }

    static boolean isMaskSet(int maskPattern, int x, int y) {
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 1;
                break;
            case 1:
                intermediate = y & 1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = ((y / 2) + (x / 3)) & 1;
                break;
            case 5:
                intermediate = ((y * x) & 1) + ((y * x) % 3);
                break;
            case 6:
                intermediate = (((y * x) & 1) + ((y * x) % 3)) & 1;
                break;
            case 7:
                intermediate = (((y * x) % 3) + ((y + x) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        // A cell is masked when the formula gives 0. For pattern 0, (1,1) gives 0 and is masked,
        // while (1,0) gives 1 and is not. For pattern 5 the sum is 0 only when x*y is both even
        // and divisible by 3, as at (2,3).
        if (intermediate == 0) {
            return true;
        }
        return false;
    }

    private static boolean isRowClear(byte[] bits, int start, int end) {
        // The range is clamped to the row, so parts beyond either edge are skipped, and an empty
        // range counts as clear. At x = 0 the left check [-4, 0) is empty and therefore passes.
        for (int i = Math.max(start, 0); i < Math.min(end, bits.length); i++) {
            if (bits[i] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean isColumnClear(byte[][] bits, int columnIndex, int start, int end) {
        // Clamped the same way as isRowClear, so rows above the top or below the bottom count as
        // clear.
        for (int i = Math.max(start, 0); i < Math.min(end, bits.length); i++) {
            if (bits[i][columnIndex] == 1) {
                return false;
            }
        }
        return true;
    }

    static int countBlockPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Stopping one short of height and width keeps y + 1 and x + 1 in bounds.
        for (int y = 0; y < height - 1; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width - 1; x++) {
                byte value = arrayY[x];
                // Overlapping blocks are each counted, so a 3x3 area of one value holds four 2x2
                // blocks and scores 4 * 3 = 12.
                if (value == arrayY[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return penalty * 3;
    }

    static int countFinderPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int penalty = 0;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] arrayY = array[y];
                // Matches 1,0,1,1,1,0,1 starting at x, with four clear cells on either side. x + 6
                // < width keeps the seven reads in bounds.
                if (x + 6 < width && arrayY[x] == 1 && arrayY[x + 1] == 0 && arrayY[x + 2] == 1 && arrayY[x + 3] == 1 && arrayY[x + 4] == 1 && arrayY[x + 5] == 0 && arrayY[x + 6] == 1 && (isRowClear(arrayY, x - 4, x) || isRowClear(arrayY, x + 7, x + 11))) {
                    penalty++;
                }
                // The same test runs down column x from row y, so a single cell can add both a
                // horizontal and a vertical hit, each worth 40.
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (isColumnClear(array, x, y - 4, y) || isColumnClear(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    static int countBalancePenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int darkCount = 0;
        // A matrix with no cells makes the division below throw ArithmeticException.
        int numCells = matrix.getWidth() * matrix.getHeight();
        for (byte[] aArr : array) {
            for (byte b : aArr) {
                if (b == 1) {
                    darkCount++;
                }
            }
        }
        // Integer division floors the deviation to whole tens of percent. For 441 cells with 250
        // dark: 2*250 - 441 = 59, 59*10 = 590, 590/441 = 1, times 10 = 10. An exact half scores 0.
        return (Math.abs(((darkCount * 2) - numCells) * 10) / numCells) * 10;
    }

    // XORs each byte of the value with the key's low byte
    private static int scrambleInt(int sourceVal) {
        byte[] abyte = new byte[4];
        abyte[3] = (byte) ((sourceVal >> 24) & 255);
        abyte[2] = (byte) ((sourceVal >> 16) & 255);
        abyte[1] = (byte) ((sourceVal >> 8) & 255);
        abyte[0] = (byte) (sourceVal & 255);
        for (int i = 0; i < abyte.length; i++) {
            abyte[i] = (byte) (abyte[i] ^ 0xbc0cd53b);
        }
        return (abyte[0] & 255) | ((abyte[1] & 255) << 8) | ((abyte[2] & 255) << 16) | ((abyte[3] & 255) << 24);
    }
}
