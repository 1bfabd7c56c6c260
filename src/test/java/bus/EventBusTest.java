/*
 * Checks that the app-wide EventBus singleton delivers each posted event, in post order, to every
 * subscriber still listening, and that disposing a subscription stops delivery to it.
 */
package bus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /** Every listener of the app's one bus gets each event posted while it listens, in order. */
    @Test
    public void postReachesEveryListener() {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        Disposable firstListener = EventBus.getInstance().toObservable().subscribe(first::add);
        Disposable secondListener = EventBus.getInstance().toObservable().subscribe(second::add);

        EventBus.getInstance().post("tab changed");
        EventBus.getInstance().post(42);
        // Both subscriptions are disposed before the third post, which is why "after dispose" must
        // be missing from both lists; the asserts therefore also prove unsubscription.
        firstListener.dispose();
        secondListener.dispose();
        EventBus.getInstance().post("after dispose");

        assertEquals(List.of("tab changed", 42), first);
        assertEquals(List.of("tab changed", 42), second);
    }
}
