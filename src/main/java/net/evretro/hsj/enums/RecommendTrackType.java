/*
 * Six tracking kinds as plain constants, told apart only by name and ordinal.
 */
package net.evretro.hsj.enums;

public enum RecommendTrackType {
    RecommendTrackTypeStay, RecommendTrackTypeDetailStay, RecommendTrackTypeLike, RecommendTrackTypeComment, RecommendTrackTypeCollectWork, RecommendTrackTypeShareToFans
}
