/*
 * Picks one value of type T from a camera's listed candidates.
 */
package com.webank.mbank.brilanix.config;

import camera.core.control.CameraHandle;
import java.util.List;

/**
 * Interface on value selector.
 */
public interface ValueSelector<T> {

    T select(List<T> values, CameraHandle handle);
}
