/*
 * Checks World with plain JUnit and no Android runtime. Actors stay sorted by layer, in add order
 * within a layer. getIndexLayer gives the first index of a layer, makeFront(actor) only queues a
 * move that makeFront() applies, and removeObjects only marks actors.
 */
package com.beltevia.greenfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The layer bookkeeping that drawing order rests on.
 */
public class WorldTest {
    static class Other extends Actor {
    }

    private final World world = new World(400, 300, 1, false);

    @Test
    public void actorsStaySortedByLayer() {
        Actor top = new Actor(), low1 = new Actor(), low2 = new Actor(), middle = new Actor();
        world.addObject(2, top, 0, 0);
        // Adding straight to layer 2 also counts the empty layers 0 and 1.
        assertEquals(3, world.getNumLayer());
        assertEquals(0, world.getIndexLayer(2));
        world.addObject(low1, 0, 0);
        world.addObject(1, middle, 0, 0);
        // low2 goes to the end of layer 0, ahead of middle, though it was added last.
        world.addObject(low2, 0, 0);

        assertEquals(Arrays.asList(low1, low2, middle, top), Arrays.asList(world.getActorAt(0),
                world.getActorAt(1), world.getActorAt(2), world.getActorAt(3)));
        assertEquals(2, world.getNumActorAtLayer(0));
        assertEquals(1, world.getNumActorAtLayer(1));
        assertEquals(1, world.getNumActorAtLayer(2));
        assertEquals(3, world.getIndexLayer(2));

        // Unlike removeObject, this takes the actor out at once, moving each higher layer's start
        // down by one.
        world.removeActor(low1);
        assertEquals(1, world.getNumActorAtLayer(0));
        assertEquals(1, world.getIndexLayer(1));
        assertEquals(2, world.getIndexLayer(2));
        assertSame(top, world.getActorAt(2));
    }

    @Test
    public void makeFrontKeepsTheActorInItsLayer() {
        Actor a = new Actor(), b = new Actor(), c = new Actor(), above = new Actor();
        world.addObject(a, 0, 0);
        world.addObject(b, 0, 0);
        world.addObject(c, 0, 0);
        world.addObject(1, above, 0, 0);

        world.makeFront(a);
        assertSame(a, world.getActorAt(0));
        // Applying the queue moves a to the end of layer 0, still below above.
        world.makeFront();
        assertEquals(Arrays.asList(b, c, a, above), Arrays.asList(world.getActorAt(0),
                world.getActorAt(1), world.getActorAt(2), world.getActorAt(3)));

        // queued with the higher index first, and one actor twice
        world.makeFront(a);
        world.makeFront(b);
        world.makeFront(b);
        // b starts at index 0 and a at index 2; the moved actors keep that relative order, and
        // queuing b twice gives the same result as queuing it once.
        world.makeFront();
        assertEquals(Arrays.asList(c, b, a, above), Arrays.asList(world.getActorAt(0),
                world.getActorAt(1), world.getActorAt(2), world.getActorAt(3)));
    }

    @Test
    public void removalOnlyMarksAndObjectsAreFoundByClass() {
        Actor plain = new Actor();
        Other other = new Other();
        world.addObject(plain, 1, 2);
        world.addObject(other, 3, 4);
        assertEquals(Arrays.asList(plain, other), world.getObjects(Actor.class));
        assertEquals(Arrays.asList(other), world.getObjects(Other.class));

        world.removeObjects(world.getObjects(Actor.class));
        // Both are only marked, so the count stays 2 until a Kertas frame removes them.
        assertEquals(2, world.getNumActor());
        assertTrue(plain.isRequestRemove() && other.isRequestRemove());
    }
}
