/*
 * Tests that HeartBeatResultValue equals a Firebase HeartBeatResult with the same agent and dates,
 * in both directions and with the same hash code. It also checks that HeartBeatInfoFactory yields
 * a non-value component providing only HeartBeatConsumer, and that InstanceRegistry rejects a null
 * Koin.
 */
package app.heartbeat;

import static org.junit.Assert.*;

import app.registry.InstanceRegistry;

import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatResult;

import java.util.Collections;

import org.junit.Test;

public class HeartBeatTest {
    @Test
    public void resultValueEqualsLibraryResultWithSameValues() {
        var dates = Collections.singletonList("2024-01-01");
        var library = HeartBeatResult.create("agent", dates);
        var value = new HeartBeatResultValue("agent", dates);
        // Equality is checked both ways, because a one-sided equals would break HashSet and
        // HashMap lookups that mix the two types.
        assertEquals(library, value);
        assertEquals(value, library);
        assertEquals(library.hashCode(), value.hashCode());
        assertNotEquals(value, new HeartBeatResultValue("other", dates));
    }

    @Test
    public void infoFactoryBuildsConsumerSetComponent() {
        var component = HeartBeatInfoFactory.createHeartBeatInfo();
        assertEquals(Collections.singleton(Qualified.unqualified(HeartBeatConsumer.class)), component.getProvidedInterfaces());
        assertFalse(component.isValue());
        assertTrue(component.getFactory().create(null) instanceof HeartBeatConsumer);
    }

    @Test
    public void registryNeedsKoin() {
        assertThrows(NullPointerException.class, () -> new InstanceRegistry(null));
    }
}
