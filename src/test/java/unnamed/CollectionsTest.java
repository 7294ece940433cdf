/*
 * Unit tests for the project's own collections, the tokenizer and listener dispatch, each building
 * its object directly and checking results call by call.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CollectionsTest {
    /**
     * Drains the iterator into a list, leaving the iterator at its end.
     */
    static List<Object> all(ObjectIterator it) {
        List<Object> items = new ArrayList<Object>();
        while (it.hasNext()) {
            items.add(it.next());
        }
        return items;
    }

    @Test
    public void hashMapKeepsNullValuesSizeAndLiveViews() {
        HashObjectMap map = new HashObjectMap();
        ObjectCollection keys = map.keySet();
        ObjectCollection values = map.values();
        // A new key gives null back even when its value is null, so contains, not get, tells a
        // stored null from a missing key.
        assertNull(map.put("a", null));
        assertTrue(map.contains("a"));
        assertNull(map.get("a"));
        assertFalse(map.contains("b"));
        assertNull(map.put("b", "B"));
        assertEquals("B", map.put("b", "B2"));
        // size is read as a field here and as a method later; both count keys.
        assertEquals(2, map.size);
        assertFalse("contains tests keys, not values", map.contains("B2"));
        // keys and values were taken before any put, so they act as live views of the map.
        assertTrue(values.contains("B2"));
        assertTrue(values.contains(null));
        assertEquals(2, keys.size());
        assertTrue(all(keys.iterator()).contains("a"));
        assertEquals("B2", map.remove("b"));
        assertNull(map.remove("b"));
        assertEquals(1, map.size);
        assertEquals(1, values.size());
        assertEquals(1, all(values.iterator()).size());
        // Clearing the key view empties the map itself.
        keys.clear();
        assertEquals(0, map.size());
        assertFalse(map.keys().hasNext());
    }

    @Test
    public void dictionaryKeepsKeyOrderOverUpdates() {
        PdfDictionary d = new PdfDictionary();
        d.putObject(PdfName.of("A"), new CosInteger(1));
        d.putObject(PdfName.of("B"), new CosInteger(2));
        // Replacing A keeps its first place in keyOrder; storing null then removes the key, moving
        // B to index 0.
        d.putObject(PdfName.of("A"), new CosInteger(3));
        assertEquals(2, d.size());
        assertEquals(PdfName.of("A"), d.keyOrder.get(0));
        d.putObject(PdfName.of("A"), null);
        assertEquals(1, d.size());
        assertEquals(PdfName.of("B"), d.keyOrder.get(0));
    }

    @Test
    public void listRemovesByValueAndPosition() {
        ObjectArrayList list = new ObjectArrayList();
        list.add("x");
        list.add("y");
        list.add("z");
        // Removing by value reports whether the item was found; later items shift down, so z moves
        // to index 1.
        assertTrue(list.remove("y"));
        assertFalse(list.remove("y"));
        assertEquals("z", list.get(1));
        assertEquals("x", list.removeAt(0));
        assertEquals(1, list.size());
        ObjectIterator it = list.iterator();
        assertEquals("z", it.next());
        assertFalse(it.hasNext());
        // reset rewinds the iterator to the first item.
        it.reset();
        assertTrue(it.hasNext());
    }

    @Test
    public void tokenizerSkipsEmptyTokens() {
        // The trailing slash, and the doubled blanks and tabs in the second string, give no empty
        // tokens.
        Tokenizer path = new Tokenizer("0:/docs/", "/");
        assertEquals("0:", path.nextToken());
        assertEquals("docs", path.nextToken());
        assertFalse(path.hasMoreTokens());
        Tokenizer words = new Tokenizer("  C 32 ;\t\tN  space ;");
        List<String> tokens = new ArrayList<String>();
        while (words.hasMoreTokens()) {
            tokens.add(words.nextToken());
        }
        assertEquals("[C, 32, ;, N, space, ;]", tokens.toString());
    }

    @Test
    public void listenerMayRemoveItselfWhileCalled() {
        final List<String> calls = new ArrayList<String>();
        final TextPage source = new TextPage(null, new StringBuffer());
        EventListener once = new EventListener() {
            public void process(EventSource driver, Event evt) {
                calls.add("once");
                driver.removeListener(this);
            }
        };
        EventListener always = new EventListener() {
            public void process(EventSource driver, Event evt) {
                calls.add("always");
            }
        };
        source.addListener(once);
        source.addListener(always);
        // The once listener removes itself while being called, yet always still runs in that
        // dispatch; the second post reaches only always.
        source.postEvent(new ContentAddedEvent());
        source.postEvent(new ContentAddedEvent());
        assertEquals("[once, always, always]", calls.toString());
    }
}
