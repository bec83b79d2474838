/*
 * Picks the lowest-cost entry from a list of index and cost pairs in a single linear scan.
 */
package net.evretro.hsj.paint.utils;

import java.util.List;

public class ItemSelector {

    /**
     * Uses <= so among equal costs the last one wins: costs 3, 1, 1 return the third candidate. An
     * empty list throws from get(0).
     */
    public static Candidate findMinCost(List<Candidate> candidates) {
        // Chose cheapest costing item
        Candidate cost = candidates.get(0);
        for (int i = 0; i < candidates.size(); i++) {
            if (candidates.get(i).cost <= cost.cost) {
                cost = candidates.get(i);
            }
        }
        return cost;
    }

    /**
     * Pairs a caller-defined index with a cost; findMinCost compares only cost and returns the
     * object itself, from which the caller reads index.
     */
    public static class Candidate {
        public int index;

        public int cost;

        public Candidate(int index, int cost) {
            this.index = index;
            this.cost = cost;
        }

        // XORs each byte of the value with the low byte of the mask.
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = (value >> 24) & 0xFF;
            bytes[2] = (value >> 16) & 0xFF;
            bytes[1] = (value >> 8) & 0xFF;
            bytes[0] = value & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x3BAFFC92;
            }
            return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        }
    }

    // XORs each byte of the value with the low byte of the mask.
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xF4648817;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
