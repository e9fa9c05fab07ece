/*
 * Bundles an ogre with its own position and its player's position.
 */
package com.melrivio.ogrewarroom.objects;

public class Tag {
	public int ogrePosition;
	public int playerPosition;
	public Ogre ogre;
}
