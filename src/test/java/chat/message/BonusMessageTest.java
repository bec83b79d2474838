/*
 * Wraps a custom IM message whose payload is not JSON in a BonusMessage and checks that building
 * its summary gives empty text rather than failing.
 */
package chat.message;

import static org.junit.Assert.assertEquals;

import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusMessageTest {

    @Test
    public void aBonusMessageWhosePayloadIsNotJsonGetsAnEmptySummary() {
        BonusMessage item = new BonusMessage(V2TIMManager.getMessageManager()
                .createCustomMessage("not json".getBytes(), "", null));

        assertEquals("", item.buildSummary(1f, false).toString());
    }
}
