/*
 * Reply read only into ResultBase's fields; other keys are dropped.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VerifyLinkResult extends ResultBase {
}
