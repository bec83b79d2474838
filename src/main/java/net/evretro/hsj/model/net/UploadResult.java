/*
 * Reply type that adds nothing to ResultBase; extra JSON properties are dropped on read.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResult extends ResultBase {
}
