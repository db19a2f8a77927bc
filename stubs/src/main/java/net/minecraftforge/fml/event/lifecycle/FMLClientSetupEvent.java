// Stand-in for Forge FMLClientSetupEvent: only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Client setup, on the mod bus; work queued here runs afterwards on the main thread. */
public class FMLClientSetupEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // The returned future is complete before the work runs. Forge's completes after it.
        queued.add(work);
        return CompletableFuture.completedFuture(null);
    }

    public List<Runnable> queuedWork() { return queued; }
}
