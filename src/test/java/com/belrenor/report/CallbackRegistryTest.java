/*
 * Checks that a callback registered with CallbackRegistry fires only for its own id and only once.
 */
package com.belrenor.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {

    @Test
    public void callbackFiresOnceForItsId() {
        List<String> fired = new ArrayList<String>();
        CallbackRegistry.getInstance().register("c1", fired::add);
        // Firing another id leaves the c1 callback untouched.
        CallbackRegistry.getInstance().fire("c2");
        CallbackRegistry.getInstance().fire("c1");
        // A second fire of the same id adds nothing to the list.
        CallbackRegistry.getInstance().fire("c1");
        assertEquals(List.of("c1"), fired);
    }
}
