package unnamed;

import java.util.Vector;

/**
 * Posts events to its listeners on the posting thread; the list is made when the first listener
 * is added.
 */
public abstract class EventSource {
   /**
    * Null until the first addListener; postEvent returns at once while it is null.
    */
   private Vector listeners = null;

   public final synchronized void addListener(EventListener listener) {
      if(listeners == null) {
         listeners = new Vector();
      }
      // A listener added twice is kept once, so it is called once per post.
      if(!listeners.contains(listener)) {
         listeners.addElement(listener);
      }
   }

   public final synchronized void removeListener(EventListener listener) {
      if(listeners != null) {
         listeners.removeElement(listener);
      }
   }

   /**
    * Calls each listener over a copy of the list, so a listener may remove itself while it is
    * called.
    */
   public final void postEvent(Event event) {
      EventListener[] copy;
      synchronized(this) {
         if(listeners == null) {
            return;
         }
         // Copied under the lock; adds and removes made during the calls take effect from the next
         // post.
         copy = new EventListener[listeners.size()];
         listeners.copyInto(copy);
      }
      for(int i = 0; i < copy.length; i++) {
         copy[i].process(this, event);
      }
   }
}
