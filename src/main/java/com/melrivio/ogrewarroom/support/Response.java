package com.melrivio.ogrewarroom.support;

/**
 * Static class that holds numerous Response codes.
 */
public class Response {
	
	/**
	 * The ACTIVITY values are general Responses.
	 */
	public static final int ACTIVITY_CANCEL = 1;
	/**
	 * These values serve as startActivityForResult request codes, so codes handled by one activity
	 * must differ.
	 */
	public static final int ACTIVITY_DONE_NEW = 2;
	public static final int ACTIVITY_DONE_EDIT = 3;
	
	/**
	 * New game responses.
	 */
	public static final int SAVE_NEW_GAME = 100;
	public static final int SELECT_NAME_AND_PLAYERS = 110;
	
	/**
	 * NewOgreActivity
	 */
	public static final int SAVE_EDITED_OGRE = 150;
	
	/**
	 * Ogre responses.
	 */
	public static final int DONE_DAMAGE_OGRE = 301;
	/**
	 * Numeric order does not matter; only the distinct values do.
	 */
	public static final int DONE_EDITING_OGRE = 300;
	public static final int NO_OGRE = 350;
	
	/**
	 * Game responses.
	 */
	public static final int CLONE_GAME = 450;
	public static final int DELETE_GAME = 410;
	public static final int DONE_EDITING_GAME = 400;
	public static final int MODIFY_GAME = 440;
	public static final int DONE_MODIFY_GAME = 441;
	/**
	 * PlayerActivity is started with this code from the games list.
	 */
	public static final int DONE_VIEWING_PLAYERS_OF_GAME = 500;
	
	/**
	 * Calculation responses.
	 */
	public static final int DONE_CALCULATING = 600;

}
