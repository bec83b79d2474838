/*
 * Folder detail reply read only into ResultBase's fields; all other keys are skipped.
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectFolderDetailResult extends ResultBase {
}
