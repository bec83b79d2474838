/*
 * Empty bean: with unknown properties ignored, any JSON object reads into it.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadModelItem {
}
