/*
 * Uses the ad SDK's CustomController unchanged, typed as an AdSdkController.
 */
package app.mirevel;

import com.meishu.sdk.core.MSAdConfig;

public class MeishuPrivacyController extends MSAdConfig.CustomController implements AdSdkController {
}
