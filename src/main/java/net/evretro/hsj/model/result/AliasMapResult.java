/*
 * Adds nothing to ResultBase; other JSON properties are dropped on read.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliasMapResult extends ResultBase {
}
