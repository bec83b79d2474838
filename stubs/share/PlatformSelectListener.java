// Replacement for OnekeyShare's platform-click hook in the form the work-detail sheet uses: gets the share task,
// decides when to run it; the answer is not read.
package share;

public interface PlatformSelectListener {

    boolean onPlatformSelected(Runnable task);
}
