package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;

/**
 * One end point of a wire. It has no image, so it is neither drawn nor touched.
 */
public class Poin extends Actor {
}
