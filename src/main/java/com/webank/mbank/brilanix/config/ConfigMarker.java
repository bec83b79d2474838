package com.webank.mbank.brilanix.config;

/**
 * Marker interface for config selectors.
 */
public interface ConfigMarker {
}
