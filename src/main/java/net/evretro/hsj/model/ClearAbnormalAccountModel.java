/*
 * Declares no properties; any JSON keys are ignored on read.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClearAbnormalAccountModel {
}
