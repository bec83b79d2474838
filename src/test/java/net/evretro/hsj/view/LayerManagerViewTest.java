/*
 * Builds a LayerManager holding three layers in group 0 and wraps it in LayerIemAdapter. It then
 * drives one drag through the adapter callbacks the way an item-touch helper would: two moves,
 * then a clear. The test checks the new order of the group and that the view's listener saw
 * exactly one swap covering the whole drag. The view is registered on the default EventBus for the
 * test. tearDown unregisters it because that bus is shared across tests.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import layer.PaintLayer;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.adapters.LayerIemAdapter;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class) // the layer list reads the theme's accent colour through it
public class LayerManagerViewTest {
    /**
     * Kept as a field so that tearDown can unregister it even when an assertion fails.
     */
    private LayerManagerView view;

    @After
    public void tearDown() {
        if (view != null && EventBus.getDefault().isRegistered(view)) {
            EventBus.getDefault().unregister(view);
        }
    }

    @Test
    public void draggingALayerReordersTheGroupAndHandsTheMoveToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayerManager manager = new LayerManager();
        PaintLayer bottom = layer("bottom");
        PaintLayer middle = layer("middle");
        PaintLayer top = layer("top");
        // The layers are added at indices 0, 1 and 2 of group 0. The ids only name them, since the
        // assertions compare by identity.
        manager.addLayer(0, bottom, 0);
        manager.addLayer(0, middle, 1);
        manager.addLayer(0, top, 2);
        LayerIemAdapter adapter = new LayerIemAdapter(activity, manager, null, new RecyclerView(activity), 0, null);

        view = new LayerManagerView(activity);
        EventBus.getDefault().register(view);
        final List<int[]> swaps = new ArrayList<>();
        view.setLayerManagerEventListener(new RecordingListener(swaps));

        // One drag over two steps: 0 -> 1 -> 2, then the finger lifts.
        adapter.onItemMove(0, 1);
        // The second step continues from where the first one left the item, index 1, so the layer
        // that started at index 0 ends at index 2.
        adapter.onItemMove(1, 2);
        adapter.onClearView();

        // Moving index 0 to index 2 shifts the other two layers down by one, giving middle, top,
        // bottom.
        assertSame(middle, manager.getLayers(0).get(0));
        assertSame(top, manager.getLayers(0).get(1));
        assertSame(bottom, manager.getLayers(0).get(2));
        // The two steps are reported as one swap, from the first move's start (0) to the last
        // move's end (2), rather than as two separate swaps.
        assertEquals(1, swaps.size());
        assertEquals(0, swaps.get(0)[0]);
        assertEquals(2, swaps.get(0)[1]);
    }

    private static PaintLayer layer(String id) {
        PaintLayer layer = new PaintLayer();
        layer.setBuilder(DrawModel.LayerInfo.newBuilder().setId(id).setVisible(true));
        return layer;
    }

    /**
     * Records only swapLayer. Every other callback is empty because the test asserts nothing about
     * them.
     */
    private static final class RecordingListener implements LayerManagerView.LayerEventListener {
        private final List<int[]> swaps;

        RecordingListener(List<int[]> swaps) {
            this.swaps = swaps;
        }

        @Override
        public void swapLayer(int from, int to) {
            // A new array is created per call, so each recorded swap keeps its own pair.
            swaps.add(new int[]{from, to});
        }

        @Override
        public void addLayerClick() {
        }

        @Override
        public void canvasBackgroundClick() {
        }

        @Override
        public void drawingBgHideOrShow(boolean hide) {
        }

        @Override
        public void focusLayer(PaintLayer layer) {
        }

        @Override
        public void layerVisible(PaintLayer layer, boolean visible, boolean notifyChange) {
        }

        @Override
        public void onCurLayerChanged(int layerKey) {
        }

        @Override
        public void showLayer(PaintLayer layer) {
        }

        @Override
        public void touguangtai(boolean open) {
        }
    }
}
