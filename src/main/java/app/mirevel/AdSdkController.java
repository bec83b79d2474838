/*
 * Empty marker interface shared by the three ad SDK privacy controllers.
 */
package app.mirevel;

public interface AdSdkController {
}
