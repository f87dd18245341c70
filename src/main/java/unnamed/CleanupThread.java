/*
 * Tears down a scene on its own thread: clears it, drops current and pending from the active list,
 * closes and detaches current, flags it done and pending not done, then finishes current and shuts
 * down.
 */
package unnamed;

final class CleanupThread extends Thread
{
    private Scene scene;
    
    CleanupThread(Scene scene)
    {
        this.scene = scene;
    }
    
    public final void run()
    {
        Scene.clear(scene);
        scene.active.removeElement(scene.current);
        scene.active.removeElement(scene.pending);
        
        scene.close();
        scene.detach(scene.current);
        
        scene.current.done = true;
        
        if(scene.pending != null)
        {
            scene.pending.done = false;
        }
        scene.current.finish();
        AppController.shutdown();
    }
}
